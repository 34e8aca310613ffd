/*
 * Keeps app settings in shared preferences: a version number, a tracking flag and the topic
 * catalogue as a raw JSON string. getTopics parses that JSON into Topic and Category objects and
 * caches them in memory. saveTopics replaces the stored string and empties the cache, so the next
 * read parses the new data.
 */
package de.ixlenor.backend.sharedpreference

import android.content.Context

import de.ixlenor.backend.database.relations.Category
import de.ixlenor.backend.database.relations.Topic

import org.json.JSONException
import org.json.JSONObject

class Settings(context: Context) : SharedPrefBase(context) {

    private val SHARED_PREF_VERSION = "version"
    private val SHARED_PREF_TOPICS = "topics"
    private val SHARED_PREF_TRACKING = "tracking"
    /**
     * In-memory cache filled by getTopics; an empty list counts as not yet loaded.
     */
    private var topics: ArrayList<Topic> = ArrayList()

    var version: Int
        get() = prefs.getInt(SHARED_PREF_VERSION, 0)
        set(value) {
            prefs.edit().putInt(SHARED_PREF_VERSION, value).apply()
        }


    /**
     * Reads as true when never set.
     */
    val tracking: Boolean
        get() = prefs.getBoolean(SHARED_PREF_TRACKING, true)

    fun saveTopics(topics_string: String): Boolean {
        topics.clear()
        // commit writes synchronously and returns whether the write succeeded.
        return prefs.edit().putString(SHARED_PREF_TOPICS, topics_string).commit()
    }

    @JvmOverloads fun getTopics(rebuild: Boolean = false): ArrayList<Topic> {
        // An empty parse result is never treated as cached, so a catalogue with no topics is
        // parsed again on every call.
        if (topics.size > 0 && !rebuild) {
            return this.topics
        } else {
            topics.clear()
        }

        val topics_string = prefs.getString(SHARED_PREF_TOPICS, "") ?: ""

        if (topics_string == "") {
            return this.topics
        }

        // A JSONException stops parsing but keeps topics already added, so a malformed entry can
        // leave a partial list; a missing category order falls back to 0 through optInt.
        try {
            val tree = JSONObject(topics_string)
            val topics_array = tree.getJSONArray("Themen")

            for (i in 0 until topics_array.length()) {
                val topic_json = topics_array.getJSONObject(i)

                val topic = Topic()
                topic.id = topic_json.getString("ThemeID")
                topic.name = topic_json.getString("ThemeName")
                topic.color = topic_json.getString("ThemenFarbe")
                topic.weight = topic_json.getInt("ThemenReihenfolge")

                val categories_array = topic_json.getJSONArray("KategorieListe")
                for (j in 0 until categories_array.length()) {
                    val category_json = categories_array.getJSONObject(j)

                    val category = Category()
                    category.id = category_json.getString("KategorieID")
                    category.parent_id = topic.id
                    category.name = category_json.getString("KategorieName")
                    category.prefix = category_json.getString("KategoriePräfix")
                    category.weight = category_json.optInt("KategorieReihenfolge", 0)

                    topic.categories.add(category)
                }

                topics.add(topic)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return this.topics
    }

    fun getTopicById(id: String): Topic? {
        // Uses the cached list, parsing only when it is empty.
        for (topic in getTopics()) {
            if (topic.id == id) {
                return topic
            }
        }
        return null
    }


    fun setTracking(tracking: Boolean): Boolean {
        val editor = prefs.edit()
        return editor?.putBoolean(SHARED_PREF_TRACKING, tracking)?.commit() ?: false
    }

    companion object {
        private const val TAG = "Settings"
    }
}
