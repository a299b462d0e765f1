/*
 * Declares a Room database, version 1, with one table for SearchHistoryEntity, and exposes its
 * PlateHistoryEntityDao through one lazily built shared instance.
 */
package com.zendenor.supplies.apply.dao

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zendenor.base.App
import com.zendenor.supplies.apply.entity.SearchHistoryEntity

@Database(entities = [SearchHistoryEntity::class], version = 1, exportSchema = false)
internal abstract class SearchHistoryDao : RoomDatabase() {

    abstract fun getDao(): PlateHistoryEntityDao

    companion object {

        /**
         * Built on first access; a version change without a migration drops and recreates the
         * tables, losing stored rows.
         */
        val instance: SearchHistoryDao by lazy {
            Room.databaseBuilder(
                App.context,
                SearchHistoryDao::class.java,
                "bus_supplies_apply.db"
            ).fallbackToDestructiveMigration().build()
        }
    }
}
