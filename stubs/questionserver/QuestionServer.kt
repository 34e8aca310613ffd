// Stand-in for the app's question server: a small HTTP server (JDK HttpServer, gson) serving the
// sample data in stubs/questionserver/data (themen.json, pakete.json, fragen.json, bilder/) and
// accepting the encrypted AddID command. Used by the tests and the start command; runs alone with
// `java -cp <classes and gson> questionserver.QuestionServerKt [port]` (default port 8080).
package questionserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import java.util.Collections
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class QuestionServer(private val dataDir: File = File("stubs/questionserver/data")) {

    /** IDs of accepted AddID commands, in arrival order. */
    val registeredIds: MutableList<String> = Collections.synchronizedList(ArrayList())

    private var server: HttpServer? = null
    private var port = 0

    /** Binds 127.0.0.1 only; port 0 takes a free port. Returns the port in use. */
    fun start(port: Int = 0): Int {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        http.createContext("/api/themen") { api(it) { readJson("themen.json") } }
        http.createContext("/api/pakete") { api(it) { packages() } }
        http.createContext("/api/fragen") { api(it) { query -> questions(query) } }
        http.createContext("/api/kommando") { exchange -> api(exchange) { command(exchange) } }
        http.createContext("/bilder/") { image(it) }
        this.port = http.address.port
        http.start()
        server = http
        return this.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Every API call needs the parameter "version" (any number; the data is the same for all). */
    private fun api(exchange: HttpExchange, answer: (Map<String, String>) -> JsonObject) {
        var code = 200
        var type = "application/json; charset=utf-8"
        val text = try {
            val query = form(exchange.requestURI.rawQuery ?: "")
            if (query["version"]?.toIntOrNull() == null) {
                code = 400
                type = "text/plain"
                "version fehlt"
            } else {
                answer(query).toString()
            }
        } catch (e: Exception) {
            code = 500
            type = "text/plain"
            e.toString()
        }
        send(exchange, code, type, text.toByteArray(Charsets.UTF_8))
    }

    /** The shop packages with AnzahlFragen counted from fragen.json (deleted records left out). */
    private fun packages(): JsonObject {
        val answer = readJson("pakete.json")
        val questions = readJson("fragen.json")
        for (element in answer.getAsJsonArray("Pakete")) {
            val pack = element.asJsonObject
            val list = questions.getAsJsonArray(pack.get("PaketName").asString) ?: JsonArray()
            pack.addProperty("AnzahlFragen", list.count { !isDeleted(it.asJsonObject) })
        }
        return answer
    }

    /**
     * Questions of the package named "paket" modified after "last_request" (empty = all). Times are
     * "yyyy-MM-dd HH:mm:ss" in UTC, so they compare as text. LetzteAbfrage is the newest
     * modified time sent, or the given last_request when nothing was sent.
     */
    private fun questions(query: Map<String, String>): JsonObject {
        val since = query["last_request"] ?: ""
        val all = readJson("fragen.json").getAsJsonArray(query["paket"] ?: "") ?: JsonArray()
        val sent = JsonArray()
        var newest = since
        for (element in all) {
            val question = element.asJsonObject
            val modified = question.get("Geaendert").asString
            if (modified <= since) continue
            absoluteImageUrl(question)
            question.getAsJsonArray("Antworten")?.forEach { absoluteImageUrl(it.asJsonObject) }
            sent.add(question)
            if (modified > newest) newest = modified
        }
        val answer = JsonObject()
        answer.add("Fragen", sent)
        answer.addProperty("LetzteAbfrage", newest)
        return answer
    }

    /**
     * Body: json=<URL-encoded {"Kommando": Base64 cipher text, "AbfrageTimeStamp": time}>. Only
     * {"Kommando":"AddID","ID":...,"DeviceType":...} is accepted.
     */
    private fun command(exchange: HttpExchange): JsonObject {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val answer = JsonObject()
        answer.addProperty("Erfolg", if (accept(body)) "Ja" else "Nein")
        return answer
    }

    private fun accept(body: String): Boolean {
        try {
            val wrapped = JsonParser.parseString(form(body)["json"] ?: return false).asJsonObject
            val plain = decrypt(wrapped.get("Kommando").asString, wrapped.get("AbfrageTimeStamp").asString)
            val command = JsonParser.parseString(plain).asJsonObject
            val id = command.get("ID")?.asString
            if (command.get("Kommando")?.asString != "AddID" || id.isNullOrEmpty() || !command.has("DeviceType")) {
                return false
            }
            registeredIds.add(id)
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /** The counterpart of the app's Crypter.encrypt: SHA-256(APP_KEY + time) gives key (0..15) and IV (16..31). */
    private fun decrypt(base64: String, timeStamp: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest((APP_KEY + timeStamp).toByteArray(Charsets.UTF_8))
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(digest.copyOfRange(0, 16), "AES"), IvParameterSpec(digest.copyOfRange(16, 32)))
        return cipher.doFinal(Base64.getDecoder().decode(base64)).toString(Charsets.UTF_8)
    }

    private fun image(exchange: HttpExchange) {
        val name = exchange.requestURI.path.removePrefix("/bilder/")
        val file = File(dataDir, "bilder/$name")
        if (name.isEmpty() || name.contains('/') || name.contains("..") || !file.isFile) {
            send(exchange, 404, "text/plain", "nicht gefunden".toByteArray(Charsets.UTF_8))
        } else {
            send(exchange, 200, "image/png", file.readBytes())
        }
    }

    /** The data holds paths relative to the server; the app gets http://127.0.0.1:<port>/<path>. */
    private fun absoluteImageUrl(json: JsonObject) {
        val url = json.get("BildURL")?.asString ?: return
        if (url.isNotEmpty() && !url.startsWith("http")) {
            json.addProperty("BildURL", "http://127.0.0.1:$port/$url")
        }
    }

    private fun isDeleted(json: JsonObject): Boolean {
        return json.get("Geloescht")?.asBoolean ?: false
    }

    private fun readJson(name: String): JsonObject {
        return JsonParser.parseString(File(dataDir, name).readText(Charsets.UTF_8)).asJsonObject
    }

    private fun form(text: String): Map<String, String> {
        val values = HashMap<String, String>()
        for (pair in text.split('&')) {
            if (pair.isEmpty()) continue
            val name = pair.substringBefore('=')
            values[URLDecoder.decode(name, "UTF-8")] = URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
        }
        return values
    }

    private fun send(exchange: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** Shared with the app's Crypter. */
        private const val APP_KEY = "dachtraining-kommando-v1"
    }
}

fun main(args: Array<String>) {
    val port = QuestionServer().start(args.getOrNull(0)?.toIntOrNull() ?: 8080)
    println("Question server on http://127.0.0.1:$port")
}
