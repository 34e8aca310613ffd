/*
 * Drives a full launch against the local question-server replacement. One test follows the order
 * and timing of the screens. The other seeds an owned package before launch and waits for its
 * related package to become owned.
 */
package de.ixlenor.dachtraining

import androidx.viewpager.widget.ViewPager
import com.google.firebase.messaging.FirebaseMessaging
import de.ixlenor.backend.database.entities.PackageEntity
import de.ixlenor.database.buildDatabase
import de.ixlenor.dachtraining.ui.ads.FullscreenAdFragment
import de.ixlenor.dachtraining.ui.splash.SplashFragment
import de.ixlenor.dachtraining.ui.start.StartFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * The README's start command: the app as its host starts it, through splash and ad to the start page.
 */
class AppStartTest : AppTest() {

    @Test
    fun startsThroughSplashAndAdToTheStartPage() {
        launch()
        assertTrue(page is SplashFragment)
        assertTrue("android" in FirebaseMessaging.getInstance().topics)
        snap("01_splash")

        // The sync runs off the main thread, so the wait polls in real time instead of only
        // draining the looper.
        waitFor("questions synced") { repo.db.mainDao().getQuestionsByRandom().isNotEmpty() }
        // Advances the looper 2.1 s of virtual time after the sync, after which the fullscreen ad
        // has to be showing.
        idle(2100)
        assertTrue(page is FullscreenAdFragment)
        snap("02_fullscreen_ad")

        // the ad leaves by itself after 7 seconds
        idle(7000)
        assertTrue(page is StartFragment)
        snap("03_start")
        // The start page's pager must hold four pages.
        assertEquals(4, view<ViewPager>(R.id.pager).adapter!!.count)
    }

    @Test
    fun splashMarksTheRelatedPackagesOfOwnedOnesOwned() {
        // Seeds the database through its own instance and closes it before launch, so the app
        // opens the same file afterwards.
        buildDatabase(RuntimeEnvironment.getApplication()).run {
            mainDao().insertPackages(listOf(PackageEntity("paket-steildach-profi", "dachtraining.steildach_profi").apply {
                name = "Steildach Profi"
                owned = true
                // related holds the same JSON text Parser stores from VerwandtePakete, naming the
                // package that should become owned.
                related = """[{"PaketID":"paket-steildach","ShopID":"dachtraining.steildach_plus"}]"""
            }))
            close()
        }
        launch()
        waitFor("the related package owned") { repo.db.mainDao().getPackages().any { it.id == "paket-steildach" && it.owned } }
    }
}
