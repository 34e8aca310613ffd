/*
 * Hosts a ViewPager of package pages above a row of indicator dots. onCreateView builds the
 * SliderPointsView over the indicators layout, and onViewCreated attaches the adapter, the page
 * listener and the package observer. Each non-null package list replaces the adapter's contents,
 * and the dots are rebuilt to the new count with the pager's current page marked active. Selecting
 * a page moves the active dot.
 */
package de.ixlenor.dachtraining.ui.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import de.ixlenor.backend.viewmodels.ShopViewModel
import de.ixlenor.base.ui.views.SliderPointsView
import de.ixlenor.dachtraining.R

class ShopFragment : Fragment() {
    /**
     * This is assigned in onCreateView, which runs before onViewCreated, so the listener and
     * observer can rely on it.
     */
    lateinit var pointsView: SliderPointsView
    private val shopViewModel: ShopViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_shop, container, false)

        val layout = view.findViewById<LinearLayout>(R.id.indicators)
        pointsView = SliderPointsView(
                layout,
                inflater,
                R.layout.indicator_item,
                R.drawable.slider_point_inactive,
                R.drawable.slider_point)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pager = view.findViewById<ViewPager>(R.id.pager)
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        val adapter = ShopPagerAdapter(childFragmentManager)
        pager.adapter = adapter
        pager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int) {
            }

            // Only selection matters for the dots, so the scroll callbacks are left empty.
            override fun onPageSelected(position: Int) {
                pointsView.setActive(position)
            }
        })

        shopViewModel.shopPackages.observe(viewLifecycleOwner, Observer { packages ->
            packages?.let {
                // The adapter's list is filled in place because it is exposed as a val.
                adapter.packages.clear()
                adapter.packages.addAll(it)
                // Without this call the ViewPager would not re-query the count or the pages.
                adapter.notifyDataSetChanged()

                // The dots are rebuilt to the new size, then the dot for the page currently shown
                // is marked active.
                pointsView.rebuild(adapter.packages.size).setActive(pager.currentItem)
            }
        })
    }
}
