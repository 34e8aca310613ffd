package de.ixlenor.api

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Client of the question server. The address is read at every request from the system property
 * dachtraining.server; every request carries the API version as the parameter "version".
 */
class Api(private val version: Int) {

    /**
     * An empty object when the server cannot be reached or answers with anything but JSON.
     */
    fun requestPackages(): JsonObject {
        return requestOrEmpty("pakete")
    }

    /**
     * An empty object when the server cannot be reached or answers with anything but JSON.
     */
    fun requestTopics(): JsonObject {
        return requestOrEmpty("themen")
    }

    /**
     * Returns the answer and the last_request to store next. On any failure the answer is empty
     * and the given lastRequest comes back unchanged.
     */
    fun requestQuestions(packageName: String, lastRequest: String): Pair<JsonObject, String> {
        val answer = requestOrEmpty("fragen", "paket" to packageName, "last_request" to lastRequest)
        if (!answer.has("Fragen")) {
            return Pair(JsonObject(), lastRequest)
        }
        val next = answer.get("LetzteAbfrage")
        if (next == null || !next.isJsonPrimitive) {
            return Pair(answer, lastRequest)
        }
        return Pair(answer, next.asString)
    }

    /**
     * cmd is already URL-encoded; it is posted as the form field "json".
     */
    @Throws(IOException::class)
    fun requestCommand(cmd: String): JsonObject {
        val connection = open("kommando")
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
        try {
            connection.outputStream.use { it.write("json=$cmd".toByteArray(Charsets.UTF_8)) }
        } catch (e: IOException) {
            connection.disconnect()
            throw e
        }
        return read(connection)
    }

    private fun requestOrEmpty(path: String, vararg params: Pair<String, String>): JsonObject {
        return try {
            read(open(path, *params))
        } catch (e: Exception) {
            JsonObject()
        }
    }

    @Throws(IOException::class)
    private fun open(path: String, vararg params: Pair<String, String>): HttpURLConnection {
        val query = StringBuilder("version=").append(version)
        for ((name, value) in params) {
            query.append('&').append(name).append('=').append(URLEncoder.encode(value, "UTF-8"))
        }
        val url = URL(server() + "/api/" + path + "?" + query)
        val connection = url.openConnection() as? HttpURLConnection
            ?: throw IOException("Not an HTTP address: $url")
        connection.connectTimeout = TIMEOUT
        connection.readTimeout = TIMEOUT
        return connection
    }

    @Throws(IOException::class)
    private fun read(connection: HttpURLConnection): JsonObject {
        try {
            val code = connection.responseCode
            if (code != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP $code from ${connection.url}")
            }
            val text = connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            val json = JsonParser.parseString(text)
            if (!json.isJsonObject) {
                throw IOException("No JSON object from ${connection.url}")
            }
            return json.asJsonObject
        } catch (e: JsonParseException) {
            throw IOException(e)
        } finally {
            connection.disconnect()
        }
    }

    private fun server(): String {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER).trimEnd('/')
    }

    companion object {
        private const val SERVER_PROPERTY = "dachtraining.server"
        private const val DEFAULT_SERVER = "http://127.0.0.1:8080"
        private const val TIMEOUT = 5000
    }
}
