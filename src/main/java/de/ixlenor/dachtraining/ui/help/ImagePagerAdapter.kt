/*
 * Builds a fresh ImageView for each page when the pager asks for it and removes it again when the
 * pager drops that page. The view itself serves as the page key.
 */
package de.ixlenor.dachtraining.ui.help

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter

/**
 * One ImageView page per drawable id.
 */
class ImagePagerAdapter(private val context: Context, private val images: List<Int>) : PagerAdapter() {

    override fun getCount(): Int {
        return images.size
    }

    /**
     * Because instantiateItem returns the ImageView as its key, a view matches a key only when
     * they are the same object.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * position has to lie inside images, or the list access throws. FIT_CENTER fits the whole
     * drawable into the page and keeps its aspect ratio.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setImageResource(images[position])
        }
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
