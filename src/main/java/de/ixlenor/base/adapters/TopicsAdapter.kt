/*
 * Binds Topic rows with the same name, percentage, processed/total text and bar chart as the
 * category list, but hides topics that have no questions. When showSubfolders is set and a topic
 * has subcategories, the row shows a right arrow and a stacked bar; otherwise both are switched
 * off. Colors are looked up by the topic's own id. Rows live in a public copy that update refills
 * and sorts by weight.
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
import de.ixlenor.backend.database.relations.Topic
import de.ixlenor.base.ColorMapper
import de.ixlenor.base.R
import de.ixlenor.base.ui.views.BarChartView

class TopicsAdapter(
    context: Context,
    private val layout: Int,
    objects: ArrayList<Topic> = arrayListOf(),
    private val colorMapper: ColorMapper? = null,
    private val showSubfolders: Boolean = true
) :
    ArrayAdapter<Topic>(context, layout, objects) {

    val items = ArrayList(objects)

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Topic {
        return items[position]
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, v: View?, parent: ViewGroup): View {
        val item = getItem(position)

        val view = v ?: inflater.inflate(layout, parent, false)

        // Topics without questions are hidden
        if (item.count < 1) {
            view.visibility = View.GONE

            return view
        } else {
            // Visibility is reset on each bind because a recycled view may have been hidden for an
            // empty topic.
            view.visibility = View.VISIBLE
        }

        view.findViewById<TextView>(R.id.topic_name).text = item.name
        val topicView = view.findViewById<TextView>(R.id.txt_category).apply { text = item.name }
        val total = item.count
        val processed = item.replied_questions
        // Since count is at least 1 here, the divisor is never zero.
        val percent = processed.toFloat() / total.toFloat() * 100
        view.findViewById<TextView>(R.id.txt_percent).text = "${percent.toInt()}%"
        view.findViewById<TextView>(R.id.txt_processed).text = "$processed/$total"

        val bar = view.findViewById<BarChartView>(R.id.barchart)

        bar.setPercent(percent)

        // Both branches set the arrow and the stacking, so a reused view does not keep the other
        // state.
        if (showSubfolders && item.hasSubcategories()) {

            val arrow = view.findViewById<View>(R.id.img_arrow_right)

            arrow.visibility = View.VISIBLE
            bar.setStacked(true)
        } else {
            view.findViewById<View>(R.id.img_arrow_right)?.visibility = View.GONE
            bar.setStacked(false)
        }

        colorMapper?.getCombination(item.id)?.let { combi ->
            bar.setBarColor("#" + combi.bar_color)
            topicView.setTextColor(Color.parseColor("#" + combi.text_color))
        }

        return view
    }

    fun update() {
        val items = items.sortedBy { t -> t.weight }

        this.items.clear()
        this.items.addAll(items)

        notifyDataSetChanged()
    }

    /**
     * Replaces all rows, then the no-argument update sorts them by weight and notifies the list.
     */
    fun update(newItems: List<Topic>) {

        this.items.clear()
        this.items.addAll(newItems)

        update()
    }
}
