/*
 * Central data layer that joins the settings, statistics, remote API, file storage and local
 * database behind one object. Packages and topics are fetched in GlobalScope coroutines and
 * written to the database or to settings, and the UI observes packages through LiveData. For each
 * owned package, questions are fetched from the package's last request time onward, topic and
 * category names are mapped to local ids, the rows are stored, and images are loaded through
 * Picasso and saved to files. Marking a package as owned also marks related packages by shop id.
 */
package de.ixlenor.backend

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import com.google.gson.JsonObject
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import de.ixlenor.api.Api
import de.ixlenor.backend.database.entities.OptionEntity
import de.ixlenor.backend.database.entities.PackageEntity
import de.ixlenor.backend.database.entities.QuestionEntity
import de.ixlenor.backend.database.relations.QuestionWithOptions
import de.ixlenor.backend.database.relations.Topic
import de.ixlenor.backend.file.FileStorage
import de.ixlenor.backend.sharedpreference.Settings
import de.ixlenor.backend.sharedpreference.Statistics
import de.ixlenor.backend.utils.Migrator
import de.ixlenor.database.buildDatabase
import de.ixlenor.model.ApiVersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

class Repository(val context: Context, apiVersion: ApiVersion) {
    val settings = Settings(context)
    val statistics = Statistics(context)
    val api = Api(apiVersion.value)
    val files = FileStorage(context)
    val db = buildDatabase(context)
    val packages : LiveData<List<PackageEntity>>
    val shopPackages: LiveData<List<PackageEntity>>


    /**
     * Migrator is built with this repository before the two LiveData queries are assigned.
     */
    init {
        Migrator(this)
        packages = db.mainDao().getPackagesLive()
        shopPackages = db.mainDao().getShopPackages()

    }

    /**
     * The request runs on IO, but parsing, insertion and fn run on the Default dispatcher. If the
     * response has no "Pakete" key, nothing is stored and fn gets an empty list.
     */
    fun requestPackages(fn: ((List<PackageEntity>) -> Unit)? = null) {
        GlobalScope.launch {
            val packs = withContext(Dispatchers.IO) {
                api.requestPackages()
            }
            var _packages: List<PackageEntity>? = null
            if(packs.has("Pakete")) {
                _packages = Parser.jsonToPackages(packs.get("Pakete").asJsonArray)
                db.mainDao().insertPackages(_packages)
            }
            fn?.invoke(_packages ?: listOf())
        }
    }

    fun watchPackage(id: String): LiveData<PackageEntity?> {
        return db.mainDao().watchPackage(id)
    }

    /**
     * The whole response string is saved only when it contains "Themen". done runs in both cases
     * on a background thread.
     */
    fun requestTopics(done: (() -> Unit)?) {
        GlobalScope.launch {
            val topics = withContext(Dispatchers.IO) {  api.requestTopics() }
            if(topics.has("Themen")) {
                settings.saveTopics(topics.toString())
            }
            done?.invoke()
        }
    }

    /**
     * Owned packages are read on IO, and each one starts its own coroutine. This function returns
     * once those are launched, not when their questions are stored.
     */
    suspend fun requestQuestions() {
        withContext(Dispatchers.IO) {
            requestQuestions(db.mainDao().getPackages())
        }
    }

    private fun requestQuestions(packages: List<PackageEntity>) {
        packages.forEach {
            if(it.owned)
                requestQuestions(it)
        }
    }

    /**
     * Topics are read once before launching and shared by every parsed question. last_request is
     * sent to the API, and the returned time is stored on the package only when "Fragen" is a JSON
     * array. fn then runs on Main.
     */
    private fun requestQuestions(pack: PackageEntity, fn: (() -> Unit)? = null) {
        val topics = settings.getTopics(true)

        GlobalScope.launch(Dispatchers.IO) {
            val (questions, lastRequestTime) = api.requestQuestions(pack.name, pack.last_request)


            if(questions.has("Fragen")) {
                val array = questions.get("Fragen")
                if(array.isJsonArray) {
                    Parser.jsonToQuestion(array.asJsonArray, object: Parser.ParseQuestionsInterface {
                        override fun delete(questionId: String) {
                            db.mainDao().deleteQuestion(questionId)
                        }

                        override fun add(question: QuestionEntity) {
                            // Incoming topic and category fields hold names; replace them with the local ids.
                            val topic = topics.find { question.topic_id == it.name }
                            if(topic != null) {
                                question.topic_id = topic.id
                                topic.categories.find { question.category_id == it.name }?.let { question.category_id = it.id }
                                db.mainDao().insertQuestionsAndOptions(question, question.options)
                            } else {
                                // With no topic name match, categories of all topics are searched.
                                // After a match, category_id holds an id, so later topics compare
                                // against that id. If nothing matches, both fields keep their
                                // names.
                                topics.forEach() {
                                    it.categories
                                        .find { question.category_id == it.name }
                                        ?.let {
                                            question.category_id = it.id
                                            question.topic_id = it.parent_id
                                        }
                                }
                            }

                            db.mainDao().insertQuestionsAndOptions(question, question.options)

                            // Each image call launches its own coroutine, so the question row is
                            // stored before any image arrives.
                            downloadImage(question)
                            question.options.forEach {
                                downloadImage(it)
                            }
                        }

                    })

                    pack.last_request = lastRequestTime
                    db.mainDao().updatePackage(pack)

                    withContext(Dispatchers.Main) {
                        fn?.invoke()
                    }
                }
            }
        }
    }

