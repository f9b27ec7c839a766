/*
 * Stores and reads WordCard4Pojo rows in the WordCard4Pojo table of a Room database, mapping the
 * columns moduleCode, word, moduleId, score and locationPtah to and from the object's fields. The
 * constructor builds the insert, delete, update and clear-all statement adapters once, and each
 * write method runs its adapter inside its own transaction. The two reads turn a cursor back into
 * objects. Delete, update and find all match rows by moduleCode, so that one value identifies a
 * card in every call.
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

import com.belvitia.lelstudent.entity.online.WordCard4Pojo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class WordCard4PojoDao_Impl implements WordCard4PojoDao {
  /**
   * Database handle used by every transaction and query; each adapter below is bound to it when
   * the constructor runs.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WordCard4Pojo> __insertionAdapterOfWordCard4Pojo;

  private final EntityDeletionOrUpdateAdapter<WordCard4Pojo> __deletionAdapterOfWordCard4Pojo;

  private final EntityDeletionOrUpdateAdapter<WordCard4Pojo> __updateAdapterOfWordCard4Pojo;

  /**
   * Built once and reused by each deleteAll call through acquire and release, instead of being
   * compiled anew every time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WordCard4PojoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes a row that clashes on a unique or primary key be removed and the new
    // one written, instead of raising an error.
    this.__insertionAdapterOfWordCard4Pojo = new EntityInsertionAdapter<WordCard4Pojo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `WordCard4Pojo` (`moduleCode`,`word`,`moduleId`,`score`,`locationPtah`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WordCard4Pojo value) {
        // Bind positions are 1-based and follow the column order in the query text; a null String
        // is bound as SQL NULL rather than passed to bindString.
        if (value.getModuleCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModuleCode());
        }
        if (value.getWord() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWord());
        }
        if (value.getModuleId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModuleId());
        }
        // score is a primitive int, so it is always bound as a number and needs no null check.
        stmt.bindLong(4, value.getScore());
        if (value.getLocationPtah() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLocationPtah());
        }
      }
    };
    // Matches rows on moduleCode alone; the object's other fields play no part in deletion.
    this.__deletionAdapterOfWordCard4Pojo = new EntityDeletionOrUpdateAdapter<WordCard4Pojo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `WordCard4Pojo` WHERE `moduleCode` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WordCard4Pojo value) {
        // A null code binds NULL, and `moduleCode = NULL` is never true in SQL, so such an object
        // deletes nothing.
        if (value.getModuleCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModuleCode());
        }
      }
    };
    // OR ABORT makes a constraint violation throw; the caller's transaction then ends without
    // success and is rolled back.
    this.__updateAdapterOfWordCard4Pojo = new EntityDeletionOrUpdateAdapter<WordCard4Pojo>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `WordCard4Pojo` SET `moduleCode` = ?,`word` = ?,`moduleId` = ?,`score` = ?,`locationPtah` = ? WHERE `moduleCode` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WordCard4Pojo value) {
        if (value.getModuleCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModuleCode());
        }
        if (value.getWord() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWord());
        }
        if (value.getModuleId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModuleId());
        }
        stmt.bindLong(4, value.getScore());
        if (value.getLocationPtah() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLocationPtah());
        }
        // The same moduleCode fills both the SET and the WHERE slot, so update cannot change a
        // card's key. For example, an object with code "M1" rewrites word, moduleId, score and
        // locationPtah of the row keyed "M1" only, and a null code matches no row.
        if (value.getModuleCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModuleCode());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM WordCard4Pojo";
        return _query;
      }
    };
  }

  @Override
  public long insert(final WordCard4Pojo wordCard4Pojo) {
    // Room throws here if the call comes from inside a suspending transaction, where blocking work
    // is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row.
      long _result = __insertionAdapterOfWordCard4Pojo.insertAndReturnId(wordCard4Pojo);
      // Reached only if the insert returned normally; if it throws, endTransaction in finally
      // rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final WordCard4Pojo... wordCard4Pojo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is bound and executed in turn within one transaction, so either every delete
      // commits or none does. An empty array runs no statement, and the count of removed rows is
      // discarded.
      __deletionAdapterOfWordCard4Pojo.handleMultiple(wordCard4Pojo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final WordCard4Pojo wordCard4Pojo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of updated rows is ignored, so an object whose code matches no row is silently a
      // no-op rather than an error.
      __updateAdapterOfWordCard4Pojo.handle(wordCard4Pojo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after it ends, in finally, so the shared
    // statement is handed back even when execution throws.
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
  public List<WordCard4Pojo> getAll() {
    final String _sql = "SELECT * FROM WordCard4Pojo";
    // The query has no placeholders, hence zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfModuleCode = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleCode");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfLocationPtah = CursorUtil.getColumnIndexOrThrow(_cursor, "locationPtah");
      // The list is sized up front to the cursor's row count, so adding the rows never grows it.
      final List<WordCard4Pojo> _result = new ArrayList<WordCard4Pojo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WordCard4Pojo _item;
        final String _tmpModuleCode;
        if (_cursor.isNull(_cursorIndexOfModuleCode)) {
          _tmpModuleCode = null;
        } else {
          _tmpModuleCode = _cursor.getString(_cursorIndexOfModuleCode);
        }
        final String _tmpWord;
        if (_cursor.isNull(_cursorIndexOfWord)) {
          _tmpWord = null;
        } else {
          _tmpWord = _cursor.getString(_cursorIndexOfWord);
        }
        final String _tmpModuleId;
        if (_cursor.isNull(_cursorIndexOfModuleId)) {
          _tmpModuleId = null;
        } else {
          _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
        }
        final int _tmpScore;
        // score is read straight as an int, matching the primitive field it fills.
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        final String _tmpLocationPtah;
        if (_cursor.isNull(_cursorIndexOfLocationPtah)) {
          _tmpLocationPtah = null;
        } else {
          _tmpLocationPtah = _cursor.getString(_cursorIndexOfLocationPtah);
        }
        _item = new WordCard4Pojo(_tmpModuleCode,_tmpWord,_tmpModuleId,_tmpScore,_tmpLocationPtah);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and returning the query to its pool both happen even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WordCard4Pojo find(final String moduleCode) {
    final String _sql = "SELECT * FROM WordCard4Pojo where moduleCode=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL here makes find(null) compare with NULL, which matches no row, so it returns
    // null.
    if (moduleCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, moduleCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfModuleCode = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleCode");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfLocationPtah = CursorUtil.getColumnIndexOrThrow(_cursor, "locationPtah");
      final WordCard4Pojo _result;
      // Only the first matching row is mapped; any further rows with the same code are ignored,
      // and no row at all yields null.
      if(_cursor.moveToFirst()) {
        final String _tmpModuleCode;
        if (_cursor.isNull(_cursorIndexOfModuleCode)) {
          _tmpModuleCode = null;
        } else {
          _tmpModuleCode = _cursor.getString(_cursorIndexOfModuleCode);
        }
        final String _tmpWord;
        if (_cursor.isNull(_cursorIndexOfWord)) {
          _tmpWord = null;
        } else {
          _tmpWord = _cursor.getString(_cursorIndexOfWord);
        }
        final String _tmpModuleId;
        if (_cursor.isNull(_cursorIndexOfModuleId)) {
          _tmpModuleId = null;
        } else {
          _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
        }
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        final String _tmpLocationPtah;
        if (_cursor.isNull(_cursorIndexOfLocationPtah)) {
          _tmpLocationPtah = null;
        } else {
          _tmpLocationPtah = _cursor.getString(_cursorIndexOfLocationPtah);
        }
        _result = new WordCard4Pojo(_tmpModuleCode,_tmpWord,_tmpModuleId,_tmpScore,_tmpLocationPtah);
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
   * Empty because every column is a String or an int, which Room binds and reads without type
   * converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
