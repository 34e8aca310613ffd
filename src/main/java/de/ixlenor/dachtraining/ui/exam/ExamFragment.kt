/*
 * Runs a timed exam screen. On first creation it starts an exam quiz and a countdown on view
 * models scoped to the activity. It then swaps child fragments in the quizframe container as their
 * live data changes. The timer observer updates the clock through ExamPresenter and switches to
 * the time-elapsed screen once the timer reports elapsed. The quiz observer shows questions while
 * the quiz runs, and stops the countdown and shows the result when it finishes.
 */
package de.ixlenor.dachtraining.ui.exam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import de.ixlenor.backend.viewmodels.QuizViewModel
import de.ixlenor.backend.viewmodels.TimerViewModel
import de.ixlenor.dachtraining.R
import de.ixlenor.dachtraining.ui.exam.elapsed.TimeElapsedFragment
import de.ixlenor.dachtraining.ui.exam.result.ExamResultFragment
import de.ixlenor.dachtraining.ui.quiz.question.QuestionFragment

class ExamFragment : Fragment() {

    /**
     * These are shared with the activity, so the countdown and quiz outlive this fragment's view,
     * which the onCreate check relies on.
     */
    private val timerViewModel: TimerViewModel by activityViewModels()
    private val quizViewModel: QuizViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate rather than onCreateView, so the quiz and countdown start once per
        // fragment instance and not each time its view is recreated. A fragment recreated from
        // saved state (after a rotation) keeps the running exam of the activity's view models.
        if (savedInstanceState == null) startExam(quizViewModel, timerViewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_exam, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val presenter = ExamPresenter(view)

        presenter.back.setOnClickListener {
            // The countdown is stopped before navigating back, so leaving the screen ends the exam
            // timer.
            timerViewModel.stopCountdown()
            activity?.onBackPressed()
        }

        timerViewModel.timeLeftLiveData.observe(viewLifecycleOwner) { timeleft ->
            presenter.setTime(timeleft ?: 0L)
            // The clock is updated before this check, so the last value is displayed. Each
            // emission while elapsed commits a new TimeElapsedFragment.
            if (timerViewModel.hasElapsed) {
                showTimeElapsed()
            }
        }

        quizViewModel.quizStateLive.observe(viewLifecycleOwner) {
            // A null state is ignored, and states other than RUNNING and FINISHED leave the
            // container unchanged.
            when (it ?: return@observe) {
                QuizViewModel.QuizState.RUNNING -> {
                    showQuiz()
                    if (quizViewModel.position > 0) { // keep the ad only on the first question
                        view.findViewById<ViewGroup>(R.id.ad_wrapper).removeAllViews()
                    }
                }
                QuizViewModel.QuizState.FINISHED -> {
                    // The clock is halted once the quiz is finished, before the result replaces
                    // the question.
                    timerViewModel.stopCountdown()
                    showResult()
                }
                else -> {}
            }
        }
    }

    /**
     * Each call replaces whatever child is in quizframe with a fresh instance. commit schedules
     * the transaction rather than running it immediately.
     */
    private fun showQuiz() {
        childFragmentManager.beginTransaction()
            .replace(R.id.quizframe, QuestionFragment()).commit()
    }

    private fun showTimeElapsed() {
        childFragmentManager.beginTransaction()
            .replace(R.id.quizframe, TimeElapsedFragment()).commit()
    }

    private fun showResult() {
        childFragmentManager.beginTransaction()
            .replace(R.id.quizframe, ExamResultFragment()).commit()
    }

    companion object {

        /**
         * 300 seconds, which is five minutes.
         */
        private const val EXAM_SECONDS = 5 * 60L

        // Starts a new exam quiz and its countdown
        fun startExam(quizViewModel: QuizViewModel, timerViewModel: TimerViewModel) {
            quizViewModel.init(true, emptyList())
            timerViewModel.startCountdown(EXAM_SECONDS)
        }

    }
}
