/*
 * Application class that hands its DI module to the base app, installs multidex before any other
 * startup work, and starts the SQL inspection server once created.
 */
package de.ixlenor.dachtraining

import android.content.Context
import androidx.multidex.MultiDex
import com.idescout.sql.SqlScoutServer
import de.ixlenor.base.AppBase
import de.ixlenor.dachtraining.di.module
import org.koin.core.module.Module

class Dachtraining : AppBase() {
    override val configurationModule: Module
        get() = module

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs right after the base context is attached, ahead of onCreate.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        SqlScoutServer.create(this, packageName)
    }
}
