/*
 * Shows one shop package as a pager page, finding it by id in the activity-scoped ShopViewModel's
 * package list instead of holding the entity. The id is stored in the arguments bundle by
 * instance. The pack and position getters re-read the current list on each access, so they stay in
 * step with reloads. The observer rebinds the presenter on every list change, and the button
 * passes the package's shop_id to setOwnedAndLoad.
 */
package de.ixlenor.dachtraining.ui.shop

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import de.ixlenor.backend.database.entities.PackageEntity
import de.ixlenor.backend.viewmodels.ShopViewModel
import de.ixlenor.dachtraining.R

class PackagePageFragment : Fragment(R.layout.fragment_package_for_free_page) {
    private val shopViewModel: ShopViewModel by activityViewModels()

    private val packageId: String
        get() = arguments?.getString(ARG_ID).orEmpty()

    private val pack: PackageEntity?
        get() = shopViewModel.shopPackages.value?.firstOrNull { it.id == packageId }

    /**
     * Each access runs a fresh linear search through the list for pack and then for its index.
     */
    private val position: Int?
        get() = shopViewModel.shopPackages.value?.indexOf(pack)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val presenter = PackagePagePresenter(view)

        presenter.onButtonClick = {
                pack?.shop_id?.let {
                    shopViewModel.setOwnedAndLoad(it)
                }
        }

        // The emitted value is ignored because pack re-reads the same list through
        // shopPackages.value.
        shopViewModel.shopPackages.observe(viewLifecycleOwner, Observer { _ ->
            pack?.let {
                presenter.bind(it)
                // Inside the let, pack was found in the list, so position is its index; for
                // example, the third package gives 2, which selects shop_3.
                presenter.setBackgroundPosition(position ?: 0)
            }
        })
    }

    companion object {
        const val ARG_ID = "package_id"

        fun instance(pack: PackageEntity): PackagePageFragment {
            return PackagePageFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ID, pack.id)
                }
            }
        }
    }
}
