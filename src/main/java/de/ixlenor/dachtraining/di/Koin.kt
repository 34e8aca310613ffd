/*
 * Declares the app-wide singletons: the DACH API variant, a share helper mapping each share type
 * to its text resource, and the tracker.
 */
package de.ixlenor.dachtraining.di

import de.ixlenor.base.ShareHelper
import de.ixlenor.dachtraining.R
import de.ixlenor.dachtraining.model.RMVTracker
import de.ixlenor.model.ApiVersion
import org.koin.core.module.Module
import org.koin.dsl.module

val module: Module = module {
    single { ApiVersion.DACH }
    single {
        ShareHelper(
            mapOf(
                ShareHelper.ShareType.LAST to R.string.share_last,
                ShareHelper.ShareType.OVERALL to R.string.share_overall,
                ShareHelper.ShareType.EXAM_SUCCESS to R.string.share_exam_success,
                ShareHelper.ShareType.EXAM_FAIL to R.string.share_exam_fail
            )
        )
    }
    // get() resolves the Context and Settings the constructor needs from other loaded definitions.
    single { RMVTracker(get(), get()) }
}
