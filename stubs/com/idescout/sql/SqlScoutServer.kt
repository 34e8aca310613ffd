// Stand-in for SQLScout's server, which lets an IDE plugin browse the app's database while debugging.
// It does nothing but say what it stands for.
package com.idescout.sql

import android.content.Context
import android.util.Log

class SqlScoutServer private constructor() {
    companion object {
        @JvmStatic
        fun create(context: Context, packageName: String): SqlScoutServer {
            Log.i("SqlScoutServer", "stand-in: no database browser server for $packageName")
            return SqlScoutServer()
        }
    }
}
