/*
 * Defines a Room database of ServerAddress rows and hands out one shared instance. That instance
 * is built on first use from the context LifeCycleInjector supplies. The file name is prefixed
 * with the app package name, and queries may run on the main thread.
 */
package com.zendenor.utils.dao

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.zendenor.utils.LifeCycleInjector
import com.zendenor.utils.entity.Converters
import com.zendenor.utils.entity.ServerAddress

@TypeConverters(Converters::class)
@Database(entities = [ServerAddress::class],
    version = 1, exportSchema = false)
abstract class CommonDb : RoomDatabase() {
   abstract fun getServerAddressDao(): ServerAddressDao


    companion object {

        private var instance: CommonDb? = null

        fun get(): CommonDb {
            synchronized(this) {
                if (instance == null) {
                    instance = LifeCycleInjector.getContext()?.let {
                        Room.databaseBuilder(it, CommonDb::class.java,
                            "${it.packageName}_fh_common.db")
                            .allowMainThreadQueries()
                            .build()
                    }
                }
            }
            // If no context was available, instance stays null and this throws, while a later call
            // retries the build.
            return instance!!
        }
    }
}
