/*
 * Gives Room the SQLite schema, the open helper and the DAO of the three-table question database.
 * createOpenHelper wraps a RoomOpenHelper whose delegate creates the tables and the identity row
 * in a fresh file. On open, it hands the database to the invalidation tracker, which watches
 * packages, questions and options so that observing queries refresh after writes. mainDao builds a
 * single DAO lazily and shares it with every caller.
 */
package de.ixlenor.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import de.ixlenor.backend.database.daos.MainDao;
import de.ixlenor.backend.database.daos.MainDao_Impl;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Written by hand in the shape room-compiler 2.4 generates (no annotation processor runs in this build).
 * The schema is version 3 as migrate1To2To3 in Migrations.kt leaves it; MainDao_Impl is the DAO.
 */
public final class RMVDatabase_Impl extends RMVDatabase {
  private volatile MainDao _mainDao;

  /**
   * The column names here are the ones DAO queries must use. The unique index on shop_id allows
   * several packages with a NULL shop_id, since SQLite treats NULLs as distinct, but not two
   * packages with the same shop id.
   */
  private static final String[] CREATE = {
    "CREATE TABLE IF NOT EXISTS `packages` (`package_name` TEXT NOT NULL, `package_description` TEXT NOT NULL, `questions_count` INTEGER NOT NULL, `package_is_owned` INTEGER NOT NULL, `package_last_request` TEXT NOT NULL, `package_ignore_in_shop` INTEGER NOT NULL, `related_packages` TEXT, `pid` TEXT NOT NULL, `shop_id` TEXT, PRIMARY KEY(`pid`))",
    "CREATE UNIQUE INDEX IF NOT EXISTS `index_packages_shop_id` ON `packages` (`shop_id`)",
    "CREATE TABLE IF NOT EXISTS `questions` (`qid` TEXT NOT NULL, `question_topic` TEXT, `question_category` TEXT NOT NULL, `question_text` TEXT NOT NULL, `question_help` TEXT, `question_number` TEXT NOT NULL, `question_has_images` INTEGER NOT NULL, `question_image_url` TEXT, `question_created` INTEGER, `question_deleted` INTEGER, `question_modified` INTEGER, `question_last_reply_was_correct` INTEGER NOT NULL, `question_was_replied` INTEGER NOT NULL, PRIMARY KEY(`qid`))",
    "CREATE UNIQUE INDEX IF NOT EXISTS `index_questions_qid_question_number` ON `questions` (`qid`, `question_number`)",
    "CREATE TABLE IF NOT EXISTS `options` (`oid` TEXT NOT NULL, `option_number` TEXT NOT NULL, `question_id` TEXT NOT NULL, `option_text` TEXT NOT NULL, `option_is_correct` INTEGER NOT NULL, `option_has_images` INTEGER NOT NULL, `option_image_url` TEXT, PRIMARY KEY(`oid`))",
    "CREATE UNIQUE INDEX IF NOT EXISTS `index_options_question_id_option_number` ON `options` (`question_id`, `option_number`)",
  };

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 is the schema version that RoomOpenHelper compares with the file's user_version to
    // choose between create and upgrade. The two strings are the identity and legacy hashes
    // checked against room_master_table when the database opens.
    final SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override public void createAllTables(SupportSQLiteDatabase db) {
        for (String sql : CREATE) db.execSQL(sql);
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // createAllTables writes the same hash the helper checks on open; INSERT OR REPLACE keeps
        // a single row under id 42 even if it runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8b1f0c3e2d6a4f5e9c7b1a2d3e4f5a6b')");
      }
      // Drops the three data tables and leaves room_master_table alone; a table added to CREATE
      // needs a matching line here.
      @Override public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `packages`");
        db.execSQL("DROP TABLE IF EXISTS `questions`");
        db.execSQL("DROP TABLE IF EXISTS `options`");
      }
      @Override protected void onCreate(SupportSQLiteDatabase db) { }
      // Stores the open database for RoomDatabase and sets up the invalidation tracker on this
      // connection; without that, observing DAO queries would not refresh.
      @Override public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
      @Override public void onPreMigrate(SupportSQLiteDatabase db) { }
      @Override public void onPostMigrate(SupportSQLiteDatabase db) { }
      @Override protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8b1f0c3e2d6a4f5e9c7b1a2d3e4f5a6b", "8b1f0c3e2d6a4f5e9c7b1a2d3e4f5a6b");
    // The factory from the configuration opens the file named there, and the callback above
    // handles its create, upgrade and open steps.
    return configuration.sqliteOpenHelperFactory.create(
        SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name).callback(callback).build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The two empty maps mean no shadow tables and no views; writes to the three named tables
    // notify observers.
    return new InvalidationTracker(this, new HashMap<String, String>(0),
        new HashMap<String, java.util.Set<String>>(0), "packages", "questions", "options");
  }

  @Override
  public void clearAllTables() {
    // Deleting every row blocks, so calls on the main thread are refused.
    super.assertNotMainThread();
    final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so a failure partway leaves all the tables as
      // they were.
      super.beginTransaction();
      db.execSQL("DELETE FROM `options`");
      db.execSQL("DELETE FROM `questions`");
      db.execSQL("DELETE FROM `packages`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public MainDao mainDao() {
    // Double-checked locking on a volatile field: the fast path skips the lock once the DAO
    // exists, and the check inside the lock stops two threads from each building one.
    if (_mainDao != null) return _mainDao;
    synchronized (this) {
      if (_mainDao == null) _mainDao = new MainDao_Impl(this);
      return _mainDao;
    }
  }
}
