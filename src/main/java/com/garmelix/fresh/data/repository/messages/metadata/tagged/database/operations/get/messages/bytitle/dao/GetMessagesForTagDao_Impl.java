/*
 * Loads message metadata rows for one tag or one view from a Room database and assembles each row
 * with its sender contact and its recipient list. Each of the two query methods binds the single
 * title argument and runs a SELECT that drops deleted rows and sorts by a priority bucket, then by
 * newest timestamp. It walks the cursor twice: first it collects sender ids and message ids into
 * ArrayMaps, and after the two private fetch helpers have filled those maps with batched IN
 * queries, it builds MessageMetadataJoined objects. get wraps the interface's default
 * implementation in a database transaction. get and the two query methods each open a child Sentry
 * span when a parent span is active.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.bytitle.dao;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

/**
 * Implements GetMessagesForTagDao against one RoomDatabase and keeps no per-call state in fields;
 * every query acquires its own statement and cursor and releases them in finally blocks.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GetMessagesForTagDao_Impl implements GetMessagesForTagDao {
  // The database that every query, relation fetch and transaction in this class runs against.
  private final RoomDatabase __db;

  // Only stores the database; no query runs until a method is called.
  public GetMessagesForTagDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  // Runs the interface's DefaultImpls.get inside one database transaction, so everything it reads
  // happens within that transaction. When a Sentry span is active on the current scope, a child
  // span with operation db.sql.room covers the whole call.
  @Override
  public List<MessageMetadataJoined> get(String hashTagTitle) {
    final io.sentry.ISpan _sentry_tracingSpan = io.sentry.Sentry.getSpan();
    final io.sentry.ISpan _sentry_span;
    // Sentry.getSpan returns null when no transaction is bound to the scope; then no span is
    // created, and every later span call is guarded by a null check.
    if ( _sentry_tracingSpan != null ) {
      _sentry_span = _sentry_tracingSpan.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.bytitle.dao.GetMessagesForTagDao");
    } else {
      _sentry_span = null;
    }
    List<MessageMetadataJoined> _results = null;
    // The transaction begins before the try, so the endTransaction in finally only runs for a
    // transaction that was actually opened.
    this.__db.beginTransaction();
    try {
      // Kotlin interface default methods are reached through the static DefaultImpls class with
      // the receiver passed explicitly; here the receiver is this instance, and the call runs
      // inside the transaction just opened.
      _results = GetMessagesForTagDao.DefaultImpls.get(GetMessagesForTagDao_Impl.this, hashTagTitle);
      // Marked successful only after the delegate returns. If the delegate throws, this line and
      // the OK status are skipped, and endTransaction rolls the transaction back.
      this.__db.setTransactionSuccessful();
      if ( _sentry_span!=null ) _sentry_span.setStatus(io.sentry.SpanStatus.OK);
      return _results;
    } finally {
      // endTransaction commits or rolls back and must run on every path; otherwise the transaction
      // would stay open on this connection.
      this.__db.endTransaction();
      if (_sentry_span != null) { _sentry_span.finish();}
    }
  }

  // Returns the non-deleted messages that carry the tag whose title equals hashTagTitle, each
  // joined with its sender contact and recipients. The list may be empty. A null title is bound as
  // SQL NULL, and because tag == NULL is never true in SQLite, no row matches.
  @Override
  public List<MessageMetadataJoined> getMessageMetadataListForTagQuery(String hashTagTitle) {
    final io.sentry.ISpan _sentry_tracingSpan = io.sentry.Sentry.getSpan();
    final io.sentry.ISpan _sentry_span;
    if ( _sentry_tracingSpan != null ) {
      _sentry_span = _sentry_tracingSpan.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.bytitle.dao.GetMessagesForTagDao");
    } else {
      _sentry_span = null;
    }
    // The CASE gives each row the bucket of its first true flag: confidential 0, urgent 1, isNew
    // 2, otherwise 3. A message that is both urgent and new gets 1 and sorts with the urgent ones;
    // within a bucket, newer timestamps come first. The tag equality in WHERE drops rows the LEFT
    // JOINs left without a tag. A row whose deleted is NULL also fails deleted <> 1 and is
    // dropped.
    final String _sql = "\n"
            + "        SELECT \n"
            + "                MessageMetadataList.*,\n"
            + "                CASE \n"
            + "                    WHEN confidential THEN 0 \n"
            + "                    WHEN urgent THEN 1\n"
            + "                    WHEN isNew THEN 2\n"
            + "                    ELSE 3 \n"
            + "                    END ordering\n"
            + "        FROM MessageMetadataList\n"
            + "        LEFT JOIN MessageMetadataTagCrossRefRoom USING(uniqueId)\n"
            + "        LEFT JOIN MessageTags USING (tag)\n"
            + "        WHERE deleted <> 1 AND tag == ?\n"
            + "        ORDER BY ordering, timestamp DESC\n"
            + "        ";
    // One bind argument; the statement comes from Room's shared pool and is handed back by release
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hashTagTitle == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hashTagTitle);
    }
    // Room's check that this blocking query is not issued while the thread is inside a suspending
    // transaction.
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      // Column positions are resolved by name once, before any row is read; getColumnIndexOrThrow
      // fails the call at once if a column is missing instead of reading the wrong one.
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
      // first_name, last_name and link_account_type come from MessageMetadataList.* and feed the
      // nested MessageSourceKate object, which is separate from the contact fetched through
      // messageSourceContactId.
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfLinkAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "link_account_type");
      // Sender keys map to null placeholders that the contact fetch fills in; recipient keys are
      // message uniqueIds, each mapped to an empty list that the recipient fetch appends to.
      final ArrayMap<String, MessageSourceContactRoom> _collectionSender = new ArrayMap<String, MessageSourceContactRoom>();
      final ArrayMap<String, ArrayList<MessageMetadataRecipientRoom>> _collectionRecipients = new ArrayMap<String, ArrayList<MessageMetadataRecipientRoom>>();
      // The first pass only collects keys. ArrayMap deduplicates them, so ten rows from one sender
      // produce one key and one bound parameter in the contact query.
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfMessageSourceContactId)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfMessageSourceContactId);
        }
        if (_tmpKey != null) {
          // A put with null marks the id as wanted; a repeated id just overwrites null with null.
          _collectionSender.put(_tmpKey, null);
        }
        final String _tmpKey_1;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpKey_1 = null;
        } else {
          _tmpKey_1 = _cursor.getString(_cursorIndexOfUniqueId);
        }
        if (_tmpKey_1 != null) {
          // The containsKey guard keeps the existing list, so two rows with the same uniqueId
          // share one list instead of one replacing the other.
          if (!_collectionRecipients.containsKey(_tmpKey_1)) {
            _collectionRecipients.put(_tmpKey_1, new ArrayList<MessageMetadataRecipientRoom>());
          }
        }
      }
      // Rewinds to before the first row so that the second loop's moveToNext starts at row 0;
      // without it the second pass would see no rows and return an empty list.
      _cursor.moveToPosition(-1);
      // Both relation maps must be filled before the second pass, which only looks values up; each
      // helper issues its own query on the same database.
      __fetchRelationshipMessageSourceContacsAscomGarmelixFreshDataRepositoryMessagesMetadataCommonDatabaseEntitesMessageSourceContactRoom(_collectionSender);
      __fetchRelationshipMessageMetadataRecipientRoomAscomGarmelixFreshDataRepositoryMessagesMetadataTaggedDatabaseEntitiesMessageMetadataRecipientRoom(_collectionRecipients);
      // Sized to the row count, since each cursor row yields exactly one entry.
      final List<MessageMetadataJoined> _result = new ArrayList<MessageMetadataJoined>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageMetadataRoom _item;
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
        // timestamp, length and expirationTimestamp are primitive longs and are read without NULL
        // checks, unlike the String columns.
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
        // Booleans are stored as integers and any non-zero value reads as true: 1 and 2 both give
        // true, and only 0 gives false.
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
        final MessageSourceKate _tmpSourceKate;
        // The embedded MessageSourceKate stays null only when all three of its columns are NULL.
        // If any one has a value, an object is built, and its NULL name fields stay null.
        if (((_cursor.isNull(_cursorIndexOfFirstName)) && (_cursor.isNull(_cursorIndexOfLastName)) && (_cursor.isNull(_cursorIndexOfLinkAccountType)))) {
          _tmpSourceKate = null;
        } else {
          _tmpSourceKate = new MessageSourceKate();
          if (_cursor.isNull(_cursorIndexOfFirstName)) {
            _tmpSourceKate.first_name = null;
          } else {
            _tmpSourceKate.first_name = _cursor.getString(_cursorIndexOfFirstName);
          }
          if (_cursor.isNull(_cursorIndexOfLastName)) {
            _tmpSourceKate.last_name = null;
          } else {
            _tmpSourceKate.last_name = _cursor.getString(_cursorIndexOfLastName);
          }
          // link_account_type is a primitive long and is read without the null check used for the
          // two name fields.
          _tmpSourceKate.link_account_type = _cursor.getLong(_cursorIndexOfLinkAccountType);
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
        // Arguments are positional and must match the MessageMetadataRoom constructor order;
        // swapping two adjacent booleans such as urgent and showUrgent would still compile but
        // would mix the flags.
        _item = new MessageMetadataRoom(_tmpUniqueId,_tmpSource,_tmpFilename,_tmpTimestamp,_tmpLength,_tmpNote,_tmpIsNew,_tmpShowIsNew,_tmpUrgent,_tmpShowUrgent,_tmpPhotoUrl,_tmpRecentlyRead,_tmpExpirationTimestamp,_tmpMessageSourceContactId,_tmpSourceKate,_tmpConfidential,_tmpRecalled,_tmpReplyAll,_tmpSaved,_tmpDeleted);
        final MessageSourceContactRoom _tmpSourceContactRoom;
        final String _tmpKey_2;
        if (_cursor.isNull(_cursorIndexOfMessageSourceContactId)) {
          _tmpKey_2 = null;
        } else {
          _tmpKey_2 = _cursor.getString(_cursorIndexOfMessageSourceContactId);
        }
        // A row without a sender id gets null. A sender id that the contact query did not find
        // also yields null, because its placeholder value was never replaced.
        if (_tmpKey_2 != null) {
          _tmpSourceContactRoom = _collectionSender.get(_tmpKey_2);
        } else {
          _tmpSourceContactRoom = null;
        }
        final ArrayList<MessageMetadataRecipientRoom> _tmpRecipientsCollection;
        final String _tmpKey_3;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpKey_3 = null;
        } else {
          _tmpKey_3 = _cursor.getString(_cursorIndexOfUniqueId);
        }
        // Rows with the same uniqueId receive the very same list object, so a change to one
        // entry's recipients shows in the others; a NULL uniqueId gets a fresh empty list.
        if (_tmpKey_3 != null) {
          _tmpRecipientsCollection = _collectionRecipients.get(_tmpKey_3);
        } else {
          _tmpRecipientsCollection = new ArrayList<MessageMetadataRecipientRoom>();
        }
        _result.add(new MessageMetadataJoined(_item,_tmpSourceContactRoom,_tmpRecipientsCollection));
      }
      return _result;
    } finally {
      // The cursor is closed first, then the span ends, then the statement goes back to the pool;
      // all three run whether the mapping succeeded or threw.
      _cursor.close();
      if (_sentry_span != null) { _sentry_span.finish();}
      _statement.release();
    }
  }

  // Assembles results the same way as the tag query, but the hashTagTitle argument is matched
  // against the view column, reached through MessageMetadataViewCrossRefRoom and MessageViews. The
  // sorting, deleted filtering, null-argument result and two-pass relation loading are identical,
  // so a change to the row mapping in one method normally needs the same change in the other.
  @Override
  public List<MessageMetadataJoined> getMessageMetadataListForViewQuery(String hashTagTitle) {
    final io.sentry.ISpan _sentry_tracingSpan = io.sentry.Sentry.getSpan();
    final io.sentry.ISpan _sentry_span;
    if ( _sentry_tracingSpan != null ) {
      _sentry_span = _sentry_tracingSpan.startChild("db.sql.room", "com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.bytitle.dao.GetMessagesForTagDao");
    } else {
      _sentry_span = null;
    }
    // view is quoted with backticks because VIEW is an SQL keyword; the priority CASE and ORDER BY
    // match the tag query, so both lists sort the same way.
    final String _sql = "\n"
            + "        SELECT \n"
            + "                MessageMetadataList.*,\n"
            + "                CASE \n"
            + "                    WHEN confidential THEN 0 \n"
            + "                    WHEN urgent THEN 1\n"
            + "                    WHEN isNew THEN 2\n"
            + "                    ELSE 3 \n"
            + "                    END ordering\n"
            + "        FROM MessageMetadataList\n"
            + "        LEFT JOIN MessageMetadataViewCrossRefRoom USING(uniqueId)\n"
            + "        LEFT JOIN MessageViews USING (`view`)\n"
            + "        WHERE deleted <> 1 AND `view` == ?\n"
            + "        ORDER BY ordering, timestamp DESC\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (hashTagTitle == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hashTagTitle);
    }
    // Same guard against issuing this blocking query inside a suspending transaction.
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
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
      final ArrayMap<String, MessageSourceContactRoom> _collectionSender = new ArrayMap<String, MessageSourceContactRoom>();
      final ArrayMap<String, ArrayList<MessageMetadataRecipientRoom>> _collectionRecipients = new ArrayMap<String, ArrayList<MessageMetadataRecipientRoom>>();
      // The first pass collects the distinct sender ids and uniqueIds before any relation is
      // fetched.
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfMessageSourceContactId)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfMessageSourceContactId);
        }
        if (_tmpKey != null) {
          _collectionSender.put(_tmpKey, null);
        }
        final String _tmpKey_1;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpKey_1 = null;
        } else {
          _tmpKey_1 = _cursor.getString(_cursorIndexOfUniqueId);
        }
        if (_tmpKey_1 != null) {
          if (!_collectionRecipients.containsKey(_tmpKey_1)) {
            _collectionRecipients.put(_tmpKey_1, new ArrayList<MessageMetadataRecipientRoom>());
          }
        }
      }
      // Rewind required before the second pass, exactly as in the tag query.
      _cursor.moveToPosition(-1);
      __fetchRelationshipMessageSourceContacsAscomGarmelixFreshDataRepositoryMessagesMetadataCommonDatabaseEntitesMessageSourceContactRoom(_collectionSender);
      __fetchRelationshipMessageMetadataRecipientRoomAscomGarmelixFreshDataRepositoryMessagesMetadataTaggedDatabaseEntitiesMessageMetadataRecipientRoom(_collectionRecipients);
      final List<MessageMetadataJoined> _result = new ArrayList<MessageMetadataJoined>(_cursor.getCount());
      // The second pass builds one MessageMetadataJoined per row, in the SQL sort order, from
      // cursor values and the two filled maps.
      while(_cursor.moveToNext()) {
        final MessageMetadataRoom _item;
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
        final MessageSourceKate _tmpSourceKate;
        // MessageSourceKate is null only when first_name, last_name and link_account_type are all
        // NULL.
        if (((_cursor.isNull(_cursorIndexOfFirstName)) && (_cursor.isNull(_cursorIndexOfLastName)) && (_cursor.isNull(_cursorIndexOfLinkAccountType)))) {
          _tmpSourceKate = null;
        } else {
          _tmpSourceKate = new MessageSourceKate();
          if (_cursor.isNull(_cursorIndexOfFirstName)) {
            _tmpSourceKate.first_name = null;
          } else {
            _tmpSourceKate.first_name = _cursor.getString(_cursorIndexOfFirstName);
          }
          if (_cursor.isNull(_cursorIndexOfLastName)) {
            _tmpSourceKate.last_name = null;
          } else {
            _tmpSourceKate.last_name = _cursor.getString(_cursorIndexOfLastName);
          }
          _tmpSourceKate.link_account_type = _cursor.getLong(_cursorIndexOfLinkAccountType);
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
        _item = new MessageMetadataRoom(_tmpUniqueId,_tmpSource,_tmpFilename,_tmpTimestamp,_tmpLength,_tmpNote,_tmpIsNew,_tmpShowIsNew,_tmpUrgent,_tmpShowUrgent,_tmpPhotoUrl,_tmpRecentlyRead,_tmpExpirationTimestamp,_tmpMessageSourceContactId,_tmpSourceKate,_tmpConfidential,_tmpRecalled,_tmpReplyAll,_tmpSaved,_tmpDeleted);
        final MessageSourceContactRoom _tmpSourceContactRoom;
        final String _tmpKey_2;
        if (_cursor.isNull(_cursorIndexOfMessageSourceContactId)) {
          _tmpKey_2 = null;
        } else {
          _tmpKey_2 = _cursor.getString(_cursorIndexOfMessageSourceContactId);
        }
        // A missing sender id, or one with no contact row, gives a null contact.
        if (_tmpKey_2 != null) {
          _tmpSourceContactRoom = _collectionSender.get(_tmpKey_2);
        } else {
          _tmpSourceContactRoom = null;
        }
        final ArrayList<MessageMetadataRecipientRoom> _tmpRecipientsCollection;
        final String _tmpKey_3;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpKey_3 = null;
        } else {
          _tmpKey_3 = _cursor.getString(_cursorIndexOfUniqueId);
        }
        // One shared list per uniqueId; a NULL uniqueId gets its own empty list.
        if (_tmpKey_3 != null) {
          _tmpRecipientsCollection = _collectionRecipients.get(_tmpKey_3);
        } else {
          _tmpRecipientsCollection = new ArrayList<MessageMetadataRecipientRoom>();
        }
        _result.add(new MessageMetadataJoined(_item,_tmpSourceContactRoom,_tmpRecipientsCollection));
      }
      // The returned list keeps the ORDER BY of the SQL and is empty when no row matches.
      return _result;
    } finally {
      _cursor.close();
      if (_sentry_span != null) { _sentry_span.finish();}
      _statement.release();
    }
  }

  // Replaces each null value in _map with the MessageSourceContacs row whose id equals the key,
  // using one IN query per batch. The map is updated in place, so the caller reads the results
  // from the map it passed in; keys without a matching row keep their null value.
  private void __fetchRelationshipMessageSourceContacsAscomGarmelixFreshDataRepositoryMessagesMetadataCommonDatabaseEntitesMessageSourceContactRoom(
      final ArrayMap<String, MessageSourceContactRoom> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set returns before any SQL is built, which avoids an IN () clause and a useless
    // query, for example when every row had a NULL messageSourceContactId.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite's default limit on bound parameters is 999, so a larger map goes to
    // RelationUtil.recursiveFetchArrayMap, which calls this method again with smaller maps; false
    // marks the values as single objects rather than lists.
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipMessageSourceContacsAscomGarmelixFreshDataRepositoryMessagesMetadataCommonDatabaseEntitesMessageSourceContactRoom(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`first_name`,`last_name`,`kate_number`,`link_account_type`,`photo_url` FROM `MessageSourceContacs` WHERE `id` IN (");
    final int _inputSize = __mapKeySet.size();
    // appendPlaceholders writes one comma-separated ? per key: three keys give IN (?,?,?) and an
    // _argCount of 3, bound at indexes 1, 2 and 3 in key-set iteration order.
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
      // If the id column is absent the method returns with every value still null; the finally
      // block still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions follow the SELECT list order id, first_name, last_name, kate_number,
      // link_account_type, photo_url, so editing that list requires editing these indexes.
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
          // containsKey skips ids that were not requested; if two rows shared an id, the later one
          // would overwrite the earlier.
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

  // Appends to each list in _map the MessageMetadataRecipientRoom rows linked to that uniqueId
  // through MessageMetadataRecipientCrossRefRoom. Lists for messages with no linked recipients
  // stay empty, and the caller reads them from the same map.
  private void __fetchRelationshipMessageMetadataRecipientRoomAscomGarmelixFreshDataRepositoryMessagesMetadataTaggedDatabaseEntitiesMessageMetadataRecipientRoom(
      final ArrayMap<String, ArrayList<MessageMetadataRecipientRoom>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // No uniqueIds means no query, for the same reason as in the contact fetch.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      // true tells the helper that the values are collections, which the batches append to rather
      // than replace.
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        __fetchRelationshipMessageMetadataRecipientRoomAscomGarmelixFreshDataRepositoryMessagesMetadataTaggedDatabaseEntitiesMessageMetadataRecipientRoom(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The junction's uniqueId is selected as an extra eighth column so each row can be routed to
    // the right list. The INNER JOIN drops cross-reference rows that have no matching recipient
    // row. With no ORDER BY, recipients appear in whatever order SQLite returns them.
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
      // _junction.uniqueId;
      final int _itemKeyIndex = 7;
      // Indexes 0 to 6 follow the aliased SELECT order, and 7 is the junction uniqueId used as the
      // key; adding a column before it shifts every index.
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
          // A recipient linked to two requested messages becomes two separate objects, one added
          // to each message's list.
          final ArrayList<MessageMetadataRecipientRoom> _tmpRelation = _map.get(_tmpKey);
          // Null means this uniqueId was not requested, so the row is ignored.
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
            // readReceipt stays an int, while group is turned into a boolean by the non-zero rule.
            final int _tmpReadReceipt;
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

  // Reports that the queries here need no type converters; the returned list is empty and
  // immutable.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
