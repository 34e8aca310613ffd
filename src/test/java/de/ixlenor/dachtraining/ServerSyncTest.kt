/*
 * Runs the app against the question server's JSON data and compares the results with what is
 * stored and shown. It covers the first sync from splash, buying in the shop with related
 * packages, later syncs that ask only for changes, stored images and the push token command.
 * Expected values come from the same JSON files the server sends, read with Gson; database state
 * is read through the Room DAO. Several checks wait with waitFor, because syncing and downloads
 * finish asynchronously, and idle advances the looper clock that deliveries depend on.
 */
package de.ixlenor.dachtraining

import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import android.graphics.Bitmap
import de.ixlenor.backend.database.entities.PackageEntity
import de.ixlenor.backend.database.entities.QuestionEntity
import de.ixlenor.backend.utils.Crypter
import de.ixlenor.dachtraining.ui.notification.AppNotificationService
import de.ixlenor.dachtraining.ui.quiz.QuizFragment
import de.ixlenor.dachtraining.ui.shop.ShopFragment
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.io.File
import java.net.URLEncoder
import java.util.Date

/** The app against the question server's stand-in: splash sync, shop, later syncs, images, push token. */
class ServerSyncTest : AppTest() {
    private val dao get() = repo.db.mainDao()

    /** The stand-in's data, read as the server sends it. */
    private fun data(file: String): JsonObject =
        JsonParser.parseString(File("stubs/questionserver/data/$file").readText()).asJsonObject
    private fun questionsOf(pack: String) = data("fragen.json").getAsJsonArray(pack).map { it.asJsonObject }
    /**
     * Entries with a Geloescht field are deletions and are expected to be absent from the
     * database.
     */
    private fun liveQuestionsOf(pack: String) = questionsOf(pack).filter { !it.has("Geloescht") }
    private fun JsonObject.s(name: String) = get(name).asString
    /**
     * all is true for an empty list, so a package with no live questions counts as stored.
     */
    private fun stored(pack: String) = liveQuestionsOf(pack).all { dao.getQuestionById(it.s("FrageID")) != null }
    /**
     * first throws when no package has that name.
     */
    private fun paket0() = dao.getPackages().first { it.name == "Paket 0" }

    /** Learn's rows: topic name to row view. */
    private fun learnRows(): Map<String, View> {
        val list = view<ListView>(R.id.list)
        // associateBy keeps the last row when two rows share a name, and only laid-out rows are
        // seen.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.name).text.toString() }
    }

    @Test
    fun splashStoresTopicsPackagesAndMappedQuestionsThatLearnCounts() {
        launchToStart()
        waitFor("Paket 0 stored") { stored("Paket 0") }

        val topics = repo.settings.getTopics(true)
        // Topic names must arrive in the same order as the server lists them.
        assertEquals(data("themen.json").getAsJsonArray("Themen").map { it.asJsonObject.s("ThemeName") },
            topics.map { it.name })
        val packIds = dao.getPackages().map { it.id }
        data("pakete.json").getAsJsonArray("Pakete").forEach { assertTrue(it.asJsonObject.s("PaketID") in packIds) }

        for (json in liveQuestionsOf("Paket 0")) {
            val topic = topics.first { it.name == json.s("ThemeName") }
            val q = dao.getQuestionById(json.s("FrageID"))!!.question
            // The FrageID is the failure message, naming the question whose mapping is wrong.
            assertEquals(json.s("FrageID"), topic.id, q.topic_id)
            // The category name in the JSON is resolved to an id through the topic's findCategory.
            assertEquals(json.s("FrageID"), topic.findCategory(json.s("KategorieName"))!!.id, q.category_id)
        }
        questionsOf("Paket 0").filter { it.has("Geloescht") }.forEach { assertNull(dao.getQuestionById(it.s("FrageID"))) }

        nav(R.id.nav_learn)
        // Waits until the list has laid out one row per topic.
        waitFor("Learn rows") { learnRows().size == topics.size }
        for (topic in topics) {
            // The expected count for each topic is derived from the live questions in Paket 0 with
            // that ThemeName.
            val total = liveQuestionsOf("Paket 0").count { it.s("ThemeName") == topic.name }
            assertEquals(topic.name, "0 / $total", learnRows()[topic.name]!!.findViewById<TextView>(R.id.process).text)
        }
    }

