/*
 * Models a topic that holds its categories, sums their counts and replied questions fresh on every
 * read, and searches them by name.
 */
package de.ixlenor.backend.database.relations

class Topic {

    var id: String = ""
    var name: String = ""
    var color: String = ""
    var weight: Int = -1
    var categories: ArrayList<Category> = ArrayList()

    val replied_questions: Int
        get() {
            var i = 0
            for (category in this.categories) {
                i += category.replied_questions
            }
            return i
        }

    val count: Int
        get() {
            var i = 0
            for (category in this.categories) {
                i += category.count
            }
            return i
        }

    fun hasCategory(category_name: String): Boolean {
        for (category in categories) {
            if (category.name == category_name) {
                return true
            }
        }
        return false
    }

    /**
     * True only when at least two categories have a positive count; with fewer than two categories
     * it returns false before counting. Example: counts 0, 3, 5 give j = 2, so true.
     */
    fun hasSubcategories(): Boolean {
        if (categories.size < 2) {
            return false
        }

        var i = categories.size - 1
        var j = 0
        while (i >= 0) {
            if (categories[i].count > 0) {
                j++
            }
            i--
        }
        return j > 1
    }

    fun findCategory(name: String): Category? {
        // Scans from the end, so when names repeat the last matching category is returned, while
        // hasCategory only reports whether any match exists.
        for (category in categories.asReversed()) {
            if (category.name == name) {
                return category
            }
        }
        return null
    }
}
