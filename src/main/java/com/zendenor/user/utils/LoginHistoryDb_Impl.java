/*
 * Room database implementation for a single login-history table. It lazily builds one DAO per
 * database instance and supplies Room with an open helper whose delegate creates, drops, opens and
 * validates the schema at version 1. When opened, the delegate stores the database and starts the
 * invalidation tracker before user callbacks run, so later queries and change tracking see a ready
 * database.
 */
package com.zendenor.user.utils;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LoginHistoryDb_Impl extends LoginHistoryDb {
  /**
   * Volatile so a DAO published by one thread inside the lock is seen fully built by threads that
   * take the unlocked fast path.
   */
  private volatile LoginHistoryEntityDao dao;

  @Override
  public LoginHistoryEntityDao getLoginHistoryEntityDao() {
    if (dao != null) {
      return dao;
    } else {
      // The second null check under the lock stops two racing threads from each creating a DAO;
      // both end up returning the same instance.
      synchronized(this) {
        if(dao == null) {
          dao = new LoginHistoryEntityDao_Impl(this);
        }
        return dao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Room throws here if called on the main thread, because the delete and VACUUM below can
    // block.
    super.assertNotMainThread();
    androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `LoginHistoryEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends so the WAL is flushed into the main file before
      // compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no FTS shadow tables and no views, so only LoginHistoryEntity changes
    // are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LoginHistoryEntity");
  }

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to the delegate is the schema version Room compares against the stored database
    // version.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // id is the only nullable column; inserting NULL there lets AUTOINCREMENT assign the next
        // key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LoginHistoryEntity` (`userName` TEXT NOT NULL, `pass` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the schema hash into the master table row 42, where Room reads it on later opens
        // to detect schema changes.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ec78793f2f92ce4d16090297da3a0d3a')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `LoginHistoryEntity`");
        // After dropping, each registered callback is told about the destructive migration, in
        // registration order.
        if (LoginHistoryDb_Impl.this.mCallbacks != null) {
          int _size = LoginHistoryDb_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            LoginHistoryDb_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (LoginHistoryDb_Impl.this.mCallbacks != null) {
          int _size = LoginHistoryDb_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            LoginHistoryDb_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The database must be stored and the tracker initialised before callbacks run, so
        // callback code can already query and observe changes.
        LoginHistoryDb_Impl.this.mDatabase = _db;
        LoginHistoryDb_Impl.this.internalInitInvalidationTracker(_db);
        if (LoginHistoryDb_Impl.this.mCallbacks != null) {
          int _size = LoginHistoryDb_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            LoginHistoryDb_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before a migration; this schema declares no FTS tables.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsLoginHistoryEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsLoginHistoryEntity.put("userName", new TableInfo.Column("userName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginHistoryEntity.put("pass", new TableInfo.Column("pass", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull false and primary key position 1 match the nullable AUTOINCREMENT key created
        // above; the others are NOT NULL with no key position.
        _columnsLoginHistoryEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLoginHistoryEntity.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLoginHistoryEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLoginHistoryEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLoginHistoryEntity = new TableInfo("LoginHistoryEntity", _columnsLoginHistoryEntity, _foreignKeysLoginHistoryEntity, _indicesLoginHistoryEntity);
        final TableInfo _existingLoginHistoryEntity = TableInfo.read(_db, "LoginHistoryEntity");
        // Any difference in columns, types, nullability, keys or indices between expected and
        // on-disk tables fails validation, and the message lists both.
        if (!_infoLoginHistoryEntity.equals(_existingLoginHistoryEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "LoginHistoryEntity(" + "com.zendenor.user.entity.LoginHistoryEntity" + ").\n"
                  + " Expected:\n" + _infoLoginHistoryEntity + "\n"
                  + " Found:\n" + _existingLoginHistoryEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ec78793f2f92ce4d16090297da3a0d3a", "1dc707dbafd7e9ccbba91eee038b94d9");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the actual helper, so the same callback works with whatever
    // SQLite implementation the configuration supplies.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, so Room gets an empty list for it.
    _typeConvertersMap.put(LoginHistoryEntityDao.class, LoginHistoryEntityDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
