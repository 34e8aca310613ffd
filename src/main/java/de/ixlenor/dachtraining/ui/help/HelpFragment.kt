/*
 * Shows a swipeable pager of five help images, with a row of indicator points that follows the
 * selected page and a close button that triggers back navigation. onCreateView builds the
 * indicator view. onViewCreated then sets the pager adapter, forwards page changes to the
 * indicator and sizes the indicator to the image count.
 */
package de.ixlenor.dachtraining.ui.help

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import de.ixlenor.base.ui.views.SliderPointsView
import de.ixlenor.dachtraining.R

class HelpFragment: Fragment() {
    /**
     * Assigned in onCreateView, so onViewCreated and the page listener depend on that method
     * having run first.
     */
    lateinit var pointsView: SliderPointsView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_help, container, false)
        val indicatorContainer = view.findViewById<LinearLayout>(R.id.indicators)
        pointsView = SliderPointsView(indicatorContainer, inflater, R.layout.indicator_item, R.drawable.slider_point_inactive, R.drawable.slider_point)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pager = view.findViewById<ViewPager>(R.id.pager)
        val images = listOf(R.drawable.help_01, R.drawable.help_02, R.drawable.help_03, R.drawable.help_04,R.drawable.help_05)
        val ctx = context
        // If the fragment has no attached context, no adapter is set.
        if (ctx != null) {
            pager.adapter = ImagePagerAdapter(ctx, images)
        }

        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                pointsView.setActive(position)
            }
        })
        // Builds one point per image, five here, and marks the current item, which is 0 on a fresh
        // pager, because ViewPager does not call onPageSelected for the initial page.
        pointsView.rebuild(images.size).setActive(pager.currentItem)

        view.findViewById<View>(R.id.close).setOnClickListener {
            // Nothing happens if the fragment is no longer attached to an activity.
            activity?.onBackPressed()
        }

    }
}
