/*
 * Logs screen-view events to Firebase Analytics only while the tracking setting is on. Firebase is
 * fetched only if tracking was on at construction, so enabling it later logs nothing.
 */
package de.ixlenor.dachtraining.model

import android.content.Context
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import de.ixlenor.backend.sharedpreference.Settings

class RMVTracker(context: Context, private val settings: Settings) {
  private var firebase: FirebaseAnalytics? = null

  init {
    if (settings.tracking)
      firebase = FirebaseAnalytics.getInstance(context)
  }

  fun send(screen: String) {
    if (!settings.tracking)
      return

    firebase?.logEvent(
        FirebaseAnalytics.Event.SCREEN_VIEW,
        bundleOf("screen_name" to screen)
    )
  }

  /**
   * Has no effect when Firebase was never fetched.
   */
  fun setActivated(activated: Boolean) {
    firebase?.setAnalyticsCollectionEnabled(activated)
  }
}
