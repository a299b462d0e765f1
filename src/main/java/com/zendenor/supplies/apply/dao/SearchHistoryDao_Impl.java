/*
 * Supplies the Room database plumbing for one table, SearchHistoryEntity. createOpenHelper
 * registers schema version 1 callbacks that create the table on first open, drop it on destructive
 * migration, forward create and open events to registered callbacks, and check on open that the
 * stored columns match what the DAO expects. getDao lazily creates one PlateHistoryEntityDao_Impl
 * bound to this database, and clearAllTables empties the table and then checkpoints and vacuums
 * the file.
 */
package com.zendenor.supplies.apply.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class SearchHistoryDao_Impl extends SearchHistoryDao {
  private volatile PlateHistoryEntityDao _plateHistoryEntityDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is a nullable AUTOINCREMENT primary key, so inserts with a NULL id get a new id that
        // SQLite never reuses; text, userId and time are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistoryEntity` (`text` TEXT NOT NULL, `userId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8ca536f8133009b826bc4cceeaff6eef')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `SearchHistoryEntity`");
        // After the drop, each registered callback hears of the destructive migration; the list
        // size is read once before the loop.
        if (SearchHistoryDao_Impl.this.mCallbacks != null) {
          final int _size = SearchHistoryDao_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            SearchHistoryDao_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (SearchHistoryDao_Impl.this.mCallbacks != null) {
          final int _size = SearchHistoryDao_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            SearchHistoryDao_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before user callbacks run, so those
        // callbacks see a ready database.
        SearchHistoryDao_Impl.this.mDatabase = _db;
        SearchHistoryDao_Impl.this.internalInitInvalidationTracker(_db);
        if (SearchHistoryDao_Impl.this.mCallbacks != null) {
          final int _size = SearchHistoryDao_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            SearchHistoryDao_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops FTS sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected columns: name, SQL type, not-null flag, primary-key position (id alone is the
        // key, at position 1) and no default value.
        final HashMap<String, TableInfo.Column> _columnsSearchHistoryEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsSearchHistoryEntity.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
        _columnsSearchHistoryEntity.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
        _columnsSearchHistoryEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsSearchHistoryEntity.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistoryEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistoryEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistoryEntity = new TableInfo("SearchHistoryEntity", _columnsSearchHistoryEntity, _foreignKeysSearchHistoryEntity, _indicesSearchHistoryEntity);
        final TableInfo _existingSearchHistoryEntity = TableInfo.read(_db, "SearchHistoryEntity");
        // Any difference in columns, foreign keys or indices fails validation with a message
        // showing both the expected and the found table; no foreign keys or indices are expected.
        if (! _infoSearchHistoryEntity.equals(_existingSearchHistoryEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "SearchHistoryEntity(com.zendenor.supplies.apply.entity.SearchHistoryEntity).\n"
                  + " Expected:\n" + _infoSearchHistoryEntity + "\n"
                  + " Found:\n" + _existingSearchHistoryEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8ca536f8133009b826bc4cceeaff6eef", "4b36f839310da1b7537dd09e9c3b4d2d");
    // Builds the SQLite helper from the configured factory under the configured name, with the
    // callback above handling create, open and migration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views, so the tracker watches only SearchHistoryEntity for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SearchHistoryEntity");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the DELETE throws, endTransaction rolls it back and the rows stay.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SearchHistoryEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The FULL checkpoint writes logged pages back to the main file; VACUUM then shrinks it, and
      // runs only outside a transaction, where SQLite allows it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PlateHistoryEntityDao getDao() {
    // Double-checked locking: the volatile field makes a DAO created inside the lock visible to
    // threads that read it without locking, so only one instance exists per database.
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

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps the DAO class to its required converters, of which there are none.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PlateHistoryEntityDao.class, PlateHistoryEntityDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
