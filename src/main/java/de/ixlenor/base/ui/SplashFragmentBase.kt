package de.ixlenor.base.ui

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import de.ixlenor.backend.database.entities.PackageEntity
import de.ixlenor.backend.viewmodels.MainViewModel
import de.ixlenor.backend.viewmodels.ShopViewModel

/**
 * Supersimple splash screen. Inserts the default question package and waits for topics,
 * packages and shop packages before reporting that loading is done.
 */
abstract class SplashFragmentBase : Fragment() {

	private val mainViewModel: MainViewModel by activityViewModels()
	private val shopModel: ShopViewModel by activityViewModels()

	/**
	 * Override this to get a default package that is inserted into the database
	 */
	abstract val defaultQuestionPackage: PackageEntity

	/**
	 * Override to give us your splash XML layout
	 */
	abstract val layout: Int

	interface SplashInterface {

		fun onSplashLoadingDone()
	}

	/**
	 * Null when the fragment has no activity; an activity that does not implement SplashInterface
	 * makes this cast throw.
	 */
	private val interaction: SplashInterface? by lazy {
		activity as SplashInterface?
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		return inflater.inflate(layout, container, false)
	}

	private var gotShopPackages = false
	private var gotPackages = false
	private var gotHistoricalPurchases = false
	private var gotPurchases = false
	private var gotTopics = false

	private var packs: List<PackageEntity>? = null

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Fallback: leave the splash after 10 seconds even if loading did not finish
		handler.postDelayed({
			interaction?.onSplashLoadingDone()
		}, 10000)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The pending callbacks would report done for a screen that is gone.
		handler.removeCallbacksAndMessages(null)
	}

	override fun onResume() {
		super.onResume()
		mainViewModel.repo.requestTopics {
			gotTopics = true
			checkIfDone()
		}

		// Runs on every resume, so the default package is inserted again each time.
		mainViewModel.repo.db.mainDao().insertPackages(listOf(defaultQuestionPackage))

		// A null value still re-checks but leaves shop packages counted as not loaded. The observer
		// of an earlier resume is removed first.
		shopModel.shopPackages.removeObservers(this)
		shopModel.shopPackages.observe(this) {
			it?.let {
				gotShopPackages = true
			}
			checkIfDone()
		}

		mainViewModel.repo.requestPackages {
			packs = it
			gotPackages = true
			checkIfDone()
		}
	}

	private var isDone = false

	private fun checkIfDone() {
		if (!gotPackages) return
		if (!gotShopPackages) return
		if (!gotTopics) return
		// Callbacks and the observer can fire again after loading finished; this guard keeps the
		// sync and question request to one run.
		if (isDone) return

		isDone = true
		mainViewModel.syncOwnedRelated()

		mainViewModel.requestQuestions()

		// Drops the pending 10 second fallback so completion is reported 2 seconds from here
		// instead.
		handler.removeCallbacksAndMessages(null)
		handler.postDelayed({
			interaction?.onSplashLoadingDone()
		}, 2000)
	}

	private var handler = Handler()
}
