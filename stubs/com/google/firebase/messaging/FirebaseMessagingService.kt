// Stand-in for Firebase Messaging's service: an Android Service whose onNewToken the host calls
// when the device gets a new messaging token.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
