/*
 * Holds no state of its own. Both view models come from the hosting activity, so the restart acts
 * on the same quiz and timer that the exam screen reads.
 */
package de.ixlenor.dachtraining.ui.exam.elapsed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import de.ixlenor.backend.viewmodels.QuizViewModel
import de.ixlenor.backend.viewmodels.TimerViewModel
import de.ixlenor.dachtraining.R
import de.ixlenor.dachtraining.ui.exam.ExamFragment

/**
 * Shown by ExamFragment once the countdown has elapsed; the button starts a new exam.
 */
class TimeElapsedFragment : Fragment(R.layout.fragment_time_elapsed) {

    /**
     * activityViewModels scopes the instance to the activity; a fragment-scoped viewModels() would
     * hand this screen a separate timer.
     */
    private val timerViewModel: TimerViewModel by activityViewModels()
    private val quizViewModel: QuizViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<View>(R.id.button).setOnClickListener {
            // startExam receives both view models, so the quiz and the countdown are reset
            // together.
            ExamFragment.startExam(quizViewModel, timerViewModel)
        }
    }
}
