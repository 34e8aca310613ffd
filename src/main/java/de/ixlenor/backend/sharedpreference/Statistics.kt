/*
 * Counts correct and incorrect replies in shared preferences, both overall and for the last round.
 */
package de.ixlenor.backend.sharedpreference

import android.content.Context

class Statistics(context: Context) : SharedPrefBase(context) {

    fun save(key: String, value: Int): Boolean {
        return prefs.edit().putInt(key, value).commit()
    }

    operator fun get(key: String): Int {
        return prefs.getInt(key, 0)
    }

    fun resetAll() {
        save(OVERALL_CORRECT, 0)
        save(OVERALL_INCORRECT, 0)
    }

    fun resetLast() {
        save(LAST_CORRECT, 0)
        save(LAST_INCORRECT, 0)
    }

    /**
     * Each result bumps both the overall and the last-round counter of its kind, so resetLast
     * clears only the round while overall totals keep growing.
     */
    fun saveResult(correct: Boolean) {
        if (correct) {
            increase(OVERALL_CORRECT)
            increase(LAST_CORRECT)
        } else {
            increase(OVERALL_INCORRECT)
            increase(LAST_INCORRECT)
        }
    }

    fun increase(key: String) {
        // A missing key reads as 0, so the first increase stores 1, and each call commits
        // synchronously.
        this.save(key, this.get(key)+1)
    }


    companion object {
        const val OVERALL_CORRECT = "correct_replies_overall"
        const val OVERALL_INCORRECT = "incorrect_replies_overall"
        const val LAST_CORRECT = "correct_replies_last_round"
        const val LAST_INCORRECT = "incorrect_replies_last_round"
    }

}
