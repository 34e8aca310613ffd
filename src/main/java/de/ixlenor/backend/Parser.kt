/*
 * Walks Gson arrays element by element and copies known fields into entities. Packages come back
 * as a list, while questions go one at a time to a callback that either deletes or adds them. The
 * text and flag helpers read only primitive values, so a field holding an object, an array or JSON
 * null counts as absent. Dates pass through toDate, which gives null instead of throwing.
 */
package de.ixlenor.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import de.ixlenor.backend.database.entities.OptionEntity
import de.ixlenor.backend.database.entities.PackageEntity
import de.ixlenor.backend.database.entities.QuestionEntity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Turns the question server's "Pakete" and "Fragen" arrays into entities. Entries that are no
 * objects or have no id are skipped; missing or unreadable fields get the entity defaults.
 */
object Parser {

    /**
     * Receives each parsed question in array order on the caller's thread: delete for entries
     * flagged Geloescht, add for all others.
     */
    interface ParseQuestionsInterface {
        fun delete(questionId: String)
        fun add(question: QuestionEntity)
    }

    fun jsonToPackages(array: JsonArray): List<PackageEntity> {
        val packages = ArrayList<PackageEntity>()
        for (element in array) {
            if (!element.isJsonObject) continue
            val json = element.asJsonObject
            val id = json.text("PaketID") ?: continue

            val pack = PackageEntity(id, json.text("ShopID"))
            pack.name = json.text("PaketName") ?: ""
            pack.description = json.text("PaketBeschreibung") ?: ""
            // text turns a number primitive into its digits, so 12 and "12" both give 12, while
            // "12.0" or "abc" fail toIntOrNull and fall back to 0.
            pack.count = json.text("AnzahlFragen")?.toIntOrNull() ?: 0
            // Kept as the JSON text of [{"PaketID", "ShopID"}, ...], which relatedPackages parses.
            val related = json.get("VerwandtePakete")
            // An empty array leaves related at its default, so the JSON text is stored only when
            // there is at least one related entry.
            if (related != null && related.isJsonArray && related.asJsonArray.size() > 0) {
                pack.related = related.toString()
            }
            pack.ignore_in_shop = json.flag("NichtImShop")
            packages.add(pack)
        }
        return packages
    }

    /**
     * Topic and category arrive as names in topic_id and category_id; the caller maps them to ids.
     */
    fun jsonToQuestion(array: JsonArray, callback: ParseQuestionsInterface) {
        for (element in array) {
            if (!element.isJsonObject) continue
            val json = element.asJsonObject
            // An entry without a primitive FrageID is dropped without a trace: it is neither
            // deleted nor added.
            val id = json.text("FrageID") ?: continue

            // A deleted entry needs only its id; none of its other fields are read.
            if (json.flag("Geloescht")) {
                callback.delete(id)
                continue
            }

            // An empty BildURL counts as no image, so hasImages and image_url agree: both are
            // unset or both are set.
            val imageUrl = json.text("BildURL")?.takeIf { it.isNotEmpty() }
            // topic_id stays null when ThemeName is missing, whereas category_id, text and number
            // fall back to an empty string.
            val question = QuestionEntity(
                id = id,
                topic_id = json.text("ThemeName"),
                category_id = json.text("KategorieName") ?: "",
                text = json.text("FrageText") ?: "",
                help = json.text("Hilfe")?.takeIf { it.isNotEmpty() },
                number = json.text("FrageNummer") ?: "",
                hasImages = imageUrl != null,
                image_url = imageUrl,
                dateCreated = toDate(json.text("Erstellt")),
                dateModified = toDate(json.text("Geaendert"))
            )

            val options = json.get("Antworten")
            if (options != null && options.isJsonArray) {
                for (optionElement in options.asJsonArray) {
                    if (!optionElement.isJsonObject) continue
                    val optionJson = optionElement.asJsonObject
                    // An option without AntwortID is skipped, but its question is still added with
                    // the remaining options; question_id ties each option to its parent.
                    val optionId = optionJson.text("AntwortID") ?: continue
                    val optionImageUrl = optionJson.text("BildURL")?.takeIf { it.isNotEmpty() }
                    question.options.add(OptionEntity(
                        id = optionId,
                        number = optionJson.text("AntwortNummer") ?: "",
                        question_id = id,
                        text = optionJson.text("AntwortText") ?: "",
                        correctReply = optionJson.flag("Richtig"),
                        hasImage = optionImageUrl != null,
                        image_url = optionImageUrl
                    ))
                }
            }

            // add runs only after every option is attached, so the callback receives the complete
            // question.
            callback.add(question)
        }
    }

    /**
     * Returns null for a missing value, JSON null, an object or an array; numbers and booleans
     * come back as text, for example true as "true".
     */
    private fun JsonObject.text(name: String): String? {
        val value = get(name)
        return if (value != null && value.isJsonPrimitive) value.asString else null
    }

    /**
     * For a non-boolean primitive, Gson's asBoolean parses the text, so "TRUE" gives true while 1
     * or "yes" give false.
     */
    private fun JsonObject.flag(name: String): Boolean {
        val value = get(name)
        return value != null && value.isJsonPrimitive && value.asBoolean
    }

    /**
     * The server writes times as "yyyy-MM-dd HH:mm:ss" in UTC. A new format per call, because
     * SimpleDateFormat is not thread-safe and several package syncs parse at once.
     */
    private fun toDate(text: String?): Date? {
        // Null and empty text both mean no date, and no formatter is built for them.
        if (text.isNullOrEmpty()) return null
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        // With UTC fixed, the same text yields the same instant on every device, whatever the
        // device's default zone is.
        format.timeZone = TimeZone.getTimeZone("UTC")
        return try {
            // SimpleDateFormat is lenient by default, so an out-of-range field rolls over instead
            // of failing. Only text that does not match throws ParseException, which becomes null.
            format.parse(text)
        } catch (e: ParseException) {
            null
        }
    }
}
