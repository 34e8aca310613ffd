/*
 * Keeps a row of page indicator dots in a given LinearLayout: rebuild replaces its children with
 * freshly inflated items, then setActive gives each one the active or inactive image.
 */
package de.ixlenor.base.ui.views

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

class SliderPointsView(private val wrapper: LinearLayout, private val inflater: LayoutInflater, private val itemLayout: Int, private val inactive: Int, private val active: Int) {

    fun rebuild(number: Int): SliderPointsView {
        wrapper.removeAllViews()
        // Runs number times, adding nothing when number is zero or negative.
        for (i in number - 1 downTo 0) {
            val view = inflater.inflate(itemLayout, wrapper, false)
            wrapper.addView(view)
        }
        return this
    }

    fun setActive(index: Int) {
        for (i in 0 until wrapper.childCount) {
            // An index outside the children leaves every dot inactive.
            updateChild(i, i == index)
        }
    }

    /**
     * Casts the child to ImageView, so the root of itemLayout must be one.
     */
    private fun updateChild(index: Int, is_active: Boolean) {
        (wrapper.getChildAt(index) as ImageView).setImageResource(if (is_active) this.active else this.inactive)
    }
}