    /**
     * Nothing happens and cb is never called unless hasImages is set and image_url is non-null. cb
     * runs on Main right away and can run before the IO save finishes. A null bitmap is passed
     * through but not saved.
     */
    fun downloadImage(question: QuestionEntity, cb: ((Bitmap?) -> Unit)? = null) {
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                val url = question.image_url
                if(question.hasImages && url != null) {
                    requestImage(url) { bitmap ->
                        GlobalScope.launch {
                            if(bitmap != null) {
                                withContext(Dispatchers.IO) {
                                    files.saveImage(files.getQuestionFilename(question.id), bitmap)
                                }
                            }
                        }
                        cb?.invoke(bitmap)
                    }
                }
            }
        }
    }

    /**
     * This works like the question variant, except the file is written on the Default dispatcher,
     * not on IO.
     */
    fun downloadImage(option: OptionEntity, cb: ((Bitmap?) -> Unit)? = null) {

        val url = option.image_url
        if(option.hasImage && url != null) {
            // Picasso's into() has to be called on the main thread, as for questions.
            GlobalScope.launch(Dispatchers.Main) {
            requestImage(url) { bitmap ->
                GlobalScope.launch {
                    if(bitmap != null) {
                        files.saveImage(files.getOptionFilename(option.id), bitmap)
                    }
                }
                cb?.invoke(bitmap)
            }
            }
        }
    }

    // Picasso holds a Target weakly, so each one is kept here until it is called.
    private val imageTargets = HashSet<Target>()

    /**
     * The target is added before load and removed on success or failure, so it lives until Picasso
     * answers. A failure reaches res as null.
     */
    fun requestImage(url: String, res: (Bitmap?) -> Unit) {
        val target = object: Target {
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                imageTargets.remove(this)
                res(null)
            }
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                imageTargets.remove(this)
                res(bitmap)
            }
        }
        imageTargets.add(target)
        Picasso.get().load(url).into(target)
    }

    /**
     * This runs on the calling thread, so callers must stay off Main and handle IOException.
     */
    @Throws(IOException::class)
    fun requestCommand(cmd: String): JsonObject {return api.requestCommand(cmd)}

    fun setOwned(shopId: String, done: (() -> Unit)? = null) {
        // Ownership spreads through relatedPackages by shop id, and each related package repeats the
        // step for its own relations, once per shop id. done runs on the caller's thread after all
        // database writes.
        val marked = HashSet<String>()
        fun markOwned(sid: String) {
            // The marked set stops cycles. If A lists B and B lists A, A and B are each written
            // once, and the second visit to A returns.
            if (!marked.add(sid)) return
            db.mainDao().setOwned(sid)
            // The full package list is reloaded for every shop id visited, so a package only just
            // marked is found in its current state.
            val pack = db.mainDao().getPackages().find { it.shop_id == sid }
            pack?.relatedPackages?.forEach {markOwned(it.shopId)}
        }
        markOwned(shopId)
        done?.invoke()
    }

    /**
     * Only this entity is written. Unlike the shop-id variant, related packages are left alone.
     */
    fun setOwned(pack: PackageEntity) {

        pack.owned = true
        db.mainDao().updatePackage(pack)
    }

    /**
     * Questions come from all of the topic's categories, up to limit rows (25 by default).
     */
    fun getQuestionsByTopic(topic: Topic, limit: Int = 25): List<QuestionWithOptions> {
        return db.mainDao().getQuestionsByCategoryIds(topic.categories.map { it.id }, limit)
    }

    fun getQuestionsByCategory(category_id: String, limit: Int = 25): List<QuestionWithOptions> {
        return db.mainDao().getQuestionsByCategoryIds(listOf(category_id), limit)
    }

    /**
     * This goes one level deep from a list read once. If owned A lists B and B lists C, B is
     * marked owned but C is not in this pass.
     */
    fun syncOwnedRelated() {
        val paks = db.mainDao().getPackages()

        paks.filter{it.owned}.forEach {
            it.relatedPackages.forEach { r ->
                db.mainDao().setOwned(r.shopId)
            }
        }
    }
}
