/*
 * Binds Category rows in a list. Each row shows the name, a percentage and processed/total count
 * of replied questions, and a bar chart filled to that percentage. The adapter keeps its own copy
 * of the rows, which getCount and getItem read, and update replaces or re-sorts that copy by
 * weight before notifying the list. Bar and text colors come from the optional ColorMapper, keyed
 * by the category's parent_id.
 */
package de.ixlenor.base.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import de.ixlenor.backend.database.relations.Category
import de.ixlenor.base.ColorMapper
import de.ixlenor.base.R
import de.ixlenor.base.ui.views.BarChartView

class CategoriesAdapter(
    context: Context,
    private val layout: Int,
    objects: ArrayList<Category> = arrayListOf(),
    private val colorMapper: ColorMapper? = null
) :
    ArrayAdapter<Category>(context, layout, objects) {

    /**
     * Private copy of the initial rows; all reads and updates go through it rather than through
     * the list handed to the superclass.
     */
    private val items = ArrayList(objects)
    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Category {
        return items[position]
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, v: View?, parent: ViewGroup): View {

        val view = v ?: inflater.inflate(layout, parent, false)

        val item = getItem(position)

        view.findViewById<TextView>(R.id.topic_name).text = item.name
        val categoryView = view.findViewById<TextView>(R.id.txt_category).apply { text = item.name }
        val total = item.count
        val processed = item.replied_questions
        // For example, 3 replied out of 8 gives 37.5, shown as 37% because toInt truncates.
        val percent = processed.toFloat() / total.toFloat() * 100
        view.findViewById<TextView>(R.id.txt_percent).text = "${percent.toInt()}%"
        view.findViewById<TextView>(R.id.txt_processed).text = "$processed/$total"

        val bar = view.findViewById<BarChartView>(R.id.barchart)

        bar.setPercent(percent)
        bar.setStacked(false)

        // Colors are picked by the parent topic of the category
        colorMapper?.getCombination(item.parent_id)?.let { combi ->
            bar.setBarColor("#" + combi.bar_color)
            categoryView.setTextColor(Color.parseColor("#" + combi.text_color))
        }

        return view
    }

    /**
     * Sorts the current rows by ascending weight, replacing the contents of items, and redraws.
     */
    fun update() {
        val items = items.sortedBy { t -> t.weight }

        this.items.clear()
        this.items.addAll(items)

        notifyDataSetChanged()
    }

    fun update(newItems: List<Category>) {

        this.items.clear()
        this.items.addAll(newItems)

        update()
    }
}
