/*
 * Loads the inbox list of message metadata rows from the Room database, filtered by note, sender
 * name or tag and sorted by priority and then time. The get method runs one SQL query inside a
 * read transaction and walks its cursor twice. Between the two passes it calls the two private
 * fetch helpers, which batch-load the linked sender contacts and recipient lists into maps keyed
 * by contact id and message uniqueId. Each result row becomes a MessageMetadataJoined that pairs
 * the row's fields with its contact and its recipient list, and each call is timed as a Sentry
 * child span when a span is active.
 */
package com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;

import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataJoined;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataRoom;
import com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageSourceContactRoom;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageMetadataRecipientRoom;
import com.garmelix.katemobile.MessageObjects.MessageSourceKate;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

/**
 * Implements GetMessageMetadataListInboxFolderDao on top of the given RoomDatabase; apart from
 * that handle it keeps no fields, so each call builds its own statement, cursor and maps.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GetMessageMetadataListInboxFolderDao_Impl implements GetMessageMetadataListInboxFolderDao {
  // Database that every query and transaction in this class runs against; set once in the
  // constructor.
  private final RoomDatabase __db;

  public GetMessageMetadataListInboxFolderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Returns rows that are neither saved nor deleted, are not linked to the '#Sent Items' view, and
  // match at least one filter: noteOrNameFilters against note or full_name, or hastTagFilters
  // against any tag of the row. The strings go straight into LIKE, so any % or _ wildcards must
  // come from the caller. A null filter binds NULL, which never matches, so with both filters null
  // the list is empty. The result is never null.
  @Override
  public List<MessageMetadataJoined> get(boolean isOrderingDesc, String hastTagFilters,
      String noteOrNameFilters) {
    // Sentry.getSpan() is null when nothing is active on the current scope; then no child span is
    // made and every later span call is skipped.
    ISpan _sentrySpan = Sentry.getSpan();
    ISpan dbSpan = _sentrySpan != null ? _sentrySpan.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListInboxFolderDao") : null;
    // The ordering column ranks a row by its first true flag: confidential 0, urgent 1, isNew 2,
    // otherwise 3, so a row that is both urgent and new gets 1. full_name is source when no
    // contact id is linked, else first and last name joined by a space; in SQLite a NULL on either
    // side of || makes the whole name NULL.
    final String _sql = "\n"
            + "        SELECT \n"
            + "                MessageMetadataList.*,\n"
            + "                CASE \n"
            + "                    WHEN confidential THEN 0 \n"
            + "                    WHEN urgent THEN 1\n"
            + "                    WHEN isNew THEN 2\n"
            + "                    ELSE 3 \n"
            + "                    END ordering,\n"
            + "                CASE \n"
            + "                    WHEN messageSourceContactId IS NULL THEN source\n"
            + "                    ELSE first_name || ' ' || last_name \n"
            + "                END AS full_name\n"
            + "        FROM MessageMetadataList\n"
            + "        WHERE saved <> 1 AND deleted <> 1 AND uniqueId NOT IN (\n"
            + "            SELECT uniqueId\n"
            + "            FROM MessageMetadataViewCrossRefRoom\n"
            + "            WHERE `view` = '#Sent Items'\n"
            + "        )  AND (note LIKE ? \n"
            + "            OR full_name LIKE ?\n"
            + "            OR uniqueId IN (\n"
            + "            SELECT uniqueId\n"
            + "            FROM MessageMetadataTagCrossRefRoom\n"
            + "            WHERE tag LIKE ?\n"
            + "        ))\n"
            + "        ORDER BY ordering, \n"
            + "        CASE WHEN ? = 0 THEN `timestamp` END ASC, \n"
            + "        CASE WHEN ? = 1 THEN `timestamp` END DESC\n"
            + "        ";
    // Five placeholders: 1 and 2 both take noteOrNameFilters (for note and full_name), 3 takes
    // hastTagFilters, 4 and 5 both take the direction flag. The statement comes from Room's shared
    // pool and goes back to it through release() in the inner finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    if (noteOrNameFilters == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, noteOrNameFilters);
    }
    if (noteOrNameFilters == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, noteOrNameFilters);
    }
    if (hastTagFilters == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, hastTagFilters);
    }
    // One bound flag picks the sort direction. With isOrderingDesc false both slots get 0: the
    // first ORDER BY term yields timestamp and the second yields NULL for every row, so rows
    // within a rank sort oldest first. With true the roles swap and rows sort newest first.
    int _argIndex = 4;
    final int _tmp = isOrderingDesc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 5;
    final int _tmp_1 = isOrderingDesc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    // Room rejects a blocking call made from inside a suspending (coroutine) transaction.
    __db.assertNotSuspendingTransaction();
    // The main query and both relation queries share one transaction, so contacts and recipients
    // are read from the same database state as the rows that refer to them. Nothing is written, so
    // ending without setTransactionSuccessful after an exception has nothing to undo.
    __db.beginTransaction();
    try {
      // Passing true lets Room copy the cursor into memory when the result is larger than one
      // cursor window. The rows are read in two passes with a rewind between them.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Each column index is looked up by name once; a missing column throws
        // IllegalArgumentException before any row is read.
        final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueId");
        final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
        final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
        final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
        final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
        final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
        final int _cursorIndexOfIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "isNew");
        final int _cursorIndexOfShowIsNew = CursorUtil.getColumnIndexOrThrow(_cursor, "showIsNew");
        final int _cursorIndexOfUrgent = CursorUtil.getColumnIndexOrThrow(_cursor, "urgent");
        final int _cursorIndexOfShowUrgent = CursorUtil.getColumnIndexOrThrow(_cursor, "showUrgent");
        final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
        final int _cursorIndexOfRecentlyRead = CursorUtil.getColumnIndexOrThrow(_cursor, "recentlyRead");
        final int _cursorIndexOfExpirationTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationTimestamp");
        final int _cursorIndexOfMessageSourceContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageSourceContactId");
        final int _cursorIndexOfConfidential = CursorUtil.getColumnIndexOrThrow(_cursor, "confidential");
        final int _cursorIndexOfRecalled = CursorUtil.getColumnIndexOrThrow(_cursor, "recalled");
        final int _cursorIndexOfReplyAll = CursorUtil.getColumnIndexOrThrow(_cursor, "replyAll");
        final int _cursorIndexOfSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "saved");
        final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
        final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
        final int _cursorIndexOfLinkAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "link_account_type");
        // The first pass only gathers keys. Contact ids map to null placeholders that the contact
        // fetch replaces, and uniqueIds map to empty lists that the recipient fetch appends to.
        // Because the keys sit in maps, a contact id shared by many rows is queried once.
        final ArrayMap<String, MessageSourceContactRoom> _collectionmessageSourceContactId = new ArrayMap<String, MessageSourceContactRoom>();
        final ArrayMap<String, ArrayList<MessageMetadataRecipientRoom>> _collectionmessageMetadataRecipient = new ArrayMap<String, ArrayList<MessageMetadataRecipientRoom>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          if (_cursor.isNull(_cursorIndexOfMessageSourceContactId)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getString(_cursorIndexOfMessageSourceContactId);
          }
          // A row without a contact id adds no key and later gets a null contact.
          if (_tmpKey != null) {
            _collectionmessageSourceContactId.put(_tmpKey, null);
          }
          final String _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfUniqueId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getString(_cursorIndexOfUniqueId);
          }
          if (_tmpKey_1 != null) {
            // The containsKey check keeps one list per uniqueId, so rows with the same uniqueId
            // end up sharing a single list object.
            if (!_collectionmessageMetadataRecipient.containsKey(_tmpKey_1)) {
              _collectionmessageMetadataRecipient.put(_tmpKey_1, new ArrayList<MessageMetadataRecipientRoom>());
            }
          }
        }
        // Rewind to before the first row so that moveToNext in the second loop starts again at row
        // 0.
        _cursor.moveToPosition(-1);
        // Both fetches must finish before the second pass, which only reads the maps they filled.
        __fetchRelationshipMessageSourceContacsAscomGarmelixFreshDataRepositoryMessagesMetadataCommonDatabaseEntitesMessageSourceContactRoom(_collectionmessageSourceContactId);
        __fetchRelationshipMessageMetadataRecipientRoomAscomGarmelixFreshDataRepositoryMessagesMetadataTaggedDatabaseEntitiesMessageMetadataRecipientRoom(_collectionmessageMetadataRecipient);
        // Sized to the row count; one MessageMetadataJoined is added per cursor row, in the order
        // the SQL returned them.
        final List<MessageMetadataJoined> _result = new ArrayList<MessageMetadataJoined>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final MessageMetadataJoined _item;
          final MessageMetadataRoom _tmpMetadata;
          final String _tmpUniqueId;
          if (_cursor.isNull(_cursorIndexOfUniqueId)) {
            _tmpUniqueId = null;
          } else {
            _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
          }
          final String _tmpSource;
          if (_cursor.isNull(_cursorIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _cursor.getString(_cursorIndexOfSource);
          }
          final String _tmpFilename;
          if (_cursor.isNull(_cursorIndexOfFilename)) {
            _tmpFilename = null;
          } else {
            _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
          }
          final long _tmpTimestamp;
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
          final long _tmpLength;
          _tmpLength = _cursor.getLong(_cursorIndexOfLength);
          final String _tmpNote;
          if (_cursor.isNull(_cursorIndexOfNote)) {
            _tmpNote = null;
          } else {
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
          }
          final boolean _tmpIsNew;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsNew);
          // Flags are stored as integers; any non-zero value reads as true.
          _tmpIsNew = _tmp_2 != 0;
          final boolean _tmpShowIsNew;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfShowIsNew);
          _tmpShowIsNew = _tmp_3 != 0;
          final boolean _tmpUrgent;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfUrgent);
          _tmpUrgent = _tmp_4 != 0;
          final boolean _tmpShowUrgent;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfShowUrgent);
          _tmpShowUrgent = _tmp_5 != 0;
          final String _tmpPhotoUrl;
          if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
            _tmpPhotoUrl = null;
          } else {
            _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
          }
          final boolean _tmpRecentlyRead;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfRecentlyRead);
          _tmpRecentlyRead = _tmp_6 != 0;
          final long _tmpExpirationTimestamp;
          _tmpExpirationTimestamp = _cursor.getLong(_cursorIndexOfExpirationTimestamp);
          final String _tmpMessageSourceContactId;
          if (_cursor.isNull(_cursorIndexOfMessageSourceContactId)) {
            _tmpMessageSourceContactId = null;
          } else {
            _tmpMessageSourceContactId = _cursor.getString(_cursorIndexOfMessageSourceContactId);
          }
          final boolean _tmpConfidential;
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfConfidential);
          _tmpConfidential = _tmp_7 != 0;
          final boolean _tmpRecalled;
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfRecalled);
          _tmpRecalled = _tmp_8 != 0;
          final boolean _tmpReplyAll;
          final int _tmp_9;
          _tmp_9 = _cursor.getInt(_cursorIndexOfReplyAll);
          _tmpReplyAll = _tmp_9 != 0;
          final boolean _tmpSaved;
          final int _tmp_10;
          _tmp_10 = _cursor.getInt(_cursorIndexOfSaved);
          _tmpSaved = _tmp_10 != 0;
          final boolean _tmpDeleted;
          final int _tmp_11;
          _tmp_11 = _cursor.getInt(_cursorIndexOfDeleted);
          _tmpDeleted = _tmp_11 != 0;
          final MessageSourceKate _tmpFullName;
          // The name object is built only when at least one of first_name, last_name or
          // link_account_type is non-null; a row where all three are NULL gets null. The computed
          // full_name column is never read back here; it serves only the WHERE filter.
          if ((_cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfLinkAccountType))) {
            _tmpFullName = null;
          } else {
            _tmpFullName = new MessageSourceKate();
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFullName.first_name = null;
            } else {
              _tmpFullName.first_name = _cursor.getString(_cursorIndexOfFirstName);
            }
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpFullName.last_name = null;
            } else {
              _tmpFullName.last_name = _cursor.getString(_cursorIndexOfLastName);
            }
            _tmpFullName.link_account_type = _cursor.getLong(_cursorIndexOfLinkAccountType);
          }
          // The arguments must follow the MessageMetadataRoom constructor's parameter order. Types
          // alone would not catch two String or two boolean arguments passed in swapped positions.
          _tmpMetadata = new MessageMetadataRoom(_tmpUniqueId,_tmpSource,_tmpFilename,_tmpTimestamp,_tmpLength,_tmpNote,_tmpIsNew,_tmpShowIsNew,_tmpUrgent,_tmpShowUrgent,_tmpPhotoUrl,_tmpRecentlyRead,_tmpExpirationTimestamp,_tmpMessageSourceContactId,_tmpFullName,_tmpConfidential,_tmpRecalled,_tmpReplyAll,_tmpSaved,_tmpDeleted);
          final MessageSourceContactRoom _tmpMessageSourceContact;
          final String _tmpKey_2;
          if (_cursor.isNull(_cursorIndexOfMessageSourceContactId)) {
            _tmpKey_2 = null;
          } else {
            _tmpKey_2 = _cursor.getString(_cursorIndexOfMessageSourceContactId);
          }
          if (_tmpKey_2 != null) {
            // The map value stays null when the fetch found no contact row for this id, so an id
            // with no matching contact also yields a null contact.
            _tmpMessageSourceContact = _collectionmessageSourceContactId.get(_tmpKey_2);
          } else {
            _tmpMessageSourceContact = null;
          }
          final ArrayList<MessageMetadataRecipientRoom> _tmpRecipients;
          final String _tmpKey_3;
          if (_cursor.isNull(_cursorIndexOfUniqueId)) {
            _tmpKey_3 = null;
          } else {
            _tmpKey_3 = _cursor.getString(_cursorIndexOfUniqueId);
          }
          if (_tmpKey_3 != null) {
            // A row with a uniqueId gets that key's list from the map, possibly empty. A row whose
            // uniqueId is NULL gets a fresh empty list instead.
            _tmpRecipients = _collectionmessageMetadataRecipient.get(_tmpKey_3);
          } else {
            _tmpRecipients = new ArrayList<MessageMetadataRecipientRoom>();
          }
          _item = new MessageMetadataJoined(_tmpMetadata,_tmpMessageSourceContact,_tmpRecipients);
          _result.add(_item);
        }
        // Marked successful only after every row is built, so an exception skips it and also
        // leaves the span status unset.
        __db.setTransactionSuccessful();
        if (dbSpan != null) {
          dbSpan.setStatus(SpanStatus.OK);
        }
        // Returning from inside try still runs both finally blocks in turn: first the cursor
        // closes and the statement returns to the pool, then the transaction ends and the span
        // finishes.
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Runs even when the query or a fetch throws, so the transaction is never left open by this
      // method.
      __db.endTransaction();
      if (dbSpan != null) {
        dbSpan.finish();
      }
    }
  }

  // No type converters are needed; every column is read as a string, int or long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Sets each key of _map to the MessageSourceContacs row whose id equals that key; keys with no
  // such row keep their null value. An empty map returns at once, so no query runs when no row had
  // a contact id.
  private void __fetchRelationshipMessageSourceContacsAscomGarmelixFreshDataRepositoryMessagesMetadataCommonDatabaseEntitesMessageSourceContactRoom(
      final ArrayMap<String, MessageSourceContactRoom> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite limits the number of bound parameters per statement. Above
    // RoomDatabase.MAX_BIND_PARAMETER_CNT keys, RelationUtil splits the map into smaller maps,
    // runs this method on each and copies their values back. Passing false marks the values as
    // single objects rather than lists.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipMessageSourceContacsAscomGarmelixFreshDataRepositoryMessagesMetadataCommonDatabaseEntitesMessageSourceContactRoom(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`first_name`,`last_name`,`kate_number`,`link_account_type`,`photo_url` FROM `MessageSourceContacs` WHERE `id` IN (");
    final int _inputSize = __mapKeySet == null ? 1 : __mapKeySet.size();
    // One placeholder is added per key, so three ids give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Placeholders are numbered from 1 and bound in the key set's iteration order.
    int _argIndex = 1;
    if (__mapKeySet == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _item : __mapKeySet) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    // Passing false means no copy is made; this cursor is read in a single pass.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _itemKeyIndex means index of primaryKey of _item(MessageSourceContactRoom) in cursor
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      // Without an id column no row can be matched, so every contact stays null.
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed indexes follow the column order in the SELECT text above; changing that list
      // means changing these values too.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfFirstName = 1;
      final int _cursorIndexOfLastName = 2;
      final int _cursorIndexOfKateNumber = 3;
      final int _cursorIndexOfLinkAccountType = 4;
      final int _cursorIndexOfPhotoUrl = 5;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        // Rows whose id was not requested are skipped; for requested ids put replaces the null
        // placeholder.
        if (_tmpKey != null && _map.containsKey(_tmpKey)) {
          final String _tmpId;
          if (_cursor.isNull(_cursorIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _cursor.getString(_cursorIndexOfId);
          }
          final String _tmpFirstName;
          if (_cursor.isNull(_cursorIndexOfFirstName)) {
            _tmpFirstName = null;
          } else {
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
          }
          final String _tmpLastName;
          if (_cursor.isNull(_cursorIndexOfLastName)) {
            _tmpLastName = null;
          } else {
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
          }
          final String _tmpKateNumber;
          if (_cursor.isNull(_cursorIndexOfKateNumber)) {
            _tmpKateNumber = null;
          } else {
            _tmpKateNumber = _cursor.getString(_cursorIndexOfKateNumber);
          }
          final long _tmpLinkAccountType;
          _tmpLinkAccountType = _cursor.getLong(_cursorIndexOfLinkAccountType);
          final String _tmpPhotoUrl;
          if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
            _tmpPhotoUrl = null;
          } else {
            _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
          }
          final MessageSourceContactRoom _item_1 = new MessageSourceContactRoom(_tmpId,_tmpFirstName,_tmpLastName,_tmpKateNumber,_tmpLinkAccountType,_tmpPhotoUrl);
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends to each uniqueId's list one MessageMetadataRecipientRoom per
  // MessageMetadataRecipientCrossRefRoom link of that message, joined to the recipient's own row.
  // A uniqueId with no links keeps its empty list.
  private void __fetchRelationshipMessageMetadataRecipientRoomAscomGarmelixFreshDataRepositoryMessagesMetadataTaggedDatabaseEntitiesMessageMetadataRecipientRoom(
      final ArrayMap<String, ArrayList<MessageMetadataRecipientRoom>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Same batching as the contact fetch; passing true tells RelationUtil that the map values
      // are lists.
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        __fetchRelationshipMessageMetadataRecipientRoomAscomGarmelixFreshDataRepositoryMessagesMetadataTaggedDatabaseEntitiesMessageMetadataRecipientRoom(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The junction's uniqueId is selected as an eighth column so each recipient row can be sent
    // back to the message it belongs to. The query has no ORDER BY, so each list follows whatever
    // row order SQLite returns.
    _stringBuilder.append("SELECT `MessageMetadataRecipientRoom`.`recipientId` AS `recipientId`,`MessageMetadataRecipientRoom`.`kateNumber` AS `kateNumber`,`MessageMetadataRecipientRoom`.`firstName` AS `firstName`,`MessageMetadataRecipientRoom`.`lastName` AS `lastName`,`MessageMetadataRecipientRoom`.`photoUrl` AS `photoUrl`,`MessageMetadataRecipientRoom`.`readReceipt` AS `readReceipt`,`MessageMetadataRecipientRoom`.`group` AS `group`,_junction.`uniqueId` FROM `MessageMetadataRecipientCrossRefRoom` AS _junction INNER JOIN `MessageMetadataRecipientRoom` ON (_junction.`recipientId` = `MessageMetadataRecipientRoom`.`recipientId`) WHERE _junction.`uniqueId` IN (");
    final int _inputSize = __mapKeySet == null ? 1 : __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (__mapKeySet == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _item : __mapKeySet) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // _itemKeyIndex is the index of the junction's uniqueId in cursor
      final int _itemKeyIndex = 7;
      // Indexes 0 to 6 follow the recipient columns in the SELECT text; none of them is looked up
      // by name.
      final int _cursorIndexOfRecipientId = 0;
      final int _cursorIndexOfKateNumber = 1;
      final int _cursorIndexOfFirstName = 2;
      final int _cursorIndexOfLastName = 3;
      final int _cursorIndexOfPhotoUrl = 4;
      final int _cursorIndexOfReadReceipt = 5;
      final int _cursorIndexOfGroup = 6;
      // A recipient linked to several requested messages comes back once per link and becomes a
      // separate object in each message's list.
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          final ArrayList<MessageMetadataRecipientRoom> _tmpRelation = _map.get(_tmpKey);
          // A null list means the key was not requested, and that row is skipped.
          if (_tmpRelation != null) {
            final MessageMetadataRecipientRoom _item_1;
            final String _tmpRecipientId;
            if (_cursor.isNull(_cursorIndexOfRecipientId)) {
              _tmpRecipientId = null;
            } else {
              _tmpRecipientId = _cursor.getString(_cursorIndexOfRecipientId);
            }
            final String _tmpKateNumber;
            if (_cursor.isNull(_cursorIndexOfKateNumber)) {
              _tmpKateNumber = null;
            } else {
              _tmpKateNumber = _cursor.getString(_cursorIndexOfKateNumber);
            }
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpLastName;
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpPhotoUrl;
            if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
              _tmpPhotoUrl = null;
            } else {
              _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            }
            final int _tmpReadReceipt;
            // readReceipt stays an int, while group is turned into a boolean by the non-zero test.
            _tmpReadReceipt = _cursor.getInt(_cursorIndexOfReadReceipt);
            final boolean _tmpGroup;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfGroup);
            _tmpGroup = _tmp != 0;
            _item_1 = new MessageMetadataRecipientRoom(_tmpRecipientId,_tmpKateNumber,_tmpFirstName,_tmpLastName,_tmpPhotoUrl,_tmpReadReceipt,_tmpGroup);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
