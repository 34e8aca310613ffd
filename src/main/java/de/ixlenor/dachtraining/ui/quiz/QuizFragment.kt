/*
 * Hosts the quiz screen, whose child frame swaps between the question and help pages as the
 * activity-scoped QuizViewModel changes. Quiz state RUNNING shows the question, and FINISHED
 * leaves the screen by back navigation. Question state HELP shows the help page, and the first
 * later change away from HELP restores the question. The toolbar presenter gets its back, info and
 * help-close handlers, and it is refreshed on every question-state change.
 */
package de.ixlenor.dachtraining.ui.quiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import de.ixlenor.backend.viewmodels.QuizViewModel
import de.ixlenor.dachtraining.R
import de.ixlenor.dachtraining.ui.quiz.help.QuestionHelpFragment
import de.ixlenor.dachtraining.ui.quiz.question.QuestionFragment

class QuizFragment: Fragment() {

    /**
     * Scoped to the host activity, so the view model outlives this fragment and its replaced
     * children.
     */
    private val quizViewModel: QuizViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quiz, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val presenter = QuizPresenter(view).also {
            it.back.setOnClickListener { activity?.onBackPressed() }
            // The info button sets HELP, and closing help sets SUBMITTED, which the observer below
            // treats as leaving help.
            it.info.setOnClickListener { quizViewModel.questionStateLive.value = QuizViewModel.QuestionState.HELP }
            it.onHelpClose = {
                quizViewModel.questionStateLive.value = QuizViewModel.QuestionState.SUBMITTED
            }
        }



        quizViewModel.quizStateLive.observe(viewLifecycleOwner, Observer { state ->
            if (state != null) {
                if (state == QuizViewModel.QuizState.RUNNING) {
                    showQuiz()
                }
                else if (state == QuizViewModel.QuizState.FINISHED) {
                    showResults()
                }
            }
        })

        // remembers that the help page is shown, so the question is shown again when help is left
        var inHelpDialog = false
        quizViewModel.questionStateLive.observe(viewLifecycleOwner, Observer { qstate ->
            if (qstate == QuizViewModel.QuestionState.HELP) {
                showHelp()
                inHelpDialog = true
            }
            else if (inHelpDialog) {
                inHelpDialog = false
                showQuiz()
            }

            // The flag is true only when the current question has non-blank help text, and a null
            // question or null help gives false.
            presenter.setState(quizViewModel.questionState, (quizViewModel.question?.question?.help?.isBlank() == false))

        })
    }

    private fun showQuiz() {
        // Replace keeps a single child in quizframe, and a fresh QuestionFragment is created each
        // time.
        childFragmentManager.beginTransaction().replace(R.id.quizframe, QuestionFragment()).commit()
    }

    fun showHelp() {
        childFragmentManager.beginTransaction().replace(R.id.quizframe, QuestionHelpFragment()).commit()
    }

    private fun showResults() {
        activity?.onBackPressed()
    }





}
