/*
 * Binds a circular percentage chart and three labels, looked up once in the given view. setSuccess
 * and setFail pick a bar color and the two label strings, then setPercent fills in the chart and
 * labels. setNoData clears the labels and shows a full chart without changing the color.
 */
package de.ixlenor.dachtraining.ui.views

import android.content.Context
import android.view.View
import android.widget.TextView

import de.ixlenor.base.ui.views.CircleChartView
import de.ixlenor.dachtraining.R

class CircleChartViewHolder(view: View) {
    private val context: Context
    val chart: CircleChartView
    val bigPercent: TextView
    val bigSubline: TextView
    val subline: TextView

    /**
     * Set by setSuccess or setFail and read in setPercent.
     */
    private var bigSublineStringId: Int = R.string.evaluation_correct_answers
    private var sublineStringId: Int = R.string.evaluation_subline_wrong_answers

    init {
        context = view.context
        chart = view.findViewById(R.id.chart)
        bigPercent = view.findViewById(R.id.txt_percent_big)
        bigSubline = view.findViewById(R.id.txt_percent_big_subline)
        subline = view.findViewById(R.id.txt_chart_subline)
    }

    fun setColor(chartColor: Int) {
        chart.setBarColor(chartColor)
    }

    fun setSuccess(percent: Int) {
        chart.setBarColor(R.color.correct)
        bigSublineStringId = R.string.evaluation_correct_answers
        sublineStringId = R.string.evaluation_subline_wrong_answers
        setPercent(percent)
    }

    fun setFail(percent: Int) {
        chart.setBarColor(R.color.orange)
        bigSublineStringId = R.string.evaluation_wrong_answers
        sublineStringId = R.string.evaluation_subline_correct_answers
        setPercent(percent)
    }

    /**
     * Example: setFail(30) shows 30 percent under the wrong-answers heading and passes 70 to the
     * subline. Nothing clamps percent, so a value outside 0..100 gives a negative complement or
     * one above 100.
     */
    private fun setPercent(percent: Int) {
        chart.setPercent(percent)
        bigPercent.text = context.getString(
            R.string.percent_string,
            percent.toString()
        )
        bigSubline.text = context.getString(bigSublineStringId)
        subline.text =
            context.getString(
                sublineStringId,
                100 - percent
            )
    }

    fun setNoData(){
        bigSubline.text =
            context.getString(
                R.string.evaluation_no_data
            )
        bigPercent.text = ""
        subline.text = ""
        chart.setPercent(100)
    }

}
