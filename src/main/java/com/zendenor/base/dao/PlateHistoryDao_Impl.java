/*
 * Implements PlateHistoryDao for Room by building an open helper whose delegate creates, drops,
 * opens and validates the single PlateHistoryEntity table, setting up change tracking for that
 * table and handing out the entity DAO. onOpen stores the opened database and starts the
 * invalidation tracker before user callbacks run. The identity hash string is written into
 * room_master_table on create and also passed to RoomOpenHelper, which compares them on open to
 * detect a changed schema.
 */
package com.zendenor.base.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room 的数据库实现（与 Room 编译器生成的代码同形）：一张 PlateHistoryEntity 表
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PlateHistoryDao_Impl extends PlateHistoryDao {
  // volatile so the double-checked creation in getPlateHistoryEntityDao publishes a fully built
  // object to other threads.
  private volatile PlateHistoryEntityDao _plateHistoryEntityDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version on PlateHistoryDao.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is a nullable AUTOINCREMENT key, so an entity inserted with a null id gets the next
        // rowid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlateHistoryEntity` (`plateNum` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '28085de3ef94b0b91eca7c9b88e5126b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // After the drop, callbacks receive onDestructiveMigration with the emptied database.
        _db.execSQL("DROP TABLE IF EXISTS `PlateHistoryEntity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPlateHistoryEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsPlateHistoryEntity.put("plateNum", new TableInfo.Column("plateNum", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Primary-key position 1 and not-null false mirror the id column as created above; any
        // difference fails validation.
        _columnsPlateHistoryEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlateHistoryEntity.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlateHistoryEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlateHistoryEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlateHistoryEntity = new TableInfo("PlateHistoryEntity", _columnsPlateHistoryEntity, _foreignKeysPlateHistoryEntity, _indicesPlateHistoryEntity);
        // Reads the table as it exists on disk; a missing table or different columns, keys or
        // indices make equals false.
        final TableInfo _existingPlateHistoryEntity = TableInfo.read(_db, "PlateHistoryEntity");
        if (! _infoPlateHistoryEntity.equals(_existingPlateHistoryEntity)) {
          // The message lists the expected and found schemas, which Room reports when it rejects
          // the database.
          return new RoomOpenHelper.ValidationResult(false, "PlateHistoryEntity(com.zendenor.base.entity.PlateHistoryEntity).\n"
                  + " Expected:\n" + _infoPlateHistoryEntity + "\n"
                  + " Found:\n" + _existingPlateHistoryEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "28085de3ef94b0b91eca7c9b88e5126b", "28085de3ef94b0b91eca7c9b88e5126b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so a custom SQLite helper factory is used
    // here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only PlateHistoryEntity is tracked; there are no shadow or view tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PlateHistoryEntity");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, which PlateHistoryDao's
    // builder does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PlateHistoryEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // In finally, so the checkpoint and VACUUM run even if the delete threw.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registers the DAO's converter list so Room can check it against converters given to the
    // builder.
    _typeConvertersMap.put(PlateHistoryEntityDao.class, PlateHistoryEntityDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto migrations exist at database version 1.
    return Arrays.asList();
  }

  @Override
  public PlateHistoryEntityDao getPlateHistoryEntityDao() {
    // Fast path without locking; the second null check inside synchronized stops two threads from
    // each creating a DAO.
    if (_plateHistoryEntityDao != null) {
      return _plateHistoryEntityDao;
    } else {
      synchronized(this) {
        if(_plateHistoryEntityDao == null) {
          _plateHistoryEntityDao = new PlateHistoryEntityDao_Impl(this);
        }
        return _plateHistoryEntityDao;
      }
    }
  }
}
