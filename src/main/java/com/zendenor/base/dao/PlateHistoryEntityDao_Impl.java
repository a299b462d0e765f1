/*
 * Implements the plate-history DAO on top of a RoomDatabase. The constructor builds one insertion
 * adapter, one deletion adapter and one shared clear statement, and these are reused on every
 * call. Insert, delete and clear each run their statement inside a transaction that is marked
 * successful only after the statement returns. loadAll runs a pooled RoomSQLiteQuery and copies
 * each cursor row into a new entity, looking up the columns by name. Each method first asserts
 * that it is not running inside a suspending transaction.
 */
package com.zendenor.base.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zendenor.base.entity.PlateHistoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room 的 DAO 实现（与 Room 编译器生成的代码同形）
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PlateHistoryEntityDao_Impl implements PlateHistoryEntityDao {
  private final RoomDatabase __db;

  // Created once in the constructor and shared by all insert calls, so the SQL and bind logic live
  // in one place.
  private final EntityInsertionAdapter<PlateHistoryEntity> __insertionAdapterOfPlateHistoryEntity;

  private final EntityDeletionOrUpdateAdapter<PlateHistoryEntity> __deletionAdapterOfPlateHistoryEntity;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public PlateHistoryEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlateHistoryEntity = new EntityInsertionAdapter<PlateHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // The placeholders follow the column order plateNum, id, time, which matches indices 1 to
        // 3 in bind below. On a conflicting row the old row is replaced instead of the insert
        // failing.
        return "INSERT OR REPLACE INTO `PlateHistoryEntity` (`plateNum`,`id`,`time`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlateHistoryEntity value) {
        // A null plate number is stored as SQL NULL instead of being passed to bindString.
        if (value.getPlateNum() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPlateNum());
        }
        // The id is a nullable Long, so null is bound as NULL rather than unboxed, which would
        // throw.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        stmt.bindLong(3, value.getTime());
      }
    };
    this.__deletionAdapterOfPlateHistoryEntity = new EntityDeletionOrUpdateAdapter<PlateHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, so the other fields of the passed entity do not change
        // which row is deleted.
        return "DELETE FROM `PlateHistoryEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlateHistoryEntity value) {
        // For an entity with a null id this binds NULL, and since NULL = ? never matches in SQL,
        // no row is deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from PlateHistoryEntity";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PlateHistoryEntity entity) {
    // Fails fast when called from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlateHistoryEntity.insert(entity);
      // Without this mark, endTransaction in the finally block rolls the insert back. An exception
      // from insert skips the mark, so a failed write is undone.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PlateHistoryEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPlateHistoryEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts. It is released in finally
    // after the transaction ends, so it goes back for reuse even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<PlateHistoryEntity> loadAll() {
    final String _sql = "select * from PlateHistoryEntity order by time desc";
    // The query has no arguments, so the pooled statement is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied first, and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved once by name before the loop. A missing column throws instead
      // of reading the wrong field.
      final int _cursorIndexOfPlateNum = CursorUtil.getColumnIndexOrThrow(_cursor, "plateNum");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // The list is sized to the row count, so an empty table yields an empty list rather than
      // null.
      final List<PlateHistoryEntity> _result = new ArrayList<PlateHistoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlateHistoryEntity _item;
        final String _tmpPlateNum;
        if (_cursor.isNull(_cursorIndexOfPlateNum)) {
          _tmpPlateNum = null;
        } else {
          _tmpPlateNum = _cursor.getString(_cursorIndexOfPlateNum);
        }
        // Only the plate number goes through the constructor. The id and time are set afterwards
        // through setters.
        _item = new PlateHistoryEntity(_tmpPlateNum);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both happen in finally, so both are done
      // even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because the three columns map directly to String and long values.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
