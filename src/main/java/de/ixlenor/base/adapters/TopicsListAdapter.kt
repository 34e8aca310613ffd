/*
 * Binds Topic rows, read from the data held by ArrayAdapter itself, to name, percent and
 * processed/total fields plus a bar chart, and forwards row taps to onItemClick. Field lookups are
 * gathered in ViewHolder, which is built anew for every bind.
 */
package de.ixlenor.base.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import de.ixlenor.backend.database.relations.Topic
import de.ixlenor.base.R
import de.ixlenor.base.ui.views.BarChartView

class TopicsListAdapter(context: Context, val layout:Int, objects: List<Topic>):ArrayAdapter<Topic>(context, layout, objects) {

    /**
     * Called with the tapped row's topic; taps do nothing while it is null.
     */
    var onItemClick:((Topic) -> Unit)? = null

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(layout, parent, false)
        val holder = ViewHolder(view!!)
        val item = getItem(position)

        holder.name.text = item?.name?:""

        // A null item falls back to an empty name and zero counts.
        val total = item?.count?:0
        val processed = item?.replied_questions?:0
        val percent = processed.toFloat() / total.toFloat() * 100

        holder.percent.text = "${percent.toInt()} %"
        holder.process.text = "$processed / $total"
        holder.barchart.setPercent(percent)

        // The listener is replaced on each bind, so a reused view reports the topic now at its
        // position.
        view.setOnClickListener {

            item?.let {
                onItemClick?.invoke(item)
            }
        }

        return view
    }

    class ViewHolder(val view:View) {

        val name = view.findViewById<TextView>(R.id.name)
        val barchart = view.findViewById<BarChartView>(R.id.barchart)
        val percent = view.findViewById<TextView>(R.id.percent)
        val process = view.findViewById<TextView>(R.id.process)
    }
}
