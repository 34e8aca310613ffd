/*
 * Switches the quiz header between the question view and the help view. setState picks a layout
 * for each question state. Both close views report through onHelpClose, which the owner assigns
 * after construction.
 */
package de.ixlenor.dachtraining.ui.quiz

import android.view.View
import de.ixlenor.backend.viewmodels.QuizViewModel
import de.ixlenor.base.ui.animations.bounce
import de.ixlenor.dachtraining.R

class QuizPresenter(view: View) {

    /**
     * Clicks that arrive while this is still null do nothing.
     */
    var onHelpClose : (() -> Unit)? = null
    val info: View = view.findViewById(R.id.info)
    val back: View = view.findViewById(R.id.back)
    val logo: View = view.findViewById(R.id.ddh)
    private val close : View = view.findViewById(R.id.close)
    private val close_text : View = view.findViewById(R.id.close_text)

    init {
        close.setOnClickListener { onHelpClose?.invoke() }
        close_text.setOnClickListener { onHelpClose?.invoke() }
    }

    /**
     * showMain never touches info, so each main branch sets info itself. For example, SUBMITTED
     * with hasHelpText false leaves info GONE and skips bounce.
     */
    fun setState(questionState: QuizViewModel.QuestionState, hasHelpText: Boolean) {
        when(questionState) {
            QuizViewModel.QuestionState.OPEN -> {
                showMain()
                info.visibility = View.GONE
            }
            QuizViewModel.QuestionState.SUBMITTED -> {
                showMain()
                info.visibility = if (hasHelpText) View.VISIBLE else View.GONE
                if(hasHelpText) info.bounce()
            }
            QuizViewModel.QuestionState.HELP -> {
                showHelp()
            }
        }
    }

    private fun showMain() {
        back.visibility = View.VISIBLE
        logo.visibility = View.VISIBLE
        close.visibility = View.GONE
        close_text.visibility = View.GONE
    }

    /**
     * Also hides info, so help mode never shows it, whatever hasHelpText was.
     */
    private fun showHelp() {
        close.visibility = View.VISIBLE
        close_text.visibility = View.VISIBLE
        back.visibility = View.GONE
        logo.visibility = View.GONE
        info.visibility = View.GONE
    }
}
