/*
 * Stores and reads FunDubbing4Story rows in a SQLite table through Room. The constructor prepares
 * three entity adapters and two shared delete statements, and each public method runs one of them,
 * or a SELECT, against the RoomDatabase it was given. Every write runs in its own transaction,
 * which commits only when the statement finishes. Every read opens a cursor and rebuilds each row,
 * column by column, with the ten-argument FunDubbing4Story constructor. Rows are matched three
 * ways: by moduleCode in entity delete and update, by tag in find, and by funDubbingTag in findtag
 * and delete(String).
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

import com.belvitia.lelstudent.entity.db.FunDubbing4Story;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each method works only on the table named in its SQL. The only state is the database handle and
 * the statements built once in the constructor.
 */
public final class FunDubbing4StoryDao_Impl implements FunDubbing4StoryDao {
  /**
   * Every statement, query and transaction below runs on this single database.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole entity with INSERT OR REPLACE. A row that clashes with an existing one on a
   * uniqueness constraint replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<FunDubbing4Story> __insertionAdapterOfFunDubbing4Story;

  /**
   * Matches on moduleCode alone, so the other fields of the passed entity play no part in which
   * row goes.
   */
  private final EntityDeletionOrUpdateAdapter<FunDubbing4Story> __deletionAdapterOfFunDubbing4Story;

  /**
   * Rewrites all ten columns of the row whose moduleCode equals the entity's. It uses UPDATE OR
   * ABORT, so a constraint clash aborts the statement.
   */
  private final EntityDeletionOrUpdateAdapter<FunDubbing4Story> __updateAdapterOfFunDubbing4Story;

