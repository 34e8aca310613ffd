/*
 * Starts Koin with the base module plus a configuration module that subclasses override to bind an
 * ApiVersion, then moves data from a legacy SharedPreferences file into the Settings, Statistics
 * and NotificationConfig stores. The legacy file name comes from the bound ApiVersion; for any
 * other version nothing is migrated. Koin has to start first because every store is fetched from
 * it. Each copied key is then removed from the legacy file.
 */
package de.ixlenor.base

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import de.ixlenor.backend.sharedpreference.NotificationConfig
import de.ixlenor.backend.sharedpreference.Settings
import de.ixlenor.backend.sharedpreference.Statistics
import de.ixlenor.base.di.module as baseModule
import de.ixlenor.model.ApiVersion
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.dsl.module

open class AppBase : Application() {

    /**
     * The default binds NONE, which matches no legacy file name below and so skips migration.
     */
    open val configurationModule = module {
        single { ApiVersion.NONE }
    }

    override fun onCreate() {
        super.onCreate()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // This must run before any getKoin() lookup further down.
        startKoin {
            androidLogger()
            androidContext(this@AppBase)
            modules(listOf(baseModule, configurationModule))
        }

        // migrate sharedPreferences
        val appName = when (getKoin().get<ApiVersion>()) {
            // KLEMP and DACH read the same legacy file.
            ApiVersion.KLEMP -> "de.palasthotel.dachdeckerapp"
            ApiVersion.DACH -> "de.palasthotel.dachdeckerapp"
            ApiVersion.HOLZ -> "de.palasthotel.holztraining"
            else -> null
        }
        appName?.let {
            val settings = getKoin().get<Settings>()
            val old = applicationContext.getSharedPreferences(it, Context.MODE_PRIVATE)
            // Each value is written to its new store before its key is removed, so a later start
            // finds nothing left to copy.
            old.edit().apply {
                // migrate topics
                if (old.contains("topics")) {
                    settings.saveTopics(old.getString("topics", "") ?: "")
                    remove("topics")
                }

                // tracking
                if (old.contains("tracking")) {
                    settings.setTracking(old.getBoolean("tracking", settings.tracking))
                    remove("tracking").apply()
                }

                // statistics
                val statistics = getKoin().get<Statistics>()
                // Counters keep their key names in Statistics; absent keys are skipped, and 0 is
                // only the fallback for getInt.
                listOf(
                        "correct_replies_last_round",
                        "correct_replies_overall",
                        "incorrect_replies_last_round",
                        "incorrect_replies_overall")
                        .forEach { key ->
                    if (old.contains(key)) {
                        statistics.save(key, old.getInt(key, 0))
                        remove(key).apply()
                    }
                }

                val config = getKoin().get<NotificationConfig>()
                if (old.contains("sentTokenToServer")) {
                    config.saveToken(old.getString("sentTokenToServer", "") ?: "")
                    remove("sentTokenToServer")
                }

            }.apply()
        }

    }
}
