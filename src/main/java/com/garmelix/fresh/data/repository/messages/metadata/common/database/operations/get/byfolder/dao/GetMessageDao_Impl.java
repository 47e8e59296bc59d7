/*
 * Reads one message row by uniqueId and assembles it with its source contact and recipient list,
 * using three queries inside one transaction. getMessageMetadata first walks the cursor to collect
 * keys into two ArrayMaps: source contact ids mapped to empty slots, and uniqueIds mapped to empty
 * lists. The two fetch helpers then fill those maps with IN queries, and only after that is the
 * first row mapped and joined with the filled entries. The maps are the only state passed between
 * the steps, so the helpers must run before the row is built. When Sentry has an active span, the
 * whole read is timed as a child span.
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
 * Room DAO that loads one message by its uniqueId, joined with its source contact and its
 * recipients.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GetMessageDao_Impl implements GetMessageDao {
  // The database every query runs on, and whose transaction wraps all three reads.
  private final RoomDatabase __db;

  public GetMessageDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
  }

  // Empty because no column read here needs a type converter; every value comes from a plain
  // cursor getter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public MessageMetadataJoined getMessageMetadata(final String id) {
    // Tracing is optional: with no active span the tracer stays null and every later tracer call
    // is skipped.
    final ISpan _parentSpan = Sentry.getSpan();
    final ISpan _sentry_tracer;
    if (_parentSpan != null) {
      // The child span is described by the DAO's interface name, so its timings can be told apart
      // from other DAOs'.
      _sentry_tracer = _parentSpan.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.common.database.operations.get.byfolder.dao.GetMessageDao");
    } else {
      _sentry_tracer = null;
    }
    // Selects every column, including first_name, last_name and link_account_type, which build the
    // link contact further down.
    final String _sql = "SELECT * FROM MessageMetadataList WHERE uniqueId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL; since uniqueId = NULL is never true in SQL, no row matches and
    // the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Room rejects this blocking read when it is called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The main row and both relation reads share one transaction, so a write cannot land between
    // them and leave the contact or recipients out of step with the row.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Indexes are found by name and throw if a column is absent, so a table lacking
        // recentlyRead, which version 2 added, fails here instead of reading a wrong column.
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
        // Source contact ids mapped to null until the contact fetch fills them; ArrayMap keeps
        // each id once even when several rows share it.
        final ArrayMap<String, MessageSourceContactRoom> _collectionMessageSourceContact = new ArrayMap<String, MessageSourceContactRoom>();
        // Message uniqueIds, each with an empty list that the recipient fetch appends to; a
        // message with no recipients keeps its empty list.
        final ArrayMap<String, ArrayList<MessageMetadataRecipientRoom>> _collectionRecipients = new ArrayMap<String, ArrayList<MessageMetadataRecipientRoom>>();
        // This first pass only gathers keys: a row with a null contact id adds no contact key, and
        // a null uniqueId adds no recipient key.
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
          if (_tmpKey_1 != null) {
            // A repeated uniqueId keeps its first list, so its recipients are never split across
            // two lists.
            if (!_collectionRecipients.containsKey(_tmpKey_1)) {
              _collectionRecipients.put(_tmpKey_1, new ArrayList<MessageMetadataRecipientRoom>());
            }
          }
        }
        // Rewinds the cursor after the key pass, so the row can be read again from the start.
        _cursor.moveToPosition(-1);
        // Both relations are filled before any row is mapped, because the mapping step takes its
        // contact and recipients out of these maps.
        __fetchRelationshipMessageSourceContacsAscomGarmelixFreshDataRepositoryMessagesMetadataCommonDatabaseEntitesMessageSourceContactRoom(_collectionMessageSourceContact);
        __fetchRelationshipMessageMetadataRecipientRoomAscomGarmelixFreshDataRepositoryMessagesMetadataTaggedDatabaseEntitiesMessageMetadataRecipientRoom(_collectionRecipients);
        final MessageMetadataJoined _result;
        // Only the first row is mapped; with no match the result is null, and any further rows are
        // ignored.
        if (_cursor.moveToFirst()) {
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
          // Primitive columns such as timestamp, length and expirationTimestamp are read with no
          // null check, straight into long values.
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
          // Flags are stored as INTEGER, and any nonzero value reads as true: isNew 1 gives true,
          // 0 gives false.
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsNew);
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
          final MessageSourceKate _tmpLink_contact;
          // The link contact is null only when first_name, last_name and link_account_type are all
          // NULL; first_name "Ann" with the other two NULL still builds a contact, whose last_name
          // is null.
          if (_cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfLinkAccountType)) {
            _tmpLink_contact = null;
          } else {
            _tmpLink_contact = new MessageSourceKate();
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpLink_contact.first_name = null;
            } else {
              _tmpLink_contact.first_name = _cursor.getString(_cursorIndexOfFirstName);
            }
            if (_cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLink_contact.last_name = null;
            } else {
              _tmpLink_contact.last_name = _cursor.getString(_cursorIndexOfLastName);
            }
            // Unlike the two name columns, link_account_type is read with getLong and no null
            // check.
            _tmpLink_contact.link_account_type = _cursor.getLong(_cursorIndexOfLinkAccountType);
          }
          // Arguments follow the constructor's order, with the link contact passed between the
          // source contact id and the confidential flag.
          final MessageMetadataRoom _tmpMessageMetadata = new MessageMetadataRoom(_tmpUniqueId,_tmpSource,_tmpFilename,_tmpTimestamp,_tmpLength,_tmpNote,_tmpIsNew,_tmpShowIsNew,_tmpUrgent,_tmpShowUrgent,_tmpPhotoUrl,_tmpRecentlyRead,_tmpExpirationTimestamp,_tmpMessageSourceContactId,_tmpLink_contact,_tmpConfidential,_tmpRecalled,_tmpReplyAll,_tmpSaved,_tmpDeleted);
          final MessageSourceContactRoom _tmpMessageSourceContactRoom;
          final String _tmpKey_2;
          if (_cursor.isNull(_cursorIndexOfMessageSourceContactId)) {
            _tmpKey_2 = null;
          } else {
            _tmpKey_2 = _cursor.getString(_cursorIndexOfMessageSourceContactId);
          }
          if (_tmpKey_2 != null) {
            // Takes the contact the fetch helper stored; it stays null when MessageSourceContacs
            // has no row with this id.
            _tmpMessageSourceContactRoom = _collectionMessageSourceContact.get(_tmpKey_2);
          } else {
            _tmpMessageSourceContactRoom = null;
          }
          final ArrayList<MessageMetadataRecipientRoom> _tmpRecipientsCollection;
          final String _tmpKey_3;
          if (_cursor.isNull(_cursorIndexOfUniqueId)) {
            _tmpKey_3 = null;
          } else {
            _tmpKey_3 = _cursor.getString(_cursorIndexOfUniqueId);
          }
          // A non-null uniqueId always finds the list made in the first pass, which is empty when
          // no link rows matched; a null uniqueId gets a fresh empty list.
          if (_tmpKey_3 != null) {
            _tmpRecipientsCollection = _collectionRecipients.get(_tmpKey_3);
          } else {
            _tmpRecipientsCollection = new ArrayList<MessageMetadataRecipientRoom>();
          }
          _result = new MessageMetadataJoined(_tmpMessageMetadata,_tmpMessageSourceContactRoom,_tmpRecipientsCollection);
        } else {
          _result = null;
        }
        // Marks the transaction successful before returning, so endTransaction in the outer
        // finally commits instead of rolling back; the span gets its OK status only on this path.
        __db.setTransactionSuccessful();
        if (_sentry_tracer != null) {
          _sentry_tracer.setStatus(SpanStatus.OK);
        }
        return _result;
      } finally {
        // The cursor is closed and the pooled statement released whether the mapping succeeds or
        // throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the transaction and finishes the span on every exit; after an exception the span
      // finishes without the OK status.
      __db.endTransaction();
      if (_sentry_tracer != null) {
        _sentry_tracer.finish();
      }
    }
  }

  // Fills each key's slot in _map with its MessageSourceContacs row; a key with no matching row
  // keeps its null value.
  private void __fetchRelationshipMessageSourceContacsAscomGarmelixFreshDataRepositoryMessagesMetadataCommonDatabaseEntitesMessageSourceContactRoom(final ArrayMap<String, MessageSourceContactRoom> _map) {
    Set<String> __mapKeySet = _map.keySet();
    // No keys means no row had a source contact id, so no query is sent.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Above 999 keys, RelationUtil splits the map into chunks and calls this method on each one,
    // keeping every IN list within SQLite's default limit of 999 bound arguments; 2100 keys run as
    // chunks of 999, 999 and 102. The false argument marks single values, not lists.
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipMessageSourceContacsAscomGarmelixFreshDataRepositoryMessagesMetadataCommonDatabaseEntitesMessageSourceContactRoom(map);
        return Unit.INSTANCE;
      });
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // One placeholder per key is appended next, so three keys give IN (?,?,?).
    _stringBuilder.append("SELECT `id`,`first_name`,`last_name`,`kate_number`,`link_account_type`,`photo_url` FROM `MessageSourceContacs` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Runs inside the transaction that getMessageMetadata opened.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the result has no id column, rows cannot be matched to keys, so every slot stays null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions follow the column order of the SELECT above; reordering that list
      // means renumbering them.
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
          // Only requested ids are stored, and put replaces the null placeholder with the loaded
          // contact.
          if (_map.containsKey(_tmpKey)) {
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
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends every recipient linked to a key's message to that key's list, joining the link table
  // with the recipient table.
  private void __fetchRelationshipMessageMetadataRecipientRoomAscomGarmelixFreshDataRepositoryMessagesMetadataTaggedDatabaseEntitiesMessageMetadataRecipientRoom(
      final ArrayMap<String, ArrayList<MessageMetadataRecipientRoom>> _map) {
    Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      // Chunked like the contact fetch; true tells RelationUtil that the map's values are lists.
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        __fetchRelationshipMessageMetadataRecipientRoomAscomGarmelixFreshDataRepositoryMessagesMetadataTaggedDatabaseEntitiesMessageMetadataRecipientRoom(map);
        return Unit.INSTANCE;
      });
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The final column, _junction.uniqueId, tells which message each recipient row belongs to;
    // there is no ORDER BY, so list order is whatever order SQLite returns.
    _stringBuilder.append("SELECT `MessageMetadataRecipientRoom`.`recipientId` AS `recipientId`,`MessageMetadataRecipientRoom`.`kateNumber` AS `kateNumber`,`MessageMetadataRecipientRoom`.`firstName` AS `firstName`,`MessageMetadataRecipientRoom`.`lastName` AS `lastName`,`MessageMetadataRecipientRoom`.`photoUrl` AS `photoUrl`,`MessageMetadataRecipientRoom`.`readReceipt` AS `readReceipt`,`MessageMetadataRecipientRoom`.`group` AS `group`,_junction.`uniqueId` FROM `MessageMetadataRecipientCrossRefRoom` AS _junction INNER JOIN `MessageMetadataRecipientRoom` ON (_junction.`recipientId` = `MessageMetadataRecipientRoom`.`recipientId`) WHERE _junction.`uniqueId` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Position 7 is the junction uniqueId, the last column selected; positions 0 to 6 are the
      // recipient fields in SELECT order.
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
          // Rows whose uniqueId was not requested are skipped; a recipient linked to two requested
          // messages is added to both lists as separate objects.
          final ArrayList<MessageMetadataRecipientRoom> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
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
            // readReceipt stays an int, while group becomes a boolean by the nonzero rule.
            _tmpReadReceipt = _cursor.getInt(_cursorIndexOfReadReceipt);
            final boolean _tmpGroup;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfGroup);
            _tmpGroup = _tmp != 0;
            final MessageMetadataRecipientRoom _item_1 = new MessageMetadataRecipientRoom(_tmpRecipientId,_tmpKateNumber,_tmpFirstName,_tmpLastName,_tmpPhotoUrl,_tmpReadReceipt,_tmpGroup);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
