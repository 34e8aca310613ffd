/*
 * Opens the Room database file "Dach.sqlite" with the upgrade migrations and allows queries on the
 * main thread.
 */
package de.ixlenor.database

import android.content.Context
import androidx.room.Room

fun buildDatabase(context: Context): RMVDatabase {
    return Room.databaseBuilder(context, RMVDatabase::class.java, "Dach.sqlite")
            .addMigrations(*Migrations.list)
            .allowMainThreadQueries()
            .build()
}
