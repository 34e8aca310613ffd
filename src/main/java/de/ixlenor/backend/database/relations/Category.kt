/*
 * Category record; only name and count take part in data-class equality, hashing and copy.
 */
package de.ixlenor.backend.database.relations

data class Category(
        var name: String = "",
        var count: Int = 0,
) {

    var id: String = ""
    var parent_id: String = ""
    var prefix: String = ""
    var weight: Int = 0
    var replied_questions: Int = 0
}
