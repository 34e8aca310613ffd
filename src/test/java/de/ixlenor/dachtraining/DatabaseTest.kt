/*
 * Checks MainDao against a real Room database under Robolectric. Two tests start from an empty
 * file; the third writes a version 1 or 2 SQLite file by hand and lets Room upgrade it. LiveData
 * results are observed and polled with await, which drains the main looper while Room's background
 * invalidation runs. tearDown closes the database kept by openDao and stops any Koin context the
 * test application started, so the next test's application can start its own.
 */
package de.ixlenor.dachtraining

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.lifecycle.LiveData
import de.ixlenor.backend.database.daos.MainDao
import de.ixlenor.backend.database.entities.OptionEntity
import de.ixlenor.backend.database.entities.PackageEntity
import de.ixlenor.backend.database.entities.QuestionEntity
import de.ixlenor.database.RMVDatabase
import de.ixlenor.database.buildDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's own database, "Dach.sqlite" through buildDatabase, on a new install and after an upgrade. */
@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Kept in a field so tearDown can close it even when an assertion fails partway through a
     * test.
     */
    private var db: RMVDatabase? = null

    @After
    fun tearDown() {
        db?.close()
        stopKoin()
    }

    /**
     * Opens the database by the same name the app uses, through the same builder.
     */
    private fun openDao(): MainDao = buildDatabase(context).also { db = it }.mainDao()

    private fun pack(id: String, shopId: String, name: String) = PackageEntity(id, shopId).apply { this.name = name }
    /**
     * The number is set to the id, so questions with different ids stay unique under the (qid,
     * question_number) index.
     */
    private fun question(id: String, cat: String, text: String = "Text $id") =
        QuestionEntity(id, category_id = cat, text = text, number = id)
    /**
     * The option id doubles as the option number, which keeps (question_id, option_number) unique
     * when ids differ.
     */
    private fun option(id: String, qid: String, text: String = "Option $id", correct: Boolean = false) =
        OptionEntity(id, id, qid, text, correctReply = correct)

    /** Keeps [live] observed and waits until Room's InvalidationTracker delivers a value that passes [ok]. */
    private fun <T> LiveData<T>.await(what: String, ok: (T) -> Boolean): T {
        // Room's LiveData queries run only while observed, so an empty observer keeps the query
        // active.
        if (!hasObservers()) observeForever { }
        val end = System.currentTimeMillis() + 5000
        while (true) {
            // Room posts new values to the main thread, and value changes only after the looper is
            // drained.
            shadowOf(Looper.getMainLooper()).idle()
            // Earlier values that fail ok, such as a list from before the last write, are skipped;
            // the first one that passes is returned.
            value?.let { if (ok(it)) return it }
            // fail throws, which ends the loop after about 5 s with the last value seen.
            if (System.currentTimeMillis() > end) fail("LiveData never showed $what; last value: $value")
            Thread.sleep(10)
        }
    }

    // ---- New install --------------------------------------------------------------------------

    @Test
    fun newInstall_packages_reimportKeepsStored_setOwnedByShopId_update_liveAndShopLists() {
        val dao = openDao()
        val all = dao.getPackagesLive()
        val shop = dao.getShopPackages()
        // Awaiting the empty lists first makes both queries active before the inserts, so the
        // later awaits see refreshed results.
        all.await("the empty list") { it.isEmpty() }
        shop.await("the empty shop list") { it.isEmpty() }

        // p2 is marked ignore_in_shop, so only p1 may reach the shop list.
        dao.insertPackages(listOf(pack("p1", "s1", "Basics"), pack("p2", "s2", "Hidden").apply { ignore_in_shop = true }))
        all.await("both inserted packages") { it.size == 2 }
        assertEquals("the shop leaves out ignore_in_shop packages",
            listOf("p1"), shop.await("the shop list") { it.isNotEmpty() }.map { it.id })

        // setOwned matches the shop id, not the package id
        dao.setOwned("s1")
        // a re-import from the server must not reset the stored package (and its ownership)
        dao.insertPackages(listOf(pack("p1", "s1", "Renamed")))
        // Reads the row back from the database instead of using the object passed in, so the
        // asserts see what was stored.
        val p1 = dao.getPackages().single { it.id == "p1" }
        assertTrue("owned by shop id", p1.owned)
        assertEquals("stored package kept on re-insert", "Basics", p1.name)
        assertFalse(dao.getPackages().single { it.id == "p2" }.owned)

        // Changes three fields of the stored row; updatePackage has to write them while owned
        // stays set.
        p1.description = "All basics"
        p1.count = 12
        p1.ignore_in_shop = true
        dao.updatePackage(p1)
        val updated = dao.getPackages().single { it.id == "p1" }
        assertEquals("All basics" to 12, updated.description to updated.count)
        assertTrue(updated.owned)
        // p1 is now ignore_in_shop too, so the shop list becomes empty.
        shop.await("the shop list without the updated package") { it.isEmpty() }
    }

    @Test
    fun newInstall_questions_importKeepsReplyState_readByIdCategoryRandom_delete_liveList() {
        val dao = openDao()
        val live = dao.getQuestions()
        live.await("the empty list") { it.isEmpty() }

        // Each call writes a question together with its options; q1 and q2 share category c1 for
        // the category query below.
        dao.insertQuestionsAndOptions(question("q1", "c1"), listOf(option("o1", "q1", correct = true), option("o2", "q1")))
        dao.insertQuestionsAndOptions(question("q2", "c1"), listOf(option("o3", "q2")))
        dao.insertQuestionsAndOptions(question("q3", "c2"), listOf(option("o4", "q3")))
        live.await("three questions") { it.size == 3 }

        // the quiz stores a reply; a later re-import of the same question must keep it
        dao.updateQuestion(dao.getQuestionById("q1")!!.question.apply { replied = true; last_reply_correct = true })
        // The re-import carries default reply flags and a changed option text; only the texts are
        // expected to change.
        dao.insertQuestionsAndOptions(question("q1", "c1", "New text"),
            listOf(option("o1", "q1", correct = true), option("o2", "q1", "New option")))
        live.await("the re-imported text") { l -> l.any { it.text == "New text" } }
        val q1 = dao.getQuestionById("q1")!!
        assertEquals("New text", q1.question.text)
        assertTrue("replied survives a re-import", q1.question.replied)
        assertTrue("last_reply_correct survives a re-import", q1.question.last_reply_correct)
        // Compared as a list, so the order of the options counts as well as their content.
        assertEquals(listOf("o1" to true, "o2" to false), q1.orderedOptions.map { it.id to it.correctReply })
        assertEquals("New option", q1.orderedOptions[1].text)

        val c1 = dao.getQuestionsByCategoryIds(listOf("c1"))
        assertEquals(setOf("q1", "q2"), c1.map { it.question.id }.toSet())
        // q2 holds only o3, so options are not mixed between questions of the same category.
        assertEquals(listOf("o3"), c1.single { it.question.id == "q2" }.options.map { it.id })
        // unreplied questions fill the limit first
        assertEquals(setOf("q2", "q3"),
            dao.getQuestionsByCategoryIds(listOf("c1", "c2"), 2).map { it.question.id }.toSet())

        val random = dao.getQuestionsByRandom(2)
        // Two distinct ids, so the random query must return no duplicates and exactly as many rows
        // as asked for.
        assertEquals(2, random.map { it.question.id }.distinct().size)
        random.forEach { r ->
            assertTrue("options of ${r.question.id}", r.options.isNotEmpty() && r.options.all { it.question_id == r.question.id })
        }

        // After the delete, q2 has to be gone both from the direct read and from the live list.
        dao.deleteQuestion("q2")
        assertNull(dao.getQuestionById("q2"))
        assertEquals(setOf("q1", "q3"), live.await("the list without q2") { it.size == 2 }.map { it.id }.toSet())
    }

    // ---- Upgrade from schema version 1 and 2 ---------------------------------------------------

    private fun writeOldDatabase(version: Int) {
        // Writes at the same path buildDatabase opens, so Room finds an existing file with an old
        // version.
        val file = context.getDatabasePath("Dach.sqlite")
        file.parentFile!!.mkdirs()
        val old = SQLiteDatabase.openOrCreateDatabase(file, null)
        // The old column names (id, category, hasImages ...) differ from the version 3 ones (qid,
        // question_category ...), so the upgrade has to copy the data across and cannot just add
        // columns.
        old.execSQL("CREATE TABLE questions (id TEXT PRIMARY KEY, category TEXT, text TEXT, number TEXT, hasImages INTEGER, " +
                "image_url TEXT, dateCreated INTEGER, dateDeleted INTEGER, dateModified INTEGER, last_reply_correct INTEGER, replied INTEGER)")
        old.execSQL("CREATE TABLE options (id TEXT PRIMARY KEY, number TEXT, question_id TEXT, text TEXT, correctReply INTEGER, " +
                "hasImages INTEGER, image_url TEXT)")
        old.execSQL("CREATE TABLE packages (id TEXT PRIMARY KEY, name TEXT)")
        old.execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY, identity_hash TEXT)")
        // A hash unlike the version 3 one, so the test also covers Room replacing the identity row
        // during the upgrade.
        old.execSQL("INSERT INTO room_master_table VALUES (42, 'hash-of-version-$version')")
        // q1 has both reply flags, an image and a modification time of 2000 ms; q2 has a NULL
        // hasImages and no modification time, which tests NULL handling.
        old.execSQL("INSERT INTO questions VALUES ('q1', 'c1', 'Old question', '1', 1, 'img.png', 1000, NULL, 2000, 1, 1)")
        old.execSQL("INSERT INTO questions VALUES ('q2', 'c1', 'Unanswered', '2', NULL, NULL, 1000, NULL, NULL, 0, 0)")
        old.execSQL("INSERT INTO options VALUES ('o1', '1', 'q1', 'Right', 1, 0, NULL)")
        old.execSQL("INSERT INTO options VALUES ('o2', '2', 'q1', 'Wrong', 0, 0, NULL)")
        old.execSQL("INSERT INTO packages VALUES ('p1', 'Old package')")
        // user_version is what Room reads as the schema version, so 1 or 2 here chooses the
        // upgrade path.
        old.version = version // PRAGMA user_version
        old.close()
    }

    @Test
    fun upgradeFromVersion1And2_keepsQuestionsOptionsAndReplyState_newSchemaWorks() {
        // Runs once for each old version on a fresh file; the end of each round deletes the file.
        for (version in 1..2) {
            writeOldDatabase(version)
            val dao = openDao()

            val q1 = dao.getQuestionById("q1") ?: error("v$version: q1 lost")
            assertEquals("v$version", listOf("Old question", "c1", "1", "img.png"),
                listOf(q1.question.text, q1.question.category_id, q1.question.number, q1.question.image_url))
            assertTrue("v$version: hasImages", q1.question.hasImages)
            // The stored 2000 reads back as a Date of 2000 ms, so the dates are kept as epoch
            // milliseconds.
            assertEquals("v$version", 2000L, q1.question.dateModified?.time)
            assertTrue("v$version: replied kept", q1.question.replied)
            assertTrue("v$version: last_reply_correct kept", q1.question.last_reply_correct)
            assertEquals("v$version", listOf("Right" to true, "Wrong" to false),
                q1.orderedOptions.map { it.text to it.correctReply })
            assertFalse("v$version: q2 not replied", dao.getQuestionById("q2")!!.question.replied)
            // The NULL hasImages of q2 has to read as false, not fail the load.
            assertFalse("v$version: a null image flag becomes false", dao.getQuestionById("q2")!!.question.hasImages)
            assertEquals("v$version", setOf("q1", "q2"),
                dao.getQuestionsByCategoryIds(listOf("c1")).map { it.question.id }.toSet())

            // the version 3 tables take new rows
            dao.insertPackages(listOf(pack("p9", "s9", "New package")))
            // A package insert after the upgrade shows that the packages table now has the version
            // 3 columns such as pid and shop_id.
            assertEquals("v$version", "New package", dao.getPackages().single { it.id == "p9" }.name)
            // The re-import fills topic and help, columns the old schema did not have.
            dao.insertQuestionsAndOptions(question("q1", "c1", "Re-imported").apply { topic_id = "t1"; help = "Hint" },
                listOf(option("o1", "q1", "Right", true)))
            val reimported = dao.getQuestionById("q1")!!.question
            assertEquals("v$version", listOf("t1", "Hint"), listOf(reimported.topic_id, reimported.help))
            assertTrue("v$version: replied kept on re-import", reimported.replied)

            // Closing and deleting the file lets the next round's writeOldDatabase start from
            // nothing; deleteDatabase returns false when no file was removed.
            db!!.close()
            db = null
            assertTrue(context.deleteDatabase("Dach.sqlite"))
        }
    }
}
