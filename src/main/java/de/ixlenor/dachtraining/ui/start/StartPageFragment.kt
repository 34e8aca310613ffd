/*
 * Renders one start-screen tile, chosen by the index stored in its arguments, and reports taps to
 * the hosting activity. The companion creates instances carrying that index and fixes the tile
 * order, which StartPagerAdapter uses for both item creation and page count. For the shop tile, it
 * also observes the activity-scoped ShopViewModel's package list to swap in a marker icon.
 */
package de.ixlenor.dachtraining.ui.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import de.ixlenor.backend.database.entities.PackageEntity
import de.ixlenor.backend.viewmodels.ShopViewModel
import de.ixlenor.dachtraining.R

class StartPageFragment : Fragment() {

    private val shopViewModel: ShopViewModel by activityViewModels()
    /**
     * Resolved once on first use. The value is null only when no arguments were set, and then
     * onViewCreated leaves the layout unfilled; an index outside 0..3 throws on lookup.
     */
    private val page: StartPage? by lazy {
        arguments?.getInt(ARG_INDEX)
            ?.let { pages[it] }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_start_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewHolder = ViewHolder(view)

        page?.let { page ->

            viewHolder.label.text = getString(page.title)
            viewHolder.background.setImageDrawable(ContextCompat.getDrawable(requireContext(), page.background))
            viewHolder.icon.setImageDrawable(ContextCompat.getDrawable(requireContext(), page.icon))


            // Both the button and the whole tile navigate. The activity must implement
            // StartPageNavigatorInterface, or the cast throws on tap.
            viewHolder.button.setOnClickListener {
                (activity as StartFragment.StartPageNavigatorInterface).onPageSelected(page)
            }
            viewHolder.view.setOnClickListener {
                (activity as StartFragment.StartPageNavigatorInterface).onPageSelected(page)
            }

            if (this.page is StartPage.Shop) {
                // Mark the shop icon while there are packages not yet owned
                shopViewModel.shopPackages.observe(viewLifecycleOwner, object : Observer<List<PackageEntity>?> {
                    override fun onChanged(packages: List<PackageEntity>?) {
                        // Counts packages not owned, with a null list counting as 0. For example,
                        // three packages with one unowned give 1, so the marker replaces the
                        // normal shop icon.
                        if ((packages?.filter { !it.owned }?.size ?: 0) > 0) {
                            viewHolder.icon.setImageDrawable(
                                ContextCompat.getDrawable(requireContext(), R.drawable.icon_shop_stoerer)
                            )
                        }
                    }
                })
            }

        }
    }

    class ViewHolder(val view: View) {
        val label: TextView = view.findViewById(R.id.txt_label)
        val icon: ImageView = view.findViewById(R.id.icon)
        val background: ImageView = view.findViewById(R.id.background)
        val button: Button = view.findViewById(R.id.button)
    }

    companion object {
        /**
         * The index goes into the arguments Bundle so the fragment can rebuild its page after
         * recreation.
         */
        fun instance(index: Int): Fragment = StartPageFragment().apply {
            val bundle = Bundle()
            bundle.putInt(ARG_INDEX, index)
            arguments = bundle
        }

        /**
         * A tile's position in this list is its pager position: 0 Learn, 1 Exam, 2 Shop, 3 Stats.
         */
        private val pages = listOf(
            StartPage.Learn(),
            StartPage.Exam(),
            StartPage.Shop(),
            StartPage.Stats()
        )

        /**
         * Read by StartPagerAdapter.getCount, so adding a tile here also adds a pager page and a
         * dot.
         */
        val size = pages.size

        private const val ARG_INDEX = "page_index"
    }
}
