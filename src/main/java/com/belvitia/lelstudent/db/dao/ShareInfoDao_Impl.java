/*
 * Stores and reads ShareInfoData records in one SQLite table through Room, and rebuilds each
 * record from the table's flat columns. The constructor builds one adapter or shared statement per
 * write operation (insert, delete, update, delete all). Each write method wraps its adapter call
 * in a transaction on the shared database field. The three read methods run a SELECT, find each
 * column's index by name, and turn every row into a ShareInfoData. The nested ShareInfoBack is
 * spread over five columns, code through resImage. On reads it comes back as null only when all
 * five of those columns are NULL.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belvitia.lelstudent.entity.online.ShareInfoBack;
import com.belvitia.lelstudent.entity.online.ShareInfoData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every public method first calls assertNotSuspendingTransaction on the database. The write
 * methods then open a transaction on the same database, so a nested call joins the caller's
 * transaction.
 */
public final class ShareInfoDao_Impl implements ShareInfoDao {
  /**
   * Database shared by all adapters and queries. Every transaction begin, commit mark and end in
   * this class goes through this one object.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by insert. Because the SQL says INSERT OR REPLACE,
   * inserting a record whose id already exists replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<ShareInfoData> __insertionAdapterOfShareInfoData;

  /**
   * Deletes by primary key only. Only the id of each passed record is bound, so its other fields
   * do not affect which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<ShareInfoData> __deletionAdapterOfShareInfoData;

  /**
   * Rewrites every column of the row whose id matches. Its UPDATE OR ABORT makes a constraint
   * failure abort the statement instead of replacing rows.
   */
  private final EntityDeletionOrUpdateAdapter<ShareInfoData> __updateAdapterOfShareInfoData;

