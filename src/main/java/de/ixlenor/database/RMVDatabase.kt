package de.ixlenor.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import de.ixlenor.backend.database.daos.MainDao

/**
 * Any change to these entities needs a higher version and a matching entry in Migrations.list.
 * Without both, existing installs cannot open the database.
 */
@Database(entities = [Package::class,
                             Question::class,
                             AnswerOption::class,
                             TestResult::class,
                             TestResultItem::class,
                             PackageResult::class,
                             PackageResultItem::class,
                             AvailablePackage::class,
                             PurchaseBackend::class,
                             RelatedPackage::class], version = 3)
/**
 * These converters let entity fields of these types be stored as columns.
 */
@TypeConverters(DateConverter::class, ListConverter::class)
abstract class RMVDatabase : RoomDatabase() {
    abstract fun mainDao(): MainDao
}
