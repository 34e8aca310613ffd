package de.ixlenor.backend.utils

import android.util.Base64
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts commands for the question server. The key material is SHA-256 of the shared app key
 * followed by the timestamp text that is sent along as "AbfrageTimeStamp": its first 16 bytes are
 * the AES key, its last 16 bytes the IV. The result is standard Base64 without line breaks.
 */
object Crypter {

    private const val APP_KEY = "dachtraining-kommando-v1"

    /**
     * "yyyy-MM-dd HH:mm:ss" in UTC, so the server reads the same text on any device.
     */
    fun dateToString(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(date)
    }

    fun encrypt(json: String, date: Date): String {
        val digest = MessageDigest.getInstance("SHA-256")
            .digest((APP_KEY + dateToString(date)).toByteArray(Charsets.UTF_8))
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(digest.copyOfRange(0, 16), "AES"),
            IvParameterSpec(digest.copyOfRange(16, 32))
        )
        // android.util.Base64 rather than java.util.Base64, which needs API 26 (minSdk is 21).
        return Base64.encodeToString(cipher.doFinal(json.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
