// Stand-in for Firebase Analytics (a Google-hosted service that needs a Google-issued project).
// Only the members the app calls; each event is written to the log, so tracking can be seen.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    private var enabled = true

    fun logEvent(name: String, params: Bundle?) {
        if (!enabled) return
        Log.i(TAG, "$name ${params?.keySet()?.joinToString { "$it=${params.get(it)}" } ?: ""}")
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        this.enabled = enabled
        Log.i(TAG, "collection enabled: $enabled")
    }

    object Event {
        const val SCREEN_VIEW = "screen_view"
    }

    companion object {
        const val TAG = "FirebaseAnalytics"

        // The app asks once (RMVTracker is a single instance), so each call may start fresh.
        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = FirebaseAnalytics()
    }
}
