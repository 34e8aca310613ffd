/*
 * Binds the evaluation screen's chart, percent texts and LAST/ALL toggle buttons found in the
 * given view. Clicking a toggle stores the new activeType, calls onTypeChange and marks only that
 * button selected, while the reset button just forwards to onResetClick. The caller fills the
 * chart and texts through setPercent or setNoData.
 */
package de.ixlenor.dachtraining.ui.evaluation

import android.view.View
import android.widget.TextView
import de.ixlenor.base.ui.views.CircleChartView
import de.ixlenor.dachtraining.R

class EvaluationPresenter (view: View) {

    val context = view.context
    val chart = view.findViewById<CircleChartView>(R.id.chart)
    val bigPercent = view.findViewById<TextView>(R.id.txt_percent_big)
    val bigPercentSubline = view.findViewById<TextView>(R.id.txt_percent_big_subline)
    val chartSubline = view.findViewById<TextView>(R.id.txt_chart_subline)

    var activeType: StatsType = StatsType.LAST
    val last = view.findViewById<View>(R.id.button_last)
    val all = view.findViewById<View>(R.id.button_all)

    var onTypeChange: ((StatsType) -> Unit)? = null
    var onResetClick: (() -> Unit)? = null

    init {
        view.findViewById<View>(R.id.reset).setOnClickListener {
            onResetClick?.invoke()
        }
        last.setOnClickListener {
            activeType = StatsType.LAST
            notifyTypeChanged()
        }
        all.setOnClickListener {
            activeType = StatsType.ALL
            notifyTypeChanged()
        }
        // Runs while onTypeChange is still null, so here it only marks the LAST button selected.
        notifyTypeChanged()
    }

    fun notifyTypeChanged() {
        onTypeChange?.invoke(activeType)
        last.isSelected = false
        all.isSelected = false
        when (activeType) {
            StatsType.LAST -> last.isSelected = true
            StatsType.ALL -> all.isSelected = true
        }
    }


    fun setPercent(percent: Int) {
        chart.setPercent(percent)
        bigPercent.text = context.getString(R.string.percent_string, percent.toString())
        // The subline shows the remainder, so 70 percent correct gives 30 for wrong answers.
        chartSubline.text = context.getString(R.string.evaluation_subline_wrong_answers, 100 - percent)
        bigPercentSubline.text = context.getString(R.string.evaluation_correct_answers)
    }

    fun setNoData() {
        bigPercentSubline.text = context.getString(R.string.evaluation_no_data)
        bigPercent.text = ""
        chartSubline.text = ""
        // With no data the chart is drawn full at 100 and the number texts are emptied.
        chart.setPercent(100)
    }

    enum class StatsType {
        LAST,
        ALL
    }

}
