/*
 * Upgrades a version 1 or 2 database to schema version 3 by rebuilding its tables. buildDatabase
 * hands Migrations.list to Room, which runs one of its two Migration objects, and both call
 * migrate1To2To3. That function moves the old tables aside under a _tmp name, creates the new
 * tables, copies rows across with renamed columns and then drops the old tables. A second pass
 * rebuilds questions again to add nullable topic and help columns.
 */
package de.ixlenor.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object Migrations {

    val list : Array<Migration> = arrayOf(
            object: Migration(1,3) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    migrate1To2To3(database)
                }
            },
            object: Migration(2,3) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    migrate1To2To3(database)
                }
            }
    )

}

/**
 * After migrating, Room checks the schema against the version 3 entities, so every CREATE and
 * index here must match them exactly or opening the database fails.
 */
fun migrate1To2To3(database: SupportSQLiteDatabase) {
    // For Upgrade only
    database.execSQL("ALTER TABLE packages RENAME TO packages_tmp")
    database.execSQL("ALTER TABLE questions RENAME TO questions_tmp")
    database.execSQL("ALTER TABLE options RENAME TO options_tmp")
    database.execSQL("CREATE TABLE IF NOT EXISTS `packages` (`package_name` TEXT NOT NULL, `package_description` TEXT NOT NULL, `questions_count` INTEGER NOT NULL, `package_is_owned` INTEGER NOT NULL, `package_last_request` TEXT NOT NULL, `package_ignore_in_shop` INTEGER NOT NULL, `related_packages` TEXT, `pid` TEXT NOT NULL, `shop_id` TEXT, PRIMARY KEY(`pid`))")
    database.execSQL("CREATE UNIQUE INDEX `index_packages_shop_id` ON `packages` (`shop_id`)")
    database.execSQL("CREATE TABLE IF NOT EXISTS `questions` (`qid` TEXT NOT NULL, `question_category` TEXT NOT NULL, `question_text` TEXT NOT NULL, `question_number` TEXT NOT NULL, `question_has_images` INTEGER NOT NULL, `question_image_url` TEXT, `question_created` INTEGER, `question_deleted` INTEGER, `question_modified` INTEGER, `question_last_reply_was_correct` INTEGER NOT NULL, `question_was_replied` INTEGER NOT NULL, PRIMARY KEY(`qid`))")
    database.execSQL("CREATE UNIQUE INDEX `index_questions_qid_question_number` ON `questions` (`qid`, `question_number`)")
    database.execSQL("CREATE TABLE IF NOT EXISTS `options` (`oid` TEXT NOT NULL, `option_number` TEXT NOT NULL, `question_id` TEXT NOT NULL, `option_text` TEXT NOT NULL, `option_is_correct` INTEGER NOT NULL, `option_has_images` INTEGER NOT NULL, `option_image_url` TEXT, PRIMARY KEY(`oid`))")
    database.execSQL("CREATE UNIQUE INDEX `index_options_question_id_option_number` ON `options` (`question_id`, `option_number`)")
    // INSERT ... SELECT fills columns by position, so the SELECT order must follow the CREATE
    // order above. ifnull turns a missing image flag into 0 for the NOT NULL column.
    database.execSQL("INSERT INTO questions SELECT " +
            "id as qid, category as question_category, text as question_text, number as question_number, " +
            "ifnull(hasImages, 0) as question_has_images, image_url as question_image_url, dateCreated as question_created, " +
            "dateDeleted as question_deleted, dateModified as question_modified, last_reply_correct as question_last_reply_was_correct, " +
            "replied as question_was_replied" +
            " FROM questions_tmp")
    database.execSQL("INSERT INTO options SELECT " +
            "id as oid, number as option_number, question_id, text as option_text, correctReply as option_is_correct, " +
            "hasImages as option_has_images, image_url as option_image_url" +
            " FROM options_tmp")
    database.execSQL("DROP TABLE packages_tmp")
    database.execSQL("DROP TABLE questions_tmp")
    database.execSQL("DROP TABLE options_tmp")

    // A rebuild is used instead of ADD COLUMN, which only appends, so question_topic and
    // question_help sit at their places in the new column order.
    database.execSQL("ALTER TABLE questions RENAME TO questions_tmp")
    // The renamed table keeps this index name, and SQLite index names are unique per database, so
    // it must be dropped before it is recreated on the new table.
    database.execSQL("DROP INDEX IF EXISTS index_questions_qid_question_number")
    database.execSQL("CREATE TABLE IF NOT EXISTS `questions` (`qid` TEXT NOT NULL, `question_topic` TEXT, `question_category` TEXT NOT NULL, `question_text` TEXT NOT NULL, `question_help` TEXT, `question_number` TEXT NOT NULL, `question_has_images` INTEGER NOT NULL, `question_image_url` TEXT, `question_created` INTEGER, `question_deleted` INTEGER, `question_modified` INTEGER, `question_last_reply_was_correct` INTEGER NOT NULL, `question_was_replied` INTEGER NOT NULL, PRIMARY KEY(`qid`))")
    database.execSQL("CREATE UNIQUE INDEX `index_questions_qid_question_number` ON `questions` (`qid`, `question_number`)")
    database.execSQL("UPDATE questions_tmp SET question_has_images = 0 WHERE question_has_images is null")
    // Every copied question starts with a null topic and a null help text.
    database.execSQL("INSERT INTO questions SELECT " +
            "qid, null as question_topic, question_category, question_text, null as question_help, question_number, " +
            "question_has_images, question_image_url, question_created, question_deleted, question_modified, " +
            "question_last_reply_was_correct, question_was_replied" +
            " FROM questions_tmp")
    database.execSQL("DROP TABLE questions_tmp")
}
