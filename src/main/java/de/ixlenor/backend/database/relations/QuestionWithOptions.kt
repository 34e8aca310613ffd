/*
 * Pairs a question entity with its option entities, offering them sorted by number and a check for
 * more than one correct reply.
 */
package de.ixlenor.backend.database.relations

import de.ixlenor.backend.database.entities.OptionEntity
import de.ixlenor.backend.database.entities.QuestionEntity

class QuestionWithOptions {

    var question: QuestionEntity = QuestionEntity("")

    var options: List<OptionEntity> = emptyList()

    val orderedOptions: List<OptionEntity>
        get() = options.sortedBy { it.number }

    /**
     * Returns true on reaching the second option flagged correctReply, so list order doesn't
     * matter; an empty list, or one with zero or one correct option, gives false.
     */
    fun hasMultipleCorrectOptions(): Boolean {
        var has_already_correct_option = false
        for (option in options) {
            if (option.correctReply && has_already_correct_option) {
                return true
            }
            else if (option.correctReply && !has_already_correct_option) {
                has_already_correct_option = true
            }
        }
        return false
    }

}
