package de.ixlenor.backend.sharedpreference

import android.content.Context

/**
 * Keeps the messaging token that was sent to the server.
 */
class NotificationConfig(context: Context) : SharedPrefBase(context) {

    fun saveToken(token: String): Boolean {
        return prefs.edit().putString(SHARED_PREF_TOKEN, token).commit()
    }

    companion object {
        const val SHARED_PREF_TOKEN = "sentTokenToServer"
    }
}
