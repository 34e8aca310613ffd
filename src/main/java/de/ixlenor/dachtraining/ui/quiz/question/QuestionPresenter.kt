/*
 * Holds the views of one quiz question screen and fills them from question, category and progress
 * data. The fragment builds it from the inflated view, sets requestImage, then calls the bind
 * methods as data arrives. If requestImage is still null when bind(QuestionEntity) runs, the image
 * is left unchanged. options_wrapper is passed to a separate options presenter.
 */
package de.ixlenor.dachtraining.ui.quiz.question

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import de.ixlenor.backend.database.entities.QuestionEntity
import de.ixlenor.backend.database.relations.Category
import de.ixlenor.backend.viewmodels.QuizViewModel
import de.ixlenor.dachtraining.R

class QuestionPresenter(view: View) {

    val context = view.context

    val category: TextView = view.findViewById(R.id.category)
    val process: TextView = view.findViewById(R.id.process)

    val image: ImageView = view.findViewById(R.id.question_image)
    val image_wrapper: ViewGroup = view.findViewById(R.id.question_image_wrapper)

    val question: TextView = view.findViewById(R.id.question)

    val options_wrapper: LinearLayout = view.findViewById(R.id.options_wrapper)

    val button: Button = view.findViewById(R.id.button)


    fun bind(cat: Category) {
        category.text = cat.name
    }

    /**
     * Supplies the bitmap through the callback; it may call back more than once, and the last call
     * decides what is shown.
     */
    var requestImage: ((ImageView, (Bitmap?) -> Unit) -> Unit)? = null

    fun bind(q: QuestionEntity) {
        // image requesting and displaying
        requestImage?.invoke(image) {
            // A null bitmap hides the image view so it takes no space; a bitmap shows it again.
            if (it != null) {
                image.setImageBitmap(it)
                image.visibility = View.VISIBLE
            } else image.visibility = View.GONE
        }

        // question title
        val multiple = if (q.hasMultipleCorrectOptions()) " (Mehrfachnennung möglich)" else ""
        // For example, text "X" with several correct options shows "X (Mehrfachnennung möglich)".
        question.text = q.text + multiple
    }

    fun bindProgress(position: Int, overall: Int) {
        // bindProgress(3, 10) shows "3/10".
        process.text = "$position/$overall"
    }

    fun setState(state: QuizViewModel.QuestionState) {
        // Only OPEN shows the question_button_ok label; every other state shows
        // question_button_next.
        button.text = if (state == QuizViewModel.QuestionState.OPEN) context.getString(R.string.question_button_ok) else context.getString(R.string.question_button_next)
    }
}