    @Test
    fun gettingAPackageInTheShopLoadsItsAndTheRelatedPackagesQuestions() {
        launchToStart()
        nav(R.id.nav_shop)
        val shop = page as ShopFragment
        val pager = shop.requireView().findViewById<ViewPager>(R.id.pager)
        // The shop has three pages once the package list has loaded.
        waitFor("shop pages") { pager.adapter!!.count == 3 }
        fun current() = shop.childFragmentManager.fragments.first { it.isResumed }.requireView()
        // Steps through the pages without animation until Steildach Profi is current.
        for (i in 0 until pager.adapter!!.count) {
            pager.setCurrentItem(i, false)
            idle()
            if (current().findViewById<TextView>(R.id.name).text == "Steildach Profi") break
        }
        assertEquals("Steildach Profi", current().findViewById<TextView>(R.id.name).text.toString())
        current().findViewById<View>(R.id.button).performClick()

        // Buying Steildach Profi must also own Steildach Plus through its relation, while
        // Flachdach Plus stays unowned.
        val bought = setOf("Steildach Profi", "Steildach Plus")
        waitFor("both owned and their questions stored") {
            dao.getPackages().filter { it.name in bought }.let { p -> p.size == 2 && p.all { it.owned } } &&
                bought.all { stored(it) }
        }
        assertFalse(dao.getPackages().first { it.name == "Flachdach Plus" }.owned)
    }

    @Test
    fun ownershipFollowsMutualRelationsOnceAndSkipsMalformedOnes() {
        fun pack(id: String, related: String) = PackageEntity(id, "shop.$id").apply { name = id; this.related = related }
        dao.insertPackages(listOf(
            pack("a", """[{"PaketID":"b","ShopID":"shop.b"}]"""), pack("b", """[{"PaketID":"a","ShopID":"shop.a"}]"""),
            pack("c", """[{"ShopID":"shop.a"}]"""), pack("d", "[{")))
        repo.setOwned("shop.a")
        // Owning a also owns b through the relation, but not c, whose entry names no PaketID.
        assertEquals(listOf("a", "b"), dao.getPackages().filter { it.owned }.map { it.id }.sorted())
        assertFalse(dao.getPackages().first { it.id == "c" }.isRelated("a"))
        // Malformed related JSON on d still leaves d owned, and the later syncOwnedRelated neither
        // fails nor adds c.
        repo.setOwned("shop.d")
        repo.syncOwnedRelated()
        assertEquals(listOf("a", "b", "d"), dao.getPackages().filter { it.owned }.map { it.id }.sorted())
    }

    @Test
    fun laterSyncAsksOnlyForChangesAndAppliesTheDeletion() {
        launchToStart()
        waitFor("first sync done") { stored("Paket 0") && paket0().last_request.isNotEmpty() }
        val deletion = questionsOf("Paket 0").first { it.has("Geloescht") }
        val deletedId = deletion.s("FrageID")
        // stored before its deletion; last_request lies between the others' Geaendert and the deletion's
        val other = dao.getQuestionById("f-001")!!.question
        // A copy of f-001 under the deleted id, with no options, so the deletion has a stored
        // question to remove.
        dao.insertQuestionsAndOptions(other.copy(id = deletedId), listOf())
        // Local reply state on f-001 has to survive the sync.
        dao.updateQuestion(other.apply { replied = true; last_reply_correct = true })
        dao.deleteQuestion("f-007") // would come back if the sync asked for everything again
        dao.updatePackage(paket0().apply { last_request = "2024-03-10 00:00:00" })

        // runBlocking because requestQuestions suspends.
        runBlocking { repo.requestQuestions() }
        // After the sync, last_request equals the deletion's Geaendert.
        waitFor("LetzteAbfrage stored") { paket0().last_request == deletion.s("Geaendert") }
        assertNull(dao.getQuestionById(deletedId))
        // f-007 stays gone, showing that the sync asked only for changes since last_request.
        assertNull(dao.getQuestionById("f-007"))
        assertTrue(dao.getQuestionById("f-001")!!.question.let { it.replied && it.last_reply_correct })
    }

