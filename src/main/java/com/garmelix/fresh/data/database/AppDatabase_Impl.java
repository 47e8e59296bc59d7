/*
 * Defines and manages the SQLite store for message metadata, tags, views, recipients and selected
 * contacts at schema version 4, built on Room. createOpenHelper wraps a RoomOpenHelper delegate
 * that creates ten tables on a new file, drops them for destructive migration, and checks each
 * table against an expected TableInfo after migration. Every open switches on foreign-key
 * enforcement, so the ON DELETE CASCADE rules in the three cross-reference tables actually run,
 * and then starts invalidation tracking. getAutoMigrations supplies the chain from version 1 up to
 * 4. The DAO accessors share one database instance and lazily create one DAO each, guarded by this
 * object's monitor.
 */
package com.garmelix.fresh.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.item.dao.DeleteMessageDao;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.item.dao.DeleteMessageDao_Impl;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.list.dao.DeleteMessagesDao;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.delete.list.dao.DeleteMessagesDao_Impl;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageDao;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageDao_Impl;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListDeletedFolderDao;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListDeletedFolderDao_Impl;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListInboxFolderDao;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListInboxFolderDao_Impl;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListNewFolderDao;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListNewFolderDao_Impl;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListSavedFolderDao;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListSavedFolderDao_Impl;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.UpdateMessageFlagsDao;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.UpdateMessageFlagsDao_Impl;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.deleted.dao.MoveMessageToDeletedDao;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.deleted.dao.MoveMessageToDeletedDao_Impl;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.inbox.dao.MoveMessageToInboxDao;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.inbox.dao.MoveMessageToInboxDao_Impl;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.saved.dao.MoveMessageToSavedDao;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.move.saved.dao.MoveMessageToSavedDao_Impl;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutMessagesDao;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutMessagesDao_Impl;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutTaggedMessagesDao;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.PutTaggedMessagesDao_Impl;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.RemoveTagFromMessageDao;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.put.dao.RemoveTagFromMessageDao_Impl;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.update.note.dao.UpdateMessageNoteDao;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.update.note.dao.UpdateMessageNoteDao_Impl;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.bytitle.dao.GetMessagesForTagDao;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.bytitle.dao.GetMessagesForTagDao_Impl;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.list.dao.GetTaggedMessagesDao;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.list.dao.GetTaggedMessagesDao_Impl;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.list.dao.GetTagsForMessageDao;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.list.dao.GetTagsForMessageDao_Impl;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.GetHashTagForMessageLoadedDao;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.GetHashTagForMessageLoadedDao_Impl;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.PutHashTagForMessageLoadedDao;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.loaded.PutHashTagForMessageLoadedDao_Impl;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagDao;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagDao_Impl;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagsDao;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.tags.put.dao.PutTagsDao_Impl;
import com.garmelix.fresh.domain.dao.SelectedContactDao;
import com.garmelix.fresh.domain.dao.SelectedContactDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation for AppDatabase: it supplies the open helper, the invalidation
 * tracker, table clearing, converter and migration lists, and one cached instance of each DAO
 * through overridden methods.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field below stays null until its accessor first runs and then holds the single
  // instance for this database. The fields are volatile so the unlocked first read in each
  // accessor sees a fully built object.
  private volatile SelectedContactDao _selectedContactDao;

  private volatile GetMessageMetadataListNewFolderDao _getMessageMetadataListNewFolderDao;

  private volatile GetMessageMetadataListInboxFolderDao _getMessageMetadataListInboxFolderDao;

  private volatile GetMessageMetadataListSavedFolderDao _getMessageMetadataListSavedFolderDao;

  private volatile GetMessageMetadataListDeletedFolderDao _getMessageMetadataListDeletedFolderDao;

  private volatile GetTaggedMessagesDao _getTaggedMessagesDao;

  private volatile GetMessagesForTagDao _getMessagesForTagDao;

  private volatile GetHashTagForMessageLoadedDao _getHashTagForMessageLoadedDao;

  private volatile RemoveTagFromMessageDao _removeTagFromMessageDao;

  private volatile GetTagsForMessageDao _getTagsForMessageDao;

  private volatile PutMessagesDao _putMessagesDao;

  private volatile PutTaggedMessagesDao _putTaggedMessagesDao;

  private volatile PutHashTagForMessageLoadedDao _putHashTagForMessageLoadedDao;

  private volatile PutTagDao _putTagDao;

  private volatile PutTagsDao _putTagsDao;

  private volatile DeleteMessagesDao _deleteMessagesDao;

  private volatile DeleteMessageDao _deleteMessageDao;

  private volatile GetMessageDao _getMessageDao;

  private volatile UpdateMessageFlagsDao _updateMessageFlagsDao;

  private volatile UpdateMessageNoteDao _updateMessageNoteDao;

  private volatile MoveMessageToDeletedDao _moveMessageToDeletedDao;

  private volatile MoveMessageToInboxDao _moveMessageToInboxDao;

  // Adding a DAO means adding a field like this one, an accessor that follows the same locking
  // pattern, and an entry in getRequiredTypeConverters.
  private volatile MoveMessageToSavedDao _moveMessageToSavedDao;

  // Called by Room while the database is being built. It only builds the helper; the file is
  // opened later, on the first readable or writable request, and that open is when the delegate
  // callbacks below fire.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 is the schema version. RoomOpenHelper compares it with the file's stored version and
    // then creates the tables, runs the migrations from getAutoMigrations, or drops and recreates,
    // whichever applies.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      // Runs only for a file that has no schema yet. IF NOT EXISTS lets a repeated run skip tables
      // that already exist instead of failing.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // contactId is the only key, so each contact appears at most once. A second insert with
        // the same contactId conflicts, and the inserting statement decides what happens then.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SelectedContactEntity` (`contactId` TEXT NOT NULL, `userId` TEXT, `timeClicked` INTEGER NOT NULL, PRIMARY KEY(`contactId`))");
        // The central message table. Its uniqueId is the parent key for the tag, view and
        // recipient cross-reference tables. recentlyRead is the only column with a default, so an
        // insert that omits it stores 0, and onValidateSchema must expect the same default text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageMetadataList` (`uniqueId` TEXT NOT NULL, `source` TEXT, `filename` TEXT, `timestamp` INTEGER NOT NULL, `length` INTEGER NOT NULL, `note` TEXT, `isNew` INTEGER NOT NULL, `showIsNew` INTEGER NOT NULL, `urgent` INTEGER NOT NULL, `showUrgent` INTEGER NOT NULL, `photoUrl` TEXT, `recentlyRead` INTEGER NOT NULL DEFAULT 0, `expirationTimestamp` INTEGER NOT NULL, `messageSourceContactId` TEXT, `confidential` INTEGER NOT NULL, `recalled` INTEGER NOT NULL, `replyAll` INTEGER NOT NULL, `saved` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `first_name` TEXT, `last_name` TEXT, `link_account_type` INTEGER, PRIMARY KEY(`uniqueId`))");
        // Nothing in this DDL ties MessageMetadataList.messageSourceContactId to this id, so
        // SQLite enforces no link between the two tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageSourceContacs` (`id` TEXT NOT NULL, `first_name` TEXT, `last_name` TEXT, `kate_number` TEXT, `link_account_type` INTEGER NOT NULL, `photo_url` TEXT, PRIMARY KEY(`id`))");
        // Tags are keyed by their text, so the same tag string cannot appear twice. Deleting a tag
        // row cascades to its cross-reference rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageTags` (`tag` TEXT NOT NULL, `system` INTEGER NOT NULL, `curated` INTEGER NOT NULL, PRIMARY KEY(`tag`))");
        // Many-to-many link between messages and tags, keyed on the pair. For example, deleting
        // message m1 also removes every (m1, tag) row. ON UPDATE NO ACTION means that, once
        // enforcement is on, changing a parent key that children still reference fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageMetadataTagCrossRefRoom` (`uniqueId` TEXT NOT NULL, `tag` TEXT NOT NULL, PRIMARY KEY(`uniqueId`, `tag`), FOREIGN KEY(`uniqueId`) REFERENCES `MessageMetadataList`(`uniqueId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`tag`) REFERENCES `MessageTags`(`tag`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // This table references MessageViews, which is created on the next statement. SQLite
        // checks parent tables only when rows are written, so this creation order works.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageMetadataViewCrossRefRoom` (`uniqueId` TEXT NOT NULL, `view` TEXT NOT NULL, PRIMARY KEY(`uniqueId`, `view`), FOREIGN KEY(`uniqueId`) REFERENCES `MessageMetadataList`(`uniqueId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`view`) REFERENCES `MessageViews`(`view`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The view flags are nullable INTEGER columns, so a view row may leave any of them unset.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageViews` (`view` TEXT NOT NULL, `sender` INTEGER, `contact` INTEGER, `unread` INTEGER, `sent` INTEGER, PRIMARY KEY(`view`))");
        // Every column is NOT NULL, so an insert must supply all seven values. `group` is quoted
        // because GROUP is an SQL keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageMetadataRecipientRoom` (`recipientId` TEXT NOT NULL, `kateNumber` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `photoUrl` TEXT NOT NULL, `readReceipt` INTEGER NOT NULL, `group` INTEGER NOT NULL, PRIMARY KEY(`recipientId`))");
        // Cascades run only from parent to child. Deleting a message removes its link rows, but
        // the recipient rows they pointed to remain.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageMetadataRecipientCrossRefRoom` (`uniqueId` TEXT NOT NULL, `recipientId` TEXT NOT NULL, PRIMARY KEY(`uniqueId`, `recipientId`), FOREIGN KEY(`uniqueId`) REFERENCES `MessageMetadataList`(`uniqueId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`recipientId`) REFERENCES `MessageMetadataRecipientRoom`(`recipientId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // This table has no foreign key, so its rows are not removed when the matching message is
        // deleted. Only explicit deletes or clearAllTables remove them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessageTagsLoaded` (`messageId` TEXT NOT NULL, PRIMARY KEY(`messageId`))");
        // Room's bookkeeping table, which holds the schema identity that later opens are checked
        // against.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id combined with INSERT OR REPLACE keeps exactly one row. The stored hash must
        // equal the first hash passed to RoomOpenHelper below, or Room rejects the file when it is
        // next opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f806115c8489f3f858140f398c48219b')");
      }

      // Used when Room falls back to destructive migration, followed by createAllTables.
      // room_master_table is not dropped; the INSERT OR REPLACE in createAllTables rewrites its
      // single row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `SelectedContactEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageMetadataList`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageSourceContacs`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageTags`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageMetadataTagCrossRefRoom`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageMetadataViewCrossRefRoom`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageViews`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageMetadataRecipientRoom`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageMetadataRecipientCrossRefRoom`");
        _db.execSQL("DROP TABLE IF EXISTS `MessageTagsLoaded`");
        // mCallbacks holds the callbacks registered on the database builder and is null when none
        // were added. They are told only after every table is gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Fires once, after createAllTables, for a new file, so that builder callbacks can seed data
      // into the empty tables.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before anything else so the base class and the callbacks notified below work with
        // this open connection.
        mDatabase = _db;
        // SQLite leaves foreign-key enforcement off on each new connection and does not store this
        // setting in the file. It must therefore be set on every open; without it the cascades in
        // the three cross-reference tables would not run and orphaned link rows would remain.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares change tracking on this connection for the tables named in
        // createInvalidationTracker. Observers only receive change notices after this runs.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes any FTS sync triggers before migration statements run. onPostMigrate below has no
      // work to do afterwards.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected TableInfo for each table, in createAllTables order, and compares it
      // with what TableInfo.read finds in the file. It returns on the first mismatch, so later
      // tables are not checked. For example, if a migration left timestamp nullable, the read
      // column has notNull false and the method fails, naming MessageMetadataList.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity matches the three columns declared for this table.
        final HashMap<String, TableInfo.Column> _columnsSelectedContactEntity = new HashMap<String, TableInfo.Column>(3);
        // The arguments are name, type affinity, NOT NULL, position in the primary key (1 for the
        // first key column, 0 for a column outside the key), default value text, and where the
        // definition came from.
        _columnsSelectedContactEntity.put("contactId", new TableInfo.Column("contactId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelectedContactEntity.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSelectedContactEntity.put("timeClicked", new TableInfo.Column("timeClicked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty set means the real table must have no foreign keys and no indices for the
        // comparison to pass.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSelectedContactEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSelectedContactEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSelectedContactEntity = new TableInfo("SelectedContactEntity", _columnsSelectedContactEntity, _foreignKeysSelectedContactEntity, _indicesSelectedContactEntity);
        // Reads the live definition from the open file, which is the migrated one during an
        // upgrade.
        final TableInfo _existingSelectedContactEntity = TableInfo.read(_db, "SelectedContactEntity");
        // The failure text carries both definitions, so the exact difference between them can be
        // read from the error.
        if (! _infoSelectedContactEntity.equals(_existingSelectedContactEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "SelectedContactEntity(com.garmelix.fresh.domain.entities.SelectedContactEntity).\n"
                  + " Expected:\n" + _infoSelectedContactEntity + "\n"
                  + " Found:\n" + _existingSelectedContactEntity);
        }
        // The capacity 22 matches the 22 columns in the MessageMetadataList DDL.
        final HashMap<String, TableInfo.Column> _columnsMessageMetadataList = new HashMap<String, TableInfo.Column>(22);
        _columnsMessageMetadataList.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataList.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataList.put("filename", new TableInfo.Column("filename", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataList.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataList.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataList.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataList.put("isNew", new TableInfo.Column("isNew", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataList.put("showIsNew", new TableInfo.Column("showIsNew", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataList.put("urgent", new TableInfo.Column("urgent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataList.put("showUrgent", new TableInfo.Column("showUrgent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataList.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // "0" must match DEFAULT 0 in the DDL text. If either side changes alone, for example
        // DEFAULT 1 in the DDL against "0" here, validation fails after migration.
        _columnsMessageMetadataList.put("recentlyRead", new TableInfo.Column("recentlyRead", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataList.put("expirationTimestamp", new TableInfo.Column("expirationTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataList.put("messageSourceContactId", new TableInfo.Column("messageSourceContactId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataList.put("confidential", new TableInfo.Column("confidential", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataList.put("recalled", new TableInfo.Column("recalled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataList.put("replyAll", new TableInfo.Column("replyAll", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataList.put("saved", new TableInfo.Column("saved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataList.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataList.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataList.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // link_account_type is nullable here but NOT NULL in MessageSourceContacs, so each table's
        // entry must follow its own DDL.
        _columnsMessageMetadataList.put("link_account_type", new TableInfo.Column("link_account_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The foreign keys that point at this table are declared on the child tables, so its own
        // set stays empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageMetadataList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageMetadataList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageMetadataList = new TableInfo("MessageMetadataList", _columnsMessageMetadataList, _foreignKeysMessageMetadataList, _indicesMessageMetadataList);
        final TableInfo _existingMessageMetadataList = TableInfo.read(_db, "MessageMetadataList");
        if (! _infoMessageMetadataList.equals(_existingMessageMetadataList)) {
          return new RoomOpenHelper.ValidationResult(false, "MessageMetadataList(com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataRoom).\n"
                  + " Expected:\n" + _infoMessageMetadataList + "\n"
                  + " Found:\n" + _existingMessageMetadataList);
        }
        // Each of the six columns must match its DDL definition, including the NOT NULL on
        // link_account_type.
        final HashMap<String, TableInfo.Column> _columnsMessageSourceContacs = new HashMap<String, TableInfo.Column>(6);
        _columnsMessageSourceContacs.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageSourceContacs.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageSourceContacs.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageSourceContacs.put("kate_number", new TableInfo.Column("kate_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageSourceContacs.put("link_account_type", new TableInfo.Column("link_account_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageSourceContacs.put("photo_url", new TableInfo.Column("photo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageSourceContacs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageSourceContacs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageSourceContacs = new TableInfo("MessageSourceContacs", _columnsMessageSourceContacs, _foreignKeysMessageSourceContacs, _indicesMessageSourceContacs);
        final TableInfo _existingMessageSourceContacs = TableInfo.read(_db, "MessageSourceContacs");
        if (! _infoMessageSourceContacs.equals(_existingMessageSourceContacs)) {
          return new RoomOpenHelper.ValidationResult(false, "MessageSourceContacs(com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageSourceContactRoom).\n"
                  + " Expected:\n" + _infoMessageSourceContacs + "\n"
                  + " Found:\n" + _existingMessageSourceContacs);
        }
        // system and curated are NOT NULL integers, so tag rows always carry both values.
        final HashMap<String, TableInfo.Column> _columnsMessageTags = new HashMap<String, TableInfo.Column>(3);
        _columnsMessageTags.put("tag", new TableInfo.Column("tag", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTags.put("system", new TableInfo.Column("system", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageTags.put("curated", new TableInfo.Column("curated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageTags = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageTags = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageTags = new TableInfo("MessageTags", _columnsMessageTags, _foreignKeysMessageTags, _indicesMessageTags);
        final TableInfo _existingMessageTags = TableInfo.read(_db, "MessageTags");
        if (! _infoMessageTags.equals(_existingMessageTags)) {
          return new RoomOpenHelper.ValidationResult(false, "MessageTags(com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageTagRoom).\n"
                  + " Expected:\n" + _infoMessageTags + "\n"
                  + " Found:\n" + _existingMessageTags);
        }
        // Positions 1 and 2 on the next lines give the composite key order (uniqueId, tag),
        // matching PRIMARY KEY(`uniqueId`, `tag`). Swapping them would be a mismatch.
        final HashMap<String, TableInfo.Column> _columnsMessageMetadataTagCrossRefRoom = new HashMap<String, TableInfo.Column>(2);
        _columnsMessageMetadataTagCrossRefRoom.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataTagCrossRefRoom.put("tag", new TableInfo.Column("tag", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // The ForeignKey arguments are parent table, ON DELETE action, ON UPDATE action, child
        // columns and parent columns. They must repeat the REFERENCES clauses exactly.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageMetadataTagCrossRefRoom = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysMessageMetadataTagCrossRefRoom.add(new TableInfo.ForeignKey("MessageMetadataList", "CASCADE", "NO ACTION",Arrays.asList("uniqueId"),Arrays.asList("uniqueId")));
        _foreignKeysMessageMetadataTagCrossRefRoom.add(new TableInfo.ForeignKey("MessageTags", "CASCADE", "NO ACTION",Arrays.asList("tag"),Arrays.asList("tag")));
        final HashSet<TableInfo.Index> _indicesMessageMetadataTagCrossRefRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageMetadataTagCrossRefRoom = new TableInfo("MessageMetadataTagCrossRefRoom", _columnsMessageMetadataTagCrossRefRoom, _foreignKeysMessageMetadataTagCrossRefRoom, _indicesMessageMetadataTagCrossRefRoom);
        final TableInfo _existingMessageMetadataTagCrossRefRoom = TableInfo.read(_db, "MessageMetadataTagCrossRefRoom");
        if (! _infoMessageMetadataTagCrossRefRoom.equals(_existingMessageMetadataTagCrossRefRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "MessageMetadataTagCrossRefRoom(com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataTagCrossRefRoom).\n"
                  + " Expected:\n" + _infoMessageMetadataTagCrossRefRoom + "\n"
                  + " Found:\n" + _existingMessageMetadataTagCrossRefRoom);
        }
        // Mirrors the tag link table, with a composite key of uniqueId then view.
        final HashMap<String, TableInfo.Column> _columnsMessageMetadataViewCrossRefRoom = new HashMap<String, TableInfo.Column>(2);
        _columnsMessageMetadataViewCrossRefRoom.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataViewCrossRefRoom.put("view", new TableInfo.Column("view", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageMetadataViewCrossRefRoom = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysMessageMetadataViewCrossRefRoom.add(new TableInfo.ForeignKey("MessageMetadataList", "CASCADE", "NO ACTION",Arrays.asList("uniqueId"),Arrays.asList("uniqueId")));
        // The parent here is MessageViews, checked separately below, so both tables must validate
        // for view links to be consistent.
        _foreignKeysMessageMetadataViewCrossRefRoom.add(new TableInfo.ForeignKey("MessageViews", "CASCADE", "NO ACTION",Arrays.asList("view"),Arrays.asList("view")));
        final HashSet<TableInfo.Index> _indicesMessageMetadataViewCrossRefRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageMetadataViewCrossRefRoom = new TableInfo("MessageMetadataViewCrossRefRoom", _columnsMessageMetadataViewCrossRefRoom, _foreignKeysMessageMetadataViewCrossRefRoom, _indicesMessageMetadataViewCrossRefRoom);
        final TableInfo _existingMessageMetadataViewCrossRefRoom = TableInfo.read(_db, "MessageMetadataViewCrossRefRoom");
        if (! _infoMessageMetadataViewCrossRefRoom.equals(_existingMessageMetadataViewCrossRefRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "MessageMetadataViewCrossRefRoom(com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataViewCrossRefRoom).\n"
                  + " Expected:\n" + _infoMessageMetadataViewCrossRefRoom + "\n"
                  + " Found:\n" + _existingMessageMetadataViewCrossRefRoom);
        }
        // Only view is NOT NULL; the four flags are expected to be nullable.
        final HashMap<String, TableInfo.Column> _columnsMessageViews = new HashMap<String, TableInfo.Column>(5);
        _columnsMessageViews.put("view", new TableInfo.Column("view", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageViews.put("sender", new TableInfo.Column("sender", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageViews.put("contact", new TableInfo.Column("contact", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageViews.put("unread", new TableInfo.Column("unread", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageViews.put("sent", new TableInfo.Column("sent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageViews = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageViews = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageViews = new TableInfo("MessageViews", _columnsMessageViews, _foreignKeysMessageViews, _indicesMessageViews);
        final TableInfo _existingMessageViews = TableInfo.read(_db, "MessageViews");
        if (! _infoMessageViews.equals(_existingMessageViews)) {
          return new RoomOpenHelper.ValidationResult(false, "MessageViews(com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageViewRoom).\n"
                  + " Expected:\n" + _infoMessageViews + "\n"
                  + " Found:\n" + _existingMessageViews);
        }
        // All seven columns are expected NOT NULL, matching the DDL.
        final HashMap<String, TableInfo.Column> _columnsMessageMetadataRecipientRoom = new HashMap<String, TableInfo.Column>(7);
        _columnsMessageMetadataRecipientRoom.put("recipientId", new TableInfo.Column("recipientId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataRecipientRoom.put("kateNumber", new TableInfo.Column("kateNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataRecipientRoom.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataRecipientRoom.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataRecipientRoom.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataRecipientRoom.put("readReceipt", new TableInfo.Column("readReceipt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The map key and column name are plain group. The backticks are needed only in the SQL
        // text.
        _columnsMessageMetadataRecipientRoom.put("group", new TableInfo.Column("group", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageMetadataRecipientRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageMetadataRecipientRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageMetadataRecipientRoom = new TableInfo("MessageMetadataRecipientRoom", _columnsMessageMetadataRecipientRoom, _foreignKeysMessageMetadataRecipientRoom, _indicesMessageMetadataRecipientRoom);
        final TableInfo _existingMessageMetadataRecipientRoom = TableInfo.read(_db, "MessageMetadataRecipientRoom");
        if (! _infoMessageMetadataRecipientRoom.equals(_existingMessageMetadataRecipientRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "MessageMetadataRecipientRoom(com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataRecipientRoom).\n"
                  + " Expected:\n" + _infoMessageMetadataRecipientRoom + "\n"
                  + " Found:\n" + _existingMessageMetadataRecipientRoom);
        }
        // The composite key is (uniqueId, recipientId), with both parents cascading on delete.
        final HashMap<String, TableInfo.Column> _columnsMessageMetadataRecipientCrossRefRoom = new HashMap<String, TableInfo.Column>(2);
        _columnsMessageMetadataRecipientCrossRefRoom.put("uniqueId", new TableInfo.Column("uniqueId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessageMetadataRecipientCrossRefRoom.put("recipientId", new TableInfo.Column("recipientId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageMetadataRecipientCrossRefRoom = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysMessageMetadataRecipientCrossRefRoom.add(new TableInfo.ForeignKey("MessageMetadataList", "CASCADE", "NO ACTION",Arrays.asList("uniqueId"),Arrays.asList("uniqueId")));
        _foreignKeysMessageMetadataRecipientCrossRefRoom.add(new TableInfo.ForeignKey("MessageMetadataRecipientRoom", "CASCADE", "NO ACTION",Arrays.asList("recipientId"),Arrays.asList("recipientId")));
        final HashSet<TableInfo.Index> _indicesMessageMetadataRecipientCrossRefRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageMetadataRecipientCrossRefRoom = new TableInfo("MessageMetadataRecipientCrossRefRoom", _columnsMessageMetadataRecipientCrossRefRoom, _foreignKeysMessageMetadataRecipientCrossRefRoom, _indicesMessageMetadataRecipientCrossRefRoom);
        final TableInfo _existingMessageMetadataRecipientCrossRefRoom = TableInfo.read(_db, "MessageMetadataRecipientCrossRefRoom");
        if (! _infoMessageMetadataRecipientCrossRefRoom.equals(_existingMessageMetadataRecipientCrossRefRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "MessageMetadataRecipientCrossRefRoom(com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataRecipientCrossRefRoom).\n"
                  + " Expected:\n" + _infoMessageMetadataRecipientCrossRefRoom + "\n"
                  + " Found:\n" + _existingMessageMetadataRecipientCrossRefRoom);
        }
        // A single-column table whose key is messageId and which has no foreign keys.
        final HashMap<String, TableInfo.Column> _columnsMessageTagsLoaded = new HashMap<String, TableInfo.Column>(1);
        _columnsMessageTagsLoaded.put("messageId", new TableInfo.Column("messageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessageTagsLoaded = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessageTagsLoaded = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessageTagsLoaded = new TableInfo("MessageTagsLoaded", _columnsMessageTagsLoaded, _foreignKeysMessageTagsLoaded, _indicesMessageTagsLoaded);
        final TableInfo _existingMessageTagsLoaded = TableInfo.read(_db, "MessageTagsLoaded");
        if (! _infoMessageTagsLoaded.equals(_existingMessageTagsLoaded)) {
          return new RoomOpenHelper.ValidationResult(false, "MessageTagsLoaded(com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageTagsLoaded).\n"
                  + " Expected:\n" + _infoMessageTagsLoaded + "\n"
                  + " Found:\n" + _existingMessageTagsLoaded);
        }
        // Reached only when all ten tables matched their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f806115c8489f3f858140f398c48219b", "97ad3329eaf1cbf7fd19c430472984e7");
    // The configuration name becomes the database file name; SupportSQLiteOpenHelper treats a null
    // name as an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so it decides which SQLite implementation
    // actually backs the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables whose changes notify observers of queries.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no FTS shadow tables and no database views are declared.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match the DDL exactly. A table left out of this list would change without
    // notifying the observers of queries that read it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SelectedContactEntity","MessageMetadataList","MessageSourceContacs","MessageTags","MessageMetadataTagCrossRefRoom","MessageMetadataViewCrossRefRoom","MessageViews","MessageMetadataRecipientRoom","MessageMetadataRecipientCrossRefRoom","MessageTagsLoaded");
  }

  // Empties every table in one transaction, then compacts the file.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Goes through the base class so the invalidation tracker sees the transaction and notifies
      // observers afterwards.
      super.beginTransaction();
      // Defers foreign-key checks to commit, so deleting parent tables before their children
      // inside this transaction raises no interim violation.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `SelectedContactEntity`");
      // With enforcement on, this delete also cascades into the three cross-reference tables;
      // their own deletes follow anyway.
      _db.execSQL("DELETE FROM `MessageMetadataList`");
      _db.execSQL("DELETE FROM `MessageSourceContacs`");
      _db.execSQL("DELETE FROM `MessageTags`");
      _db.execSQL("DELETE FROM `MessageMetadataTagCrossRefRoom`");
      _db.execSQL("DELETE FROM `MessageMetadataViewCrossRefRoom`");
      _db.execSQL("DELETE FROM `MessageViews`");
      _db.execSQL("DELETE FROM `MessageMetadataRecipientRoom`");
      _db.execSQL("DELETE FROM `MessageMetadataRecipientCrossRefRoom`");
      _db.execSQL("DELETE FROM `MessageTagsLoaded`");
      // If any delete throws, this line is skipped and endTransaction rolls the whole clear back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failure, so the transaction is always closed.
      super.endTransaction();
      // Moves the write-ahead log contents into the main file before compacting. The cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so when clearAllTables was called within an outer
      // transaction the compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation needs, so Room can check
  // that the builder supplies them.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO implementation reports its own converters; an entry is needed for every DAO
    // accessor in this class.
    _typeConvertersMap.put(SelectedContactDao.class, SelectedContactDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GetMessageMetadataListNewFolderDao.class, GetMessageMetadataListNewFolderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GetMessageMetadataListInboxFolderDao.class, GetMessageMetadataListInboxFolderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GetMessageMetadataListSavedFolderDao.class, GetMessageMetadataListSavedFolderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GetMessageMetadataListDeletedFolderDao.class, GetMessageMetadataListDeletedFolderDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GetTaggedMessagesDao.class, GetTaggedMessagesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GetMessagesForTagDao.class, GetMessagesForTagDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GetHashTagForMessageLoadedDao.class, GetHashTagForMessageLoadedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RemoveTagFromMessageDao.class, RemoveTagFromMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GetTagsForMessageDao.class, GetTagsForMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PutMessagesDao.class, PutMessagesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PutTaggedMessagesDao.class, PutTaggedMessagesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PutHashTagForMessageLoadedDao.class, PutHashTagForMessageLoadedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PutTagDao.class, PutTagDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PutTagsDao.class, PutTagsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeleteMessagesDao.class, DeleteMessagesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DeleteMessageDao.class, DeleteMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GetMessageDao.class, GetMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UpdateMessageFlagsDao.class, UpdateMessageFlagsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UpdateMessageNoteDao.class, UpdateMessageNoteDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MoveMessageToDeletedDao.class, MoveMessageToDeletedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MoveMessageToInboxDao.class, MoveMessageToInboxDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MoveMessageToSavedDao.class, MoveMessageToSavedDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migration needs a spec, so the set is empty.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // The map argument is not read, since no migration takes a spec.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // The migrations form a chain 1 to 2, 2 to 3 and 3 to 4. A file at version 1 runs all three in
    // order to reach the 4 given to the delegate.
    List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new AppDatabase_AutoMigration_1_2_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_2_3_Impl());
    _autoMigrations.add(new AppDatabase_AutoMigration_3_4_Impl());
    return _autoMigrations;
  }

  // Returns the single SelectedContactDao for this database, creating it on first use.
  @Override
  public SelectedContactDao contactDao() {
    // The fast path: once set, the field is read without taking the lock.
    if (_selectedContactDao != null) {
      return _selectedContactDao;
    } else {
      // Locks on this database, the same monitor every accessor here uses.
      synchronized(this) {
        // The second check stops a race. If threads A and B both saw null, A creates the DAO; B
        // then finds it set and returns A's instance rather than building another.
        if(_selectedContactDao == null) {
          _selectedContactDao = new SelectedContactDao_Impl(this);
        }
        // Returned inside the lock so the caller gets the instance that was just stored.
        return _selectedContactDao;
      }
    }
  }

  // Same lazy single-instance pattern, for the DAO that lists the new-folder metadata.
  @Override
  public GetMessageMetadataListNewFolderDao getMessageMetadataListNewFolderDao() {
    if (_getMessageMetadataListNewFolderDao != null) {
      return _getMessageMetadataListNewFolderDao;
    } else {
      synchronized(this) {
        if(_getMessageMetadataListNewFolderDao == null) {
          _getMessageMetadataListNewFolderDao = new GetMessageMetadataListNewFolderDao_Impl(this);
        }
        return _getMessageMetadataListNewFolderDao;
      }
    }
  }

  // Lazily creates and caches the inbox-folder metadata DAO, bound to this database.
  @Override
  public GetMessageMetadataListInboxFolderDao getMessageMetadataListInboxFolderDao() {
    if (_getMessageMetadataListInboxFolderDao != null) {
      return _getMessageMetadataListInboxFolderDao;
    } else {
      synchronized(this) {
        if(_getMessageMetadataListInboxFolderDao == null) {
          _getMessageMetadataListInboxFolderDao = new GetMessageMetadataListInboxFolderDao_Impl(this);
        }
        return _getMessageMetadataListInboxFolderDao;
      }
    }
  }

  // Shares the monitor with every other accessor, so first-time creation here waits if another DAO
  // is being built.
  @Override
  public GetMessageMetadataListSavedFolderDao getMessageMetadataListSavedFolderDao() {
    if (_getMessageMetadataListSavedFolderDao != null) {
      return _getMessageMetadataListSavedFolderDao;
    } else {
      synchronized(this) {
        if(_getMessageMetadataListSavedFolderDao == null) {
          _getMessageMetadataListSavedFolderDao = new GetMessageMetadataListSavedFolderDao_Impl(this);
        }
        return _getMessageMetadataListSavedFolderDao;
      }
    }
  }

  // Returns the cached deleted-folder DAO, creating it under the lock on the first call.
  @Override
  public GetMessageMetadataListDeletedFolderDao getMessageMetadataListDeletedFolderDao() {
    if (_getMessageMetadataListDeletedFolderDao != null) {
      return _getMessageMetadataListDeletedFolderDao;
    } else {
      synchronized(this) {
        if(_getMessageMetadataListDeletedFolderDao == null) {
          _getMessageMetadataListDeletedFolderDao = new GetMessageMetadataListDeletedFolderDao_Impl(this);
        }
        return _getMessageMetadataListDeletedFolderDao;
      }
    }
  }

  // After the first call this returns the same GetTaggedMessagesDao instance without locking.
  @Override
  public GetTaggedMessagesDao getTaggedMessagesDao() {
    if (_getTaggedMessagesDao != null) {
      return _getTaggedMessagesDao;
    } else {
      synchronized(this) {
        if(_getTaggedMessagesDao == null) {
          _getTaggedMessagesDao = new GetTaggedMessagesDao_Impl(this);
        }
        return _getTaggedMessagesDao;
      }
    }
  }

  // Lazy single instance of GetMessagesForTagDao, constructed with this database.
  @Override
  public GetMessagesForTagDao getMessagesForTagDao() {
    if (_getMessagesForTagDao != null) {
      return _getMessagesForTagDao;
    } else {
      synchronized(this) {
        if(_getMessagesForTagDao == null) {
          _getMessagesForTagDao = new GetMessagesForTagDao_Impl(this);
        }
        return _getMessagesForTagDao;
      }
    }
  }

  // Creates GetHashTagForMessageLoadedDao once and reuses it for every later call.
  @Override
  public GetHashTagForMessageLoadedDao getHashTagForMessageLoadedDao() {
    if (_getHashTagForMessageLoadedDao != null) {
      return _getHashTagForMessageLoadedDao;
    } else {
      synchronized(this) {
        if(_getHashTagForMessageLoadedDao == null) {
          _getHashTagForMessageLoadedDao = new GetHashTagForMessageLoadedDao_Impl(this);
        }
        return _getHashTagForMessageLoadedDao;
      }
    }
  }

  // The accessor name differs from the field name, but it still caches the one
  // RemoveTagFromMessageDao instance.
  @Override
  public RemoveTagFromMessageDao getRemoveTagDao() {
    if (_removeTagFromMessageDao != null) {
      return _removeTagFromMessageDao;
    } else {
      synchronized(this) {
        if(_removeTagFromMessageDao == null) {
          _removeTagFromMessageDao = new RemoveTagFromMessageDao_Impl(this);
        }
        return _removeTagFromMessageDao;
      }
    }
  }

  // Lazily provides GetTagsForMessageDao using the same double check as the other accessors.
  @Override
  public GetTagsForMessageDao getGetTagsForMessageDao() {
    if (_getTagsForMessageDao != null) {
      return _getTagsForMessageDao;
    } else {
      synchronized(this) {
        if(_getTagsForMessageDao == null) {
          _getTagsForMessageDao = new GetTagsForMessageDao_Impl(this);
        }
        return _getTagsForMessageDao;
      }
    }
  }

  // Caches PutMessagesDao; concurrent first calls still yield a single instance.
  @Override
  public PutMessagesDao getPutMessagesDao() {
    if (_putMessagesDao != null) {
      return _putMessagesDao;
    } else {
      synchronized(this) {
        if(_putMessagesDao == null) {
          _putMessagesDao = new PutMessagesDao_Impl(this);
        }
        return _putMessagesDao;
      }
    }
  }

  // Returns the one PutTaggedMessagesDao, built on demand.
  @Override
  public PutTaggedMessagesDao getPutTaggedMessagesDao() {
    if (_putTaggedMessagesDao != null) {
      return _putTaggedMessagesDao;
    } else {
      synchronized(this) {
        if(_putTaggedMessagesDao == null) {
          _putTaggedMessagesDao = new PutTaggedMessagesDao_Impl(this);
        }
        return _putTaggedMessagesDao;
      }
    }
  }

  // Creates PutHashTagForMessageLoadedDao on first use, guarded by this database's monitor.
  @Override
  public PutHashTagForMessageLoadedDao getPutHashTagForMessageLoadedDao() {
    if (_putHashTagForMessageLoadedDao != null) {
      return _putHashTagForMessageLoadedDao;
    } else {
      synchronized(this) {
        if(_putHashTagForMessageLoadedDao == null) {
          _putHashTagForMessageLoadedDao = new PutHashTagForMessageLoadedDao_Impl(this);
        }
        return _putHashTagForMessageLoadedDao;
      }
    }
  }

  // Single cached PutTagDao, passed this database when it is constructed.
  @Override
  public PutTagDao getPutTagDao() {
    if (_putTagDao != null) {
      return _putTagDao;
    } else {
      synchronized(this) {
        if(_putTagDao == null) {
          _putTagDao = new PutTagDao_Impl(this);
        }
        return _putTagDao;
      }
    }
  }

  // Lazily creates PutTagsDao; later calls return the stored reference without locking.
  @Override
  public PutTagsDao getPutTagsDao() {
    if (_putTagsDao != null) {
      return _putTagsDao;
    } else {
      synchronized(this) {
        if(_putTagsDao == null) {
          _putTagsDao = new PutTagsDao_Impl(this);
        }
        return _putTagsDao;
      }
    }
  }

  // Cached DeleteMessagesDao. The cascade rules set up in onOpen apply to the deletes it runs.
  @Override
  public DeleteMessagesDao getDeleteMessagesDao() {
    if (_deleteMessagesDao != null) {
      return _deleteMessagesDao;
    } else {
      synchronized(this) {
        if(_deleteMessagesDao == null) {
          _deleteMessagesDao = new DeleteMessagesDao_Impl(this);
        }
        return _deleteMessagesDao;
      }
    }
  }

  // Returns the one DeleteMessageDao, creating it only when the field is still null.
  @Override
  public DeleteMessageDao getDeleteMessageDao() {
    if (_deleteMessageDao != null) {
      return _deleteMessageDao;
    } else {
      synchronized(this) {
        if(_deleteMessageDao == null) {
          _deleteMessageDao = new DeleteMessageDao_Impl(this);
        }
        return _deleteMessageDao;
      }
    }
  }

  // On-demand GetMessageDao, shared by every caller of this database.
  @Override
  public GetMessageDao getGetMessageDao() {
    if (_getMessageDao != null) {
      return _getMessageDao;
    } else {
      synchronized(this) {
        if(_getMessageDao == null) {
          _getMessageDao = new GetMessageDao_Impl(this);
        }
        return _getMessageDao;
      }
    }
  }

  // Lazy single instance of UpdateMessageFlagsDao.
  @Override
  public UpdateMessageFlagsDao getUpdateMessageFlagsDao() {
    if (_updateMessageFlagsDao != null) {
      return _updateMessageFlagsDao;
    } else {
      synchronized(this) {
        if(_updateMessageFlagsDao == null) {
          _updateMessageFlagsDao = new UpdateMessageFlagsDao_Impl(this);
        }
        return _updateMessageFlagsDao;
      }
    }
  }

  // Creates UpdateMessageNoteDao once under the lock and then serves the cached reference.
  @Override
  public UpdateMessageNoteDao getUpdateMessageNoteDao() {
    if (_updateMessageNoteDao != null) {
      return _updateMessageNoteDao;
    } else {
      synchronized(this) {
        if(_updateMessageNoteDao == null) {
          _updateMessageNoteDao = new UpdateMessageNoteDao_Impl(this);
        }
        return _updateMessageNoteDao;
      }
    }
  }

  // Caches MoveMessageToDeletedDao following the same double-checked pattern.
  @Override
  public MoveMessageToDeletedDao getMoveMessageToDeletedDao() {
    if (_moveMessageToDeletedDao != null) {
      return _moveMessageToDeletedDao;
    } else {
      synchronized(this) {
        if(_moveMessageToDeletedDao == null) {
          _moveMessageToDeletedDao = new MoveMessageToDeletedDao_Impl(this);
        }
        return _moveMessageToDeletedDao;
      }
    }
  }

  // Returns the single MoveMessageToInboxDao, building it on the first request.
  @Override
  public MoveMessageToInboxDao getMoveMessageToInboxDao() {
    if (_moveMessageToInboxDao != null) {
      return _moveMessageToInboxDao;
    } else {
      synchronized(this) {
        if(_moveMessageToInboxDao == null) {
          _moveMessageToInboxDao = new MoveMessageToInboxDao_Impl(this);
        }
        return _moveMessageToInboxDao;
      }
    }
  }

  // Returns the single MoveMessageToSavedDao, creating it under the lock the first time and
  // returning the cached reference after that.
  @Override
  public MoveMessageToSavedDao getMoveMessageToSavedDao() {
    if (_moveMessageToSavedDao != null) {
      return _moveMessageToSavedDao;
    } else {
      synchronized(this) {
        if(_moveMessageToSavedDao == null) {
          _moveMessageToSavedDao = new MoveMessageToSavedDao_Impl(this);
        }
        return _moveMessageToSavedDao;
      }
    }
  }
}
