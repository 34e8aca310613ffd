/*
 * Creates one PackagePageFragment for each entry in packages, and the owner fills this list and
 * must call notifyDataSetChanged. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible
 * page is resumed. The created page keeps only the package id and looks the package up again
 * itself.
 */
package de.ixlenor.dachtraining.ui.shop

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import de.ixlenor.backend.database.entities.PackageEntity

class ShopPagerAdapter(
        fm: FragmentManager,
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    val packages: ArrayList<PackageEntity> = ArrayList()

    override fun getItem(position: Int): PackagePageFragment {
        return PackagePageFragment.instance(packages[position])
    }

    override fun getCount(): Int {
        return packages.size
    }
}
