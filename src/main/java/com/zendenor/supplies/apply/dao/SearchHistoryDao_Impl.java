package com.zendenor.supplies.apply.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.g3.h;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for search history: schema version 1 with a single SearchHistoryEntity table.
 */
@SuppressWarnings("unchecked")
public final class SearchHistoryDao_Impl extends SearchHistoryDao {
  private volatile PlateHistoryEntityDao _plateHistoryEntityDao;

  @Override
  protected b.k.a.d_2 h(DatabaseConfiguration config) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void a(b.k.a.c_2 _db) {
        // id is a nullable INTEGER PRIMARY KEY AUTOINCREMENT, so a null id gets the next key and
        // deleted keys are never reused.
        _db.o("CREATE TABLE IF NOT EXISTS `SearchHistoryEntity` (`text` TEXT NOT NULL, `userId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `time` INTEGER NOT NULL)");
        _db.o("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This string equals the first hash passed at the end of this method; keep them identical.
        _db.o("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8ca536f8133009b826bc4cceeaff6eef')");
      }

      @Override
      public void b(b.k.a.c_2 _db) {
        // Drops the table and all of its rows.
        _db.o("DROP TABLE IF EXISTS `SearchHistoryEntity`");
        if (SearchHistoryDao_Impl.this.j != null) {
          final int _size = SearchHistoryDao_Impl.this.j.size();
          for (int _i = 0; _i < _size; _i++) {
            SearchHistoryDao_Impl.this.j.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(b.k.a.c_2 _db) {
        if (SearchHistoryDao_Impl.this.j != null) {
          final int _size = SearchHistoryDao_Impl.this.j.size();
          for (int _i = 0; _i < _size; _i++) {
            SearchHistoryDao_Impl.this.j.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(b.k.a.c_2 _db) {
        SearchHistoryDao_Impl.this.c = _db;
        SearchHistoryDao_Impl.this.w(_db);
        if (SearchHistoryDao_Impl.this.j != null) {
          final int _size = SearchHistoryDao_Impl.this.j.size();
          for (int _i = 0; _i < _size; _i++) {
            SearchHistoryDao_Impl.this.j.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(b.k.a.c_2 _db) {
      }

      @Override
      public void f(b.k.a.c_2 _db) {
        androidx.room.g3.c_2.b(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult g(b.k.a.c_2 _db) {
        final HashMap<String, h.a_2> _columnsSearchHistoryEntity = new HashMap<String, h.a_2>(4);
        // These expectations must stay in step with the CREATE TABLE above; any difference makes
        // validation return false with the expected and found descriptions.
        _columnsSearchHistoryEntity.put("text", new h.a_2("text", "TEXT", true, 0, null, 1));
        _columnsSearchHistoryEntity.put("userId", new h.a_2("userId", "INTEGER", true, 0, null, 1));
        _columnsSearchHistoryEntity.put("id", new h.a_2("id", "INTEGER", false, 1, null, 1));
        _columnsSearchHistoryEntity.put("time", new h.a_2("time", "INTEGER", true, 0, null, 1));
        final HashSet<h.b_2> _foreignKeysSearchHistoryEntity = new HashSet<h.b_2>(0);
        final HashSet<h.d_2> _indicesSearchHistoryEntity = new HashSet<h.d_2>(0);
        final h _infoSearchHistoryEntity = new h("SearchHistoryEntity", _columnsSearchHistoryEntity, _foreignKeysSearchHistoryEntity, _indicesSearchHistoryEntity);
        final h _existingSearchHistoryEntity = h.a(_db, "SearchHistoryEntity");
        if (! _infoSearchHistoryEntity.equals(_existingSearchHistoryEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "SearchHistoryEntity(com.zendenor.supplies.apply.entity.SearchHistoryEntity).\n"
                  + " Expected:\n" + _infoSearchHistoryEntity + "\n"
                  + " Found:\n" + _existingSearchHistoryEntity);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8ca536f8133009b826bc4cceeaff6eef", "4b36f839310da1b7537dd09e9c3b4d2d");
    final b.k.a.d_2.b_2 _sqliteConfig = b.k.a.d_2.b_2.a(config.b)
        .c(config.c)
        .b(_openCallback)
        .a();
    final b.k.a.d_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker g() {
    // No shadow tables or views; only SearchHistoryEntity changes are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SearchHistoryEntity");
  }

  @Override
  public void d() {
    super.a();
    final b.k.a.c_2 _db = super.m().getWritableDatabase();
    try {
      super.c();
      // Deletes all rows but keeps the table and its autoincrement counter, so new ids continue
      // from the old highest.
      _db.o("DELETE FROM `SearchHistoryEntity`");
      super.I();
    } finally {
      super.i();
      // Runs in finally even if the delete throws; the FULL checkpoint copies the write-ahead log
      // into the database file before the optional VACUUM.
      _db.Z0("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.o1()) {
        _db.o("VACUUM");
      }
    }
  }

  @Override
  public PlateHistoryEntityDao getDao() {
    // Double-checked lazy creation: the volatile field makes the unlocked read see a fully built
    // DAO, and the lock ensures only one instance is made.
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
  protected Map<Class<?>, List<Class<?>>> o() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO interface to its required converters, here none.
    _typeConvertersMap.put(PlateHistoryEntityDao.class, PlateHistoryEntityDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
