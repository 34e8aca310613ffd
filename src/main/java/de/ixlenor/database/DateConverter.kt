/*
 * Lets Room store Date fields as epoch-millisecond Long values, mapping null to null in both
 * directions.
 */
package de.ixlenor.database

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = if (value == null) null else Date(value)

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time
}
