/*
 * Stores and reads PlayRecordPojo rows, each a moduleCode paired with an int playIndex, in a
 * SQLite table through Room. The constructor prepares insert, delete and update adapters plus one
 * shared statement that empties the table. Every write method runs one of these inside its own
 * transaction on the given RoomDatabase. Reads open a cursor, map each row back with the
 * two-argument PlayRecordPojo constructor, then close the cursor and release the query in finally.
 * moduleCode is the match key for delete, update and find.
 */
package com.belvitia.lelstudent.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belvitia.lelstudent.entity.online.PlayRecordPojo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlayRecordDao_Impl implements PlayRecordDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE: a record that clashes with an existing row on a uniqueness constraint
   * replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<PlayRecordPojo> __insertionAdapterOfPlayRecordPojo;

  /**
   * Matches by moduleCode only, so playIndex in the passed object is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<PlayRecordPojo> __deletionAdapterOfPlayRecordPojo;

  private final EntityDeletionOrUpdateAdapter<PlayRecordPojo> __updateAdapterOfPlayRecordPojo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PlayRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlayRecordPojo = new EntityInsertionAdapter<PlayRecordPojo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PlayRecordPojo` (`moduleCode`,`playIndex`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayRecordPojo value) {
        if (value.getModuleCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModuleCode());
        }
        // playIndex is an int, widened to long by bindLong.
        stmt.bindLong(2, value.getPlayIndex());
      }
    };
    this.__deletionAdapterOfPlayRecordPojo = new EntityDeletionOrUpdateAdapter<PlayRecordPojo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PlayRecordPojo` WHERE `moduleCode` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayRecordPojo value) {
        if (value.getModuleCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModuleCode());
        }
      }
    };
    this.__updateAdapterOfPlayRecordPojo = new EntityDeletionOrUpdateAdapter<PlayRecordPojo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `PlayRecordPojo` SET `moduleCode` = ?,`playIndex` = ? WHERE `moduleCode` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayRecordPojo value) {
        if (value.getModuleCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModuleCode());
        }
        stmt.bindLong(2, value.getPlayIndex());
        // Index 3 repeats moduleCode as the WHERE key, so only playIndex really changes. A null
        // moduleCode updates no row, because moduleCode = NULL is never true in SQL.
        if (value.getModuleCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModuleCode());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PlayRecordPojo";
        return _query;
      }
    };
  }

  @Override
  public long insert(PlayRecordPojo playRecordPojo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPlayRecordPojo.insertAndReturnId(playRecordPojo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PlayRecordPojo... playRecordPojos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPlayRecordPojo.handleMultiple(playRecordPojos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(PlayRecordPojo playRecordPojo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPlayRecordPojo.handle(playRecordPojo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PlayRecordPojo> getAll() {
    final String _sql = "SELECT * FROM PlayRecordPojo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Both column positions are resolved by name before the loop, and a missing column throws.
      final int _cursorIndexOfModuleCode = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleCode");
      final int _cursorIndexOfPlayIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "playIndex");
      final List<PlayRecordPojo> _result = new ArrayList<PlayRecordPojo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlayRecordPojo _item;
        final String _tmpModuleCode;
        if (_cursor.isNull(_cursorIndexOfModuleCode)) {
          _tmpModuleCode = null;
        } else {
          _tmpModuleCode = _cursor.getString(_cursorIndexOfModuleCode);
        }
        final int _tmpPlayIndex;
        // playIndex is read with no null check, unlike moduleCode above.
        _tmpPlayIndex = _cursor.getInt(_cursorIndexOfPlayIndex);
        _item = new PlayRecordPojo(_tmpModuleCode,_tmpPlayIndex);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PlayRecordPojo find(String moduleCode) {
    final String _sql = "SELECT * FROM PlayRecordPojo where moduleCode=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (moduleCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfModuleCode = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleCode");
      final int _cursorIndexOfPlayIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "playIndex");
      final PlayRecordPojo _result;
      // moveToFirst is false on an empty cursor, which leads to the null result.
      if(_cursor.moveToFirst()) {
        final String _tmpModuleCode;
        if (_cursor.isNull(_cursorIndexOfModuleCode)) {
          _tmpModuleCode = null;
        } else {
          _tmpModuleCode = _cursor.getString(_cursorIndexOfModuleCode);
        }
        final int _tmpPlayIndex;
        _tmpPlayIndex = _cursor.getInt(_cursorIndexOfPlayIndex);
        _result = new PlayRecordPojo(_tmpModuleCode,_tmpPlayIndex);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because moduleCode and playIndex map straight to String and int, so no
   * type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
