package de.ixlenor.dachtraining.ui.exam.result

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import de.ixlenor.backend.viewmodels.QuizViewModel
import de.ixlenor.backend.viewmodels.TimerViewModel
import de.ixlenor.base.ShareHelper
import de.ixlenor.dachtraining.R
import de.ixlenor.dachtraining.ui.exam.ExamFragment
import de.ixlenor.dachtraining.ui.views.CircleChartViewHolder
import org.koin.android.ext.android.inject

/**
 * Shown by ExamFragment when the exam's questions are done: the result, its share and a new exam.
 */
class ExamResultFragment : Fragment(R.layout.fragment_exam_result) {

    private val timerViewModel: TimerViewModel by activityViewModels()
    private val quizViewModel: QuizViewModel by activityViewModels()
    private val shareHelper: ShareHelper by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val result = quizViewModel.getResult()
        val passed = result.percentDouble >= PASS_SHARE
        val holder = CircleChartViewHolder(view)
        // setFail takes the share of wrong answers
        if (passed) holder.setSuccess(result.percent) else holder.setFail(100 - result.percent)

        view.findViewById<View>(R.id.share).setOnClickListener {
            val type = if (passed) ShareHelper.ShareType.EXAM_SUCCESS else ShareHelper.ShareType.EXAM_FAIL
            shareHelper.send(requireContext(), type, result.percent)
        }
        view.findViewById<View>(R.id.button).setOnClickListener {
            ExamFragment.startExam(quizViewModel, timerViewModel)
        }
    }

    companion object {
        /**
         * An exam is passed with at least half of its questions answered right.
         */
        const val PASS_SHARE = 0.5
    }
}
