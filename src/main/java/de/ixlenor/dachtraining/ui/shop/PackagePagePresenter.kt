/*
 * Holds the views of one package page and fills them from a PackageEntity. All views are looked up
 * once in the constructor, so the given view must be the inflated page layout that contains these
 * ids. Clicks are forwarded to onButtonClick, which the caller assigns after construction. bind
 * switches between the owned and locked states, and setBackgroundPosition picks a background in
 * rotation.
 */
package de.ixlenor.dachtraining.ui.shop

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.ixlenor.backend.database.entities.PackageEntity
import de.ixlenor.dachtraining.R

class PackagePagePresenter(view: View) {

    private val context = view.context
    private val background: ImageView = view.findViewById(R.id.background)
    private val name: TextView = view.findViewById(R.id.name)
    private val description: TextView = view.findViewById(R.id.description)
    private val question_count: TextView = view.findViewById(R.id.questions_description)
    private val button: Button = view.findViewById(R.id.button)
    private val owned: View = view.findViewById(R.id.owned)
    private val state: ImageView = view.findViewById(R.id.state)
    private val price: TextView = view.findViewById(R.id.price)

    val backgrounds = listOf(
        R.drawable.shop_1,
        R.drawable.shop_2,
        R.drawable.shop_3,
        R.drawable.shop_4,
    )

    /**
     * While this is null, clicks on the button do nothing.
     */
    var onButtonClick: (() -> Unit)? = null

    init {
        button.setOnClickListener {
            onButtonClick?.invoke()
        }
    }

    fun bind(pack: PackageEntity) {
        name.text = pack.name
        description.text = pack.description
        // The question count is inserted into a formatted string resource.
        question_count.text = context.getString(R.string.shop_page_has_x_questions, pack.count)
        // The two branches are mirror images: owned shows the check icon and the owned marker and
        // hides the button, and locked does the reverse.
        if (pack.owned) {
            state.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_green))
            button.visibility = View.GONE
            owned.visibility = View.VISIBLE
        } else {
            state.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_lock))
            button.visibility = View.VISIBLE
            owned.visibility = View.GONE
        }
    }

    fun setBackgroundPosition(pos: Int) {
        // The modulo makes the four backgrounds repeat, so position 5 gives 5 % 4 = 1, which is
        // shop_2.
        background.setImageDrawable(ContextCompat.getDrawable(context, backgrounds[pos % backgrounds.size]))
    }

    fun setPrice(p: String) {
        price.text = p
    }
}