  /**
   * Shared statement that removes every row with a given funDubbingTag. It is acquired and
   * released around each delete(String) call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FunDubbing4StoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFunDubbing4Story = new EntityInsertionAdapter<FunDubbing4Story>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FunDubbing4Story` (`moduleCode`,`tag`,`funDubbingTag`,`score`,`precise`,`fluent`,`comp`,`locationPtah`,`spannableString`,`createTime`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FunDubbing4Story value) {
        if (value.getModuleCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModuleCode());
        }
        if (value.getTag() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTag());
        }
        if (value.getFunDubbingTag() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFunDubbingTag());
        }
        // score, precise, fluent and comp are ints, widened to long by bindLong.
        stmt.bindLong(4, value.getScore());
        stmt.bindLong(5, value.getPrecise());
        stmt.bindLong(6, value.getFluent());
        stmt.bindLong(7, value.getComp());
        if (value.getLocationPtah() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocationPtah());
        }
        if (value.getSpannableString() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSpannableString());
        }
        stmt.bindLong(10, value.getCreateTime());
      }
    };
    this.__deletionAdapterOfFunDubbing4Story = new EntityDeletionOrUpdateAdapter<FunDubbing4Story>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FunDubbing4Story` WHERE `moduleCode` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FunDubbing4Story value) {
        // A null moduleCode binds NULL. Since moduleCode = NULL is never true in SQL, such an
        // entity deletes no row.
        if (value.getModuleCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModuleCode());
        }
      }
    };
    this.__updateAdapterOfFunDubbing4Story = new EntityDeletionOrUpdateAdapter<FunDubbing4Story>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `FunDubbing4Story` SET `moduleCode` = ?,`tag` = ?,`funDubbingTag` = ?,`score` = ?,`precise` = ?,`fluent` = ?,`comp` = ?,`locationPtah` = ?,`spannableString` = ?,`createTime` = ? WHERE `moduleCode` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FunDubbing4Story value) {
        if (value.getModuleCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModuleCode());
        }
        if (value.getTag() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTag());
        }
        if (value.getFunDubbingTag() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFunDubbingTag());
        }
        stmt.bindLong(4, value.getScore());
        stmt.bindLong(5, value.getPrecise());
        stmt.bindLong(6, value.getFluent());
        stmt.bindLong(7, value.getComp());
        if (value.getLocationPtah() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLocationPtah());
        }
        if (value.getSpannableString() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSpannableString());
        }
        stmt.bindLong(10, value.getCreateTime());
        // The WHERE key is the entity's own moduleCode, so the SET clause writes that same value
        // back. A different moduleCode cannot be given to an existing row this way, and a null
        // here matches no row.
        if (value.getModuleCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getModuleCode());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keyed on funDubbingTag, the column findtag reads, not tag as in find.
        final String _query = "DELETE FROM FunDubbing4Story where funDubbingTag=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FunDubbing4Story";
        return _query;
      }
    };
  }

  @Override
  public long insert(FunDubbing4Story funDubbing4Story) {
    // Room's check that this blocking call is not made inside a suspending transaction. Each
    // method below does the same check before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfFunDubbing4Story.insertAndReturnId(funDubbing4Story);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(FunDubbing4Story... funDubbing4Stories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFunDubbing4Story.handleMultiple(funDubbing4Stories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(FunDubbing4Story funDubbing4Story) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFunDubbing4Story.handle(funDubbing4Story);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    // The key is bound before the transaction starts. The statement is released only after
    // endTransaction, in finally, so the shared statement is freed even when the delete throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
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
  public List<FunDubbing4Story> getAll() {
    final String _sql = "SELECT * FROM FunDubbing4Story";
    // Takes zero bind arguments. The query object goes back through release in finally, after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfModuleCode = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleCode");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfFunDubbingTag = CursorUtil.getColumnIndexOrThrow(_cursor, "funDubbingTag");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfPrecise = CursorUtil.getColumnIndexOrThrow(_cursor, "precise");
      final int _cursorIndexOfFluent = CursorUtil.getColumnIndexOrThrow(_cursor, "fluent");
      final int _cursorIndexOfComp = CursorUtil.getColumnIndexOrThrow(_cursor, "comp");
      final int _cursorIndexOfLocationPtah = CursorUtil.getColumnIndexOrThrow(_cursor, "locationPtah");
      final int _cursorIndexOfSpannableString = CursorUtil.getColumnIndexOrThrow(_cursor, "spannableString");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      // The list is sized to the cursor's row count up front.
      final List<FunDubbing4Story> _result = new ArrayList<FunDubbing4Story>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FunDubbing4Story _item;
        final String _tmpModuleCode;
        // Text columns keep SQL NULL as Java null. The numeric columns below are read with no null
        // check.
        if (_cursor.isNull(_cursorIndexOfModuleCode)) {
          _tmpModuleCode = null;
        } else {
          _tmpModuleCode = _cursor.getString(_cursorIndexOfModuleCode);
        }
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        final String _tmpFunDubbingTag;
        if (_cursor.isNull(_cursorIndexOfFunDubbingTag)) {
          _tmpFunDubbingTag = null;
        } else {
          _tmpFunDubbingTag = _cursor.getString(_cursorIndexOfFunDubbingTag);
        }
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        final int _tmpPrecise;
        _tmpPrecise = _cursor.getInt(_cursorIndexOfPrecise);
        final int _tmpFluent;
        _tmpFluent = _cursor.getInt(_cursorIndexOfFluent);
        final int _tmpComp;
        _tmpComp = _cursor.getInt(_cursorIndexOfComp);
        final String _tmpLocationPtah;
        if (_cursor.isNull(_cursorIndexOfLocationPtah)) {
          _tmpLocationPtah = null;
        } else {
          _tmpLocationPtah = _cursor.getString(_cursorIndexOfLocationPtah);
        }
        final String _tmpSpannableString;
        if (_cursor.isNull(_cursorIndexOfSpannableString)) {
          _tmpSpannableString = null;
        } else {
          _tmpSpannableString = _cursor.getString(_cursorIndexOfSpannableString);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        // Values go into the constructor in the same order the columns were read.
        _item = new FunDubbing4Story(_tmpModuleCode,_tmpTag,_tmpFunDubbingTag,_tmpScore,_tmpPrecise,_tmpFluent,_tmpComp,_tmpLocationPtah,_tmpSpannableString,_tmpCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FunDubbing4Story find(String tag) {
    final String _sql = "SELECT * FROM FunDubbing4Story where tag=?";
    // One bind argument, filled at index 1 just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfModuleCode = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleCode");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfFunDubbingTag = CursorUtil.getColumnIndexOrThrow(_cursor, "funDubbingTag");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfPrecise = CursorUtil.getColumnIndexOrThrow(_cursor, "precise");
      final int _cursorIndexOfFluent = CursorUtil.getColumnIndexOrThrow(_cursor, "fluent");
      final int _cursorIndexOfComp = CursorUtil.getColumnIndexOrThrow(_cursor, "comp");
      final int _cursorIndexOfLocationPtah = CursorUtil.getColumnIndexOrThrow(_cursor, "locationPtah");
      final int _cursorIndexOfSpannableString = CursorUtil.getColumnIndexOrThrow(_cursor, "spannableString");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final FunDubbing4Story _result;
      // moveToFirst is false on an empty result, which leads to the null return.
      if(_cursor.moveToFirst()) {
        final String _tmpModuleCode;
        if (_cursor.isNull(_cursorIndexOfModuleCode)) {
          _tmpModuleCode = null;
        } else {
          _tmpModuleCode = _cursor.getString(_cursorIndexOfModuleCode);
        }
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        final String _tmpFunDubbingTag;
        if (_cursor.isNull(_cursorIndexOfFunDubbingTag)) {
          _tmpFunDubbingTag = null;
        } else {
          _tmpFunDubbingTag = _cursor.getString(_cursorIndexOfFunDubbingTag);
        }
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        final int _tmpPrecise;
        _tmpPrecise = _cursor.getInt(_cursorIndexOfPrecise);
        final int _tmpFluent;
        _tmpFluent = _cursor.getInt(_cursorIndexOfFluent);
        final int _tmpComp;
        _tmpComp = _cursor.getInt(_cursorIndexOfComp);
        final String _tmpLocationPtah;
        if (_cursor.isNull(_cursorIndexOfLocationPtah)) {
          _tmpLocationPtah = null;
        } else {
          _tmpLocationPtah = _cursor.getString(_cursorIndexOfLocationPtah);
        }
        final String _tmpSpannableString;
        if (_cursor.isNull(_cursorIndexOfSpannableString)) {
          _tmpSpannableString = null;
        } else {
          _tmpSpannableString = _cursor.getString(_cursorIndexOfSpannableString);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result = new FunDubbing4Story(_tmpModuleCode,_tmpTag,_tmpFunDubbingTag,_tmpScore,_tmpPrecise,_tmpFluent,_tmpComp,_tmpLocationPtah,_tmpSpannableString,_tmpCreateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FunDubbing4Story findtag(String key) {
    final String _sql = "SELECT * FROM FunDubbing4Story where funDubbingTag=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfModuleCode = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleCode");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfFunDubbingTag = CursorUtil.getColumnIndexOrThrow(_cursor, "funDubbingTag");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfPrecise = CursorUtil.getColumnIndexOrThrow(_cursor, "precise");
      final int _cursorIndexOfFluent = CursorUtil.getColumnIndexOrThrow(_cursor, "fluent");
      final int _cursorIndexOfComp = CursorUtil.getColumnIndexOrThrow(_cursor, "comp");
      final int _cursorIndexOfLocationPtah = CursorUtil.getColumnIndexOrThrow(_cursor, "locationPtah");
      final int _cursorIndexOfSpannableString = CursorUtil.getColumnIndexOrThrow(_cursor, "spannableString");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final FunDubbing4Story _result;
      // An empty result, for example a key no row has, skips the mapping and returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpModuleCode;
        if (_cursor.isNull(_cursorIndexOfModuleCode)) {
          _tmpModuleCode = null;
        } else {
          _tmpModuleCode = _cursor.getString(_cursorIndexOfModuleCode);
        }
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        final String _tmpFunDubbingTag;
        if (_cursor.isNull(_cursorIndexOfFunDubbingTag)) {
          _tmpFunDubbingTag = null;
        } else {
          _tmpFunDubbingTag = _cursor.getString(_cursorIndexOfFunDubbingTag);
        }
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfScore);
        final int _tmpPrecise;
        _tmpPrecise = _cursor.getInt(_cursorIndexOfPrecise);
        final int _tmpFluent;
        _tmpFluent = _cursor.getInt(_cursorIndexOfFluent);
        final int _tmpComp;
        _tmpComp = _cursor.getInt(_cursorIndexOfComp);
        final String _tmpLocationPtah;
        if (_cursor.isNull(_cursorIndexOfLocationPtah)) {
          _tmpLocationPtah = null;
        } else {
          _tmpLocationPtah = _cursor.getString(_cursorIndexOfLocationPtah);
        }
        final String _tmpSpannableString;
        if (_cursor.isNull(_cursorIndexOfSpannableString)) {
          _tmpSpannableString = null;
        } else {
          _tmpSpannableString = _cursor.getString(_cursorIndexOfSpannableString);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result = new FunDubbing4Story(_tmpModuleCode,_tmpTag,_tmpFunDubbingTag,_tmpScore,_tmpPrecise,_tmpFluent,_tmpComp,_tmpLocationPtah,_tmpSpannableString,_tmpCreateTime);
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
   * Returns an empty list because every column maps straight to a String, int or long, so no type
   * converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
