package com.belnerel.express.data

import androidx.room.TypeConverter
import java.util.Date

/**
 * Type converters of ExpressRoomDatabase: a Date is stored as its milliseconds since the epoch.
 */
class Converters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time
}
