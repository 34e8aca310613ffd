/*
 * Supplies pager pages from a fixed list: the count is the list size, each position returns that
 * entry's instance, and only the visible page is resumed.
 */
package de.ixlenor.base.ui.start

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class StartPagerAdapter(fm: FragmentManager, val fragments: List<AbstractPageFragment>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return fragments[position].instance
    }

    override fun getCount(): Int {
        return fragments.size
    }

    interface StartFragmentInterface {
        fun getInstance(): Fragment
    }
}
