// Stand-in for Firebase Messaging (a Google-hosted service that needs a Google-issued project).
// Only the members the app calls: a topic subscription is recorded and logged.
package com.google.firebase.messaging

import android.util.Log

class FirebaseMessaging private constructor() {
    val topics = mutableSetOf<String>()

    fun subscribeToTopic(topic: String) {
        topics.add(topic)
        Log.i("FirebaseMessaging", "subscribed to topic $topic")
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
