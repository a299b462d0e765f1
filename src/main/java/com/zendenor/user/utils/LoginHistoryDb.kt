/*
 * Room database holding the login history table. It opens as a single process-wide instance from
 * the application context kept by LifeCycleInjector. allowMainThreadQueries lets the DAO be called
 * synchronously from any thread, the main one included.
 */
package com.zendenor.user.utils

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zendenor.user.entity.LoginHistoryEntity
import com.zendenor.utils.LifeCycleInjector

/**
 * Schema version 1 with no exported schema file.
 */
@Database(entities = [LoginHistoryEntity::class], version = 1, exportSchema = false)
abstract class LoginHistoryDb : RoomDatabase() {
    abstract fun getLoginHistoryEntityDao(): LoginHistoryEntityDao

    companion object {

        private var instance: LoginHistoryDb? = null

        fun get(): LoginHistoryDb {
            // Locks on the companion so two first calls cannot build two databases.
            synchronized(this) {
                if (instance == null) {
                    // If LifeCycleInjector.init has not run, the context is null, instance stays
                    // null and the !! below throws.
                    instance = LifeCycleInjector.getContext()?.let {
                        // The file name is the package name plus a suffix, e.g.
                        // com.example_login_history.db.
                        Room.databaseBuilder(it, LoginHistoryDb::class.java,
                            "${it.packageName}_login_history.db")
                            .allowMainThreadQueries()
                            .build()
                    }
                }
            }
            return instance!!
        }
    }
}
