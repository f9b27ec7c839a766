/*
 * Builds the SQLite open helper for three tables and hands out one DAO of each kind.
 * createOpenHelper wraps a RoomOpenHelper whose delegate creates the tables in a new file, drops
 * them on a destructive migration, compares them with the expected schema, and forwards lifecycle
 * events to the registered callbacks. The invalidation tracker watches the same three table names,
 * so observers of DAO queries learn of writes to those tables. clearAllTables empties all three
 * tables inside one transaction. Each DAO is created on its first request under a lock and reused
 * after that.
 */
package com.belvitia.lelstudent.adapter.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.belvitia.lelstudent.db.dao.PlayRecordDao;
import com.belvitia.lelstudent.db.dao.PlayRecordDao_Impl;
import com.belvitia.lelstudent.db.dao.ShareInfoDao;
import com.belvitia.lelstudent.db.dao.ShareInfoDao_Impl;
import com.belvitia.lelstudent.db.dao.WordCard4PojoDao;
import com.belvitia.lelstudent.db.dao.WordCard4PojoDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Room database of word-card scores (WordCard4Pojo), shares (ShareInfoData) and play records
 * (PlayRecordPojo). Version 2 added WordCard4Pojo; MIGRATION_1_2 creates it on an upgrade.
 * Room.databaseBuilder finds this class by its name; the tables match the SQL of the DAO _Impl
 * classes.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * These fields are volatile so that the unlocked null check in each getter sees a DAO that
   * another thread has finished creating.
   */
  private volatile WordCard4PojoDao _wordCard4PojoDao;
  private volatile ShareInfoDao _shareInfoDao;
  private volatile PlayRecordDao _playRecordDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate carries schema version 2, which RoomOpenHelper compares with the file's version
    // to decide whether to create, migrate or simply open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // moduleCode is the primary key, so the table holds at most one row per moduleCode, and
        // every column is NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WordCard4Pojo` (`moduleCode` TEXT NOT NULL, `word` TEXT NOT NULL, `moduleId` TEXT NOT NULL, `score` INTEGER NOT NULL, `locationPtah` TEXT NOT NULL, PRIMARY KEY(`moduleCode`))");
        // id is an AUTOINCREMENT key, so rows get rising ids that SQLite does not reuse after a
        // deletion. isPicture and resImage are the only INTEGER columns allowed to hold NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ShareInfoData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `partName` TEXT, `videoPath` TEXT, `mode` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `bookName` TEXT, `imgUrl` TEXT, `precise` INTEGER NOT NULL, `fluent` INTEGER NOT NULL, `comp` INTEGER NOT NULL, `templateCode` TEXT, `moduleCode` TEXT, `bookId` INTEGER NOT NULL, `lepActivityInfoType` INTEGER NOT NULL, `lepActivityInfoId` INTEGER NOT NULL, `totalScore` INTEGER NOT NULL, `code` TEXT, `mediaPath` TEXT, `share_bookName` TEXT, `isPicture` INTEGER, `resImage` INTEGER)");
        // One play position per moduleCode, the primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlayRecordPojo` (`moduleCode` TEXT NOT NULL, `playIndex` INTEGER NOT NULL, PRIMARY KEY(`moduleCode`))");
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        // The identity hash stored here must equal the hash passed to RoomOpenHelper below,
        // because later opens compare the two and refuse a file whose hash differs.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b774fbbf178b192a30ee76b13707ee80')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `WordCard4Pojo`");
        db.execSQL("DROP TABLE IF EXISTS `ShareInfoData`");
        db.execSQL("DROP TABLE IF EXISTS `PlayRecordPojo`");
        // The callbacks are told only after all three tables have been dropped.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Saves the open database and starts the invalidation tracker on it before the user
        // callbacks run, so those callbacks already see a working database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Runs before any migration step, so triggers of that kind are gone while the tables
        // change.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      /**
       * Checks each table against the columns that the DAOs read and write, after a migration.
       */
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The expected columns are built in the same form that TableInfo.read returns, so equals
        // compares name, type, NOT NULL and key position. For example, moduleCode is TEXT, NOT
        // NULL, at key position 1, and the other columns have position 0, which means they are not
        // part of the key.
        final HashMap<String, TableInfo.Column> _columnsWordCard4Pojo = new HashMap<String, TableInfo.Column>(5);
        _columnsWordCard4Pojo.put("moduleCode", new TableInfo.Column("moduleCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordCard4Pojo.put("word", new TableInfo.Column("word", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordCard4Pojo.put("moduleId", new TableInfo.Column("moduleId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordCard4Pojo.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordCard4Pojo.put("locationPtah", new TableInfo.Column("locationPtah", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoWordCard4Pojo = new TableInfo("WordCard4Pojo", _columnsWordCard4Pojo, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingWordCard4Pojo = TableInfo.read(db, "WordCard4Pojo");
        // The check stops at the first table that does not match, and the message shows both the
        // expected and the found schema.
        if (!_infoWordCard4Pojo.equals(_existingWordCard4Pojo)) {
          return new RoomOpenHelper.ValidationResult(false, "WordCard4Pojo(com.belvitia.lelstudent.entity.online.WordCard4Pojo).\n"
                  + " Expected:\n" + _infoWordCard4Pojo + "\n"
                  + " Found:\n" + _existingWordCard4Pojo);
        }
        // There are 22 columns, as in the CREATE statement. The columns marked nullable here are
        // exactly those without NOT NULL there, and id holds key position 1.
        final HashMap<String, TableInfo.Column> _columnsShareInfoData = new HashMap<String, TableInfo.Column>(22);
        _columnsShareInfoData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareInfoData.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareInfoData.put("partName", new TableInfo.Column("partName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareInfoData.put("videoPath", new TableInfo.Column("videoPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareInfoData.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareInfoData.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareInfoData.put("bookName", new TableInfo.Column("bookName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareInfoData.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareInfoData.put("precise", new TableInfo.Column("precise", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareInfoData.put("fluent", new TableInfo.Column("fluent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareInfoData.put("comp", new TableInfo.Column("comp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareInfoData.put("templateCode", new TableInfo.Column("templateCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareInfoData.put("moduleCode", new TableInfo.Column("moduleCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareInfoData.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareInfoData.put("lepActivityInfoType", new TableInfo.Column("lepActivityInfoType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareInfoData.put("lepActivityInfoId", new TableInfo.Column("lepActivityInfoId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareInfoData.put("totalScore", new TableInfo.Column("totalScore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareInfoData.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareInfoData.put("mediaPath", new TableInfo.Column("mediaPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareInfoData.put("share_bookName", new TableInfo.Column("share_bookName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareInfoData.put("isPicture", new TableInfo.Column("isPicture", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShareInfoData.put("resImage", new TableInfo.Column("resImage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoShareInfoData = new TableInfo("ShareInfoData", _columnsShareInfoData, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingShareInfoData = TableInfo.read(db, "ShareInfoData");
        if (!_infoShareInfoData.equals(_existingShareInfoData)) {
          return new RoomOpenHelper.ValidationResult(false, "ShareInfoData(com.belvitia.lelstudent.entity.online.ShareInfoData).\n"
                  + " Expected:\n" + _infoShareInfoData + "\n"
                  + " Found:\n" + _existingShareInfoData);
        }
        final HashMap<String, TableInfo.Column> _columnsPlayRecordPojo = new HashMap<String, TableInfo.Column>(2);
        _columnsPlayRecordPojo.put("moduleCode", new TableInfo.Column("moduleCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayRecordPojo.put("playIndex", new TableInfo.Column("playIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoPlayRecordPojo = new TableInfo("PlayRecordPojo", _columnsPlayRecordPojo, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingPlayRecordPojo = TableInfo.read(db, "PlayRecordPojo");
        if (!_infoPlayRecordPojo.equals(_existingPlayRecordPojo)) {
          return new RoomOpenHelper.ValidationResult(false, "PlayRecordPojo(com.belvitia.lelstudent.entity.online.PlayRecordPojo).\n"
                  + " Expected:\n" + _infoPlayRecordPojo + "\n"
                  + " Found:\n" + _existingPlayRecordPojo);
        }
        // Reached only when all three tables matched, so the open goes on.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b774fbbf178b192a30ee76b13707ee80", "b774fbbf178b192a30ee76b13707ee80");
    // The file name and the open-helper factory come from the builder's configuration; a null name
    // gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // A write to any of these table names marks the queries that read them as stale.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "WordCard4Pojo","ShareInfoData","PlayRecordPojo");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three DELETE statements commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `WordCard4Pojo`");
      _db.execSQL("DELETE FROM `ShareInfoData`");
      _db.execSQL("DELETE FROM `PlayRecordPojo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in the finally block, after the transaction has ended, even if a DELETE threw.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM runs only when no outer transaction is still open, because SQLite refuses VACUUM
      // inside a transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO's required converters come from its _Impl class and are listed under the DAO
    // interface.
    _typeConvertersMap.put(WordCard4PojoDao.class, WordCard4PojoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ShareInfoDao.class, ShareInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlayRecordDao.class, PlayRecordDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // There are no auto-migration specs and no auto-migrations, so every upgrade depends on the
    // migrations added to the builder.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public WordCard4PojoDao wordCard4PojoDao() {
    // The fast path returns an existing DAO without taking the lock. The second check inside the
    // lock keeps two threads from each creating one.
    if (_wordCard4PojoDao != null) {
      return _wordCard4PojoDao;
    }
    synchronized (this) {
      if (_wordCard4PojoDao == null) {
        _wordCard4PojoDao = new WordCard4PojoDao_Impl(this);
      }
      return _wordCard4PojoDao;
    }
  }

  @Override
  public ShareInfoDao shareInfoDao() {
    // Follows the same lazy, locked creation as wordCard4PojoDao.
    if (_shareInfoDao != null) {
      return _shareInfoDao;
    }
    synchronized (this) {
      if (_shareInfoDao == null) {
        _shareInfoDao = new ShareInfoDao_Impl(this);
      }
      return _shareInfoDao;
    }
  }

  @Override
  public PlayRecordDao playRecordDao() {
    // Follows the same lazy, locked creation as wordCard4PojoDao.
    if (_playRecordDao != null) {
      return _playRecordDao;
    }
    synchronized (this) {
      if (_playRecordDao == null) {
        _playRecordDao = new PlayRecordDao_Impl(this);
      }
      return _playRecordDao;
    }
  }
}
