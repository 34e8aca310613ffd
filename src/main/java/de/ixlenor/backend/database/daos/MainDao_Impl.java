/*
 * Maps three tables (packages, questions and options) to and from entity objects for a Room
 * database, implementing MainDao's reads and writes over SQLite. The constructor compiles every
 * insert, update and single-purpose statement once, and the write methods run each one inside a
 * transaction that commits only when the statement finishes without throwing. Readers turn cursor
 * rows back into entities, converting 0/1 integers to booleans and stored numbers to Date through
 * one shared DateConverter. Question readers that return options work in two passes: they collect
 * the question ids, fetch all matching options in one IN query through __fetchRelationshipOptions,
 * and then pair each question row with its filled list. LiveData readers keep their pooled query
 * for as long as the callable lives and rerun it whenever Room reports a change to the tables they
 * name.
 */
package de.ixlenor.backend.database.daos;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.ixlenor.backend.database.entities.OptionEntity;
import de.ixlenor.backend.database.entities.PackageEntity;
import de.ixlenor.backend.database.entities.QuestionEntity;
import de.ixlenor.backend.database.relations.QuestionWithOptions;
import de.ixlenor.database.DateConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * One instance serves every DAO call. Each method opens and closes its own cursor, so no cursor
 * outlives a call. Only the LiveData readers keep a pooled query object beyond the call that
 * created it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MainDao_Impl implements MainDao {
  // The database that every adapter, shared statement and query goes through. It also supplies the
  // transaction calls and the invalidation tracker that drives the LiveData readers.
  private final RoomDatabase __db;

  // Inserts packages with INSERT OR IGNORE. A package whose row conflicts with one already stored
  // is skipped, and the stored row keeps all its values, including package_is_owned.
  private final EntityInsertionAdapter<PackageEntity> __insertionAdapterOfPackageEntity;

  // Inserts questions with INSERT OR REPLACE. A conflicting stored question is deleted and the new
  // row written in its place, so the reply flags become whatever the passed entity holds.
  private final EntityInsertionAdapter<QuestionEntity> __insertionAdapterOfQuestionEntity;

  // Inserts options with INSERT OR REPLACE, so an option that conflicts with a stored one replaces
  // it wholesale rather than failing.
  private final EntityInsertionAdapter<OptionEntity> __insertionAdapterOfOptionEntity;

  // Rewrites every package column for the row whose pid matches the entity. No row is created when
  // nothing matches.
  private final EntityDeletionOrUpdateAdapter<PackageEntity> __updateAdapterOfPackageEntity;

  // Rewrites every question column for the row whose qid matches the entity, with the same
  // no-insert behaviour when nothing matches.
  private final EntityDeletionOrUpdateAdapter<QuestionEntity> __updateAdapterOfQuestionEntity;

  // Reusable compiled statement that sets package_is_owned to 1 for every package with a given
  // shop_id. It may touch several rows or none.
  private final SharedSQLiteStatement __preparedStmtOfSetOwned;

  // Reusable compiled statement that removes the question row with a given qid.
  private final SharedSQLiteStatement __preparedStmtOfDeleteQuestion;

  // One converter instance is shared by every bind and every read. Date fields are written as the
  // Long from dateToTimestamp and read back through fromTimestamp, and a null Long is stored as
  // SQL NULL.
  private final DateConverter __dateConverter = new DateConverter();

  // Builds the five adapters and two shared statements once against the given database. Each ? in
  // a SQL text is filled by position number in the matching bind method, so a column added to one
  // side must be added to the other at the same index.
  public MainDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Package insert adapter. Its bind fills positions 1 to 9 in the order of the INSERT column
    // list, so reordering the list means renumbering every bind after the change.
    this.__insertionAdapterOfPackageEntity = new EntityInsertionAdapter<PackageEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a duplicate in a batch be skipped silently instead of throwing and
        // rolling back the whole insertPackages transaction.
        return "INSERT OR IGNORE INTO `packages` (`package_name`,`package_description`,`questions_count`,`package_is_owned`,`package_last_request`,`package_ignore_in_shop`,`related_packages`,`pid`,`shop_id`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PackageEntity value) {
        // Nullable strings are bound as NULL through their own branch because the framework's
        // bindString rejects a null value.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        // The question count is bound directly with no null branch, so the getter must always
        // yield a number.
        stmt.bindLong(3, value.getCount());
        // Booleans are stored as 1 for true and 0 for false. The readers below turn any non-zero
        // value back into true.
        final int _tmp = value.getOwned() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getLast_request() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLast_request());
        }
        final int _tmp_1 = value.getIgnore_in_shop() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getRelated() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRelated());
        }
        // pid goes at position 8, after the data columns, matching where pid sits in the column
        // list rather than first.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
        if (value.getShop_id() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getShop_id());
        }
      }
    };
    // Question insert adapter filling 13 positions: qid first, then the text fields, the image
    // flag and URL, three dates and two reply flags.
    this.__insertionAdapterOfQuestionEntity = new EntityInsertionAdapter<QuestionEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `questions` (`qid`,`question_topic`,`question_category`,`question_text`,`question_help`,`question_number`,`question_has_images`,`question_image_url`,`question_created`,`question_deleted`,`question_modified`,`question_last_reply_was_correct`,`question_was_replied`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Same null-or-string pattern as the package adapter for every text column. Positions 1 to 6
      // follow the column list exactly.
      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTopic_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTopic_id());
        }
        if (value.getCategory_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategory_id());
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        if (value.getHelp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHelp());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNumber());
        }
        // The has-images flag is stored as 1/0 at position 7.
        final int _tmp = value.getHasImages() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getImage_url() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImage_url());
        }
        // Each Date goes through dateToTimestamp first. When that yields null the column gets
        // NULL; otherwise the long value is stored. The same sequence repeats for the deleted and
        // modified dates at positions 10 and 11.
        final Long _tmp_1 = __dateConverter.dateToTimestamp(value.getDateCreated());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        final Long _tmp_2 = __dateConverter.dateToTimestamp(value.getDateDeleted());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
        final Long _tmp_3 = __dateConverter.dateToTimestamp(value.getDateModified());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_3);
        }
        // Reply flags go at positions 12 and 13 as 1/0. Because this adapter replaces rows,
        // re-inserting a question whose entity has false flags overwrites the flags already stored
        // for it.
        final int _tmp_4 = value.getLast_reply_correct() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final int _tmp_5 = value.getReplied() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
      }
    };
    // Option insert adapter with seven positions. question_id at position 3 ties each option to a
    // question and is the column __fetchRelationshipOptions filters on when loading options.
    this.__insertionAdapterOfOptionEntity = new EntityInsertionAdapter<OptionEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `options` (`oid`,`option_number`,`question_id`,`option_text`,`option_is_correct`,`option_has_images`,`option_image_url`) VALUES (?,?,?,?,?,?,?)";
      }

      // Text columns use the null-or-string pattern. The two flags are the only columns bound
      // without a null branch.
      @Override
      public void bind(SupportSQLiteStatement stmt, OptionEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNumber());
        }
        if (value.getQuestion_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestion_id());
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        // The correct-answer and has-image flags are stored as 1/0 at positions 5 and 6.
        final int _tmp = value.getCorrectReply() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1 = value.getHasImage() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getImage_url() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage_url());
        }
      }
    };
    // Package update adapter with ten positions: nine for SET in the same order as the insert,
    // plus pid again at position 10 for the WHERE clause.
    this.__updateAdapterOfPackageEntity = new EntityDeletionOrUpdateAdapter<PackageEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure abort this statement and throw. That skips
        // setTransactionSuccessful in updatePackage, so its transaction rolls back.
        return "UPDATE OR ABORT `packages` SET `package_name` = ?,`package_description` = ?,`questions_count` = ?,`package_is_owned` = ?,`package_last_request` = ?,`package_ignore_in_shop` = ?,`related_packages` = ?,`pid` = ?,`shop_id` = ? WHERE `pid` = ?";
      }

      // Positions 1 to 9 mirror the insert adapter's bind exactly. Only position 10 is new.
      @Override
      public void bind(SupportSQLiteStatement stmt, PackageEntity value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        stmt.bindLong(3, value.getCount());
        final int _tmp = value.getOwned() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getLast_request() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLast_request());
        }
        final int _tmp_1 = value.getIgnore_in_shop() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getRelated() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRelated());
        }
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
        if (value.getShop_id() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getShop_id());
        }
        // Position 10 repeats the id bound at 8, so pid is set to its own value and the key never
        // changes. A null id gives WHERE pid = NULL, which matches no row because a comparison
        // with NULL is never true.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getId());
        }
      }
    };
    // Question update adapter using the same scheme: 13 SET positions in insert order, then qid
    // again at 14.
    this.__updateAdapterOfQuestionEntity = new EntityDeletionOrUpdateAdapter<QuestionEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `questions` SET `qid` = ?,`question_topic` = ?,`question_category` = ?,`question_text` = ?,`question_help` = ?,`question_number` = ?,`question_has_images` = ?,`question_image_url` = ?,`question_created` = ?,`question_deleted` = ?,`question_modified` = ?,`question_last_reply_was_correct` = ?,`question_was_replied` = ? WHERE `qid` = ?";
      }

      // The dates again go through dateToTimestamp, and a null result becomes NULL, exactly as on
      // insert.
      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTopic_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTopic_id());
        }
        if (value.getCategory_id() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategory_id());
        }
        if (value.getText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getText());
        }
        if (value.getHelp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHelp());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNumber());
        }
        final int _tmp = value.getHasImages() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.getImage_url() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImage_url());
        }
        final Long _tmp_1 = __dateConverter.dateToTimestamp(value.getDateCreated());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_1);
        }
        final Long _tmp_2 = __dateConverter.dateToTimestamp(value.getDateDeleted());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
        final Long _tmp_3 = __dateConverter.dateToTimestamp(value.getDateModified());
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_3);
        }
        final int _tmp_4 = value.getLast_reply_correct() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final int _tmp_5 = value.getReplied() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        // qid at position 14 selects the row. As with packages, a null qid updates nothing.
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
      }
    };
    // Shared statement behind setOwned. acquire hands out the compiled statement and release
    // returns it, so later calls reuse the same compiled SQL.
    this.__preparedStmtOfSetOwned = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The flag is only ever set to 1 here, never cleared. A shop_id that matches no package
        // updates zero rows without an error.
        final String _query = "UPDATE packages SET package_is_owned = 1 WHERE shop_id = ? ";
        return _query;
      }
    };
    // Shared statement behind deleteQuestion, compiled once and reused through acquire and
    // release.
    this.__preparedStmtOfDeleteQuestion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM questions WHERE qid = ?";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction. The adapter runs the bound insert once per element;
  // if any element throws, setTransactionSuccessful is skipped and endTransaction rolls back every
  // row of the batch.
  @Override
  public void insertPackages(final List<PackageEntity> packages) {
    // Room's guard that throws when this blocking call is made from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPackageEntity.insert(packages);
      __db.setTransactionSuccessful();
    } finally {
      // Always reached. Without the success mark set above, it rolls back instead of committing.
      __db.endTransaction();
    }
  }

  // Inserts or replaces a single question in its own transaction, with the same commit-or-rollback
  // rule as insertPackages.
  @Override
  public void insertQuestion(final QuestionEntity question) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestionEntity.insert(question);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts or replaces all options in one transaction, so either every option in the list is
  // written or none is.
  @Override
  public void insertOptions(final List<OptionEntity> options) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOptionEntity.insert(options);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates the package matched by pid. handle returns the affected row count, which is dropped
  // here, so callers cannot tell whether a row matched.
  @Override
  public void updatePackage(final PackageEntity packageEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPackageEntity.handle(packageEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates the question matched by qid in its own transaction. Zero matched rows is not an error.
  @Override
  public void updateQuestion(final QuestionEntity question) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfQuestionEntity.handle(question);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's default body inside one outer transaction. Every write it makes commits
  // together or rolls back together, and any transaction begun by methods it calls nests inside
  // this one.
  @Override
  public void insertQuestionsAndOptions(final QuestionEntity question,
      final List<OptionEntity> options) {
    __db.beginTransaction();
    try {
      // The default body receives this instance, so the calls it makes go through this class's
      // adapters and statements.
      MainDao.DefaultImpls.insertQuestionsAndOptions(this, question, options);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Marks packages as owned by shop_id. The value is bound before the transaction begins, the
  // update runs inside it, and the statement is released in the finally block whether the update
  // succeeded or threw.
  @Override
  public void setOwned(final String shop_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetOwned.acquire();
    int _argIndex = 1;
    // A null shop_id binds NULL, and shop_id = NULL matches no row, so nothing changes.
    if (shop_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, shop_id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the compiled statement returns to its shared slot even
      // when the update throws.
      __preparedStmtOfSetOwned.release(_stmt);
    }
  }

  // Deletes one question by qid with the same acquire, bind, run and release sequence as setOwned.
  // A null or unknown qid deletes nothing.
  @Override
  public void deleteQuestion(final String qId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQuestion.acquire();
    int _argIndex = 1;
    if (qId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, qId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQuestion.release(_stmt);
    }
  }

  // Loads one question with its options, or returns null when no row has that qid. Both reads run
  // in one transaction, so the options come from the same database state as the question row.
  @Nullable
  @Override
  public QuestionWithOptions getQuestionById(final String qId) {
    // qid is matched exactly, and only the first returned row becomes the result.
    final String _sql = "SELECT * FROM questions WHERE qid = ?";
    // Takes a pooled query object sized for one argument. It is released in the inner finally
    // block together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (qId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, qId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The cursor is walked twice below, once to collect ids and once to build the result.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Column positions are looked up by name once per call. getColumnIndexOrThrow fails at
        // once if the questions table lacks any of these columns.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "qid");
        final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_topic");
        final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_category");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "question_text");
        final int _cursorIndexOfHelp = CursorUtil.getColumnIndexOrThrow(_cursor, "question_help");
        final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "question_number");
        final int _cursorIndexOfHasImages = CursorUtil.getColumnIndexOrThrow(_cursor, "question_has_images");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "question_image_url");
        final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "question_created");
        final int _cursorIndexOfDateDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "question_deleted");
        final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "question_modified");
        final int _cursorIndexOfLastReplyCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "question_last_reply_was_correct");
        final int _cursorIndexOfReplied = CursorUtil.getColumnIndexOrThrow(_cursor, "question_was_replied");
        // First pass: one empty list per distinct qid. The map both removes duplicate ids before
        // the option query and later hands each question the list that query filled.
        final ArrayMap<String, ArrayList<OptionEntity>> _collectionOptions = new ArrayMap<String, ArrayList<OptionEntity>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          ArrayList<OptionEntity> _tmpRelation = _collectionOptions.get(_tmpKey);
          if (_tmpRelation == null) {
            _tmpRelation = new ArrayList<OptionEntity>();
            _collectionOptions.put(_tmpKey, _tmpRelation);
          }
        }
        // Rewinds to before the first row so the second pass starts over from the beginning.
        _cursor.moveToPosition(-1);
        // Fills the lists in place. After this call each list holds every option whose question_id
        // equals its key, or stays empty when there are none.
        __fetchRelationshipOptions(_collectionOptions);
        final QuestionWithOptions _result;
        // No row means no question with that qid, which gives a null result rather than an empty
        // wrapper.
        if (_cursor.moveToFirst()) {
          final QuestionEntity _tmpQuestion;
          // A null question is produced only when every column of the row is NULL. A non-null qid
          // alone makes this test false.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTopicId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfHelp) && _cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfHasImages) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfDateCreated) && _cursor.isNull(_cursorIndexOfDateDeleted) && _cursor.isNull(_cursorIndexOfDateModified) && _cursor.isNull(_cursorIndexOfLastReplyCorrect) && _cursor.isNull(_cursorIndexOfReplied)) {
            _tmpQuestion = null;
          } else {
            final String _tmpQid;
            _tmpQid = _cursor.getString(_cursorIndexOfId);
            final String _tmpTopic_id;
            _tmpTopic_id = _cursor.getString(_cursorIndexOfTopicId);
            final String _tmpCategory_id;
            _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpHelp;
            _tmpHelp = _cursor.getString(_cursorIndexOfHelp);
            final String _tmpNumber;
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            final boolean _tmpHasImages;
            final int _tmp;
            // Stored integers become booleans: 0 is false and any other value is true.
            _tmp = _cursor.getInt(_cursorIndexOfHasImages);
            _tmpHasImages = _tmp != 0;
            final String _tmpImage_url;
            _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl);
            final Date _tmpDateCreated;
            final Long _tmp_1;
            // A NULL date column is passed on as a null Long rather than as 0, so a missing date
            // and a stored zero stay distinct when handed to fromTimestamp.
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDateCreated);
            }
            _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_1);
            final Date _tmpDateDeleted;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfDateDeleted);
            }
            _tmpDateDeleted = __dateConverter.fromTimestamp(_tmp_2);
            final Date _tmpDateModified;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDateModified)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfDateModified);
            }
            _tmpDateModified = __dateConverter.fromTimestamp(_tmp_3);
            final boolean _tmpLast_reply_correct;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLastReplyCorrect);
            _tmpLast_reply_correct = _tmp_4 != 0;
            final boolean _tmpReplied;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfReplied);
            _tmpReplied = _tmp_5 != 0;
            // Constructor arguments follow the column order of the questions table. Any change to
            // QuestionEntity's constructor must be mirrored in every reader below.
            _tmpQuestion = new QuestionEntity(_tmpQid,_tmpTopic_id,_tmpCategory_id,_tmpText,_tmpHelp,_tmpNumber,_tmpHasImages,_tmpImage_url,_tmpDateCreated,_tmpDateDeleted,_tmpDateModified,_tmpLast_reply_correct,_tmpReplied);
          }
          final ArrayList<OptionEntity> _tmpOptionsCollection;
          final String _tmpKey_1;
          // Looks up the row's list again by qid. The fallback empty list covers a key missing
          // from the map, so options is never null.
          _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          final ArrayList<OptionEntity> _tmp_6 = _collectionOptions.get(_tmpKey_1);
          if (_tmp_6 != null) {
            _tmpOptionsCollection = _tmp_6;
          } else {
            _tmpOptionsCollection = new ArrayList<OptionEntity>();
          }
          // The wrapper receives the question, which may be null, and the map's own list object.
          _result = new QuestionWithOptions();
          _result.setQuestion(_tmpQuestion);
          _result.setOptions(_tmpOptionsCollection);
        } else {
          _result = null;
        }
        // Marked successful only after the result is built. Any exception above skips this line,
        // and endTransaction then rolls the transaction back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // The same lookup as getQuestionById, delivered as LiveData. The pooled query is bound once
  // here, and Room reruns call() whenever questions or options change, so edits to a question's
  // options also refresh observers.
  @NonNull
  @Override
  public LiveData<QuestionWithOptions> watchQuestionById(final String qId) {
    final String _sql = "SELECT * FROM questions WHERE qid = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (qId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, qId);
    }
    // Both tables are observed because the result mixes rows from each. true makes Room run call()
    // on its transaction executor, matching the transaction that call() opens itself.
    return __db.getInvalidationTracker().createLiveData(new String[]{"options","questions"}, true, new Callable<QuestionWithOptions>() {
      @Override
      public QuestionWithOptions call() throws Exception {
        // Opens a transaction so the question row and its options are read as one unit on every
        // rerun.
        __db.beginTransaction();
        try {
          // Reuses the same bound query on each rerun. Only the cursor is new each time.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "qid");
            final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_topic");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_category");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "question_text");
            final int _cursorIndexOfHelp = CursorUtil.getColumnIndexOrThrow(_cursor, "question_help");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "question_number");
            final int _cursorIndexOfHasImages = CursorUtil.getColumnIndexOrThrow(_cursor, "question_has_images");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "question_image_url");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "question_created");
            final int _cursorIndexOfDateDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "question_deleted");
            final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "question_modified");
            final int _cursorIndexOfLastReplyCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "question_last_reply_was_correct");
            final int _cursorIndexOfReplied = CursorUtil.getColumnIndexOrThrow(_cursor, "question_was_replied");
            // Same two-pass pattern as getQuestionById: collect ids, rewind, fill the options,
            // then build the single result.
            final ArrayMap<String, ArrayList<OptionEntity>> _collectionOptions = new ArrayMap<String, ArrayList<OptionEntity>>();
            while (_cursor.moveToNext()) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfId);
              ArrayList<OptionEntity> _tmpRelation = _collectionOptions.get(_tmpKey);
              if (_tmpRelation == null) {
                _tmpRelation = new ArrayList<OptionEntity>();
                _collectionOptions.put(_tmpKey, _tmpRelation);
              }
            }
            _cursor.moveToPosition(-1);
            __fetchRelationshipOptions(_collectionOptions);
            final QuestionWithOptions _result;
            // When the question has been deleted, observers receive null.
            if (_cursor.moveToFirst()) {
              final QuestionEntity _tmpQuestion;
              if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTopicId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfHelp) && _cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfHasImages) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfDateCreated) && _cursor.isNull(_cursorIndexOfDateDeleted) && _cursor.isNull(_cursorIndexOfDateModified) && _cursor.isNull(_cursorIndexOfLastReplyCorrect) && _cursor.isNull(_cursorIndexOfReplied)) {
                _tmpQuestion = null;
              } else {
                final String _tmpQid;
                _tmpQid = _cursor.getString(_cursorIndexOfId);
                final String _tmpTopic_id;
                _tmpTopic_id = _cursor.getString(_cursorIndexOfTopicId);
                final String _tmpCategory_id;
                _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                final String _tmpHelp;
                _tmpHelp = _cursor.getString(_cursorIndexOfHelp);
                final String _tmpNumber;
                _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                final boolean _tmpHasImages;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHasImages);
                _tmpHasImages = _tmp != 0;
                final String _tmpImage_url;
                _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl);
                final Date _tmpDateCreated;
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfDateCreated)) {
                  _tmp_1 = null;
                } else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfDateCreated);
                }
                _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_1);
                final Date _tmpDateDeleted;
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
                  _tmp_2 = null;
                } else {
                  _tmp_2 = _cursor.getLong(_cursorIndexOfDateDeleted);
                }
                _tmpDateDeleted = __dateConverter.fromTimestamp(_tmp_2);
                final Date _tmpDateModified;
                final Long _tmp_3;
                if (_cursor.isNull(_cursorIndexOfDateModified)) {
                  _tmp_3 = null;
                } else {
                  _tmp_3 = _cursor.getLong(_cursorIndexOfDateModified);
                }
                _tmpDateModified = __dateConverter.fromTimestamp(_tmp_3);
                final boolean _tmpLast_reply_correct;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfLastReplyCorrect);
                _tmpLast_reply_correct = _tmp_4 != 0;
                final boolean _tmpReplied;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfReplied);
                _tmpReplied = _tmp_5 != 0;
                _tmpQuestion = new QuestionEntity(_tmpQid,_tmpTopic_id,_tmpCategory_id,_tmpText,_tmpHelp,_tmpNumber,_tmpHasImages,_tmpImage_url,_tmpDateCreated,_tmpDateDeleted,_tmpDateModified,_tmpLast_reply_correct,_tmpReplied);
              }
              final ArrayList<OptionEntity> _tmpOptionsCollection;
              final String _tmpKey_1;
              _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
              final ArrayList<OptionEntity> _tmp_6 = _collectionOptions.get(_tmpKey_1);
              if (_tmp_6 != null) {
                _tmpOptionsCollection = _tmp_6;
              } else {
                _tmpOptionsCollection = new ArrayList<OptionEntity>();
              }
              _result = new QuestionWithOptions();
              _result.setQuestion(_tmpQuestion);
              _result.setOptions(_tmpOptionsCollection);
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            // The transaction is marked successful before returning. The outer finally then ends
            // it after the cursor is closed.
            return _result;
          } finally {
            // Only the cursor is closed per run. The query object must survive for later reruns.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The pooled query is returned only when the garbage collector finalizes the callable, which
      // happens once the LiveData holding it is unreachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes the whole packages table. Every change to it reruns call() and posts a fresh list,
  // which is empty when the table is empty.
  @NonNull
  @Override
  public LiveData<List<PackageEntity>> getPackagesLive() {
    final String _sql = "SELECT * from packages";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false: no transaction, since a single query reads one table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"packages"}, false, new Callable<List<PackageEntity>>() {
      @Override
      public List<PackageEntity> call() throws Exception {
        // A new cursor is opened for each rerun and closed in the finally block, while the query
        // object stays bound for the LiveData's life.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "package_description");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "questions_count");
          final int _cursorIndexOfOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "package_is_owned");
          final int _cursorIndexOfLastRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "package_last_request");
          final int _cursorIndexOfIgnoreInShop = CursorUtil.getColumnIndexOrThrow(_cursor, "package_ignore_in_shop");
          final int _cursorIndexOfRelated = CursorUtil.getColumnIndexOrThrow(_cursor, "related_packages");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
          final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_id");
          // Pre-sizes the list to the cursor's row count.
          final List<PackageEntity> _result = new ArrayList<PackageEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PackageEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpShop_id;
            _tmpShop_id = _cursor.getString(_cursorIndexOfShopId);
            // pid and shop_id go through the constructor, and the remaining fields are set
            // afterwards through setters. Moving a column between the two groups requires a
            // matching change to PackageEntity.
            _item = new PackageEntity(_tmpId,_tmpShop_id);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item.setCount(_tmpCount);
            final boolean _tmpOwned;
            final int _tmp;
            // 1/0 flags are read back as booleans, with any non-zero value meaning true.
            _tmp = _cursor.getInt(_cursorIndexOfOwned);
            _tmpOwned = _tmp != 0;
            _item.setOwned(_tmpOwned);
            final String _tmpLast_request;
            _tmpLast_request = _cursor.getString(_cursorIndexOfLastRequest);
            _item.setLast_request(_tmpLast_request);
            final boolean _tmpIgnore_in_shop;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIgnoreInShop);
            _tmpIgnore_in_shop = _tmp_1 != 0;
            _item.setIgnore_in_shop(_tmpIgnore_in_shop);
            final String _tmpRelated;
            _tmpRelated = _cursor.getString(_cursorIndexOfRelated);
            _item.setRelated(_tmpRelated);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot blocking read of every package, without a transaction or LiveData. The query object
  // is released in the finally block together with the cursor.
  @NonNull
  @Override
  public List<PackageEntity> getPackages() {
    final String _sql = "SELECT * from packages";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if called from inside a suspending transaction, like the write methods.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "package_description");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "questions_count");
      final int _cursorIndexOfOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "package_is_owned");
      final int _cursorIndexOfLastRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "package_last_request");
      final int _cursorIndexOfIgnoreInShop = CursorUtil.getColumnIndexOrThrow(_cursor, "package_ignore_in_shop");
      final int _cursorIndexOfRelated = CursorUtil.getColumnIndexOrThrow(_cursor, "related_packages");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_id");
      final List<PackageEntity> _result = new ArrayList<PackageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackageEntity _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpShop_id;
        _tmpShop_id = _cursor.getString(_cursorIndexOfShopId);
        _item = new PackageEntity(_tmpId,_tmpShop_id);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _item.setCount(_tmpCount);
        final boolean _tmpOwned;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOwned);
        _tmpOwned = _tmp != 0;
        _item.setOwned(_tmpOwned);
        final String _tmpLast_request;
        _tmpLast_request = _cursor.getString(_cursorIndexOfLastRequest);
        _item.setLast_request(_tmpLast_request);
        final boolean _tmpIgnore_in_shop;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIgnoreInShop);
        _tmpIgnore_in_shop = _tmp_1 != 0;
        _item.setIgnore_in_shop(_tmpIgnore_in_shop);
        final String _tmpRelated;
        _tmpRelated = _cursor.getString(_cursorIndexOfRelated);
        _item.setRelated(_tmpRelated);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Observes one package by pid. The value is the first matching row, or null when none exists,
  // and it is recomputed on any change to the packages table, not only on changes to this row.
  @NonNull
  @Override
  public LiveData<PackageEntity> watchPackage(final String pid) {
    final String _sql = "SELECT * FROM packages WHERE pid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pid);
    }
    // The bound pid is fixed for the life of this LiveData. Watching another package needs a new
    // call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"packages"}, false, new Callable<PackageEntity>() {
      @Override
      public PackageEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "package_description");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "questions_count");
          final int _cursorIndexOfOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "package_is_owned");
          final int _cursorIndexOfLastRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "package_last_request");
          final int _cursorIndexOfIgnoreInShop = CursorUtil.getColumnIndexOrThrow(_cursor, "package_ignore_in_shop");
          final int _cursorIndexOfRelated = CursorUtil.getColumnIndexOrThrow(_cursor, "related_packages");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
          final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_id");
          final PackageEntity _result;
          // moveToFirst returns false on an empty cursor, which gives null. Any further matching
          // rows are ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpShop_id;
            _tmpShop_id = _cursor.getString(_cursorIndexOfShopId);
            _result = new PackageEntity(_tmpId,_tmpShop_id);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _result.setDescription(_tmpDescription);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _result.setCount(_tmpCount);
            final boolean _tmpOwned;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfOwned);
            _tmpOwned = _tmp != 0;
            _result.setOwned(_tmpOwned);
            final String _tmpLast_request;
            _tmpLast_request = _cursor.getString(_cursorIndexOfLastRequest);
            _result.setLast_request(_tmpLast_request);
            final boolean _tmpIgnore_in_shop;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIgnoreInShop);
            _tmpIgnore_in_shop = _tmp_1 != 0;
            _result.setIgnore_in_shop(_tmpIgnore_in_shop);
            final String _tmpRelated;
            _tmpRelated = _cursor.getString(_cursorIndexOfRelated);
            _result.setRelated(_tmpRelated);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Like getPackagesLive but limited to rows whose package_ignore_in_shop is 0. Rows stored with
  // the flag set never appear.
  @NonNull
  @Override
  public LiveData<List<PackageEntity>> getShopPackages() {
    // The filter compares with 0 exactly, so every non-zero value is excluded, consistent with
    // readers treating non-zero as true.
    final String _sql = "SELECT * from packages WHERE package_ignore_in_shop = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"packages"}, false, new Callable<List<PackageEntity>>() {
      @Override
      public List<PackageEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "package_description");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "questions_count");
          final int _cursorIndexOfOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "package_is_owned");
          final int _cursorIndexOfLastRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "package_last_request");
          final int _cursorIndexOfIgnoreInShop = CursorUtil.getColumnIndexOrThrow(_cursor, "package_ignore_in_shop");
          final int _cursorIndexOfRelated = CursorUtil.getColumnIndexOrThrow(_cursor, "related_packages");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
          final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shop_id");
          final List<PackageEntity> _result = new ArrayList<PackageEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PackageEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpShop_id;
            _tmpShop_id = _cursor.getString(_cursorIndexOfShopId);
            _item = new PackageEntity(_tmpId,_tmpShop_id);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item.setCount(_tmpCount);
            final boolean _tmpOwned;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfOwned);
            _tmpOwned = _tmp != 0;
            _item.setOwned(_tmpOwned);
            final String _tmpLast_request;
            _tmpLast_request = _cursor.getString(_cursorIndexOfLastRequest);
            _item.setLast_request(_tmpLast_request);
            final boolean _tmpIgnore_in_shop;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIgnoreInShop);
            _tmpIgnore_in_shop = _tmp_1 != 0;
            _item.setIgnore_in_shop(_tmpIgnore_in_shop);
            final String _tmpRelated;
            _tmpRelated = _cursor.getString(_cursorIndexOfRelated);
            _item.setRelated(_tmpRelated);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes all questions as plain entities without options. It therefore depends only on the
  // questions table and needs no second query.
  @NonNull
  @Override
  public LiveData<List<QuestionEntity>> getQuestions() {
    final String _sql = "SELECT * FROM questions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"questions"}, false, new Callable<List<QuestionEntity>>() {
      @Override
      public List<QuestionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "qid");
          final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_topic");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_category");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "question_text");
          final int _cursorIndexOfHelp = CursorUtil.getColumnIndexOrThrow(_cursor, "question_help");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "question_number");
          final int _cursorIndexOfHasImages = CursorUtil.getColumnIndexOrThrow(_cursor, "question_has_images");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "question_image_url");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "question_created");
          final int _cursorIndexOfDateDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "question_deleted");
          final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "question_modified");
          final int _cursorIndexOfLastReplyCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "question_last_reply_was_correct");
          final int _cursorIndexOfReplied = CursorUtil.getColumnIndexOrThrow(_cursor, "question_was_replied");
          // One QuestionEntity per row, in whatever order SQLite returns them, since no ORDER BY
          // is given.
          final List<QuestionEntity> _result = new ArrayList<QuestionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QuestionEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpTopic_id;
            _tmpTopic_id = _cursor.getString(_cursorIndexOfTopicId);
            final String _tmpCategory_id;
            _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpHelp;
            _tmpHelp = _cursor.getString(_cursorIndexOfHelp);
            final String _tmpNumber;
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            final boolean _tmpHasImages;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasImages);
            _tmpHasImages = _tmp != 0;
            final String _tmpImage_url;
            _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl);
            final Date _tmpDateCreated;
            final Long _tmp_1;
            // A NULL date column stays null instead of becoming 0, as in the other question
            // readers.
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDateCreated);
            }
            _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_1);
            final Date _tmpDateDeleted;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfDateDeleted);
            }
            _tmpDateDeleted = __dateConverter.fromTimestamp(_tmp_2);
            final Date _tmpDateModified;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDateModified)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfDateModified);
            }
            _tmpDateModified = __dateConverter.fromTimestamp(_tmp_3);
            final boolean _tmpLast_reply_correct;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLastReplyCorrect);
            _tmpLast_reply_correct = _tmp_4 != 0;
            final boolean _tmpReplied;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfReplied);
            _tmpReplied = _tmp_5 != 0;
            _item = new QuestionEntity(_tmpId,_tmpTopic_id,_tmpCategory_id,_tmpText,_tmpHelp,_tmpNumber,_tmpHasImages,_tmpImage_url,_tmpDateCreated,_tmpDateDeleted,_tmpDateModified,_tmpLast_reply_correct,_tmpReplied);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the questions whose category is in categoryIds, each with its options. The SQL is
  // built per call because the IN list needs one placeholder per id.
  @NonNull
  @Override
  public List<QuestionWithOptions> getQuestionsByCategoryIds(
      @NonNull final List<String> categoryIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from questions WHERE question_category IN (");
    // Example: three ids give IN (?,?,?) and an argument count of 3, and the ids are bound in list
    // order at positions 1 to 3.
    final int _inputSize = categoryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Unanswered questions (flag 0) come before answered ones (flag 1). random() shuffles the
    // order within each group, so two calls rarely return the same sequence.
    _stringBuilder.append(") ORDER BY question_was_replied ASC, random()");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    for (String _item : categoryIds) {
      // A null id binds NULL, and question_category IN (NULL) matches nothing for that entry.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Everything from here on follows the two-pass pattern: a transaction, id collection, one
    // option fetch, then the build.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "qid");
        final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_topic");
        final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_category");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "question_text");
        final int _cursorIndexOfHelp = CursorUtil.getColumnIndexOrThrow(_cursor, "question_help");
        final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "question_number");
        final int _cursorIndexOfHasImages = CursorUtil.getColumnIndexOrThrow(_cursor, "question_has_images");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "question_image_url");
        final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "question_created");
        final int _cursorIndexOfDateDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "question_deleted");
        final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "question_modified");
        final int _cursorIndexOfLastReplyCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "question_last_reply_was_correct");
        final int _cursorIndexOfReplied = CursorUtil.getColumnIndexOrThrow(_cursor, "question_was_replied");
        final ArrayMap<String, ArrayList<OptionEntity>> _collectionOptions = new ArrayMap<String, ArrayList<OptionEntity>>();
        // Collects each distinct qid once, even though a qid can only appear once per question
        // row.
        while (_cursor.moveToNext()) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          ArrayList<OptionEntity> _tmpRelation = _collectionOptions.get(_tmpKey);
          if (_tmpRelation == null) {
            _tmpRelation = new ArrayList<OptionEntity>();
            _collectionOptions.put(_tmpKey, _tmpRelation);
          }
        }
        // Rewinds so the build loop below revisits every row from the start. Without this rewind,
        // the moveToNext loop would see no rows.
        _cursor.moveToPosition(-1);
        __fetchRelationshipOptions(_collectionOptions);
        // The result keeps the cursor's order, preserving the unanswered-first shuffle.
        final List<QuestionWithOptions> _result = new ArrayList<QuestionWithOptions>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final QuestionWithOptions _item_1;
          final QuestionEntity _tmpQuestion;
          // A question is set to null only when the whole row is NULL, as in getQuestionById.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTopicId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfHelp) && _cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfHasImages) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfDateCreated) && _cursor.isNull(_cursorIndexOfDateDeleted) && _cursor.isNull(_cursorIndexOfDateModified) && _cursor.isNull(_cursorIndexOfLastReplyCorrect) && _cursor.isNull(_cursorIndexOfReplied)) {
            _tmpQuestion = null;
          } else {
            final String _tmpQid;
            _tmpQid = _cursor.getString(_cursorIndexOfId);
            final String _tmpTopic_id;
            _tmpTopic_id = _cursor.getString(_cursorIndexOfTopicId);
            final String _tmpCategory_id;
            _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpHelp;
            _tmpHelp = _cursor.getString(_cursorIndexOfHelp);
            final String _tmpNumber;
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            final boolean _tmpHasImages;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasImages);
            _tmpHasImages = _tmp != 0;
            final String _tmpImage_url;
            _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl);
            final Date _tmpDateCreated;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDateCreated);
            }
            _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_1);
            final Date _tmpDateDeleted;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfDateDeleted);
            }
            _tmpDateDeleted = __dateConverter.fromTimestamp(_tmp_2);
            final Date _tmpDateModified;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDateModified)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfDateModified);
            }
            _tmpDateModified = __dateConverter.fromTimestamp(_tmp_3);
            final boolean _tmpLast_reply_correct;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLastReplyCorrect);
            _tmpLast_reply_correct = _tmp_4 != 0;
            final boolean _tmpReplied;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfReplied);
            _tmpReplied = _tmp_5 != 0;
            _tmpQuestion = new QuestionEntity(_tmpQid,_tmpTopic_id,_tmpCategory_id,_tmpText,_tmpHelp,_tmpNumber,_tmpHasImages,_tmpImage_url,_tmpDateCreated,_tmpDateDeleted,_tmpDateModified,_tmpLast_reply_correct,_tmpReplied);
          }
          ArrayList<OptionEntity> _tmpOptionsCollection;
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          // Every qid was put in the map by the first pass, so the empty fallback list applies
          // only when the lookup misses.
          _tmpOptionsCollection = _collectionOptions.get(_tmpKey_1);
          if (_tmpOptionsCollection == null) {
            _tmpOptionsCollection = new ArrayList<OptionEntity>();
          }
          _item_1 = new QuestionWithOptions();
          _item_1.setQuestion(_tmpQuestion);
          _item_1.setOptions(_tmpOptionsCollection);
          _result.add(_item_1);
        }
        // Reached only when every row converted without throwing. Otherwise the read transaction
        // is rolled back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Same as the other overload, with a LIMIT on the number of questions returned.
  @NonNull
  @Override
  public List<QuestionWithOptions> getQuestionsByCategoryIds(
      @NonNull final List<String> categoryIds, final int limit) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from questions WHERE question_category IN (");
    final int _inputSize = categoryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // LIMIT applies after ordering, so unanswered questions fill the limit first. Example: a limit
    // of 5 with 3 unanswered and 10 answered matches returns the 3 unanswered in random order,
    // then 2 random answered ones.
    _stringBuilder.append(") ORDER BY question_was_replied ASC, random() LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // The limit takes one extra position after every category id.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : categoryIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The index is set explicitly to size plus one; for example, two ids put the limit at position
    // 3. SQLite treats a negative LIMIT as no bound, and a limit of 0 gives an empty list.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Opened inside the transaction so the rows and their options are read together.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "qid");
        final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_topic");
        final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_category");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "question_text");
        final int _cursorIndexOfHelp = CursorUtil.getColumnIndexOrThrow(_cursor, "question_help");
        final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "question_number");
        final int _cursorIndexOfHasImages = CursorUtil.getColumnIndexOrThrow(_cursor, "question_has_images");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "question_image_url");
        final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "question_created");
        final int _cursorIndexOfDateDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "question_deleted");
        final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "question_modified");
        final int _cursorIndexOfLastReplyCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "question_last_reply_was_correct");
        final int _cursorIndexOfReplied = CursorUtil.getColumnIndexOrThrow(_cursor, "question_was_replied");
        // Only the rows left after LIMIT enter the map, so the option query covers just the
        // questions actually returned.
        final ArrayMap<String, ArrayList<OptionEntity>> _collectionOptions = new ArrayMap<String, ArrayList<OptionEntity>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          ArrayList<OptionEntity> _tmpRelation = _collectionOptions.get(_tmpKey);
          if (_tmpRelation == null) {
            _tmpRelation = new ArrayList<OptionEntity>();
            _collectionOptions.put(_tmpKey, _tmpRelation);
          }
        }
        _cursor.moveToPosition(-1);
        // With LIMIT applied, the key count here never exceeds the limit or the number of matching
        // questions, whichever is smaller.
        __fetchRelationshipOptions(_collectionOptions);
        final List<QuestionWithOptions> _result = new ArrayList<QuestionWithOptions>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final QuestionWithOptions _item_1;
          final QuestionEntity _tmpQuestion;
          // The all-NULL check is the same as in the other relation readers.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTopicId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfHelp) && _cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfHasImages) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfDateCreated) && _cursor.isNull(_cursorIndexOfDateDeleted) && _cursor.isNull(_cursorIndexOfDateModified) && _cursor.isNull(_cursorIndexOfLastReplyCorrect) && _cursor.isNull(_cursorIndexOfReplied)) {
            _tmpQuestion = null;
          } else {
            final String _tmpQid;
            _tmpQid = _cursor.getString(_cursorIndexOfId);
            final String _tmpTopic_id;
            _tmpTopic_id = _cursor.getString(_cursorIndexOfTopicId);
            final String _tmpCategory_id;
            _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpHelp;
            _tmpHelp = _cursor.getString(_cursorIndexOfHelp);
            final String _tmpNumber;
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            final boolean _tmpHasImages;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasImages);
            _tmpHasImages = _tmp != 0;
            final String _tmpImage_url;
            _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl);
            final Date _tmpDateCreated;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDateCreated);
            }
            _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_1);
            final Date _tmpDateDeleted;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfDateDeleted);
            }
            _tmpDateDeleted = __dateConverter.fromTimestamp(_tmp_2);
            final Date _tmpDateModified;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDateModified)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfDateModified);
            }
            _tmpDateModified = __dateConverter.fromTimestamp(_tmp_3);
            final boolean _tmpLast_reply_correct;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLastReplyCorrect);
            _tmpLast_reply_correct = _tmp_4 != 0;
            final boolean _tmpReplied;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfReplied);
            _tmpReplied = _tmp_5 != 0;
            _tmpQuestion = new QuestionEntity(_tmpQid,_tmpTopic_id,_tmpCategory_id,_tmpText,_tmpHelp,_tmpNumber,_tmpHasImages,_tmpImage_url,_tmpDateCreated,_tmpDateDeleted,_tmpDateModified,_tmpLast_reply_correct,_tmpReplied);
          }
          ArrayList<OptionEntity> _tmpOptionsCollection;
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          _tmpOptionsCollection = _collectionOptions.get(_tmpKey_1);
          // Falls back to an empty list so every returned item has a non-null options list.
          if (_tmpOptionsCollection == null) {
            _tmpOptionsCollection = new ArrayList<OptionEntity>();
          }
          _item_1 = new QuestionWithOptions();
          _item_1.setQuestion(_tmpQuestion);
          _item_1.setOptions(_tmpOptionsCollection);
          _result.add(_item_1);
        }
        // Marks the read transaction successful once the whole list is built.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Returns up to count random questions with their options, drawn from every category and
  // regardless of reply state.
  @NonNull
  @Override
  public List<QuestionWithOptions> getQuestionsByRandom(final int count) {
    // No category filter and no reply ordering: every row has the same chance of being chosen.
    final String _sql = "SELECT * from questions ORDER BY random() LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // count is bound as a long. A negative value means no limit in SQLite, and 0 returns an empty
    // list.
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs inside the transaction opened above, so the question rows and their options share one
      // read.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "qid");
        final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_topic");
        final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_category");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "question_text");
        final int _cursorIndexOfHelp = CursorUtil.getColumnIndexOrThrow(_cursor, "question_help");
        final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "question_number");
        final int _cursorIndexOfHasImages = CursorUtil.getColumnIndexOrThrow(_cursor, "question_has_images");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "question_image_url");
        final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "question_created");
        final int _cursorIndexOfDateDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "question_deleted");
        final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "question_modified");
        final int _cursorIndexOfLastReplyCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "question_last_reply_was_correct");
        final int _cursorIndexOfReplied = CursorUtil.getColumnIndexOrThrow(_cursor, "question_was_replied");
        // First pass: one empty list per selected qid.
        final ArrayMap<String, ArrayList<OptionEntity>> _collectionOptions = new ArrayMap<String, ArrayList<OptionEntity>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          ArrayList<OptionEntity> _tmpRelation = _collectionOptions.get(_tmpKey);
          if (_tmpRelation == null) {
            _tmpRelation = new ArrayList<OptionEntity>();
            _collectionOptions.put(_tmpKey, _tmpRelation);
          }
        }
        // Rewinds before the build loop, which relies on starting from the first row.
        _cursor.moveToPosition(-1);
        __fetchRelationshipOptions(_collectionOptions);
        final List<QuestionWithOptions> _result = new ArrayList<QuestionWithOptions>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final QuestionWithOptions _item;
          final QuestionEntity _tmpQuestion;
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTopicId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfHelp) && _cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfHasImages) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfDateCreated) && _cursor.isNull(_cursorIndexOfDateDeleted) && _cursor.isNull(_cursorIndexOfDateModified) && _cursor.isNull(_cursorIndexOfLastReplyCorrect) && _cursor.isNull(_cursorIndexOfReplied)) {
            _tmpQuestion = null;
          } else {
            final String _tmpQid;
            _tmpQid = _cursor.getString(_cursorIndexOfId);
            final String _tmpTopic_id;
            _tmpTopic_id = _cursor.getString(_cursorIndexOfTopicId);
            final String _tmpCategory_id;
            _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpHelp;
            _tmpHelp = _cursor.getString(_cursorIndexOfHelp);
            final String _tmpNumber;
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            final boolean _tmpHasImages;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasImages);
            _tmpHasImages = _tmp != 0;
            final String _tmpImage_url;
            _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl);
            final Date _tmpDateCreated;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDateCreated);
            }
            _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_1);
            final Date _tmpDateDeleted;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfDateDeleted);
            }
            _tmpDateDeleted = __dateConverter.fromTimestamp(_tmp_2);
            final Date _tmpDateModified;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDateModified)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfDateModified);
            }
            _tmpDateModified = __dateConverter.fromTimestamp(_tmp_3);
            final boolean _tmpLast_reply_correct;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLastReplyCorrect);
            _tmpLast_reply_correct = _tmp_4 != 0;
            final boolean _tmpReplied;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfReplied);
            _tmpReplied = _tmp_5 != 0;
            _tmpQuestion = new QuestionEntity(_tmpQid,_tmpTopic_id,_tmpCategory_id,_tmpText,_tmpHelp,_tmpNumber,_tmpHasImages,_tmpImage_url,_tmpDateCreated,_tmpDateDeleted,_tmpDateModified,_tmpLast_reply_correct,_tmpReplied);
          }
          ArrayList<OptionEntity> _tmpOptionsCollection;
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          // The options list comes from the map filled by __fetchRelationshipOptions, or is empty
          // when the question has none.
          _tmpOptionsCollection = _collectionOptions.get(_tmpKey_1);
          if (_tmpOptionsCollection == null) {
            _tmpOptionsCollection = new ArrayList<OptionEntity>();
          }
          _item = new QuestionWithOptions();
          _item.setQuestion(_tmpQuestion);
          _item.setOptions(_tmpOptionsCollection);
          _result.add(_item);
        }
        // Commits the read transaction after the full list is built.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every question in random order, with options, building a QuestionWithOptions for each
  // row of the table.
  @NonNull
  @Override
  public List<QuestionWithOptions> getQuestionsByRandom() {
    // Without a LIMIT, the option fetch covers every question id in the table.
    final String _sql = "SELECT * from questions ORDER BY random()";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "qid");
        final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_topic");
        final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_category");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "question_text");
        final int _cursorIndexOfHelp = CursorUtil.getColumnIndexOrThrow(_cursor, "question_help");
        final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "question_number");
        final int _cursorIndexOfHasImages = CursorUtil.getColumnIndexOrThrow(_cursor, "question_has_images");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "question_image_url");
        final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "question_created");
        final int _cursorIndexOfDateDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "question_deleted");
        final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "question_modified");
        final int _cursorIndexOfLastReplyCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "question_last_reply_was_correct");
        final int _cursorIndexOfReplied = CursorUtil.getColumnIndexOrThrow(_cursor, "question_was_replied");
        final ArrayMap<String, ArrayList<OptionEntity>> _collectionOptions = new ArrayMap<String, ArrayList<OptionEntity>>();
        // Collects every qid in the table.
        while (_cursor.moveToNext()) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfId);
          ArrayList<OptionEntity> _tmpRelation = _collectionOptions.get(_tmpKey);
          if (_tmpRelation == null) {
            _tmpRelation = new ArrayList<OptionEntity>();
            _collectionOptions.put(_tmpKey, _tmpRelation);
          }
        }
        _cursor.moveToPosition(-1);
        // The option fetch splits into several queries when the number of questions exceeds Room's
        // bind parameter limit.
        __fetchRelationshipOptions(_collectionOptions);
        final List<QuestionWithOptions> _result = new ArrayList<QuestionWithOptions>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final QuestionWithOptions _item;
          final QuestionEntity _tmpQuestion;
          // As elsewhere, only a row that is NULL in every column yields a null question.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTopicId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfHelp) && _cursor.isNull(_cursorIndexOfNumber) && _cursor.isNull(_cursorIndexOfHasImages) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfDateCreated) && _cursor.isNull(_cursorIndexOfDateDeleted) && _cursor.isNull(_cursorIndexOfDateModified) && _cursor.isNull(_cursorIndexOfLastReplyCorrect) && _cursor.isNull(_cursorIndexOfReplied)) {
            _tmpQuestion = null;
          } else {
            final String _tmpQid;
            _tmpQid = _cursor.getString(_cursorIndexOfId);
            final String _tmpTopic_id;
            _tmpTopic_id = _cursor.getString(_cursorIndexOfTopicId);
            final String _tmpCategory_id;
            _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpHelp;
            _tmpHelp = _cursor.getString(_cursorIndexOfHelp);
            final String _tmpNumber;
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            final boolean _tmpHasImages;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasImages);
            _tmpHasImages = _tmp != 0;
            final String _tmpImage_url;
            _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl);
            final Date _tmpDateCreated;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDateCreated);
            }
            _tmpDateCreated = __dateConverter.fromTimestamp(_tmp_1);
            final Date _tmpDateDeleted;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDateDeleted)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfDateDeleted);
            }
            _tmpDateDeleted = __dateConverter.fromTimestamp(_tmp_2);
            final Date _tmpDateModified;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfDateModified)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfDateModified);
            }
            _tmpDateModified = __dateConverter.fromTimestamp(_tmp_3);
            final boolean _tmpLast_reply_correct;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLastReplyCorrect);
            _tmpLast_reply_correct = _tmp_4 != 0;
            final boolean _tmpReplied;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfReplied);
            _tmpReplied = _tmp_5 != 0;
            _tmpQuestion = new QuestionEntity(_tmpQid,_tmpTopic_id,_tmpCategory_id,_tmpText,_tmpHelp,_tmpNumber,_tmpHasImages,_tmpImage_url,_tmpDateCreated,_tmpDateDeleted,_tmpDateModified,_tmpLast_reply_correct,_tmpReplied);
          }
          ArrayList<OptionEntity> _tmpOptionsCollection;
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
          // A missing key gives an empty list, so no item carries null options.
          _tmpOptionsCollection = _collectionOptions.get(_tmpKey_1);
          if (_tmpOptionsCollection == null) {
            _tmpOptionsCollection = new ArrayList<OptionEntity>();
          }
          _item = new QuestionWithOptions();
          _item.setQuestion(_tmpQuestion);
          _item.setOptions(_tmpOptionsCollection);
          _result.add(_item);
        }
        // Marked successful only after the whole list is built.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Fills each list in _map with the options whose question_id equals that list's key. The lists
  // are appended to rather than replaced, so callers must read the same list objects they passed
  // in. An empty map returns at once, without sending a query.
  private void __fetchRelationshipOptions(@NonNull final ArrayMap<String, ArrayList<OptionEntity>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into chunks that stay within SQLite's bind parameter limit.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Example with a limit L and 2L+5 keys: the loop makes recursive calls with L, L and then
      // the remaining 5 keys. The inner maps hold the same list objects as _map, so filling them
      // fills _map's lists.
      ArrayMap<String, ArrayList<OptionEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<OptionEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      // Walks _map by index, copying each key and list into the current chunk.
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Once a chunk reaches exactly L entries it is sent, and a fresh map is started.
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipOptions(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<OptionEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the partial last chunk. When the size is a multiple of L this is skipped, because
      // _tmpIndex is already back at 0.
      if(_tmpIndex > 0) {
        __fetchRelationshipOptions(_tmpInnerMap);
      }
      // Returning here stops the oversized map from also going through the single-query path
      // below.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The column list is explicit, and the indexes below are looked up against these names.
    _stringBuilder.append("SELECT `oid`,`option_number`,`question_id`,`option_text`,`option_is_correct`,`option_has_images`,`option_image_url` FROM `options` WHERE `question_id` IN (");
    final int _inputSize = __mapKeySet.size();
    // One placeholder per key, never more than the bind limit thanks to the split above.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The pooled query is sized to the key count, so the bound positions run from 1 to that count.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set iteration order, which does not affect IN. A null key binds NULL
    // and matches no option.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Every caller in this class runs this query inside its own open transaction, so it opens none
    // itself.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing. Without the key column no option can be
      // matched, so the method returns and leaves every list as it was.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "question_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Each other column may also be absent. An absent string column becomes null and an absent
      // flag becomes false.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "oid");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndex(_cursor, "option_number");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndex(_cursor, "question_id");
      final int _cursorIndexOfText = CursorUtil.getColumnIndex(_cursor, "option_text");
      final int _cursorIndexOfCorrectReply = CursorUtil.getColumnIndex(_cursor, "option_is_correct");
      final int _cursorIndexOfHasImage = CursorUtil.getColumnIndex(_cursor, "option_has_images");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "option_image_url");
      // Every row returned belongs to one of the keys, since the IN list was built from them.
      while(_cursor.moveToNext()) {
        final String _tmpKey = _cursor.getString(_itemKeyIndex);
        // Rows whose question_id has no list in this map are skipped.
        final ArrayList<OptionEntity> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final OptionEntity _item_1;
          final String _tmpId;
          if (_cursorIndexOfId == -1) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final String _tmpNumber;
          if (_cursorIndexOfNumber == -1) {
            _tmpNumber = null;
          } else {
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
          }
          final String _tmpQuestion_id;
          if (_cursorIndexOfQuestionId == -1) {
            _tmpQuestion_id = null;
          } else {
            _tmpQuestion_id = _cursor.getString(_cursorIndexOfQuestionId);
          }
          final String _tmpText;
          if (_cursorIndexOfText == -1) {
            _tmpText = null;
          } else {
            _tmpText = _cursor.getString(_cursorIndexOfText);
          }
          final boolean _tmpCorrectReply;
          final int _tmp;
          // A missing column counts as 0, which makes the flag false.
          if (_cursorIndexOfCorrectReply == -1) {
            _tmp = 0;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfCorrectReply);
          }
          _tmpCorrectReply = _tmp != 0;
          final boolean _tmpHasImage;
          final int _tmp_1;
          if (_cursorIndexOfHasImage == -1) {
            _tmp_1 = 0;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasImage);
          }
          _tmpHasImage = _tmp_1 != 0;
          final String _tmpImage_url;
          if (_cursorIndexOfImageUrl == -1) {
            _tmpImage_url = null;
          } else {
            _tmpImage_url = _cursor.getString(_cursorIndexOfImageUrl);
          }
          // Options are appended in the order the cursor returns them. No ORDER BY is applied, so
          // option_number plays no part in their order here.
          _item_1 = new OptionEntity(_tmpId,_tmpNumber,_tmpQuestion_id,_tmpText,_tmpCorrectReply,_tmpHasImage,_tmpImage_url);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Runs on every path out of the try, including the early return when the key column is
      // missing.
      _cursor.close();
    }
  }
}
