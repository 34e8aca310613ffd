/*
 * Styles one quiz answer option view from its text and option state. Both child views are looked
 * up once at construction. setState sets text colour, background and icon from the same state, so
 * each call replaces the whole previous look. States not matched fall back to white text, the
 * default background and no icon.
 */
package de.ixlenor.dachtraining.ui.quiz.question

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.ixlenor.backend.viewmodels.QuizViewModel
import de.ixlenor.dachtraining.R

class OptionViewHolder(val view: View) {

    /**
     * The inflated layout must contain a TextView with id text and an ImageView with id icon.
     */
    private val text: TextView = view.findViewById(R.id.text)
    private val icon: ImageView = view.findViewById(R.id.icon)

    fun setText(txt: String) {
        text.text = txt
    }

    fun setState(state: QuizViewModel.OptionState) {

        // MISSING gives red text and SELECTED gives charcoal grey; CORRECT, WRONG and any other
        // state share white.
        text.setTextColor(
            ContextCompat.getColor(
                view.context,
                when (state) {
                    QuizViewModel.OptionState.MISSING -> R.color.red
                    QuizViewModel.OptionState.SELECTED -> R.color.charcoal_grey
                    else -> R.color.white
                }
            )
        )
        view.background = ContextCompat.getDrawable(
            view.context,
            when (state) {
                QuizViewModel.OptionState.SELECTED -> R.drawable.option_selected
                QuizViewModel.OptionState.CORRECT -> R.drawable.option_correct
                QuizViewModel.OptionState.WRONG -> R.drawable.option_wrong
                QuizViewModel.OptionState.MISSING -> R.drawable.option_missing
                else -> R.drawable.option_default
            }
        )

        // The else branch clears the icon so that a view keeps no symbol from its previous state.
        when (state) {
            QuizViewModel.OptionState.SELECTED ->
                icon.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_check_grey))
            QuizViewModel.OptionState.CORRECT ->
                icon.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_check_white))
            QuizViewModel.OptionState.WRONG ->
                icon.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_wrong))
            QuizViewModel.OptionState.MISSING ->
                icon.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_exclamation))
            else ->
                icon.setImageDrawable(null)
        }
    }
}
