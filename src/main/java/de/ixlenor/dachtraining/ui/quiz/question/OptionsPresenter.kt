/*
 * Keeps a ViewGroup's children in step with a list of options, one OptionViewHolder per option,
 * filled through callbacks the caller sets. bind adds or removes views to match the list size,
 * then refreshes every holder. Unset callbacks give empty text and the DEFAULT state.
 */
package de.ixlenor.dachtraining.ui.quiz.question

import android.graphics.Bitmap
import android.widget.ImageView
import android.view.ViewGroup
import de.ixlenor.backend.database.entities.OptionEntity
import de.ixlenor.backend.viewmodels.QuizViewModel
import de.ixlenor.base.inflate

class OptionsPresenter(val group: ViewGroup, val layout: Int) {

    val holders = ArrayList<OptionViewHolder>()

    var getText: ((Int) -> String?)? = null
    var getState: ((Int) -> QuizViewModel.OptionState?)? = null
    var requestImage: ((ImageView, (Bitmap) -> Unit) -> Unit)? = null
    var onOptionClick: ((Int) -> Unit)? = null

    fun bind(options: List<OptionEntity>) {

        while (holders.size > options.size) {
            // The child is removed by holder index, so the group is expected to hold only these
            // option views.
            group.removeViewAt(holders.lastIndex)
            holders.removeAt(holders.lastIndex)
        }

        while (holders.size < options.size) {
            val view = group.inflate(layout)
            group.addView(view)
            // The clicked view's current index in the group is passed as the option position.
            view.setOnClickListener { onOptionClick?.invoke(group.indexOfChild(it)) }
            holders.add(OptionViewHolder(view))
        }

        update()
    }

    fun update() {
        (0 until holders.size).forEach { update(it) }
    }

    fun update(position: Int) {
        holders[position].setText(getText?.invoke(position) ?: "")

        holders[position].setState(getState?.invoke(position) ?: QuizViewModel.OptionState.DEFAULT)
    }
}
