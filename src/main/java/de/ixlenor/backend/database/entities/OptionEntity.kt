/*
 * Room row for one answer option, linked to its question by question_id. Deleting a question or
 * changing its _id cascades to its options. checked is not stored and exists only in memory.
 */
package de.ixlenor.backend.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(
    tableName = "option",
    foreignKeys = [ForeignKey(
        entity = QuestionEntity::class,
        parentColumns = ["_id"], childColumns = ["question_id"],
        onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE
    )]
)
data class OptionEntity(
    @PrimaryKey @ColumnInfo(name = "_id") val id: String,
    val number: String,
    @ColumnInfo(index = true) var question_id: String,
    var text: String,
    var correctReply: Boolean = false,
    var hasImage: Boolean = false,
    var image_url: String? = null
) {
    @Ignore
    var checked = false
}
