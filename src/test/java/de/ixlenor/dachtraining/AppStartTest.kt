package de.ixlenor.dachtraining

import androidx.viewpager.widget.ViewPager
import de.ixlenor.dachtraining.ui.ads.FullscreenAdFragment
import de.ixlenor.dachtraining.ui.splash.SplashFragment
import de.ixlenor.dachtraining.ui.start.StartFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The README's start command: the app as its host starts it, through splash and ad to the start page.
 */
class AppStartTest : AppTest() {

    @Test
    fun startsThroughSplashAndAdToTheStartPage() {
        launch()
        assertTrue(page is SplashFragment)
        snap("01_splash")

        waitFor("questions synced") { repo.db.mainDao().getQuestionsByRandom().isNotEmpty() }
        idle(2100)
        assertTrue(page is FullscreenAdFragment)
        snap("02_fullscreen_ad")

        // the ad leaves by itself after 7 seconds
        idle(7000)
        assertTrue(page is StartFragment)
        snap("03_start")
        assertEquals(4, view<ViewPager>(R.id.pager).adapter!!.count)
    }
}
