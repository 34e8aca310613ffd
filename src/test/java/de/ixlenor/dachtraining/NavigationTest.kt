/*
 * Walks the app's navigation through the start page pager, the drawer and the help pages. It
 * checks which indicator dot is active, which fragment each entry opens, and that back returns to
 * the StartFragment. It also checks where pages sit relative to the app bar, and which screen
 * names were logged for analytics before and after tracking is switched off on the privacy page.
 * page, view, nav, click and idle come from AppTest, and every step idles the looper before
 * asserting.
 */
package de.ixlenor.dachtraining

import android.webkit.WebView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import de.ixlenor.backend.sharedpreference.Settings
import de.ixlenor.dachtraining.ui.evaluation.EvaluationFragment
import de.ixlenor.dachtraining.ui.exam.ExamFragment
import de.ixlenor.dachtraining.ui.help.HelpFragment
import de.ixlenor.dachtraining.ui.others.ImprintFragment
import de.ixlenor.dachtraining.ui.others.PrivacyFragment
import de.ixlenor.dachtraining.ui.shop.ShopFragment
import de.ixlenor.dachtraining.ui.start.StartFragment
import de.ixlenor.dachtraining.ui.start.StartPageFragment
import de.ixlenor.dachtraining.ui.topics.TopicsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class NavigationTest : AppTest() {

    private val pager get() = view<ViewPager>(R.id.pager)

    /**
     * single fails when no dot, or more than one dot, shows slider_point, so this also checks that
     * exactly one is active.
     */
    private fun activeDot(): Int {
        val dots = view<LinearLayout>(R.id.indicators)
        return (0 until dots.childCount).single { shows((dots.getChildAt(it) as ImageView).drawable, R.drawable.slider_point) }
    }

    /** The start page fragment on screen (only the current page is resumed). */
    private fun currentStartPage() = (page as StartFragment).childFragmentManager.fragments
        .filterIsInstance<StartPageFragment>().single { it.isResumed }

    /** The screen names the analytics stand-in got. */
    private fun tracked() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        .filter { it.startsWith("screen_view") }.map { it.substringAfter("screen_name=") }

    /** Where a view begins on the screen, from the top. */
    private fun top(v: android.view.View) = IntArray(2).also { v.getLocationOnScreen(it) }[1]

    @Test
    fun startPageDotsFollowThePagerAndEachPageOpensItsScreen() {
        launchToStart()
        // Four start pages, matching the four screens listed below in pager order.
        assertEquals(4, view<LinearLayout>(R.id.indicators).childCount)
        assertEquals(0, activeDot())
        val screens = listOf(TopicsFragment::class, ExamFragment::class, ShopFragment::class, EvaluationFragment::class)
        screens.forEachIndexed { index, screen ->
            pager.currentItem = index
            idle()
            assertEquals(index, activeDot())
            if (index == 2) {
                // the server's shop packages are not owned yet
                assertTrue(shows(currentStartPage().requireView().findViewById<ImageView>(R.id.icon).drawable, R.drawable.icon_shop_stoerer))
                snap("start_shop_page")
            }
            // Each start page's button opens the screen at the same index in screens.
            currentStartPage().requireView().findViewById<android.view.View>(R.id.button).performClick()
            idle()
            assertEquals(screen, page!!::class)
            activity.onBackPressed()
            idle()
            assertTrue(page is StartFragment)
            if (index == 0) snap("start_after_back")
            // the flat bar lies over the start page, which shows through it
            assertEquals(top(view(R.id.appbar)), top(view(R.id.fragment_stage)))
        }
    }

    @Test
    fun drawerOpensEachPageAndTracksItUntilTrackingIsSwitchedOff() {
        launchToStart()
        // mapOf keeps insertion order, so the loop opens pages in this order and the tracked names
        // must follow it.
        val pages = mapOf(
            R.id.nav_learn to TopicsFragment::class, R.id.nav_exam to ExamFragment::class,
            R.id.nav_shop to ShopFragment::class, R.id.nav_stats to EvaluationFragment::class,
            R.id.nav_imprint to ImprintFragment::class, R.id.nav_privacy to PrivacyFragment::class,
            R.id.nav_help to HelpFragment::class
        )
        for ((item, screen) in pages) {
            nav(item)
            assertEquals(screen, page!!::class)
            snap("drawer_" + screen.simpleName)
            // A bar of height 0 is hidden, and the imprint page is skipped because its WebView
            // root gets no layout here.
            if (view<android.view.View>(R.id.appbar).height > 0 && page !is ImprintFragment) {
                // pages under the elevated bar begin below it (Robolectric lays out no WebView root)
                assertTrue(top(page!!.requireView()) >= top(view(R.id.appbar)) + view<android.view.View>(R.id.appbar).height)
            }
            activity.onBackPressed()
            idle()
            assertTrue(page is StartFragment)
        }
        nav(R.id.nav_learn)
        // Learn picked again on its own page goes through the start page back to Learn
        nav(R.id.nav_learn)
        assertTrue(page is TopicsFragment)
        nav(R.id.nav_start)
        assertTrue(page is StartFragment)
        // Seven drawer pages, then Lernen twice for the two Learn picks, then Startseite from the
        // drawer. Back presses to the start page log nothing, and the start page passed through on
        // the second Learn pick logs nothing either.
        val sent = listOf("Lernen", "Prüfung", "Neue Fragen", "Auswertung", "Impressum", "Datenschutz", "Hilfe", "Lernen", "Lernen", "Startseite")
        assertEquals(sent, tracked())

        nav(R.id.nav_privacy)
        assertEquals("file:///android_asset/privacy.html", shadowOf(view<WebView>(R.id.webview)).lastLoadedUrl)
        val checkbox = view<CheckBox>(R.id.checkbox)
        // Tracking is on by default.
        assertTrue(checkbox.isChecked)
        checkbox.performClick()
        assertFalse(GlobalContext.get().get<Settings>().tracking)
        nav(R.id.nav_imprint)
        assertEquals("file:///android_asset/imprint.html", shadowOf(view<WebView>(R.id.webview)).lastLoadedUrl)
        // Datenschutz was logged when the page opened, before the box was cleared; the imprint
        // opened afterwards adds no entry.
        assertEquals(sent + "Datenschutz", tracked())
    }

    @Test
    fun helpShowsFiveImagesWithTheirDots() {
        launchToStart()
        nav(R.id.nav_help)
        // The adapter and the indicator row must agree on five pages.
        assertEquals(5, pager.adapter!!.count)
        assertEquals(5, view<LinearLayout>(R.id.indicators).childCount)
        assertEquals(0, activeDot())
        pager.currentItem = 3
        idle()
        assertEquals(3, activeDot())
        snap("help")
        // The help page's close button returns to the start page, as back does elsewhere.
        click(R.id.close)
        assertTrue(page is StartFragment)
    }
}
