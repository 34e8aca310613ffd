/*
 * Declares the Koin module: shared-preference wrappers, the repository and the font manager, with
 * constructor arguments resolved by type from registered definitions.
 */
package de.ixlenor.base.di

import android.content.Context
import de.ixlenor.backend.Repository
import de.ixlenor.backend.sharedpreference.NotificationConfig
import de.ixlenor.backend.sharedpreference.Settings
import de.ixlenor.backend.sharedpreference.Statistics
import de.ixlenor.base.ui.FontManager
import org.koin.dsl.module

/**
 * Every entry is a single, so all consumers share one instance per type.
 */
val module = module {

	// basic services
	single { Settings(get()) }
	single { Statistics(get()) }
	single { NotificationConfig(get()) }

	// our singleton repository service
	single { Repository(get(), get()) }

	// our singleton font manager
	single { FontManager(get<Context>().assets) }
}
