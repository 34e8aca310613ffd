/*
 * Gives the start pager a new StartPageFragment per position, with the count taken from that
 * fragment's page list; only the visible page is resumed.
 */
package de.ixlenor.dachtraining.ui.start

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class StartPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return StartPageFragment.instance(position)
    }

    override fun getCount(): Int {
        return StartPageFragment.size
    }
}
