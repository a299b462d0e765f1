/*
 * Room DAO implementation for login-history rows. Writes go through a shared INSERT OR REPLACE
 * adapter and a reusable DELETE statement, each wrapped in a transaction on the owning database.
 * Reads copy every row, newest first, into entity objects.
 */
package com.zendenor.user.utils;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.zendenor.user.entity.LoginHistoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LoginHistoryEntityDao_Impl implements LoginHistoryEntityDao {
  private final RoomDatabase __db;

  /**
   * Prepared once per DAO and reused for both single and list inserts.
   */
  private final EntityInsertionAdapter<LoginHistoryEntity> __insertionAdapterOfLoginHistoryEntity;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public LoginHistoryEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoginHistoryEntity = new EntityInsertionAdapter<LoginHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert with an existing id overwrite that row; a null id inserts a
        // new row with a generated key.
        return "INSERT OR REPLACE INTO `LoginHistoryEntity` (`userName`,`pass`,`id`,`time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoginHistoryEntity value) {
        // A null userName or pass is bound as NULL, which the table's NOT NULL constraint then
        // rejects, failing the insert.
        if (value.getUserName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserName());
        }
        if (value.getPass() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPass());
        }
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getId());
        }
        // time is a primitive long, so it is always bound and a missing value is stored as 0.
        stmt.bindLong(4, value.getTime());
      }
    };
    // Shared statement, acquired and released per call, so repeated clears reuse one compiled
    // DELETE.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from LoginHistoryEntity";
        return _query;
      }
    };
  }

  @Override
  public void insert(final LoginHistoryEntity entity) {
    // Room throws here if called inside a coroutine-suspending transaction, which this blocking
    // API cannot join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoginHistoryEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement is returned even when the delete throws.
      __preparedStmtOfClear.release(_stmt);
    }
  }

  /**
   * Acts as an upsert for every element, all in one transaction: if any row fails, none of the
   * list is committed.
   */
  @Override
  public void update(final List<LoginHistoryEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoginHistoryEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LoginHistoryEntity> loadAll() {
    // Newest first by time; rows with equal time come back in no fixed order.
    final String _sql = "select `LoginHistoryEntity`.`userName` AS `userName`, `LoginHistoryEntity`.`pass` AS `pass`, `LoginHistoryEntity`.`id` AS `id`, `LoginHistoryEntity`.`time` AS `time` from LoginHistoryEntity order by time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfPass = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "pass");
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // Presized to the row count so the list does not grow while filling.
      final List<LoginHistoryEntity> _result = new ArrayList<LoginHistoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        final String _tmpPass;
        if (_cursor.isNull(_cursorIndexOfPass)) {
          _tmpPass = null;
        } else {
          _tmpPass = _cursor.getString(_cursorIndexOfPass);
        }
        // The constructor takes only userName and pass; id and time are set afterwards through
        // setters.
        final LoginHistoryEntity _item = new LoginHistoryEntity(_tmpUserName,_tmpPass);
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final long _tmpTime;
        // No null check because the column is NOT NULL.
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing lets the pooled query object be reused safely.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports no type converters; the database maps this DAO to this empty list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
