/*
 * Opens the SQLite store that holds the two dubbing tables and hands out their DAOs.
 * createOpenHelper wraps a RoomOpenHelper delegate whose hooks create or drop both tables, pass
 * lifecycle events on to the registered callbacks, and compare the schema on disk with the
 * expected one. The helper itself comes from the factory in the given configuration.
 * createInvalidationTracker names the same two tables, so observers are told when either one is
 * written. Each DAO is built lazily and once, under this object's lock, and clearAllTables empties
 * both tables in one transaction.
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
import com.belvitia.lelstudent.db.dao.FunDubbing4Dao;
import com.belvitia.lelstudent.db.dao.FunDubbing4Dao_Impl;
import com.belvitia.lelstudent.db.dao.FunDubbing4StoryDao;
import com.belvitia.lelstudent.db.dao.FunDubbing4StoryDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Room database of the dubbing show: the dubbed sentences (FunDubbing4Data) and the dubbed
 * stories (FunDubbing4Story).
 * Room.databaseBuilder finds this class by its name; the tables match the SQL of the DAO _Impl
 * classes.
 */
public final class AppVideoData_Impl extends AppVideoData {
  /**
   * Set once by FunDubbing4Dao(); it is volatile so the unlocked first read sees a DAO that
   * another thread has fully published.
   */
  private volatile FunDubbing4Dao _funDubbing4Dao;
  /**
   * Follows the same lazy, once-only rule as _funDubbing4Dao, for FunDubbing4StoryDao().
   */
  private volatile FunDubbing4StoryDao _funDubbing4StoryDao;

