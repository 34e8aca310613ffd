/*
 * Room row for a question. The DAO filters on category_id and topic_id, treats a non-null
 * date_deleted as deleted, and keeps replied and last_reply_correct when the question is inserted
 * again. options is not stored and must be filled by the caller.
 */
package de.ixlenor.backend.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

@Entity(
    tableName = "question",
    indices = [
        Index("text"),
        Index("topic_id"),
        Index("number")
    ]
)
data class QuestionEntity (
    @PrimaryKey @ColumnInfo(name = "_id") val id: String,
    @ColumnInfo(index = true) var topic_id: String? = null,
    @ColumnInfo(index = true) var category_id: String = "",
    var text: String = "",
    var help: String? = null,
    @ColumnInfo(name = "number") val number: String = "",
    val hasImages: Boolean = false,
    val image_url: String? = null,
    @ColumnInfo(name = "date_created") val dateCreated: Date? = null,
    @ColumnInfo(name = "date_deleted") val dateDeleted: Date? = null,
    @ColumnInfo(name = "date_modified") val dateModified: Date? = null,
    var last_reply_correct: Boolean = false,
    var replied: Boolean = false
) {
    @Ignore
    val options = ArrayList<OptionEntity>()

    /**
     * Counts the options marked correctReply. The result is true only for two or more: one correct
     * option gives false, and an empty list gives false.
     */
    fun hasMultipleCorrectOptions(): Boolean {
        var count = 0
        for (option in options) {
            if (option.correctReply) count += 1
        }
        return count > 1
    }
}
