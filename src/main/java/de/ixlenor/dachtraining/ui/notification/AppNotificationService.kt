/*
 * When the messaging token is renewed, builds an AddID command as JSON and encrypts it with the
 * current date through Crypter. The cipher text and a matching timestamp are wrapped in a second
 * JSON object and sent through a DACH Repository. Failures are only logged.
 */
package de.ixlenor.dachtraining.ui.notification

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import de.ixlenor.backend.Repository
import de.ixlenor.backend.utils.Crypter
import de.ixlenor.model.ApiVersion
import java.net.URLEncoder
import java.util.Date
import org.json.JSONObject

class AppNotificationService: FirebaseMessagingService() {

    // registers the new messaging token with the backend
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // A single Date feeds both the timestamp and the encryption, so the two always match.
        val date = Date()
        val json = JSONObject()
        json.put("Kommando", "AddID")
        json.put("ID", token)
        json.put("DeviceType", "Android")

        val timeStamp = Crypter.dateToString(date)
        val command = Crypter.encrypt(json.toString(), date)

        val jsonStringArgs = JSONObject()
        jsonStringArgs.put("Kommando", command)
        jsonStringArgs.put("AbfrageTimeStamp", timeStamp)

        val repository = Repository(applicationContext, ApiVersion.DACH)

        try {
            // The wrapped JSON is URL-encoded as UTF-8 before sending.
            val response = repository.requestCommand(URLEncoder.encode(jsonStringArgs.toString(), "UTF-8"))

            // A response without "Erfolg" passes silently, and only a value other than "Ja" logs a
            // warning.
            if (response.has("Erfolg")) {
                if (response["Erfolg"].asString != "Ja") {
                    Log.w("AppNotificationService", "token not registered: $response")
                }
            }

        } catch (ex: Exception) {
            // Any exception from the request is only logged, and the token is not sent again here.
            Log.w("AppNotificationService", "token not registered", ex)
        }

    }
}
