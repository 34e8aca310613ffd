/*
 * Room data access for a question bank: it reads questions with their options and reads and writes
 * packages. Questions are soft-deleted through date_deleted, and the list and category queries
 * skip such rows. The random queries draw only from questions linked through rel_package_question
 * to packages with owned = 1. insertQuestionsAndOptions reads the stored row before replacing it,
 * so a re-import keeps the user's reply state.
 */
package de.ixlenor.backend.database.daos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import de.ixlenor.backend.database.entities.OptionEntity
import de.ixlenor.backend.database.entities.PackageEntity
import de.ixlenor.backend.database.entities.QuestionEntity
import de.ixlenor.backend.database.relations.QuestionWithOptions

@Dao
interface MainDao {
    @Transaction
    @Query("SELECT * FROM question WHERE _id = :id")
    fun getQuestionById(id: String): QuestionWithOptions?

    @Transaction
    @Query("SELECT * FROM question WHERE _id = :id")
    fun watchQuestionById(id: String): LiveData<QuestionWithOptions>

    @Transaction
    @Query("SELECT * FROM question WHERE date_deleted IS NULL")
    fun getQuestions(): LiveData<List<QuestionEntity>>

    /**
     * One id list is matched against both category_id and topic_id, so a question qualifies
     * through either column. An empty list matches nothing.
     */
    @Transaction
    @Query("SELECT * FROM question WHERE date_deleted IS NULL AND (category_id IN (:cats) OR topic_id IN (:cats)) LIMIT :limit")
    fun getQuestionsByCategoryIds(cats: List<String>, limit: Int): List<QuestionWithOptions>

    @Transaction
    @Query("SELECT * FROM question WHERE date_deleted IS NULL AND (category_id IN (:cats) OR topic_id IN (:cats))")
    fun getQuestionsByCategoryIds(cats: List<String>): List<QuestionWithOptions>

    /**
     * RANDOM() is evaluated on every call, so each call returns a new order.
     */
    @Transaction
    @Query(
        "SELECT * FROM question "+
                "INNER JOIN rel_package_question ON question._id = rel_package_question.question_id "+
                "WHERE rel_package_question.package_id IN (SELECT _id FROM package WHERE owned = 1) "+
                "ORDER BY RANDOM()"
    )
    fun getQuestionsByRandom(): List<QuestionWithOptions>

    @Transaction
    @Query(
        "SELECT * FROM question "+
                "INNER JOIN rel_package_question ON question._id = rel_package_question.question_id "+
                "WHERE rel_package_question.package_id IN (SELECT _id FROM package WHERE owned = 1) " +
                "ORDER BY RANDOM() LIMIT :limit"
    )
    fun getQuestionsByRandom(limit: Int): List<QuestionWithOptions>

    // Keeps the reply state of a question that is already stored
    @Transaction
    fun insertQuestionsAndOptions(
        q: QuestionEntity,
        options: List<OptionEntity>
    ) {
        // A question that is not stored yet gives null here, so both reply flags below fall back
        // to false.
        val question = getQuestionById(q.id)
        // Example: the stored row has replied = true and the incoming q has false, so the row
        // written keeps true.
        q.replied = question?.question?.replied ?: false
        q.last_reply_correct = question?.question?.last_reply_correct ?: false
        // The question is written before its options so that the question_id foreign key of each
        // option finds its parent row.
        insertQuestion(q)
        insertOptions(options)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertQuestion(q: QuestionEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOptions(o: List<OptionEntity>)

    /**
     * Marking a package as owned also clears ignore_in_shop.
     */
    @Transaction
    @Query("UPDATE package SET owned = 1, ignore_in_shop = 0 WHERE _id = :sku")
    fun setOwned(sku: String)

    /**
     * This is a soft delete: the row and its options stay, and only the queries that test
     * date_deleted IS NULL stop returning it.
     */
    @Query("UPDATE question SET date_deleted = 1 WHERE _id = :qid")
    fun deleteQuestion(qid: String)

    /**
     * Owned packages come first, then those with ignore_in_shop set, then the rest by name.
     */
    @Query("SELECT * FROM package ORDER BY owned DESC, ignore_in_shop DESC, name")
    fun getPackagesLive(): LiveData<List<PackageEntity>>

    @Query("SELECT * FROM package ORDER BY owned DESC, ignore_in_shop DESC, name")
    fun getPackages(): List<PackageEntity>

    /**
     * Packages with ignore_in_shop false are sorted ahead of the others.
     */
    @Query("SELECT * FROM package ORDER BY ignore_in_shop, name")
    fun getShopPackages(): LiveData<List<PackageEntity>>

    @Query("SELECT * FROM package WHERE _id = :id")
    fun watchPackage(id: String): LiveData<PackageEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPackages(packages: List<PackageEntity>)

    @Update
    fun updatePackage(pack: PackageEntity)

    @Update
    fun updateQuestion(q: QuestionEntity)
}
