/*
 * Fills the help page for one answered question. bind writes the question and help text, asks the
 * owner for an image through requestImage, and adds a row for each correct option. The image
 * lookup and the OK button work only through callbacks the owner sets.
 */
package de.ixlenor.dachtraining.ui.quiz.help

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import de.ixlenor.backend.database.relations.QuestionWithOptions
import de.ixlenor.backend.viewmodels.QuizViewModel
import de.ixlenor.base.inflate
import de.ixlenor.dachtraining.R
import de.ixlenor.dachtraining.ui.quiz.question.OptionViewHolder

class QuestionHelpPresenter(
    val view: View,
    @LayoutRes val answerLayout: Int
    ) {

    val question: TextView = view.findViewById(R.id.question)
    val info: TextView = view.findViewById(R.id.info)
    val image: ImageView = view.findViewById(R.id.question_image)
    val answers: ViewGroup = view.findViewById(R.id.answers_wrapper)

    /**
     * Gets the image view and a result callback. If this is null, bind leaves the image view's
     * visibility as the layout set it.
     */
    var requestImage: ((ImageView, (Bitmap?) -> Unit) -> Unit)? = null
    var onOkClick : (() -> Unit)? = null

    init {
        val btn: View = view.findViewById(R.id.button)
        btn.setOnClickListener {
            onOkClick?.invoke()
        }
    }

    fun bind(q: QuestionWithOptions) {
        this.question.text = q.question.text
        info.text = q.question.help
        // A null bitmap hides the image view, a bitmap shows it. The callback may arrive more than
        // once.
        requestImage?.invoke(image) { bitmap ->
            if (bitmap != null) {
                this.image.setImageBitmap(bitmap)
                this.image.visibility = View.VISIBLE
            } else this.image.visibility = View.GONE
        }
        // Only options with correctReply get a row, added to answers_wrapper in list order. For
        // example, if A is correct and checked, B is correct and unchecked, and C is wrong, then A
        // shows CORRECT, B shows MISSING and C is left out.
        q.options
            .filter { it.correctReply }
            .map { option ->
                val view = answers.inflate(answerLayout)
                answers.addView(view)
                OptionViewHolder(view).apply {
                    setState(if(option.checked) QuizViewModel.OptionState.CORRECT else QuizViewModel.OptionState.MISSING)
                    setText(option.text)
                }
            }
    }
}
