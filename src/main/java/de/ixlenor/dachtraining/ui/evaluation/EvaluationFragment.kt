/*
 * Shows the share of correct answers for either the last run or all runs, read from the repository
 * statistics of the activity-scoped MainViewModel. It builds an EvaluationPresenter over the
 * inflated view, hooks its reset and type-change callbacks, and recomputes the percentage on each
 * change. The share menu item sends the last computed percent with the share type matching the
 * active stats type.
 */
package de.ixlenor.dachtraining.ui.evaluation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import de.ixlenor.backend.sharedpreference.Statistics
import de.ixlenor.backend.viewmodels.MainViewModel
import de.ixlenor.base.ShareHelper
import de.ixlenor.dachtraining.R
import org.koin.android.ext.android.inject

class EvaluationFragment : Fragment() {

    /**
     * Set in onViewCreated, and the share handler reads it, so a menu click before the view exists
     * would fail on the uninitialized property.
     */
    lateinit var presenter: EvaluationPresenter
    val mainViewModel: MainViewModel by activityViewModels()
    val shareHelper: ShareHelper by inject()
    // the percent shown for the active type, which the share item sends
    private var percent = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets onOptionsItemSelected receive the share item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_evaluation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val presenter = EvaluationPresenter(view)
        this.presenter = presenter
        // Clears both the overall and last counters, then redraws the active type's values, which
        // are then zero and show as no data.
        presenter.onResetClick = {
            mainViewModel.repo.statistics.resetAll()
            mainViewModel.repo.statistics.resetLast()
            setTypeValues(this.presenter)
        }
        presenter.onTypeChange = {
            setTypeValues(this.presenter)
        }
        // The presenter's own first notifyTypeChanged ran in its constructor before these
        // callbacks existed, so the initial values are drawn here.
        setTypeValues(presenter)
    }

    private fun setTypeValues(presenter: EvaluationPresenter) {
        val statistics = mainViewModel.repo.statistics
        val (correct, wrong) = when (presenter.activeType) {
            EvaluationPresenter.StatsType.LAST -> statistics[Statistics.LAST_CORRECT] to statistics[Statistics.LAST_INCORRECT]
            EvaluationPresenter.StatsType.ALL -> statistics[Statistics.OVERALL_CORRECT] to statistics[Statistics.OVERALL_INCORRECT]
        }
        // Reset first so the share item sends 0 when there is no data.
        percent = 0
        if (correct == 0 && wrong == 0) {
            presenter.setNoData()
        } else {
            // The Double divisor avoids integer division: 7 correct and 3 wrong give 70, while 2
            // correct and 1 wrong give 66.67, which toInt truncates to 66.
            percent = (correct / (correct + wrong).toDouble() * 100).toInt()
            presenter.setPercent(percent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_share -> {
                // Without a context nothing is sent, yet the item is still reported as handled.
                context?.let {
                    val shareType = when (presenter.activeType) {
                        EvaluationPresenter.StatsType.LAST -> ShareHelper.ShareType.LAST
                        EvaluationPresenter.StatsType.ALL -> ShareHelper.ShareType.OVERALL
                    }
                    shareHelper.send(it, shareType, percent)
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks the activity to rebuild its options menu each time this fragment resumes.
        activity?.invalidateOptionsMenu()
    }

}
