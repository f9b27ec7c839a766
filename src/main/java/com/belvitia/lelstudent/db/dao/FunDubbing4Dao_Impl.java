/*
 * Stores and reads FunDubbing4Data rows in the SQLite table of the same name through Room. The
 * constructor builds an insert adapter, delete and update adapters that match rows by moduleCode,
 * and two reusable delete statements, all tied to one RoomDatabase. Each write method runs its
 * statement inside a transaction that commits only if setTransactionSuccessful is reached before
 * endTransaction, so an exception rolls the change back. Read methods run a SELECT, resolve the
 * twelve column indices by name, and copy each row into a new FunDubbing4Data through its
 * twelve-argument constructor.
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

import com.belvitia.lelstudent.entity.db.FunDubbing4Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FunDubbing4Dao_Impl implements FunDubbing4Dao {
  // Database that every adapter and statement below is built against; the DAO methods also use it
  // to begin, mark and end transactions.
  private final RoomDatabase __db;

  // Insert adapter using INSERT OR REPLACE: when a new row conflicts with an existing one on a
  // unique or primary key constraint, SQLite deletes the old row and inserts the new one instead
  // of failing.
  private final EntityInsertionAdapter<FunDubbing4Data> __insertionAdapterOfFunDubbing4Data;

  // Delete adapter that matches only on moduleCode; every other field of the object passed in is
  // ignored when choosing the row to remove.
  private final EntityDeletionOrUpdateAdapter<FunDubbing4Data> __deletionAdapterOfFunDubbing4Data;

  // Update adapter using UPDATE OR ABORT: a constraint violation aborts the statement with an
  // exception, which the update method turns into a rolled-back transaction.
  private final EntityDeletionOrUpdateAdapter<FunDubbing4Data> __updateAdapterOfFunDubbing4Data;

  // Compiled once and reused across calls through acquire and release, with the moduleCode bound
  // fresh on each call.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Reusable statement with no parameters that empties the whole table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FunDubbing4Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFunDubbing4Data = new EntityInsertionAdapter<FunDubbing4Data>(__db) {
      @Override
      public String createQuery() {
        // The twelve placeholders follow the column list in order, so bind must use indices 1 to
        // 12 in exactly this sequence; adding or reordering a column means changing both together.
        return "INSERT OR REPLACE INTO `FunDubbing4Data` (`moduleCode`,`stageId`,`moduleId`,`tag`,`partName`,`sentence`,`score`,`precise`,`fluent`,`comp`,`locationPtah`,`createTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FunDubbing4Data value) {
        // Nullable string fields are bound as SQL NULL when absent and as text otherwise; the same
        // pattern repeats for every String column.
        if (value.getModuleCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModuleCode());
        }
        if (value.getStageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStageId());
        }
        if (value.getModuleId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModuleId());
        }
        if (value.getTag() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTag());
        }
        if (value.getPartName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPartName());
        }
        if (value.getSentence() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSentence());
        }
        // The four numeric fields are bound with bindLong and no null check, so each is always
        // stored as an integer value.
        stmt.bindLong(7, value.getScore());
        stmt.bindLong(8, value.getPrecise());
        stmt.bindLong(9, value.getFluent());
        stmt.bindLong(10, value.getComp());
        // locationPtah is the one nullable text column after the numeric ones and keeps the same
        // null-or-string handling.
        if (value.getLocationPtah() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocationPtah());
        }
        // createTime is bound as a 64-bit integer and read back with getLong, so its full range
        // survives the round trip.
        stmt.bindLong(12, value.getCreateTime());
      }
    };
    this.__deletionAdapterOfFunDubbing4Data = new EntityDeletionOrUpdateAdapter<FunDubbing4Data>(__db) {
      @Override
      public String createQuery() {
        // Because SQL comparison with NULL is never true, an object whose moduleCode is null
        // matches no row and nothing is deleted.
        return "DELETE FROM `FunDubbing4Data` WHERE `moduleCode` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FunDubbing4Data value) {
        // Only the key is bound here, at the single placeholder of the WHERE clause.
        if (value.getModuleCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModuleCode());
        }
      }
    };
    this.__updateAdapterOfFunDubbing4Data = new EntityDeletionOrUpdateAdapter<FunDubbing4Data>(__db) {
      @Override
      public String createQuery() {
        // Thirteen placeholders: twelve for the SET list and one for the WHERE key; a null
        // moduleCode makes the WHERE test false, so no row changes.
        return "UPDATE OR ABORT `FunDubbing4Data` SET `moduleCode` = ?,`stageId` = ?,`moduleId` = ?,`tag` = ?,`partName` = ?,`sentence` = ?,`score` = ?,`precise` = ?,`fluent` = ?,`comp` = ?,`locationPtah` = ?,`createTime` = ? WHERE `moduleCode` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FunDubbing4Data value) {
        // Indices 1 to 12 are bound exactly as in the insert adapter, so the SET list receives the
        // same values an insert would write.
        if (value.getModuleCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getModuleCode());
        }
        if (value.getStageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStageId());
        }
        if (value.getModuleId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModuleId());
        }
        if (value.getTag() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTag());
        }
        if (value.getPartName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPartName());
        }
        if (value.getSentence() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSentence());
        }
        stmt.bindLong(7, value.getScore());
        stmt.bindLong(8, value.getPrecise());
        stmt.bindLong(9, value.getFluent());
        stmt.bindLong(10, value.getComp());
        if (value.getLocationPtah() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocationPtah());
        }
        stmt.bindLong(12, value.getCreateTime());
        // Index 13 binds the WHERE key from the same getter as index 1, so the row is found by its
        // current moduleCode and that column is rewritten with the same value.
        if (value.getModuleCode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModuleCode());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as the delete adapter but takes the key as a plain string rather than a
        // whole object.
        final String _query = "DELETE FROM FunDubbing4Data where moduleCode=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FunDubbing4Data";
        return _query;
      }
    };
  }

  @Override
  public long insert(final FunDubbing4Data funDubbing4Data) {
    // Room check that this blocking call is not made from inside a suspending transaction; it runs
    // before any work is done.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the INSERT OR REPLACE for the one object and returns the SQLite row id that the
      // insert produced.
      long _result = __insertionAdapterOfFunDubbing4Data.insertAndReturnId(funDubbing4Data);
      // Marking success before endTransaction is what commits; if insertAndReturnId throws, this
      // line is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FunDubbing4Data... funDubbing4Data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the bound DELETE once per element inside the single transaction, so either all
      // deletions commit or a failure undoes them all; an empty array deletes nothing.
      __deletionAdapterOfFunDubbing4Data.handleMultiple(funDubbing4Data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FunDubbing4Data funDubbing4Data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of rows changed is not returned to the caller, so an object whose moduleCode
      // matches no row is updated silently as a no-op.
      __updateAdapterOfFunDubbing4Data.handle(funDubbing4Data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String code) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction begins; a null code binds
    // NULL, which matches no row.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (code == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, code);
    }
    __db.beginTransaction();
    try {
      // Executes the DELETE; the number of rows removed is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release happens after endTransaction and inside finally, so the shared statement is handed
      // back even when the delete throws and later calls can reuse it.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // With no WHERE clause this removes every row in the table in one statement.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<FunDubbing4Data> getAll() {
    final String _sql = "SELECT * FROM FunDubbing4Data";
    // Pooled query object with zero bind arguments; it is returned to the pool in the finally
    // block once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks DBUtil not to copy the cursor into memory first, and null means no
    // cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved once before the loop; getColumnIndexOrThrow throws if a column
      // name is missing, so a schema mismatch fails at once instead of reading the wrong column.
      final int _cursorIndexOfModuleCode = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleCode");
      final int _cursorIndexOfStageId = CursorUtil.getColumnIndexOrThrow(_cursor, "stageId");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfPartName = CursorUtil.getColumnIndexOrThrow(_cursor, "partName");
      final int _cursorIndexOfSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "sentence");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfPrecise = CursorUtil.getColumnIndexOrThrow(_cursor, "precise");
      final int _cursorIndexOfFluent = CursorUtil.getColumnIndexOrThrow(_cursor, "fluent");
      final int _cursorIndexOfComp = CursorUtil.getColumnIndexOrThrow(_cursor, "comp");
      final int _cursorIndexOfLocationPtah = CursorUtil.getColumnIndexOrThrow(_cursor, "locationPtah");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      // The list is sized to the cursor's row count up front; an empty table yields an empty list,
      // never null.
      final List<FunDubbing4Data> _result = new ArrayList<FunDubbing4Data>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FunDubbing4Data _item;
        final String _tmpModuleCode;
        // Checking isNull first keeps a NULL column as a Java null instead of reading it as text.
        if (_cursor.isNull(_cursorIndexOfModuleCode)) {
          _tmpModuleCode = null;
        } else {
          _tmpModuleCode = _cursor.getString(_cursorIndexOfModuleCode);
        }
        final String _tmpStageId;
        if (_cursor.isNull(_cursorIndexOfStageId)) {
          _tmpStageId = null;
        } else {
          _tmpStageId = _cursor.getString(_cursorIndexOfStageId);
        }
        final String _tmpModuleId;
        if (_cursor.isNull(_cursorIndexOfModuleId)) {
          _tmpModuleId = null;
        } else {
          _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
        }
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        final String _tmpPartName;
        if (_cursor.isNull(_cursorIndexOfPartName)) {
          _tmpPartName = null;
        } else {
          _tmpPartName = _cursor.getString(_cursorIndexOfPartName);
        }
        final String _tmpSentence;
        if (_cursor.isNull(_cursorIndexOfSentence)) {
          _tmpSentence = null;
        } else {
          _tmpSentence = _cursor.getString(_cursorIndexOfSentence);
        }
        final int _tmpScore;
        // The four integer columns are read with getInt and no null check, matching the direct
        // bindLong writes in the adapters.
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
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        // Arguments must follow the constructor's parameter order, which here matches the table's
        // column order.
        _item = new FunDubbing4Data(_tmpModuleCode,_tmpStageId,_tmpModuleId,_tmpTag,_tmpPartName,_tmpSentence,_tmpScore,_tmpPrecise,_tmpFluent,_tmpComp,_tmpLocationPtah,_tmpCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally frees both even if a column
      // lookup or row read throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FunDubbing4Data> all(final String tag) {
    // Filters by tag; a null tag binds NULL, and since tag = NULL is never true the result is an
    // empty list.
    final String _sql = "SELECT * FROM FunDubbing4Data where tag=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tag);
    }
    __db.assertNotSuspendingTransaction();
    // From here the method reads rows exactly as getAll does, only over the filtered result.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfModuleCode = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleCode");
      final int _cursorIndexOfStageId = CursorUtil.getColumnIndexOrThrow(_cursor, "stageId");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfPartName = CursorUtil.getColumnIndexOrThrow(_cursor, "partName");
      final int _cursorIndexOfSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "sentence");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfPrecise = CursorUtil.getColumnIndexOrThrow(_cursor, "precise");
      final int _cursorIndexOfFluent = CursorUtil.getColumnIndexOrThrow(_cursor, "fluent");
      final int _cursorIndexOfComp = CursorUtil.getColumnIndexOrThrow(_cursor, "comp");
      final int _cursorIndexOfLocationPtah = CursorUtil.getColumnIndexOrThrow(_cursor, "locationPtah");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final List<FunDubbing4Data> _result = new ArrayList<FunDubbing4Data>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FunDubbing4Data _item;
        final String _tmpModuleCode;
        if (_cursor.isNull(_cursorIndexOfModuleCode)) {
          _tmpModuleCode = null;
        } else {
          _tmpModuleCode = _cursor.getString(_cursorIndexOfModuleCode);
        }
        final String _tmpStageId;
        if (_cursor.isNull(_cursorIndexOfStageId)) {
          _tmpStageId = null;
        } else {
          _tmpStageId = _cursor.getString(_cursorIndexOfStageId);
        }
        final String _tmpModuleId;
        if (_cursor.isNull(_cursorIndexOfModuleId)) {
          _tmpModuleId = null;
        } else {
          _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
        }
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        final String _tmpPartName;
        if (_cursor.isNull(_cursorIndexOfPartName)) {
          _tmpPartName = null;
        } else {
          _tmpPartName = _cursor.getString(_cursorIndexOfPartName);
        }
        final String _tmpSentence;
        if (_cursor.isNull(_cursorIndexOfSentence)) {
          _tmpSentence = null;
        } else {
          _tmpSentence = _cursor.getString(_cursorIndexOfSentence);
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
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item = new FunDubbing4Data(_tmpModuleCode,_tmpStageId,_tmpModuleId,_tmpTag,_tmpPartName,_tmpSentence,_tmpScore,_tmpPrecise,_tmpFluent,_tmpComp,_tmpLocationPtah,_tmpCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FunDubbing4Data find(final String code) {
    // Looks up rows by moduleCode, the same column the delete and update statements match on.
    final String _sql = "SELECT * FROM FunDubbing4Data where moduleCode=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfModuleCode = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleCode");
      final int _cursorIndexOfStageId = CursorUtil.getColumnIndexOrThrow(_cursor, "stageId");
      final int _cursorIndexOfModuleId = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleId");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfPartName = CursorUtil.getColumnIndexOrThrow(_cursor, "partName");
      final int _cursorIndexOfSentence = CursorUtil.getColumnIndexOrThrow(_cursor, "sentence");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfPrecise = CursorUtil.getColumnIndexOrThrow(_cursor, "precise");
      final int _cursorIndexOfFluent = CursorUtil.getColumnIndexOrThrow(_cursor, "fluent");
      final int _cursorIndexOfComp = CursorUtil.getColumnIndexOrThrow(_cursor, "comp");
      final int _cursorIndexOfLocationPtah = CursorUtil.getColumnIndexOrThrow(_cursor, "locationPtah");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final FunDubbing4Data _result;
      // Only the first row is read; if the query returns more than one row the rest are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpModuleCode;
        if (_cursor.isNull(_cursorIndexOfModuleCode)) {
          _tmpModuleCode = null;
        } else {
          _tmpModuleCode = _cursor.getString(_cursorIndexOfModuleCode);
        }
        final String _tmpStageId;
        if (_cursor.isNull(_cursorIndexOfStageId)) {
          _tmpStageId = null;
        } else {
          _tmpStageId = _cursor.getString(_cursorIndexOfStageId);
        }
        final String _tmpModuleId;
        if (_cursor.isNull(_cursorIndexOfModuleId)) {
          _tmpModuleId = null;
        } else {
          _tmpModuleId = _cursor.getString(_cursorIndexOfModuleId);
        }
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        final String _tmpPartName;
        if (_cursor.isNull(_cursorIndexOfPartName)) {
          _tmpPartName = null;
        } else {
          _tmpPartName = _cursor.getString(_cursorIndexOfPartName);
        }
        final String _tmpSentence;
        if (_cursor.isNull(_cursorIndexOfSentence)) {
          _tmpSentence = null;
        } else {
          _tmpSentence = _cursor.getString(_cursorIndexOfSentence);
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
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result = new FunDubbing4Data(_tmpModuleCode,_tmpStageId,_tmpModuleId,_tmpTag,_tmpPartName,_tmpSentence,_tmpScore,_tmpPrecise,_tmpFluent,_tmpComp,_tmpLocationPtah,_tmpCreateTime);
      } else {
        // No matching row, or a null code, produces null rather than an exception, so callers must
        // check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column is bound and read directly as text or an integer,
  // with no type converter class needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
