/*
 * Room database with one table of plate history, opened once per process through getInstance.
 */
package com.zendenor.base.dao

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zendenor.base.App
import com.zendenor.base.entity.PlateHistoryEntity

/**
 * 车牌输入历史的数据库，版本 1
 */
@Database(entities = [PlateHistoryEntity::class], version = 1, exportSchema = false)
abstract class PlateHistoryDao : RoomDatabase() {

    abstract val plateHistoryEntityDao: PlateHistoryEntityDao

    companion object {

        /**
         * 第一次使用时打开，一个进程一个；记录很少，允许在主线程读写
         */
        private val database: PlateHistoryDao by lazy {
            // Backed by the file base_plate_history.db under the application context.
            Room.databaseBuilder(App.context, PlateHistoryDao::class.java, "base_plate_history.db")
                .allowMainThreadQueries()
                .build()
        }

        /**
         * lazy's default synchronized mode means concurrent first calls share one database.
         */
        fun getInstance(): PlateHistoryDao = database
    }
}