  /**
   * RoomDatabase calls this while it is being set up. The returned helper opens the file named
   * config.name, and its callback runs the delegate's hooks on create, open and version change.
   */
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // 1 is the schema version. The two hash strings at the end are what RoomOpenHelper compares
    // with the hash stored in room_master_table, and opening fails when the stored hash matches
    // neither.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // moduleCode is the only primary key column, so two rows with the same moduleCode
        // conflict. partName is the only column in this table that may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FunDubbing4Data` (`moduleCode` TEXT NOT NULL, `stageId` TEXT NOT NULL, `moduleId` TEXT NOT NULL, `tag` TEXT NOT NULL, `partName` TEXT, `sentence` TEXT NOT NULL, `score` INTEGER NOT NULL, `precise` INTEGER NOT NULL, `fluent` INTEGER NOT NULL, `comp` INTEGER NOT NULL, `locationPtah` TEXT NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`moduleCode`))");
        // The key rule is the same, but every column here is NOT NULL. The table has no stageId,
        // moduleId, partName or sentence, and adds funDubbingTag and spannableString.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FunDubbing4Story` (`moduleCode` TEXT NOT NULL, `tag` TEXT NOT NULL, `funDubbingTag` TEXT NOT NULL, `score` INTEGER NOT NULL, `precise` INTEGER NOT NULL, `fluent` INTEGER NOT NULL, `comp` INTEGER NOT NULL, `locationPtah` TEXT NOT NULL, `spannableString` TEXT NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`moduleCode`))");
        // These two statements record the identity hash in room_master_table; later opens read it
        // back for the identity check.
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '479472c12178699e6b206f85a8e3f50c')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Used for a destructive migration: both tables are dropped and callbacks get
        // onDestructiveMigration, then RoomOpenHelper rebuilds the tables through createAllTables.
        db.execSQL("DROP TABLE IF EXISTS `FunDubbing4Data`");
        db.execSQL("DROP TABLE IF EXISTS `FunDubbing4Story`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // RoomOpenHelper runs this after createAllTables on a fresh file, so callbacks find both
      // tables already present.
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
        // The open handle is stored for RoomDatabase, and change tracking starts on it, before any
        // callback's onOpen can touch the database.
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
        // Drops the full-text sync triggers before migrations run.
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
        // The third Column argument is the NOT NULL flag. The fourth is the position in the
        // primary key: 1 for moduleCode and 0 for every column outside the key. The capacity of 12
        // equals the twelve columns in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsFunDubbing4Data = new HashMap<String, TableInfo.Column>(12);
        _columnsFunDubbing4Data.put("moduleCode", new TableInfo.Column("moduleCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunDubbing4Data.put("stageId", new TableInfo.Column("stageId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunDubbing4Data.put("moduleId", new TableInfo.Column("moduleId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunDubbing4Data.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false here matches the nullable partName column.
        _columnsFunDubbing4Data.put("partName", new TableInfo.Column("partName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunDubbing4Data.put("sentence", new TableInfo.Column("sentence", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunDubbing4Data.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunDubbing4Data.put("precise", new TableInfo.Column("precise", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunDubbing4Data.put("fluent", new TableInfo.Column("fluent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunDubbing4Data.put("comp", new TableInfo.Column("comp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunDubbing4Data.put("locationPtah", new TableInfo.Column("locationPtah", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunDubbing4Data.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The foreign key and index sets are empty, so an extra index or foreign key on disk makes
        // the comparison below fail.
        final TableInfo _infoFunDubbing4Data = new TableInfo("FunDubbing4Data", _columnsFunDubbing4Data, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingFunDubbing4Data = TableInfo.read(db, "FunDubbing4Data");
        if (!_infoFunDubbing4Data.equals(_existingFunDubbing4Data)) {
          // With a false result RoomOpenHelper aborts the open and shows this text, which holds
          // the expected and the found table side by side.
          return new RoomOpenHelper.ValidationResult(false, "FunDubbing4Data(com.belvitia.lelstudent.entity.db.FunDubbing4Data).\n"
                  + " Expected:\n" + _infoFunDubbing4Data + "\n"
                  + " Found:\n" + _existingFunDubbing4Data);
        }
        // The capacity of 10 equals the ten columns of FunDubbing4Story, and the same argument
        // rules apply as for FunDubbing4Data.
        final HashMap<String, TableInfo.Column> _columnsFunDubbing4Story = new HashMap<String, TableInfo.Column>(10);
        _columnsFunDubbing4Story.put("moduleCode", new TableInfo.Column("moduleCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunDubbing4Story.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunDubbing4Story.put("funDubbingTag", new TableInfo.Column("funDubbingTag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunDubbing4Story.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunDubbing4Story.put("precise", new TableInfo.Column("precise", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunDubbing4Story.put("fluent", new TableInfo.Column("fluent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunDubbing4Story.put("comp", new TableInfo.Column("comp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunDubbing4Story.put("locationPtah", new TableInfo.Column("locationPtah", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunDubbing4Story.put("spannableString", new TableInfo.Column("spannableString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunDubbing4Story.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoFunDubbing4Story = new TableInfo("FunDubbing4Story", _columnsFunDubbing4Story, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingFunDubbing4Story = TableInfo.read(db, "FunDubbing4Story");
        if (!_infoFunDubbing4Story.equals(_existingFunDubbing4Story)) {
          return new RoomOpenHelper.ValidationResult(false, "FunDubbing4Story(com.belvitia.lelstudent.entity.db.FunDubbing4Story).\n"
                  + " Expected:\n" + _infoFunDubbing4Story + "\n"
                  + " Found:\n" + _existingFunDubbing4Story);
        }
        // Both tables matched, so no message is needed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "479472c12178699e6b206f85a8e3f50c", "479472c12178699e6b206f85a8e3f50c");
    // Uses the same context and file name as the Room configuration; a null name gives an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no full-text shadow tables and no views, so both maps are empty and only the two
    // named tables are watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FunDubbing4Data","FunDubbing4Story");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries, since the deletes
    // and VACUUM may take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so the tables are emptied together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FunDubbing4Data`");
      _db.execSQL("DELETE FROM `FunDubbing4Story`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even if a delete threw, and rolls back unless setTransactionSuccessful
      // was reached.
      super.endTransaction();
      // A full WAL checkpoint moves the logged changes into the main file so VACUUM can shrink it.
      // The cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so Room can check
    // that each one was supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FunDubbing4Dao.class, FunDubbing4Dao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FunDubbing4StoryDao.class, FunDubbing4StoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations are declared, so both results are empty.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public FunDubbing4Dao FunDubbing4Dao() {
    // Fast path without the lock once the DAO exists. The second null check inside the lock stops
    // two threads that both saw null from building two DAOs.
    if (_funDubbing4Dao != null) {
      return _funDubbing4Dao;
    }
    synchronized (this) {
      if (_funDubbing4Dao == null) {
        _funDubbing4Dao = new FunDubbing4Dao_Impl(this);
      }
      return _funDubbing4Dao;
    }
  }

  @Override
  public FunDubbing4StoryDao FunDubbing4StoryDao() {
    // Uses the same double-checked creation as FunDubbing4Dao().
    if (_funDubbing4StoryDao != null) {
      return _funDubbing4StoryDao;
    }
    synchronized (this) {
      if (_funDubbing4StoryDao == null) {
        _funDubbing4StoryDao = new FunDubbing4StoryDao_Impl(this);
      }
      return _funDubbing4StoryDao;
    }
  }
}
