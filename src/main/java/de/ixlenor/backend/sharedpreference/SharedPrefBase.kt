/*
 * Base class that hands subclasses one private shared preferences file, opened from the given
 * context.
 */
package de.ixlenor.backend.sharedpreference

import android.content.Context
import android.content.SharedPreferences

open class SharedPrefBase(val context: Context) {

    private val SHARED_PREFS : String = "de.example.prefs"
    val prefs: SharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE)
}
