/*
 * Runs one read for the saved folder: it selects saved message metadata rows that are not in the
 * '#Sent Items' view and whose note, display name or tags match LIKE patterns, ordered by a
 * priority rank and then by timestamp. The main cursor is walked twice. The first pass collects
 * contact ids and unique ids as keys in two ArrayMaps, and the two relation loaders then fill
 * those maps through batched IN queries. The second pass builds each MessageMetadataJoined from
 * its row, its contact and its recipient list. All three queries share one transaction, and a
 * Sentry child span wraps the work when a span is active.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class GetMessageMetadataListSavedFolderDao_Impl implements GetMessageMetadataListSavedFolderDao {
  // Every query and transaction in this class goes through this database; it is set once in the
  // constructor and never replaced.
  private final RoomDatabase __db;

  public GetMessageMetadataListSavedFolderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Returns an empty list, because no column in these queries needs a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Runs the saved-folder query and returns one MessageMetadataJoined per matching row, in SQL
  // order. The filter strings are bound as given, so the caller supplies any LIKE wildcards. With
  // null filters every LIKE test yields NULL, so a row passes only if some other branch matches.
  // Throws if an expected column is missing from the result.
  @Override
  public List<MessageMetadataJoined> get(boolean isOrderingDesc, String hastTagFilters, String noteOrNameFilters) {
    // Sentry.getSpan() returns null when no transaction is active. In that case no child span is
    // made, and each later tracer call is guarded by a null check.
    ISpan _span = Sentry.getSpan();
    final ISpan _sentry_tracer = _span != null ? _span.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListSavedFolderDao") : null;
      // The CASE for ordering takes the first true branch: a row that is both confidential and
      // urgent ranks 0, and a row with only isNew set ranks 2. full_name falls back to source when
      // there is no contact id, otherwise it joins first and last name with a space; SQLite's ||
      // gives NULL if either part is NULL. SQLite allows that alias to be used in WHERE. The two
      // timestamp CASEs let one bound flag pick the direction: the unused CASE is NULL for every
      // row, so it cannot change the order.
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
              + "        WHERE saved = 1 AND uniqueId NOT IN (\n"
              + "            SELECT uniqueId\n"
              + "            FROM MessageMetadataViewCrossRefRoom\n"
              + "            WHERE `view` = '#Sent Items'\n"
              + "        ) AND (note LIKE ? \n"
              + "            OR full_name LIKE ?\n"
              + "            OR uniqueId IN (\n"
              + "                SELECT uniqueId\n"
              + "                FROM MessageMetadataTagCrossRefRoom\n"
              + "                WHERE tag LIKE ?\n"
              + "        ))\n"
              + "        ORDER BY ordering, \n"
              + "        CASE WHEN ? = 0 THEN `timestamp` END ASC, \n"
              + "        CASE WHEN ? = 1 THEN `timestamp` END DESC\n"
              + "        ";
      // Five placeholders: two for the note or name pattern, one for the tag pattern, and two for
      // the ordering flag.
      int _argCount = 5;
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      // The same noteOrNameFilters value fills both the note LIKE and the full_name LIKE.
      if (noteOrNameFilters == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, noteOrNameFilters);
      }
      _argIndex = 2;
      if (noteOrNameFilters == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, noteOrNameFilters);
      }
      // The third placeholder is the tag LIKE in the MessageMetadataTagCrossRefRoom subquery, so a
      // row matches if any of its tags fits.
      _argIndex = 3;
      if (hastTagFilters == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, hastTagFilters);
      }
      _argIndex = 4;
      // The flag goes to both ordering CASEs. For example, false binds 0, which makes the first
      // CASE sort timestamps ascending while the second stays NULL; true binds 1, which reverses
      // that.
      final int _tmp = isOrderingDesc ? 1 : 0;
      _statement.bindLong(_argIndex, _tmp);
      _argIndex = 5;
      final int _tmp_0 = isOrderingDesc ? 1 : 0;
      _statement.bindLong(_argIndex, _tmp_0);
      // Room's check that this blocking call is not made from inside a coroutine-based
      // transaction, where it could deadlock.
      __db.assertNotSuspendingTransaction();
      // The transaction makes the main query and both relation queries see the same database
      // state, so the keys gathered in the first pass still match when the relations are loaded.
      __db.beginTransaction();
      try {
        // The true argument lets Room copy a windowed cursor into memory when needed, since this
        // cursor is read in two passes.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          // The indices are looked up by name and throw if a column is absent. The fields of the
          // embedded contact (first_name, last_name, link_account_type) come from
          // MessageMetadataList itself.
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
          // Keys are contact ids and values start as null placeholders; the contact loader
          // replaces them with the rows it finds.
          final ArrayMap<String, MessageSourceContactRoom> _collectionMessageSourceContact = new ArrayMap<String, MessageSourceContactRoom>();
          // Keys are unique ids, each with an empty list that the recipient loader appends to.
          final ArrayMap<String, ArrayList<MessageMetadataRecipientRoom>> _collectionRecipients = new ArrayMap<String, ArrayList<MessageMetadataRecipientRoom>>();
          // The first pass only collects keys. Null ids are skipped so they are never bound into
          // the IN lists.
          while (_cursor.moveToNext()) {
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfMessageSourceContactId)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfMessageSourceContactId);
            }
            if (_tmpKey != null) {
              _collectionMessageSourceContact.put(_tmpKey, null);
            }
            final String _tmpKey_1;
            if (_cursor.isNull(_cursorIndexOfUniqueId)) {
              _tmpKey_1 = null;
            } else {
              _tmpKey_1 = _cursor.getString(_cursorIndexOfUniqueId);
            }
            // The containsKey check keeps the first list when the same uniqueId appears on more
            // than one row, so those rows share one list object.
            if (_tmpKey_1 != null) {
              if (!_collectionRecipients.containsKey(_tmpKey_1)) {
                _collectionRecipients.put(_tmpKey_1, new ArrayList<MessageMetadataRecipientRoom>());
              }
            }
          }
          // Rewinds to before the first row so the second moveToNext loop starts again at row 0.
          _cursor.moveToPosition(-1);
          // Both loaders fill the maps in place, so they must finish before the second pass reads
          // from them.
          __fetchRelationshipMessageSourceContacsAscomGarmelixFreshDataRepositoryMessagesMetadataCommonDatabaseEntitesMessageSourceContactRoom(_collectionMessageSourceContact);
          __fetchRelationshipMessageMetadataRecipientRoomAscomGarmelixFreshDataRepositoryMessagesMetadataTaggedDatabaseEntitiesMessageMetadataRecipientRoom(_collectionRecipients);
          // getCount sizes the list exactly, because every row becomes one item.
          final List<MessageMetadataJoined> _result = new ArrayList<MessageMetadataJoined>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageMetadataJoined _item;
            final MessageMetadataRoom _tmpMessageMetadata;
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
            // Timestamps and lengths are primitive longs, so these columns cannot come back as
            // null here.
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
            final int _tmp_1;
            // SQLite has no boolean type; the column is read as an int where any nonzero value
            // means true.
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsNew);
            _tmpIsNew = _tmp_1 != 0;
            final boolean _tmpShowIsNew;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfShowIsNew);
            _tmpShowIsNew = _tmp_2 != 0;
            final boolean _tmpUrgent;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfUrgent);
            _tmpUrgent = _tmp_3 != 0;
            final boolean _tmpShowUrgent;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfShowUrgent);
            _tmpShowUrgent = _tmp_4 != 0;
            final String _tmpPhotoUrl;
            if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
              _tmpPhotoUrl = null;
            } else {
              _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            }
            final boolean _tmpRecentlyRead;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfRecentlyRead);
            _tmpRecentlyRead = _tmp_5 != 0;
            final long _tmpExpirationTimestamp;
            _tmpExpirationTimestamp = _cursor.getLong(_cursorIndexOfExpirationTimestamp);
            final String _tmpMessageSourceContactId;
            if (_cursor.isNull(_cursorIndexOfMessageSourceContactId)) {
              _tmpMessageSourceContactId = null;
            } else {
              _tmpMessageSourceContactId = _cursor.getString(_cursorIndexOfMessageSourceContactId);
            }
            final boolean _tmpConfidential;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfConfidential);
            _tmpConfidential = _tmp_6 != 0;
            final boolean _tmpRecalled;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfRecalled);
            _tmpRecalled = _tmp_7 != 0;
            final boolean _tmpReplyAll;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfReplyAll);
            _tmpReplyAll = _tmp_8 != 0;
            final boolean _tmpSaved;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfSaved);
            _tmpSaved = _tmp_9 != 0;
            final boolean _tmpDeleted;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_10 != 0;
            final MessageSourceKate _tmpMessageSourceKate;
            // The embedded MessageSourceKate is null only when all three of its columns are NULL.
            // If any one of them has a value, an object is built and the rest stay null.
            if (_cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfLinkAccountType)) {
              _tmpMessageSourceKate = null;
            } else {
              _tmpMessageSourceKate = new MessageSourceKate();
              if (_cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpMessageSourceKate.first_name = null;
              } else {
                _tmpMessageSourceKate.first_name = _cursor.getString(_cursorIndexOfFirstName);
              }
              if (_cursor.isNull(_cursorIndexOfLastName)) {
                _tmpMessageSourceKate.last_name = null;
              } else {
                _tmpMessageSourceKate.last_name = _cursor.getString(_cursorIndexOfLastName);
              }
              // link_account_type is a long field, so it cannot hold null even when the column is
              // NULL.
              _tmpMessageSourceKate.link_account_type = _cursor.getLong(_cursorIndexOfLinkAccountType);
            }
            // The argument order must match the MessageMetadataRoom constructor exactly, because
            // all parameters are positional.
            _tmpMessageMetadata = new com.garmelix.fresh.data.repository.messages.metadata.common.database.entites.MessageMetadataRoom(_tmpUniqueId,_tmpSource,_tmpFilename,_tmpTimestamp,_tmpLength,_tmpNote,_tmpIsNew,_tmpShowIsNew,_tmpUrgent,_tmpShowUrgent,_tmpPhotoUrl,_tmpRecentlyRead,_tmpExpirationTimestamp,_tmpMessageSourceContactId,_tmpMessageSourceKate,_tmpConfidential,_tmpRecalled,_tmpReplyAll,_tmpSaved,_tmpDeleted);
            final MessageSourceContactRoom _tmpMessageSourceContact;
            final String _tmpKey_2;
            if (_cursor.isNull(_cursorIndexOfMessageSourceContactId)) {
              _tmpKey_2 = null;
            } else {
              _tmpKey_2 = _cursor.getString(_cursorIndexOfMessageSourceContactId);
            }
            // A contact id with no row in MessageSourceContacts still maps to null, so the joined
            // item gets a null contact.
            if (_tmpKey_2 != null) {
              _tmpMessageSourceContact = _collectionMessageSourceContact.get(_tmpKey_2);
            } else {
              _tmpMessageSourceContact = null;
            }
            final ArrayList<MessageMetadataRecipientRoom> _tmpRecipientsCollection;
            final String _tmpKey_3;
            if (_cursor.isNull(_cursorIndexOfUniqueId)) {
              _tmpKey_3 = null;
            } else {
              _tmpKey_3 = _cursor.getString(_cursorIndexOfUniqueId);
            }
            if (_tmpKey_3 != null) {
              _tmpRecipientsCollection = _collectionRecipients.get(_tmpKey_3);
            } else {
              // A row with a null uniqueId gets its own fresh empty list, which no loader has
              // filled.
              _tmpRecipientsCollection = new ArrayList<MessageMetadataRecipientRoom>();
            }
            // Each joined item takes the list from the map directly rather than a copy.
            _item = new MessageMetadataJoined(_tmpMessageMetadata,_tmpMessageSourceContact,_tmpRecipientsCollection);
            _result.add(_item);
          }
          // Set only after every row is built; if anything throws before this, endTransaction
          // rolls back.
          __db.setTransactionSuccessful();
          // The span status is set to OK only on success; after an exception it is left unset, but
          // the span is still finished below.
          if (_sentry_tracer != null) {_sentry_tracer.setStatus(SpanStatus.OK);}
          return _result;
        } finally {
          // Runs before endTransaction in the outer finally. It closes the cursor and returns the
          // statement to Room's pool.
          _cursor.close();
          _statement.release();
        }
      } finally {
        __db.endTransaction();
        if (_sentry_tracer != null) {_sentry_tracer.finish();}
      }
  }

  // Loads MessageSourceContacs rows whose id is one of the map's keys, and stores each one under
  // its key. Keys with no matching row keep their null value.
  private void __fetchRelationshipMessageSourceContacsAscomGarmelixFreshDataRepositoryMessagesMetadataCommonDatabaseEntitesMessageSourceContactRoom(
      final ArrayMap<String, MessageSourceContactRoom> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty map returns at once, so no query is built with an empty IN list.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // 999 is SQLite's long-standing default limit on bound variables. Larger maps are split into
    // chunks, and this method runs again on each chunk; the false flag marks the map values as
    // single objects, not lists.
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipMessageSourceContacsAscomGarmelixFreshDataRepositoryMessagesMetadataCommonDatabaseEntitesMessageSourceContactRoom(map);
        return Unit.INSTANCE;
      });
      return;
    }
    // Builds IN (?,?,...) with one placeholder per key. For example, three keys give IN (?,?,?).
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`first_name`,`last_name`,`kate_number`,`link_account_type`,`photo_url` FROM `MessageSourceContacs` WHERE `id` IN (");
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
    // No copy is requested, because this cursor is read in one pass only.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the id column were missing, the method would return and leave every map value null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions follow the order of the SELECT list, from id at 0 to photo_url at 5.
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
        if (_tmpKey != null) {
          // Only keys that are already in the map are filled, so put replaces a placeholder and
          // never adds a new key.
          if (_map.containsKey(_tmpKey)) {
            final MessageSourceContactRoom _item_1;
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
            _item_1 = new MessageSourceContactRoom(_tmpId,_tmpFirstName,_tmpLastName,_tmpKateNumber,_tmpLinkAccountType,_tmpPhotoUrl);
            // A second row with the same id would overwrite the first in the map.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Loads recipients through the MessageMetadataRecipientCrossRefRoom junction and appends each
  // one to the list for its message's uniqueId. Messages without links keep an empty list.
  private void __fetchRelationshipMessageMetadataRecipientRoomAscomGarmelixFreshDataRepositoryMessagesMetadataTaggedDatabaseEntitiesMessageMetadataRecipientRoom(
      final ArrayMap<String, ArrayList<MessageMetadataRecipientRoom>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Like the contact loader, this splits maps of over 999 keys into chunks. The true flag marks
    // the values as lists.
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        __fetchRelationshipMessageMetadataRecipientRoomAscomGarmelixFreshDataRepositoryMessagesMetadataTaggedDatabaseEntitiesMessageMetadataRecipientRoom(map);
        return Unit.INSTANCE;
      });
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The join gives one row per junction link. A recipient linked to two requested messages
    // therefore appears twice, once in each message's list.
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
      // _junction.`uniqueId`
      final int _itemKeyIndex = 7;
      // Position 7 is the junction's uniqueId, the eighth column selected, which links each row to
      // a map key; 0 to 6 are the recipient fields in SELECT order.
      final int _cursorIndexOfRecipientId = 0;
      final int _cursorIndexOfKateNumber = 1;
      final int _cursorIndexOfFirstName = 2;
      final int _cursorIndexOfLastName = 3;
      final int _cursorIndexOfPhotoUrl = 4;
      final int _cursorIndexOfReadReceipt = 5;
      final int _cursorIndexOfGroup = 6;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          final ArrayList<MessageMetadataRecipientRoom> _tmpRelation = _map.get(_tmpKey);
          // Looked up with get rather than containsKey, because the values are lists that already
          // exist.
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
            // readReceipt stays an int, while group is turned into a boolean by testing for
            // nonzero.
            _tmpReadReceipt = _cursor.getInt(_cursorIndexOfReadReceipt);
            final boolean _tmpGroup;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfGroup);
            _tmpGroup = _tmp != 0;
            _item_1 = new MessageMetadataRecipientRoom(_tmpRecipientId,_tmpKateNumber,_tmpFirstName,_tmpLastName,_tmpPhotoUrl,_tmpReadReceipt,_tmpGroup);
            // Rows are appended in cursor order; the query has no ORDER BY, so the order within a
            // list is not fixed.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