    @Test
    fun questionImageIsStoredAndShownInTheQuizAndOptionImageStored() {
        launchToStart()
        val json = liveQuestionsOf("Paket 0").first { it.has("BildURL") }
        // The first answer option, across all live questions, that has an image.
        val option = liveQuestionsOf("Paket 0").flatMap { it.getAsJsonArray("Antworten").map { a -> a.asJsonObject } }
            .first { it.has("BildURL") }
        val files = repo.files
        waitFor("images stored", 20) {
            files.getImage(files.getQuestionFilename(json.s("FrageID"))) != null &&
                files.getImage(files.getOptionFilename(option.s("AntwortID"))) != null
        }

        // the download now fails, as without a network: the stored image stays shown
        dao.updateQuestion(dao.getQuestionById(json.s("FrageID"))!!.question.let { it.copy(image_url = it.image_url + ".missing") })

        nav(R.id.nav_learn)
        waitFor("Learn rows") { json.s("ThemeName") in learnRows() }
        learnRows()[json.s("ThemeName")]!!.performClick()
        idle()
        assertTrue(page is QuizFragment)
        val topicQuestions = liveQuestionsOf("Paket 0").count { it.s("ThemeName") == json.s("ThemeName") }
        fun shown() = frame().findViewById<TextView>(R.id.question).text.startsWith(json.s("FrageText"))
        repeat(topicQuestions) {
            // The button is pressed twice, confirming and then moving on, until the question with
            // the image is on screen.
            if (!shown()) repeat(2) { frame().findViewById<View>(R.id.button).performClick(); idle() } // OK, next
        }
        assertTrue(shown())
        // Real sleeps and looper advances in turn, so the background load and its main-thread
        // delivery both get to run.
        repeat(10) { Thread.sleep(50); idle(300) }
        assertTrue("question image shown", frame().findViewById<ImageView>(R.id.question_image).let { it.drawable != null && it.isShown })
        snap("quiz_image")

        // Picasso holds its target weakly: a garbage collection while loading must not lose the image
        var loaded: Bitmap? = null
        // The query suffix makes this URL different from any image loaded before.
        repo.requestImage(System.getProperty("dachtraining.server") + "/bilder/dachneigung.png?uncached") { loaded = it }
        System.gc()
        // Picasso's dispatcher delivers in batches after 200 ms of the looper clock
        waitFor("the image after a garbage collection") { idle(300); loaded != null }
    }

    @Test
    fun pushTokenCommandIsAcceptedAndOneForAnotherTimestampRefused() {
        launch()
        // The service forwards a new token to the server, which registers it.
        Robolectric.setupService(AppNotificationService::class.java).onNewToken("token-123")
        assertEquals(listOf("token-123"), server.registeredIds.toList())

        val now = Date()
        val command = JSONObject().put("Kommando", "AddID").put("ID", "token-456").put("DeviceType", "Android")
        // The command is encrypted with a date one minute before the AbfrageTimeStamp sent
        // alongside it, so the server refuses it.
        val wrapped = JSONObject()
            .put("Kommando", Crypter.encrypt(command.toString(), Date(now.time - 60_000)))
            .put("AbfrageTimeStamp", Crypter.dateToString(now))
        val answer = repo.requestCommand(URLEncoder.encode(wrapped.toString(), "UTF-8"))
        assertEquals("Nein", answer.get("Erfolg").asString)
        // The refused ID is not added; only the first token stays registered.
        assertEquals(listOf("token-123"), server.registeredIds.toList())
    }
}
