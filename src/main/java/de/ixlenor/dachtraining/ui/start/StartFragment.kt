/*
 * Hosts the swipeable start screen: a ViewPager fed by StartPagerAdapter and a row of indicator
 * dots drawn by SliderPointsView. The dots are created in onCreateView and sized to the adapter's
 * page count in onViewCreated. A listener registered on each resume keeps the dots in step with
 * the page. The selected page lives in the companion's ACTIVE_PAGE, so it outlasts fragment
 * recreation within the process.
 */
package de.ixlenor.dachtraining.ui.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import de.ixlenor.base.ui.views.SliderPointsView
import de.ixlenor.dachtraining.R

class StartFragment : Fragment(){

    lateinit var pointsView: SliderPointsView
    lateinit var pager: ViewPager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_start, container, false)

        val indicators = view.findViewById<LinearLayout>(R.id.indicators)
        pointsView =
            SliderPointsView(indicators, inflater, R.layout.indicator_item, R.drawable.slider_point_inactive, R.drawable.slider_point)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pager = view.findViewById(R.id.pager)
        pager.adapter = StartPagerAdapter(childFragmentManager)
        // One dot is built per adapter page, which makes four with the current page list.
        pointsView.rebuild((pager.adapter as StartPagerAdapter).getCount())
        pointsView.setActive(ACTIVE_PAGE)
    }

    override fun onResume() {
        super.onResume()



        activity?.invalidateOptionsMenu()
        // Restores the page saved in ACTIVE_PAGE; pointsView was already set to it in
        // onViewCreated.
        pager.currentItem = ACTIVE_PAGE

        // Swipes keep ACTIVE_PAGE and the highlighted dot in step with the visible page. The
        // listener of an earlier resume is removed first.
        pager.clearOnPageChangeListeners()
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                ACTIVE_PAGE = position
                pointsView.setActive(position)
            }

        })

    }

    /**
     * This is a jump made from code. It needs onViewCreated to have set pager first, otherwise the
     * lateinit access throws. After onResume, the listener also moves the dot.
     */
    fun switchTo(pageIndex: Int){
        ACTIVE_PAGE = pageIndex
        pager.currentItem = ACTIVE_PAGE
    }

    /**
     * Implemented by the hosting activity; StartPageFragment casts its activity to this type on
     * each tap.
     */
    interface StartPageNavigatorInterface{
        fun onPageSelected(page: StartPage)
    }

    companion object {
        // Kept across instances so the start screen reopens on the last selected page
        var ACTIVE_PAGE = 0
    }
}
