/*
 * Checks the two upgrade paths that run at app start. The first moves values from the legacy
 * shared preferences file into the Settings, Statistics and NotificationConfig objects provided
 * through Koin. The second is the repository's Migrator, which clears every package's last_request
 * once while the settings version is 0. The first test restarts Koin and calls
 * Application.onCreate by hand. The second writes to the database directly through buildDatabase,
 * then checks what AppTest's repository and a second Repository construction do with that row.
 */
package de.ixlenor.dachtraining

import android.content.Context
import de.ixlenor.backend.Repository
import de.ixlenor.backend.database.entities.PackageEntity
import de.ixlenor.backend.sharedpreference.NotificationConfig
import de.ixlenor.backend.sharedpreference.Settings
import de.ixlenor.backend.sharedpreference.Statistics
import de.ixlenor.database.buildDatabase
import de.ixlenor.model.ApiVersion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment

class MigrationTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun applicationMovesTheLegacyPreferences() {
        // The legacy file holds topics in their old JSON field names, alongside the tracking flag,
        // two statistics counters and the push token.
        val old = app.getSharedPreferences("de.palasthotel.dachdeckerapp", Context.MODE_PRIVATE)
        old.edit().putString("topics", """{"Themen":[{"ThemeID":"t1","ThemeName":"Steildach","ThemenFarbe":"a63616","ThemenReihenfolge":1,"KategorieListe":[]}]}""")
            .putBoolean("tracking", false).putInt(Statistics.OVERALL_CORRECT, 7).putInt(Statistics.LAST_INCORRECT, 2)
            .putString("sentTokenToServer", "token-1").commit()
        // the Application starts again, as on the first start after the update
        stopKoin()
        // stopKoin comes first because starting Koin while a global context is still running
        // fails.
        app.onCreate()

        val koin = GlobalContext.get()
        assertEquals(listOf("Steildach"), koin.get<Settings>().getTopics(true).map { it.name })
        assertFalse(koin.get<Settings>().tracking)
        assertEquals(listOf(7, 2), listOf(Statistics.OVERALL_CORRECT, Statistics.LAST_INCORRECT).map { koin.get<Statistics>()[it] })
        assertEquals("token-1", koin.get<NotificationConfig>().prefs.getString(NotificationConfig.SHARED_PREF_TOKEN, null))
        // After moving, the legacy file is emptied, so a later start finds nothing left to move.
        assertTrue(old.all.isEmpty())
    }

    @Test
    fun migratorClearsEveryLastRequestOnceAndRequestsQuestionsAgain() {
        // A last_request value that the Migrator must clear the first time and keep the second
        // time.
        val future = "2099-01-01 00:00:00"
        fun storeOwnedPackage() = buildDatabase(app).run {
            mainDao().insertPackages(listOf(PackageEntity("paket-steildach", "dachtraining.steildach_plus").apply {
                name = "Steildach Plus"; owned = true; last_request = future
            }))
            mainDao().updatePackage(mainDao().getPackages().single().apply { last_request = future })
            // Closing releases the file before the repository works on the same database.
            close()
        }
        storeOwnedPackage()
        // settings version 0: the repository's Migrator clears last_request, so all questions come again
        waitFor("questions requested again") { repo.db.mainDao().getPackages().single().last_request !in listOf("", future) }
        // This question arrives only through the fresh request for the owned package.
        assertTrue(repo.db.mainDao().getQuestionById("s-101") != null)
        // The version is raised to 1 after migrating, which is what keeps the second run below
        // from clearing again.
        assertEquals(1, repo.settings.version)

        storeOwnedPackage()
        // A second Repository now sees version 1 and leaves the newly stored last_request alone.
        Repository(app, ApiVersion.DACH)
        assertEquals(future, repo.db.mainDao().getPackages().single().last_request)
    }
}
