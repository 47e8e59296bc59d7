/*
 * Loads metadata for deleted messages, filtered by note, sender name or tag and excluding any
 * message linked to the '#Sent Items' view, and pairs each row with its sender contact and its
 * recipients. get runs the main query inside a transaction and walks the cursor once to gather
 * relation keys. It then batch-loads contacts and recipients through the two private fetch
 * helpers, rewinds, and walks the cursor again to build the joined objects. The helpers fill the
 * maps handed to them in place, so they must run after the first pass and before the second. When
 * a Sentry span is active, each call is recorded as a child span.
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
public final class GetMessageMetadataListDeletedFolderDao_Impl implements GetMessageMetadataListDeletedFolderDao {
  // Database that every query here runs against; get opens and closes a transaction on it around
  // the main query and both relation fetches.
  private final RoomDatabase __db;

  public GetMessageMetadataListDeletedFolderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Filters are used as LIKE patterns exactly as passed, so callers must add their own wildcards;
  // for example "%bob%" matches "Bobby" because SQLite LIKE ignores ASCII case by default, while
  // "bob" matches only the whole value. A null filter binds SQL NULL, and LIKE NULL is never true,
  // so that condition matches nothing. If both filters are null, no row passes the WHERE clause
  // and the list is empty.
  @Override
  public List<MessageMetadataJoined> get(final boolean isOrderingDesc, final String hastTagFilters,
      final String noteOrNameFilters) {
    // The child span is created only when a parent span is active; later steps check _exSpan for
    // null, so tracing is skipped entirely without one.
    final ISpan _span = Sentry.getSpan();
    ISpan _exSpan = null;
    if (_span != null) {
      _exSpan = _span.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageMetadataListDeletedFolderDao");
    }
    try {
      // The ordering column sorts confidential first, then urgent, then new, then the rest, and
      // the timestamp only breaks ties inside each group. full_name falls back to source when
      // there is no linked contact; otherwise, if either name is NULL, the concatenation is NULL,
      // so that row can then match only through note or tag.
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
              + "        WHERE deleted = 1 AND uniqueId NOT IN (\n"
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
              + "        ORDER BY ordering,\n"
              + "        CASE WHEN ? = 0 THEN `timestamp` END ASC, \n"
              + "        CASE WHEN ? = 1 THEN `timestamp` END DESC\n"
              + "        ";
      // The five arguments follow the placeholder order in the SQL text: note, full_name, tag,
      // then the two ordering switches.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
      int _argIndex = 1;
      // Placeholders 1 and 2 both receive noteOrNameFilters, so one pattern is tried against both
      // the note and the displayed name.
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
      _argIndex = 3;
      // The tag pattern feeds the subquery over MessageMetadataTagCrossRefRoom, so a message
      // matches if any one of its tags fits.
      if (hastTagFilters == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, hastTagFilters);
      }
      _argIndex = 4;
      // Both switches get the same value, so only one CASE produces timestamps. With false, "? =
      // 0" holds and the ASC key sorts by timestamp, while the DESC key is NULL for every row and
      // has no effect. With true the roles swap.
      _statement.bindLong(_argIndex, isOrderingDesc ? 1 : 0);
      _argIndex = 5;
      _statement.bindLong(_argIndex, isOrderingDesc ? 1 : 0);
      // Room rejects this blocking call when the thread is inside a suspending transaction; the
      // check must come before beginTransaction.
      __db.assertNotSuspendingTransaction();
      // The transaction makes the main query and the two relation queries read the same database
      // state, so a contact or recipient row cannot change between them.
      __db.beginTransaction();
      try {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          // Each lookup fails with an exception if the result lacks that column, so a schema
          // change surfaces here rather than as wrong data later. first_name, last_name and
          // link_account_type come from the same row as the metadata.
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
          // Keyed by messageSourceContactId; every value stays null until the contact fetch
          // replaces it with a matching row.
          final ArrayMap<String, MessageSourceContactRoom> _collectionContactRoom = new ArrayMap<String, MessageSourceContactRoom>();
          // Keyed by uniqueId; each value starts as an empty list that the recipient fetch appends
          // to.
          final ArrayMap<String, ArrayList<MessageMetadataRecipientRoom>> _collectionRecipients = new ArrayMap<String, ArrayList<MessageMetadataRecipientRoom>>();
          // First pass: collect relation keys so related rows can be loaded in batches.
          while (_cursor.moveToNext()) {
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfMessageSourceContactId)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfMessageSourceContactId);
            }
            if (_tmpKey != null) {
              // Putting the same contact id twice leaves one key, so a contact shared by many
              // messages is requested only once.
              _collectionContactRoom.put(_tmpKey, null);
            }
            final String _tmpKey_1;
            if (_cursor.isNull(_cursorIndexOfUniqueId)) {
              _tmpKey_1 = null;
            } else {
              _tmpKey_1 = _cursor.getString(_cursorIndexOfUniqueId);
            }
            if (_tmpKey_1 != null) {
              // The containsKey check keeps the first list for a repeated uniqueId, so later rows
              // with that id reuse it instead of replacing it.
              if (!_collectionRecipients.containsKey(_tmpKey_1)) {
                _collectionRecipients.put(_tmpKey_1, new ArrayList<MessageMetadataRecipientRoom>());
              }
            }
          }
          // Rewinds to before the first row so the second loop's moveToNext starts at row 0;
          // without it the second loop would see no rows.
          _cursor.moveToPosition(-1);
          // Both fetches must finish before the second pass, which only reads the filled maps.
          __fetchRelationshipMessageSourceContactsAscomGarmelixFreshDataRepositoryMessagesMetadataCommonDatabaseEntitesMessageSourceContactRoom(_collectionContactRoom);
          __fetchRelationshipMessageMetadataRecipientsAscomGarmelixFreshDataRepositoryMessagesMetadataTaggedDatabaseEntitiesMessageMetadataRecipientRoom(_collectionRecipients);
          // Sized to the row count, since the second pass adds exactly one object per cursor row.
          final List<MessageMetadataJoined> _result = new ArrayList<MessageMetadataJoined>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MessageMetadataRoom _tmpMessageMetadataRoom;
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
            // Flags are stored as integers; any nonzero value counts as true.
            final boolean _tmpIsNew;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsNew);
            _tmpIsNew = _tmp != 0;
            final boolean _tmpShowIsNew;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfShowIsNew);
            _tmpShowIsNew = _tmp_1 != 0;
            final boolean _tmpUrgent;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfUrgent);
            _tmpUrgent = _tmp_2 != 0;
            final boolean _tmpShowUrgent;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfShowUrgent);
            _tmpShowUrgent = _tmp_3 != 0;
            final String _tmpPhotoUrl;
            if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
              _tmpPhotoUrl = null;
            } else {
              _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
            }
            final boolean _tmpRecentlyRead;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfRecentlyRead);
            _tmpRecentlyRead = _tmp_4 != 0;
            final long _tmpExpirationTimestamp;
            _tmpExpirationTimestamp = _cursor.getLong(_cursorIndexOfExpirationTimestamp);
            final String _tmpMessageSourceContactId;
            if (_cursor.isNull(_cursorIndexOfMessageSourceContactId)) {
              _tmpMessageSourceContactId = null;
            } else {
              _tmpMessageSourceContactId = _cursor.getString(_cursorIndexOfMessageSourceContactId);
            }
            final boolean _tmpConfidential;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfConfidential);
            _tmpConfidential = _tmp_5 != 0;
            final boolean _tmpRecalled;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfRecalled);
            _tmpRecalled = _tmp_6 != 0;
            final boolean _tmpReplyAll;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfReplyAll);
            _tmpReplyAll = _tmp_7 != 0;
            final boolean _tmpSaved;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfSaved);
            _tmpSaved = _tmp_8 != 0;
            final boolean _tmpDeleted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_9 != 0;
            final MessageSourceKate _tmpKate;
            // The embedded object is null only when all three columns are NULL. For example, a row
            // with only link_account_type set still yields an object whose names are null.
            if (_cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfLinkAccountType)) {
              _tmpKate = null;
            } else {
              _tmpKate = new MessageSourceKate();
              if (_cursor.isNull(_cursorIndexOfFirstName)) {
                _tmpKate.first_name = null;
              } else {
                _tmpKate.first_name = _cursor.getString(_cursorIndexOfFirstName);
              }
              if (_cursor.isNull(_cursorIndexOfLastName)) {
                _tmpKate.last_name = null;
              } else {
                _tmpKate.last_name = _cursor.getString(_cursorIndexOfLastName);
              }
              _tmpKate.link_account_type = _cursor.getLong(_cursorIndexOfLinkAccountType);
            }
            // Arguments are positional, so their order must match the MessageMetadataRoom
            // constructor exactly.
            _tmpMessageMetadataRoom = new MessageMetadataRoom(_tmpUniqueId,_tmpSource,_tmpFilename,_tmpTimestamp,_tmpLength,_tmpNote,_tmpIsNew,_tmpShowIsNew,_tmpUrgent,_tmpShowUrgent,_tmpPhotoUrl,_tmpRecentlyRead,_tmpExpirationTimestamp,_tmpMessageSourceContactId,_tmpKate,_tmpConfidential,_tmpRecalled,_tmpReplyAll,_tmpSaved,_tmpDeleted);
            final MessageSourceContactRoom _tmpContactRoom;
            final String _tmpKey_2;
            if (_cursor.isNull(_cursorIndexOfMessageSourceContactId)) {
              _tmpKey_2 = null;
            } else {
              _tmpKey_2 = _cursor.getString(_cursorIndexOfMessageSourceContactId);
            }
            // A contact id with no row in the contacts table was never replaced in the map, so the
            // lookup yields null just as for a message without a contact.
            if (_tmpKey_2 != null) {
              _tmpContactRoom = _collectionContactRoom.get(_tmpKey_2);
            } else {
              _tmpContactRoom = null;
            }
            final ArrayList<MessageMetadataRecipientRoom> _tmpRecipientsCollection;
            final String _tmpKey_3;
            if (_cursor.isNull(_cursorIndexOfUniqueId)) {
              _tmpKey_3 = null;
            } else {
              _tmpKey_3 = _cursor.getString(_cursorIndexOfUniqueId);
            }
            // Every non-null uniqueId got a list in the first pass, so this lookup never returns
            // null. Rows sharing a uniqueId receive the same list instance.
            if (_tmpKey_3 != null) {
              _tmpRecipientsCollection = _collectionRecipients.get(_tmpKey_3);
            } else {
              // A row with a null uniqueId has no key to look up, so it gets its own empty list
              // rather than null.
              _tmpRecipientsCollection = new ArrayList<MessageMetadataRecipientRoom>();
            }
            _result.add(new MessageMetadataJoined(_tmpMessageMetadataRoom,_tmpContactRoom,_tmpRecipientsCollection));
          }
          // Success is marked only after every row has been built; an exception before this point
          // makes endTransaction roll back instead of commit.
          __db.setTransactionSuccessful();
          if (_exSpan != null) {
            _exSpan.setStatus(SpanStatus.OK);
          }
          return _result;
        } finally {
          // Closing the cursor before releasing the statement returns the pooled query object only
          // after its results are no longer read.
          _cursor.close();
          _statement.release();
        }
      } finally {
        // Runs whether or not the body threw; it commits only if setTransactionSuccessful was
        // reached. The span is finished either way, with status OK only on success.
        __db.endTransaction();
        if (_exSpan != null) _exSpan.finish();
      }
    } catch (Throwable _exception) {
      throw _exception;
    }
  }

  // Returns an empty list because no type converters are involved in these queries.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Replaces each null value in _map with the contact whose id equals the key. Keys with no
  // contact row keep null. It opens no transaction of its own; from get it runs inside get's
  // transaction.
  private void __fetchRelationshipMessageSourceContactsAscomGarmelixFreshDataRepositoryMessagesMetadataCommonDatabaseEntitesMessageSourceContactRoom(
      final ArrayMap<String, MessageSourceContactRoom> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Above 999 keys the map is split into smaller maps and this method is called on each, keeping
    // every IN list within SQLite's default limit on bound parameters. false is passed because
    // each value here is a single object that is replaced, not a list filled in place.
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipMessageSourceContactsAscomGarmelixFreshDataRepositoryMessagesMetadataCommonDatabaseEntitesMessageSourceContactRoom(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`first_name`,`last_name`,`kate_number`,`link_account_type`,`photo_url` FROM `MessageSourceContacs` WHERE `id` IN (");
    final int _inputSize = __mapKeySet == null ? 1 : __mapKeySet.size();
    // One placeholder per key; for example, three ids give "WHERE `id` IN (?,?,?)", and the loop
    // below binds them in key-set order.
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
    // The cursor is used directly and not copied; it is closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      // If the id column were missing, no row could be matched to a key, so every value is left
      // null.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions follow the order of the SELECT list above; changing that column list
      // requires changing these together.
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
          // Only ids that were requested are stored; put overwrites, so with duplicate ids the
          // last row read wins.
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
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends to each uniqueId's list the recipients linked to that message through the
  // MessageMetadataRecipientCrossRefRoom junction. Lists of messages with no junction rows stay
  // empty. Like the contact fetch, it relies on the caller for a transaction.
  private void __fetchRelationshipMessageMetadataRecipientsAscomGarmelixFreshDataRepositoryMessagesMetadataTaggedDatabaseEntitiesMessageMetadataRecipientRoom(
      final ArrayMap<String, ArrayList<MessageMetadataRecipientRoom>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      // true is passed here because the values are lists filled in place, so results added to the
      // split maps reach the same list objects.
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        __fetchRelationshipMessageMetadataRecipientsAscomGarmelixFreshDataRepositoryMessagesMetadataTaggedDatabaseEntitiesMessageMetadataRecipientRoom(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The inner join returns one row per junction entry. A recipient linked to two requested
    // messages appears twice, and each message's list gets its own recipient object. The query has
    // no ORDER BY, so the order within a list is not defined.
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
      // The junction's uniqueId is the last selected column.
      final int _itemKeyIndex = 7;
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
          // A null here means the junction row names a uniqueId that was not requested, and that
          // row is skipped.
          final ArrayList<MessageMetadataRecipientRoom> _tmpRelation = _map.get(_tmpKey);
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
            // readReceipt is kept as the raw integer, while group below is turned into a boolean
            // that is true for any nonzero value.
            _tmpReadReceipt = _cursor.getInt(_cursorIndexOfReadReceipt);
            final boolean _tmpGroup;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfGroup);
            _tmpGroup = _tmp != 0;
            // Arguments are positional and must match the MessageMetadataRecipientRoom constructor
            // order.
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