  /**
   * Table-wide delete statement used only by deleteAll. It is acquired before and released after
   * each use rather than rebuilt on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only wires the SQL text and binding code of each adapter to the given database. No query runs
   * here, so building the object touches no rows.
   */
  public ShareInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShareInfoData = new EntityInsertionAdapter<ShareInfoData>(__db) {
      @Override
      public String createQuery() {
        // The 22 placeholders follow the column list in order, and bind must fill them in that
        // same order. nullif(?, 0) turns an id of 0 into NULL and passes any other id through: a
        // record with id 0 is written with a NULL id, while one with id 7 is written with id 7.
        return "INSERT OR REPLACE INTO `ShareInfoData` (`id`,`title`,`partName`,`videoPath`,`mode`,`createTime`,`bookName`,`imgUrl`,`precise`,`fluent`,`comp`,`templateCode`,`moduleCode`,`bookId`,`lepActivityInfoType`,`lepActivityInfoId`,`totalScore`,`code`,`mediaPath`,`share_bookName`,`isPicture`,`resImage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShareInfoData value) {
        // Position 1 is the id that nullif checks. Positions 2 to 17 take the record's own fields,
        // and 18 to 22 take the nested ShareInfoBack. Shifting any position would write a value
        // into the wrong column.
        stmt.bindLong(1, value.getId());
        // Each nullable String field is bound either as SQL NULL or as its text. Null therefore
        // round-trips as null, not as an empty string.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getPartName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPartName());
        }
        if (value.getVideoPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVideoPath());
        }
        // mode and createTime are bound as integers with no null branch. These getters return
        // primitives, so they always produce a value.
        stmt.bindLong(5, value.getMode());
        stmt.bindLong(6, value.getCreateTime());
        if (value.getBookName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBookName());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImgUrl());
        }
        // precise, fluent and comp are plain integer columns. They are read back with getInt in
        // the queries below.
        stmt.bindLong(9, value.getPrecise());
        stmt.bindLong(10, value.getFluent());
        stmt.bindLong(11, value.getComp());
        if (value.getTemplateCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTemplateCode());
        }
        if (value.getModuleCode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModuleCode());
        }
        // bookId is bound as a long and read back with getLong. lepActivityInfoType,
        // lepActivityInfoId and totalScore are read back with getInt.
        stmt.bindLong(14, value.getBookId());
        stmt.bindLong(15, value.getLepActivityInfoType());
        stmt.bindLong(16, value.getLepActivityInfoId());
        stmt.bindLong(17, value.getTotalScore());
        // The nested object has no table of its own; its five fields go into columns 18 to 22. Its
        // book name lands in share_bookName, kept apart from the record's own bookName column at
        // position 7.
        final ShareInfoBack _tmpShareInfoBack = value.getShareInfoBack();
        if (_tmpShareInfoBack != null) {
          if (_tmpShareInfoBack.getCode() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpShareInfoBack.getCode());
          }
          if (_tmpShareInfoBack.getMediaPath() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpShareInfoBack.getMediaPath());
          }
          if (_tmpShareInfoBack.getBookName() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpShareInfoBack.getBookName());
          }
          final int _tmp;
          // SQLite has no boolean type, so isPicture is stored as 1 or 0. The readers turn it back
          // with != 0, so any non-zero value reads as true.
          _tmp = _tmpShareInfoBack.isPicture() ? 1 : 0;
          stmt.bindLong(21, _tmp);
          stmt.bindLong(22, _tmpShareInfoBack.getResImage());
        } else {
          // A missing ShareInfoBack is stored as five NULLs. The readers use exactly this all-NULL
          // state to recreate it as null.
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
        }
      }
    };
    this.__deletionAdapterOfShareInfoData = new EntityDeletionOrUpdateAdapter<ShareInfoData>(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the id of the record to delete. A record whose id matches no row deletes
        // nothing and raises no error.
        return "DELETE FROM `ShareInfoData` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShareInfoData value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfShareInfoData = new EntityDeletionOrUpdateAdapter<ShareInfoData>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 to 22 match the insert's column order, and position 23 is the WHERE key.
        // Both take getId(), so an update never moves a row to a new id.
        return "UPDATE OR ABORT `ShareInfoData` SET `id` = ?,`title` = ?,`partName` = ?,`videoPath` = ?,`mode` = ?,`createTime` = ?,`bookName` = ?,`imgUrl` = ?,`precise` = ?,`fluent` = ?,`comp` = ?,`templateCode` = ?,`moduleCode` = ?,`bookId` = ?,`lepActivityInfoType` = ?,`lepActivityInfoId` = ?,`totalScore` = ?,`code` = ?,`mediaPath` = ?,`share_bookName` = ?,`isPicture` = ?,`resImage` = ? WHERE `id` = ?";
      }

      // Apart from the final WHERE binding, this binding is the same as the insertion adapter's.
      // Adding a column means changing both lists and both bind methods in step.
      @Override
      public void bind(SupportSQLiteStatement stmt, ShareInfoData value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getPartName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPartName());
        }
        if (value.getVideoPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVideoPath());
        }
        stmt.bindLong(5, value.getMode());
        stmt.bindLong(6, value.getCreateTime());
        if (value.getBookName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBookName());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImgUrl());
        }
        stmt.bindLong(9, value.getPrecise());
        stmt.bindLong(10, value.getFluent());
        stmt.bindLong(11, value.getComp());
        if (value.getTemplateCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTemplateCode());
        }
        if (value.getModuleCode() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getModuleCode());
        }
        stmt.bindLong(14, value.getBookId());
        stmt.bindLong(15, value.getLepActivityInfoType());
        stmt.bindLong(16, value.getLepActivityInfoId());
        stmt.bindLong(17, value.getTotalScore());
        // Same flattening of ShareInfoBack as on insert: either its five fields or five NULLs.
        final ShareInfoBack _tmpShareInfoBack = value.getShareInfoBack();
        if (_tmpShareInfoBack != null) {
          if (_tmpShareInfoBack.getCode() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpShareInfoBack.getCode());
          }
          if (_tmpShareInfoBack.getMediaPath() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpShareInfoBack.getMediaPath());
          }
          if (_tmpShareInfoBack.getBookName() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpShareInfoBack.getBookName());
          }
          final int _tmp;
          _tmp = _tmpShareInfoBack.isPicture() ? 1 : 0;
          stmt.bindLong(21, _tmp);
          stmt.bindLong(22, _tmpShareInfoBack.getResImage());
        } else {
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
        }
        // Extra 23rd binding for the WHERE clause. If no row has this id, the update affects zero
        // rows.
        stmt.bindLong(23, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in ShareInfoData is removed.
        final String _query = "DELETE FROM ShareInfoData";
        return _query;
      }
    };
  }

  @Override
  public long insert(ShareInfoData shareInfoData) {
    // Runs on the calling thread. setTransactionSuccessful is marked before returning, so
    // endTransaction in finally commits. If insertAndReturnId throws, that mark is skipped and
    // endTransaction rolls the insert back. The returned value is the new row id that
    // insertAndReturnId reports.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfShareInfoData.insertAndReturnId(shareInfoData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ShareInfoData... shareInfoData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per passed record, all inside this one transaction.
      // Either every delete commits or, on an exception, none do. An empty argument list deletes
      // nothing.
      __deletionAdapterOfShareInfoData.handleMultiple(shareInfoData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ShareInfoData shareInfoData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Single-record update inside its own transaction. A failure such as the ABORT conflict
      // rolls it back before the exception leaves this method.
      __updateAdapterOfShareInfoData.handle(shareInfoData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction opens. It is released in finally
    // after endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete runs the table-wide DELETE. The count of removed rows it returns is
      // discarded here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ShareInfoData> getAll() {
    // No WHERE or ORDER BY, so every row is returned in whatever order SQLite yields them. An
    // empty table gives an empty list, not null.
    final String _sql = "SELECT * FROM ShareInfoData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is opened without copying it and with no cancellation signal. It must be closed
    // in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are found by name once, before the loop, so column order in the table does
      // not matter. A missing column makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPartName = CursorUtil.getColumnIndexOrThrow(_cursor, "partName");
      final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookName");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfPrecise = CursorUtil.getColumnIndexOrThrow(_cursor, "precise");
      final int _cursorIndexOfFluent = CursorUtil.getColumnIndexOrThrow(_cursor, "fluent");
      final int _cursorIndexOfComp = CursorUtil.getColumnIndexOrThrow(_cursor, "comp");
      final int _cursorIndexOfTemplateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "templateCode");
      final int _cursorIndexOfModuleCode = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleCode");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfLepActivityInfoType = CursorUtil.getColumnIndexOrThrow(_cursor, "lepActivityInfoType");
      final int _cursorIndexOfLepActivityInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "lepActivityInfoId");
      final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "totalScore");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaPath");
      final int _cursorIndexOfShareBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "share_bookName");
      final int _cursorIndexOfIsPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "isPicture");
      final int _cursorIndexOfResImage = CursorUtil.getColumnIndexOrThrow(_cursor, "resImage");
      // The list is sized from the row count up front, so adding rows never has to grow it.
      final List<ShareInfoData> _result = new ArrayList<ShareInfoData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShareInfoData _item;
        final int _tmpId;
        // id is read with getInt, although the adapters bind it with bindLong.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTitle;
        // Each nullable text column is checked with isNull first, so SQL NULL becomes a Java null
        // rather than a string.
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpPartName;
        if (_cursor.isNull(_cursorIndexOfPartName)) {
          _tmpPartName = null;
        } else {
          _tmpPartName = _cursor.getString(_cursorIndexOfPartName);
        }
        final String _tmpVideoPath;
        if (_cursor.isNull(_cursorIndexOfVideoPath)) {
          _tmpVideoPath = null;
        } else {
          _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
        }
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpBookName;
        if (_cursor.isNull(_cursorIndexOfBookName)) {
          _tmpBookName = null;
        } else {
          _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final int _tmpPrecise;
        _tmpPrecise = _cursor.getInt(_cursorIndexOfPrecise);
        final int _tmpFluent;
        _tmpFluent = _cursor.getInt(_cursorIndexOfFluent);
        final int _tmpComp;
        _tmpComp = _cursor.getInt(_cursorIndexOfComp);
        final String _tmpTemplateCode;
        if (_cursor.isNull(_cursorIndexOfTemplateCode)) {
          _tmpTemplateCode = null;
        } else {
          _tmpTemplateCode = _cursor.getString(_cursorIndexOfTemplateCode);
        }
        final String _tmpModuleCode;
        if (_cursor.isNull(_cursorIndexOfModuleCode)) {
          _tmpModuleCode = null;
        } else {
          _tmpModuleCode = _cursor.getString(_cursorIndexOfModuleCode);
        }
        final long _tmpBookId;
        _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
        final int _tmpLepActivityInfoType;
        _tmpLepActivityInfoType = _cursor.getInt(_cursorIndexOfLepActivityInfoType);
        final int _tmpLepActivityInfoId;
        _tmpLepActivityInfoId = _cursor.getInt(_cursorIndexOfLepActivityInfoId);
        final int _tmpTotalScore;
        _tmpTotalScore = _cursor.getInt(_cursorIndexOfTotalScore);
        final ShareInfoBack _tmpShareInfoBack;
        // A ShareInfoBack is built when at least one of its five columns is non-NULL. For example,
        // a row with code, mediaPath and share_bookName NULL but isPicture 0 and resImage 0 still
        // gets an object with three nulls, false and 0. A row written from a null ShareInfoBack
        // has all five NULL and gets null.
        if (!(_cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfMediaPath) && _cursor.isNull(_cursorIndexOfShareBookName) && _cursor.isNull(_cursorIndexOfIsPicture) && _cursor.isNull(_cursorIndexOfResImage))) {
          final String _tmpCode;
          if (_cursor.isNull(_cursorIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
          }
          final String _tmpMediaPath;
          if (_cursor.isNull(_cursorIndexOfMediaPath)) {
            _tmpMediaPath = null;
          } else {
            _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
          }
          final String _tmpBookName_1;
          if (_cursor.isNull(_cursorIndexOfShareBookName)) {
            _tmpBookName_1 = null;
          } else {
            _tmpBookName_1 = _cursor.getString(_cursorIndexOfShareBookName);
          }
          final boolean _tmpIsPicture;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsPicture);
          // Any stored value other than 0 becomes true, matching the 1/0 encoding used when
          // binding.
          _tmpIsPicture = _tmp_2 != 0;
          final int _tmpResImage;
          _tmpResImage = _cursor.getInt(_cursorIndexOfResImage);
          _tmpShareInfoBack = new ShareInfoBack(_tmpCode,_tmpMediaPath,_tmpBookName_1,_tmpIsPicture,_tmpResImage);
        } else {
          _tmpShareInfoBack = null;
        }
        // The constructor takes ShareInfoBack as its eighth argument, before imgUrl. This is not
        // the table's column order, so new fields must be inserted at the constructor's positions,
        // not the column positions.
        _item = new ShareInfoData(_tmpId,_tmpTitle,_tmpPartName,_tmpVideoPath,_tmpMode,_tmpCreateTime,_tmpBookName,_tmpShareInfoBack,_tmpImgUrl,_tmpPrecise,_tmpFluent,_tmpComp,_tmpTemplateCode,_tmpModuleCode,_tmpBookId,_tmpLepActivityInfoType,_tmpLepActivityInfoId,_tmpTotalScore);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both run in finally, so they also happen
      // when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ShareInfoData> loadAllByIds(int[] userIds) {
    // Builds the IN list with one placeholder per id. For example, ids {4, 9, 12} give "SELECT *
    // FROM ShareInfoData WHERE id IN (?,?,?)", with 4, 9 and 12 bound to parameters 1, 2 and 3. An
    // empty array appends no placeholders at all.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ShareInfoData WHERE id IN (");
    final int _inputSize = userIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of ids, so the pooled query is sized to hold exactly
    // one binding per placeholder.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Parameters are numbered from 1, and each id fills the next one in array order. Duplicate ids
    // add duplicate placeholders, but each matching row is still returned once. With no ORDER BY,
    // the rows need not come back in the order of the ids.
    for (int _item : userIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // The check runs only after the SQL is built and bound. It still comes before the query
    // executes.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPartName = CursorUtil.getColumnIndexOrThrow(_cursor, "partName");
      final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookName");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfPrecise = CursorUtil.getColumnIndexOrThrow(_cursor, "precise");
      final int _cursorIndexOfFluent = CursorUtil.getColumnIndexOrThrow(_cursor, "fluent");
      final int _cursorIndexOfComp = CursorUtil.getColumnIndexOrThrow(_cursor, "comp");
      final int _cursorIndexOfTemplateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "templateCode");
      final int _cursorIndexOfModuleCode = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleCode");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfLepActivityInfoType = CursorUtil.getColumnIndexOrThrow(_cursor, "lepActivityInfoType");
      final int _cursorIndexOfLepActivityInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "lepActivityInfoId");
      final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "totalScore");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaPath");
      final int _cursorIndexOfShareBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "share_bookName");
      final int _cursorIndexOfIsPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "isPicture");
      final int _cursorIndexOfResImage = CursorUtil.getColumnIndexOrThrow(_cursor, "resImage");
      final List<ShareInfoData> _result = new ArrayList<ShareInfoData>(_cursor.getCount());
      // Row mapping is the same as in getAll: nullable text is checked with isNull, and the nested
      // object is built unless all five of its columns are NULL.
      while(_cursor.moveToNext()) {
        final ShareInfoData _item_1;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpPartName;
        if (_cursor.isNull(_cursorIndexOfPartName)) {
          _tmpPartName = null;
        } else {
          _tmpPartName = _cursor.getString(_cursorIndexOfPartName);
        }
        final String _tmpVideoPath;
        if (_cursor.isNull(_cursorIndexOfVideoPath)) {
          _tmpVideoPath = null;
        } else {
          _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
        }
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpBookName;
        if (_cursor.isNull(_cursorIndexOfBookName)) {
          _tmpBookName = null;
        } else {
          _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final int _tmpPrecise;
        _tmpPrecise = _cursor.getInt(_cursorIndexOfPrecise);
        final int _tmpFluent;
        _tmpFluent = _cursor.getInt(_cursorIndexOfFluent);
        final int _tmpComp;
        _tmpComp = _cursor.getInt(_cursorIndexOfComp);
        final String _tmpTemplateCode;
        if (_cursor.isNull(_cursorIndexOfTemplateCode)) {
          _tmpTemplateCode = null;
        } else {
          _tmpTemplateCode = _cursor.getString(_cursorIndexOfTemplateCode);
        }
        final String _tmpModuleCode;
        if (_cursor.isNull(_cursorIndexOfModuleCode)) {
          _tmpModuleCode = null;
        } else {
          _tmpModuleCode = _cursor.getString(_cursorIndexOfModuleCode);
        }
        final long _tmpBookId;
        _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
        final int _tmpLepActivityInfoType;
        _tmpLepActivityInfoType = _cursor.getInt(_cursorIndexOfLepActivityInfoType);
        final int _tmpLepActivityInfoId;
        _tmpLepActivityInfoId = _cursor.getInt(_cursorIndexOfLepActivityInfoId);
        final int _tmpTotalScore;
        _tmpTotalScore = _cursor.getInt(_cursorIndexOfTotalScore);
        final ShareInfoBack _tmpShareInfoBack;
        // Same rule as in getAll: at least one non-NULL column among code, mediaPath,
        // share_bookName, isPicture and resImage yields a ShareInfoBack.
        if (!(_cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfMediaPath) && _cursor.isNull(_cursorIndexOfShareBookName) && _cursor.isNull(_cursorIndexOfIsPicture) && _cursor.isNull(_cursorIndexOfResImage))) {
          final String _tmpCode;
          if (_cursor.isNull(_cursorIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
          }
          final String _tmpMediaPath;
          if (_cursor.isNull(_cursorIndexOfMediaPath)) {
            _tmpMediaPath = null;
          } else {
            _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
          }
          final String _tmpBookName_1;
          if (_cursor.isNull(_cursorIndexOfShareBookName)) {
            _tmpBookName_1 = null;
          } else {
            _tmpBookName_1 = _cursor.getString(_cursorIndexOfShareBookName);
          }
          final boolean _tmpIsPicture;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsPicture);
          _tmpIsPicture = _tmp_2 != 0;
          final int _tmpResImage;
          _tmpResImage = _cursor.getInt(_cursorIndexOfResImage);
          _tmpShareInfoBack = new ShareInfoBack(_tmpCode,_tmpMediaPath,_tmpBookName_1,_tmpIsPicture,_tmpResImage);
        } else {
          _tmpShareInfoBack = null;
        }
        // The argument order, with ShareInfoBack before imgUrl, is the same as in getAll and must
        // match the ShareInfoData constructor.
        _item_1 = new ShareInfoData(_tmpId,_tmpTitle,_tmpPartName,_tmpVideoPath,_tmpMode,_tmpCreateTime,_tmpBookName,_tmpShareInfoBack,_tmpImgUrl,_tmpPrecise,_tmpFluent,_tmpComp,_tmpTemplateCode,_tmpModuleCode,_tmpBookId,_tmpLepActivityInfoType,_tmpLepActivityInfoId,_tmpTotalScore);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ShareInfoData find() {
    // LIMIT 1 with no ORDER BY returns at most one row, and which row it is stays up to SQLite.
    final String _sql = "SELECT * FROM ShareInfoData LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPartName = CursorUtil.getColumnIndexOrThrow(_cursor, "partName");
      final int _cursorIndexOfVideoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "videoPath");
      final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookName");
      final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
      final int _cursorIndexOfPrecise = CursorUtil.getColumnIndexOrThrow(_cursor, "precise");
      final int _cursorIndexOfFluent = CursorUtil.getColumnIndexOrThrow(_cursor, "fluent");
      final int _cursorIndexOfComp = CursorUtil.getColumnIndexOrThrow(_cursor, "comp");
      final int _cursorIndexOfTemplateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "templateCode");
      final int _cursorIndexOfModuleCode = CursorUtil.getColumnIndexOrThrow(_cursor, "moduleCode");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfLepActivityInfoType = CursorUtil.getColumnIndexOrThrow(_cursor, "lepActivityInfoType");
      final int _cursorIndexOfLepActivityInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "lepActivityInfoId");
      final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "totalScore");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfMediaPath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaPath");
      final int _cursorIndexOfShareBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "share_bookName");
      final int _cursorIndexOfIsPicture = CursorUtil.getColumnIndexOrThrow(_cursor, "isPicture");
      final int _cursorIndexOfResImage = CursorUtil.getColumnIndexOrThrow(_cursor, "resImage");
      final ShareInfoData _result;
      // moveToFirst is false on an empty table. The method then returns null rather than throwing.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpPartName;
        if (_cursor.isNull(_cursorIndexOfPartName)) {
          _tmpPartName = null;
        } else {
          _tmpPartName = _cursor.getString(_cursorIndexOfPartName);
        }
        final String _tmpVideoPath;
        if (_cursor.isNull(_cursorIndexOfVideoPath)) {
          _tmpVideoPath = null;
        } else {
          _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
        }
        final int _tmpMode;
        _tmpMode = _cursor.getInt(_cursorIndexOfMode);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpBookName;
        if (_cursor.isNull(_cursorIndexOfBookName)) {
          _tmpBookName = null;
        } else {
          _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
        }
        final String _tmpImgUrl;
        if (_cursor.isNull(_cursorIndexOfImgUrl)) {
          _tmpImgUrl = null;
        } else {
          _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        }
        final int _tmpPrecise;
        _tmpPrecise = _cursor.getInt(_cursorIndexOfPrecise);
        final int _tmpFluent;
        _tmpFluent = _cursor.getInt(_cursorIndexOfFluent);
        final int _tmpComp;
        _tmpComp = _cursor.getInt(_cursorIndexOfComp);
        final String _tmpTemplateCode;
        if (_cursor.isNull(_cursorIndexOfTemplateCode)) {
          _tmpTemplateCode = null;
        } else {
          _tmpTemplateCode = _cursor.getString(_cursorIndexOfTemplateCode);
        }
        final String _tmpModuleCode;
        if (_cursor.isNull(_cursorIndexOfModuleCode)) {
          _tmpModuleCode = null;
        } else {
          _tmpModuleCode = _cursor.getString(_cursorIndexOfModuleCode);
        }
        final long _tmpBookId;
        _tmpBookId = _cursor.getLong(_cursorIndexOfBookId);
        final int _tmpLepActivityInfoType;
        _tmpLepActivityInfoType = _cursor.getInt(_cursorIndexOfLepActivityInfoType);
        final int _tmpLepActivityInfoId;
        _tmpLepActivityInfoId = _cursor.getInt(_cursorIndexOfLepActivityInfoId);
        final int _tmpTotalScore;
        _tmpTotalScore = _cursor.getInt(_cursorIndexOfTotalScore);
        final ShareInfoBack _tmpShareInfoBack;
        // Same all-NULL test as in the other readers, so all three methods rebuild the nested
        // object identically.
        if (!(_cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfMediaPath) && _cursor.isNull(_cursorIndexOfShareBookName) && _cursor.isNull(_cursorIndexOfIsPicture) && _cursor.isNull(_cursorIndexOfResImage))) {
          final String _tmpCode;
          if (_cursor.isNull(_cursorIndexOfCode)) {
            _tmpCode = null;
          } else {
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
          }
          final String _tmpMediaPath;
          if (_cursor.isNull(_cursorIndexOfMediaPath)) {
            _tmpMediaPath = null;
          } else {
            _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
          }
          final String _tmpBookName_1;
          if (_cursor.isNull(_cursorIndexOfShareBookName)) {
            _tmpBookName_1 = null;
          } else {
            _tmpBookName_1 = _cursor.getString(_cursorIndexOfShareBookName);
          }
          final boolean _tmpIsPicture;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsPicture);
          _tmpIsPicture = _tmp_1 != 0;
          final int _tmpResImage;
          _tmpResImage = _cursor.getInt(_cursorIndexOfResImage);
          _tmpShareInfoBack = new ShareInfoBack(_tmpCode,_tmpMediaPath,_tmpBookName_1,_tmpIsPicture,_tmpResImage);
        } else {
          _tmpShareInfoBack = null;
        }
        // Built only from the first row; later rows cannot exist because of LIMIT 1.
        _result = new ShareInfoData(_tmpId,_tmpTitle,_tmpPartName,_tmpVideoPath,_tmpMode,_tmpCreateTime,_tmpBookName,_tmpShareInfoBack,_tmpImgUrl,_tmpPrecise,_tmpFluent,_tmpComp,_tmpTemplateCode,_tmpModuleCode,_tmpBookId,_tmpLepActivityInfoType,_tmpLepActivityInfoId,_tmpTotalScore);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs whether a row was found or not.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, reporting that this DAO needs no type converter classes for its
   * columns.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
