/*
 * Declares the Room database at schema version 3, holding the package, question and option tables.
 * Date columns are converted through DateConverter, and mainDao gives query access.
 */
package de.ixlenor.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import de.ixlenor.backend.database.daos.MainDao
import de.ixlenor.backend.database.entities.OptionEntity
import de.ixlenor.backend.database.entities.PackageEntity
import de.ixlenor.backend.database.entities.QuestionEntity

@Database(entities = [PackageEntity::class,
                             QuestionEntity::class,
                             OptionEntity::class], version = 3)
@TypeConverters(DateConverter::class)
abstract class RMVDatabase : RoomDatabase() {
    abstract fun mainDao(): MainDao
}
