/*
 * Loads message metadata, tags and views from a Room database and turns them into lists of objects
 * joined with their related rows. Each query method reads its main cursor in two passes. The first
 * pass collects relation keys into ArrayMaps. A private fetch method then fills those maps with
 * one batched IN query per relation, and the second pass builds each result object and looks up
 * its related rows by key. The message list gets source contacts and recipients attached, while
 * tags and views get the messages linked through cross-reference tables. Every query can open a
 * Sentry child span, and the combined getter runs the interface's default method inside a single
 * database transaction.
 */
package com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.list.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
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
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageTagRoom;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.MessageViewRoom;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.TagWithMessagesRoom;
import com.garmelix.fresh.data.repository.messages.metadata.tagged.database.entities.ViewWithMessagesRoom;
import com.garmelix.katemobile.MessageObjects.Categories;
import com.garmelix.katemobile.MessageObjects.MessageSourceKate;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.Triple;
import kotlin.Unit;

/**
 * Implements GetTaggedMessagesDao with direct Cursor reads and writes no data of its own. Its only
 * state is the database reference. Each call opens, reads and closes its own cursor and statement,
 * so no cursor state is shared between calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GetTaggedMessagesDao_Impl implements GetTaggedMessagesDao {
  // Database used for every query and for the transaction in getTaggedMessageMetadataList. It is
  // set once in the constructor and never replaced, so all reads made through this DAO go through
  // the same connection pool.
  private final RoomDatabase __db;

  // Takes the database that owns MessageMetadataList, MessageTags, MessageViews and the
  // cross-reference tables queried below. Nothing is opened or queried until a method is called.
  public GetTaggedMessagesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  // Runs the interface's default getTaggedMessageMetadataList inside one transaction and passes
  // this DAO to it, so any reads it makes through this instance happen within that transaction.
  // The result is returned only after the transaction is marked successful. If the default method
  // throws, setTransactionSuccessful is skipped, the finally block ends the transaction without
  // committing it, and the span is finished without an OK status.
  @Override
  public Triple<List<MessageMetadataJoined>, List<TagWithMessagesRoom>, List<ViewWithMessagesRoom>> getTaggedMessageMetadataList() {
    // A child span of operation db.sql.room is opened only when a span is already active on the
    // current Sentry scope. With no active span, _span stays null and every later span call in
    // this method is skipped.
    ISpan _parent = Sentry.getSpan();
    // The description is the DAO interface name and is the same in every method here, so spans
    // from different queries can only be told apart by their timing and position in the trace.
    final String _description = "com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.list.dao.GetTaggedMessagesDao";
    final ISpan _span;
    if (_parent != null) {
      _span = _parent.startChild("db.sql.room", _description);
    } else {
      _span = null;
    }
    // The transaction begins before the try block, so the endTransaction in finally only ever
    // pairs with a transaction that was actually started.
    __db.beginTransaction();
    try {
      // The default implementation receives this instance rather than a new one, so its calls
      // reach the query methods below with the same database and span context.
      Triple<List<MessageMetadataJoined>, List<TagWithMessagesRoom>, List<ViewWithMessagesRoom>> _result = GetTaggedMessagesDao.DefaultImpls.getTaggedMessageMetadataList(this);
      // This call must come before endTransaction. If it is skipped, the transaction is ended as
      // failed and any changes made inside it are rolled back.
      __db.setTransactionSuccessful();
      // Only this method sets an OK status, and only on the success path. The other query methods
      // finish their spans without setting any status.
      if (_span != null) {
        _span.setStatus(SpanStatus.OK);
      }
      return _result;
    } finally {
      // This runs on both success and failure, so the transaction is closed before the span
      // finishes and is never left open on the connection.
      __db.endTransaction();
      if (_span != null) {
        _span.finish();
      }
    }
  }

  // Returns every message metadata row not marked deleted, each joined with its source contact and
  // its recipient list. Rows are grouped by a priority rank and sorted by timestamp within each
  // group, in the direction chosen by isOrderingDesc.
  @Override
  public List<MessageMetadataJoined> getMessageMetadataListExceptDeletedFolder(
      final boolean isOrderingDesc) {
    ISpan _parent = Sentry.getSpan();
    final String _description = "com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.list.dao.GetTaggedMessagesDao";
    final ISpan _span;
    if (_parent != null) {
      _span = _parent.startChild("db.sql.room", _description);
    } else {
      _span = null;
    }
    // The CASE gives each row the rank of its first true flag: confidential 0, urgent 1, isNew 2,
    // otherwise 3. For example, a message that is both urgent and new gets rank 1, because the
    // urgent branch matches before isNew is tested, while a message with none of the flags gets 3
    // and sorts last. The WHERE clause keeps only rows whose deleted is not 1. A NULL deleted also
    // drops out, because NULL <> 1 is not true in SQL.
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
            + "        WHERE deleted <> 1\n"
            + "        ORDER BY ordering,\n"
            + "        CASE WHEN ? = 0 THEN `timestamp` END ASC, \n"
            + "        CASE WHEN ? = 1 THEN `timestamp` END DESC\n"
            + "        ";
    // There are two placeholders, both bound to the same 0 or 1. When isOrderingDesc is true, both
    // are 1. The first CASE then yields NULL for every row and adds no ordering, and the second
    // yields timestamp, so rows sort newest first within each rank. When it is false, the roles
    // swap and timestamps ascend.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, isOrderingDesc ? 1 : 0);
    _argIndex = 2;
    _statement.bindLong(_argIndex, isOrderingDesc ? 1 : 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is opened before the try block. The finally block closes it, finishes the span
    // and releases the statement, even when mapping throws part way through.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      // Column positions are looked up by name once, before any row is read. A missing column
      // throws IllegalArgumentException here instead of misreading data later. Because lookup is
      // by name, the column order of MessageMetadataList does not matter to this method.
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
      // Contact map keyed by messageSourceContactId. Each value starts as null and is filled by
      // fetchMessageSourceContacts. An id with no matching contact row keeps its null value, and
      // the message built for it gets a null contact.
      final ArrayMap<String, MessageSourceContactRoom> _collectionMessageSourceContact = new ArrayMap<String, MessageSourceContactRoom>();
      // Recipient map keyed by uniqueId. Each key starts with an empty list, so a message with no
      // recipient links ends with an empty list rather than null.
      final ArrayMap<String, ArrayList<MessageMetadataRecipientRoom>> _collectionMessageMetadataRecepients = new ArrayMap<String, ArrayList<MessageMetadataRecipientRoom>>();
      // The first pass only gathers keys and does not build any objects yet. All related rows can
      // then be fetched in one query per relation, instead of one query per message.
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfMessageSourceContactId)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfMessageSourceContactId);
        }
        // A NULL contact id adds no key. Such rows get a null contact in the second pass.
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
          // The containsKey check means a uniqueId seen on several rows keeps the single list
          // created the first time. Those rows then share one list instance.
          if (!_collectionMessageMetadataRecepients.containsKey(_tmpKey_1)) {
            _collectionMessageMetadataRecepients.put(_tmpKey_1, new ArrayList<MessageMetadataRecipientRoom>());
          }
        }
      }
      // Rewinds the cursor to before the first row. Without this, the second loop's first
      // moveToNext would return false and the method would return an empty list.
      _cursor.moveToPosition(-1);
      // Both fetches must finish before the second pass, because that pass reads the values they
      // put into the two maps.
      fetchMessageSourceContacts(_collectionMessageSourceContact);
      fetchMessageMetadataRecipients(_collectionMessageMetadataRecepients);
      // The capacity equals the row count, since each cursor row yields exactly one joined item.
      final List<MessageMetadataJoined> _result = new ArrayList<MessageMetadataJoined>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageMetadataJoined _item;
        final MessageMetadataRoom _tmpMessageMetadata;
        final String _tmpUniqueId;
        // Text columns are checked with isNull first, so an SQL NULL becomes a Java null instead
        // of going through getString.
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
        // Numeric columns are read without a null check. On Android, getLong on a NULL value
        // returns 0, so a missing timestamp becomes 0.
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
        // Flags stored as integers map to true for any nonzero value. For example, 1 or 2 gives
        // true and 0 gives false, and a NULL reads as 0 and so gives false.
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
        // The embedded MessageSourceKate object is null only when first_name, last_name and
        // link_account_type are all NULL. If any one of them has a value, the object is built, and
        // a NULL link_account_type then reads as 0.
        final MessageSourceKate _tmpMessageSourceKate;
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
          _tmpMessageSourceKate.link_account_type = _cursor.getLong(_cursorIndexOfLinkAccountType);
        }
        // The arguments follow MessageMetadataRoom's constructor parameter order. The 20 values
        // must stay in that order when fields are added, because they are passed by position.
        _tmpMessageMetadata = new MessageMetadataRoom(_tmpUniqueId,_tmpSource,_tmpFilename,_tmpTimestamp,_tmpLength,_tmpNote,_tmpIsNew,_tmpShowIsNew,_tmpUrgent,_tmpShowUrgent,_tmpPhotoUrl,_tmpRecentlyRead,_tmpExpirationTimestamp,_tmpMessageSourceContactId,_tmpMessageSourceKate,_tmpConfidential,_tmpRecalled,_tmpReplyAll,_tmpSaved,_tmpDeleted);
        // The contact is looked up with the same key rule as the first pass. A NULL id, or an id
        // the fetch found no row for, leaves the contact null.
        final MessageSourceContactRoom _tmpMessageSourceContacts;
        final String _tmpKey_2;
        if (_cursor.isNull(_cursorIndexOfMessageSourceContactId)) {
          _tmpKey_2 = null;
        } else {
          _tmpKey_2 = _cursor.getString(_cursorIndexOfMessageSourceContactId);
        }
        if (_tmpKey_2 != null) {
          _tmpMessageSourceContacts = _collectionMessageSourceContact.get(_tmpKey_2);
        } else {
          _tmpMessageSourceContacts = null;
        }
        final ArrayList<MessageMetadataRecipientRoom> _tmpMessageMetadataRecipientCrossRefs;
        final String _tmpKey_3;
        if (_cursor.isNull(_cursorIndexOfUniqueId)) {
          _tmpKey_3 = null;
        } else {
          _tmpKey_3 = _cursor.getString(_cursorIndexOfUniqueId);
        }
        if (_tmpKey_3 != null) {
          // The first pass created a list for every non-null uniqueId, so this lookup finds a list
          // for each row that reaches this branch.
          _tmpMessageMetadataRecipientCrossRefs = _collectionMessageMetadataRecepients.get(_tmpKey_3);
        } else {
          // A row with a NULL uniqueId could not be used as a key, so it gets its own fresh empty
          // list.
          _tmpMessageMetadataRecipientCrossRefs = new ArrayList<MessageMetadataRecipientRoom>();
        }
        // Each item pairs the row's metadata with its contact, which may be null, and its
        // recipient list, which is never null.
        _item = new MessageMetadataJoined(_tmpMessageMetadata,_tmpMessageSourceContacts,_tmpMessageMetadataRecipientCrossRefs);
        _result.add(_item);
      }
      // An empty table, or one where every row has deleted set to 1, gives an empty list. Both
      // fetch methods return at once when their maps are empty.
      return _result;
    } finally {
      // Cleanup runs in this order: close the cursor, finish the span, then release the statement
      // to Room's query pool. The statement must not be used after release.
      _cursor.close();
      if (_span != null) {
        _span.finish();
      }
      _statement.release();
    }
  }

  // Returns every MessageTags row, each with the metadata rows linked to it through
  // MessageMetadataTagCrossRefRoom. Linked messages are not filtered on deleted here, and their
  // order within a tag follows the join query, which has no ORDER BY.
  @Override
  public List<TagWithMessagesRoom> getTagWithMessagesRoom() {
    ISpan _parent = Sentry.getSpan();
    final String _description = "com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.list.dao.GetTaggedMessagesDao";
    final ISpan _span;
    if (_parent != null) {
      _span = _parent.startChild("db.sql.room", _description);
    } else {
      _span = null;
    }
    // The query has no arguments, so the statement is acquired with zero bind slots.
    final String _sql = "SELECT * FROM MessageTags";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "system");
      final int _cursorIndexOfCurated = CursorUtil.getColumnIndexOrThrow(_cursor, "curated");
      // Map keyed by tag name. Each tag starts with an empty list, so a tag with no linked
      // messages still appears in the result, with an empty list.
      final ArrayMap<String, ArrayList<MessageMetadataRoom>> _collectionMessageMetadata = new ArrayMap<String, ArrayList<MessageMetadataRoom>>();
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfTag);
        }
        if (_tmpKey != null) {
          // If two rows carry the same tag text, the first list is kept and both tag items later
          // share it.
          if (!_collectionMessageMetadata.containsKey(_tmpKey)) {
            _collectionMessageMetadata.put(_tmpKey, new ArrayList<MessageMetadataRoom>());
          }
        }
      }
      // Rewinds for the second pass, which must see the same rows again to build one
      // TagWithMessagesRoom per tag row.
      _cursor.moveToPosition(-1);
      // Fills every tag's list before any tag object is built, so each item is created with its
      // complete message list.
      fetchMessageMetadataListByTag(_collectionMessageMetadata);
      final List<TagWithMessagesRoom> _result = new ArrayList<TagWithMessagesRoom>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TagWithMessagesRoom _item;
        final MessageTagRoom _tmpMessageTags;
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        final boolean _tmpSystem;
        final int _tmp;
        // system and curated are integer flags: any nonzero value is true, and NULL reads as 0 and
        // so is false.
        _tmp = _cursor.getInt(_cursorIndexOfSystem);
        _tmpSystem = _tmp != 0;
        final boolean _tmpCurated;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCurated);
        _tmpCurated = _tmp_1 != 0;
        // The tag entity is rebuilt from the three MessageTags columns read above, in the order
        // tag, system, curated.
        _tmpMessageTags = new MessageTagRoom(_tmpTag,_tmpSystem,_tmpCurated);
        final ArrayList<MessageMetadataRoom> _tmpMessageMetadataList;
        final String _tmpKey_1;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpKey_1 = null;
        } else {
          _tmpKey_1 = _cursor.getString(_cursorIndexOfTag);
        }
        if (_tmpKey_1 != null) {
          // The first pass created a list for each non-null tag, so every tag row that reaches
          // this branch finds one.
          _tmpMessageMetadataList = _collectionMessageMetadata.get(_tmpKey_1);
        } else {
          // A NULL tag cannot be a key, so its item gets a fresh empty list instead of any linked
          // messages.
          _tmpMessageMetadataList = new ArrayList<MessageMetadataRoom>();
        }
        _item = new TagWithMessagesRoom(_tmpMessageTags,_tmpMessageMetadataList);
        _result.add(_item);
      }
      // With no rows in MessageTags, the fetch is skipped and an empty list is returned.
      return _result;
    } finally {
      _cursor.close();
      if (_span != null) {
        _span.finish();
      }
      _statement.release();
    }
  }

  // Returns every MessageViews row, with its Categories and the metadata rows linked through
  // MessageMetadataViewCrossRefRoom. As with tags, linked messages are neither filtered on deleted
  // nor ordered.
  @Override
  public List<ViewWithMessagesRoom> getViewWithMessagesRoom() {
    ISpan _parent = Sentry.getSpan();
    final String _description = "com.garmelix.fresh.data.repository.messages.metadata.tagged.database.operations.get.messages.list.dao.GetTaggedMessagesDao";
    final ISpan _span;
    if (_parent != null) {
      _span = _parent.startChild("db.sql.room", _description);
    } else {
      _span = null;
    }
    final String _sql = "SELECT * FROM MessageViews";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      // The four flag columns sender, contact, unread and sent together make up the embedded
      // Categories object built below.
      final int _cursorIndexOfView = CursorUtil.getColumnIndexOrThrow(_cursor, "view");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndexOrThrow(_cursor, "sender");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursor, "sent");
      // Map keyed by view name. Each starts empty, so views with no linked messages keep an empty
      // list.
      final ArrayMap<String, ArrayList<MessageMetadataRoom>> _collectionMessageMetadata = new ArrayMap<String, ArrayList<MessageMetadataRoom>>();
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfView)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfView);
        }
        if (_tmpKey != null) {
          // A repeated view name reuses the first list, so both view items share it.
          if (!_collectionMessageMetadata.containsKey(_tmpKey)) {
            _collectionMessageMetadata.put(_tmpKey, new ArrayList<MessageMetadataRoom>());
          }
        }
      }
      // Rewinds the cursor so the second loop starts again from the first view row.
      _cursor.moveToPosition(-1);
      // Must run before the second pass, which reads the lists this call fills.
      fetchMessageMetadataListByView(_collectionMessageMetadata);
      final List<ViewWithMessagesRoom> _result = new ArrayList<ViewWithMessagesRoom>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ViewWithMessagesRoom _item;
        final MessageViewRoom _tmpMessageView;
        final String _tmpView;
        if (_cursor.isNull(_cursorIndexOfView)) {
          _tmpView = null;
        } else {
          _tmpView = _cursor.getString(_cursorIndexOfView);
        }
        final Categories _tmpCategories;
        // Categories is null only when all four flag columns are NULL. Otherwise each NULL reads
        // as 0. For example, sender 1, contact NULL, unread 0 and sent NULL gives Categories(true,
        // false, false, false).
        if (_cursor.isNull(_cursorIndexOfSender) && _cursor.isNull(_cursorIndexOfContact) && _cursor.isNull(_cursorIndexOfUnread) && _cursor.isNull(_cursorIndexOfSent)) {
          _tmpCategories = null;
        } else {
          final boolean _tmpSender;
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfSender);
          _tmpSender = _tmp != 0;
          final boolean _tmpContact;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfContact);
          _tmpContact = _tmp_1 != 0;
          final boolean _tmpUnread;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfUnread);
          _tmpUnread = _tmp_2 != 0;
          final boolean _tmpSent;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfSent);
          _tmpSent = _tmp_3 != 0;
          _tmpCategories = new Categories(_tmpSender,_tmpContact,_tmpUnread,_tmpSent);
        }
        // A view whose four flag columns are all NULL is stored with null Categories, not with all
        // flags false.
        _tmpMessageView = new MessageViewRoom(_tmpView,_tmpCategories);
        final ArrayList<MessageMetadataRoom> _tmpMessageMetadataList;
        final String _tmpKey_1;
        if (_cursor.isNull(_cursorIndexOfView)) {
          _tmpKey_1 = null;
        } else {
          _tmpKey_1 = _cursor.getString(_cursorIndexOfView);
        }
        if (_tmpKey_1 != null) {
          // Every non-null view name was added as a key in the first pass, so this lookup returns
          // a list.
          _tmpMessageMetadataList = _collectionMessageMetadata.get(_tmpKey_1);
        } else {
          _tmpMessageMetadataList = new ArrayList<MessageMetadataRoom>();
        }
        _item = new ViewWithMessagesRoom(_tmpMessageView,_tmpMessageMetadataList);
        _result.add(_item);
      }
      // An empty MessageViews table gives an empty list, and the fetch returns before building any
      // SQL.
      return _result;
    } finally {
      _cursor.close();
      if (_span != null) {
        _span.finish();
      }
      _statement.release();
    }
  }

  // Returns an empty list, because every column read here maps directly to String, long, int or
  // boolean and needs no type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Replaces each null placeholder in _map with the MessageSourceContacs row whose id equals the
  // key. Keys with no matching row keep their null value, which the caller then passes on as a
  // missing contact.
  private void fetchMessageSourceContacts(
      @NonNull final ArrayMap<String, MessageSourceContactRoom> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys, no query is built at all, since an IN list needs at least one value.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // When there are more than 999 keys, the map goes to Room's RelationUtil, which calls this
    // method again on smaller batches so that no single statement binds more than 999 parameters.
    // The false argument marks each value as a single object rather than a list.
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        fetchMessageSourceContacts(map);
        return Unit.INSTANCE;
      });
      return;
    }
    // Builds "... WHERE `id` IN (?,?,?)" with one placeholder per key. For example, three keys
    // give three question marks, bound in key-set iteration order starting at index 1.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`first_name`,`last_name`,`kate_number`,`link_account_type`,`photo_url` FROM `MessageSourceContacs` WHERE `id` IN (");
    final int _inputSize = __mapKeySet == null ? 1 : __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Bind indices are 1-based. The loop advances _argIndex once per key, so it ends at the key
    // count plus one.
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
    // This query has no span of its own. It runs while the calling query's span is still open and
    // is timed inside it.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // nothing to fill when the key column is missing
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These positions follow the SELECT list order. id is both column 0 and the key column, and
      // adding or reordering selected columns would mean changing these numbers.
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
          // Only ids already present as keys are stored, so rows outside the requested set cannot
          // add entries to the caller's map.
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
            // The put replaces the placeholder. If several rows shared one id, the last row read
            // would be the one kept.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends recipients to each message's list, using the junction
  // MessageMetadataRecipientCrossRefRoom joined to MessageMetadataRecipientRoom on recipientId.
  // The map's lists are filled in place, so the caller sees the results through its own map.
  private void fetchMessageMetadataRecipients(
      @NonNull final ArrayMap<String, ArrayList<MessageMetadataRecipientRoom>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set means no message rows were seen, so there is nothing to query.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      // The true argument marks the map values as lists. Each batch appends to the caller's list
      // instances rather than replacing them.
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        fetchMessageMetadataRecipients(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Each result row is one recipient-to-message link. A recipient linked to two messages in the
    // key set comes back twice and is built as two separate objects, one for each message's list.
    _stringBuilder.append("SELECT `MessageMetadataRecipientRoom`.`recipientId` AS `recipientId`,`MessageMetadataRecipientRoom`.`kateNumber` AS `kateNumber`,`MessageMetadataRecipientRoom`.`firstName` AS `firstName`,`MessageMetadataRecipientRoom`.`lastName` AS `lastName`,`MessageMetadataRecipientRoom`.`photoUrl` AS `photoUrl`,`MessageMetadataRecipientRoom`.`readReceipt` AS `readReceipt`,`MessageMetadataRecipientRoom`.`group` AS `group`,_junction.`uniqueId` FROM `MessageMetadataRecipientCrossRefRoom` AS _junction INNER JOIN `MessageMetadataRecipientRoom` ON (_junction.`recipientId` = `MessageMetadataRecipientRoom`.`recipientId`) WHERE _junction.`uniqueId` IN (");
    final int _inputSize = __mapKeySet == null ? 1 : __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    // The keys are bound one per placeholder, in the same order the placeholders were appended.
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
      // _junction.uniqueId
      final int _itemKeyIndex = 7;
      // Positions 0 to 6 follow the SELECT list, which puts the key column at 7. Selecting another
      // column before _junction.uniqueId would shift every one of these numbers.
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
          // A row whose uniqueId is not among the keys is skipped, so only the requested messages
          // receive recipients.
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
            // readReceipt is kept as a raw int, unlike group, which becomes true for any nonzero
            // value.
            _tmpReadReceipt = _cursor.getInt(_cursorIndexOfReadReceipt);
            final boolean _tmpGroup;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfGroup);
            _tmpGroup = _tmp != 0;
            // The arguments follow MessageMetadataRecipientRoom's constructor parameter order:
            // recipientId, kateNumber, firstName, lastName, photoUrl, readReceipt, group.
            _item_1 = new MessageMetadataRecipientRoom(_tmpRecipientId,_tmpKateNumber,_tmpFirstName,_tmpLastName,_tmpPhotoUrl,_tmpReadReceipt,_tmpGroup);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends to each tag's list the MessageMetadataList rows linked to it in
  // MessageMetadataTagCrossRefRoom. Rows are added in the order the join returns them.
  private void fetchMessageMetadataListByTag(
      @NonNull final ArrayMap<String, ArrayList<MessageMetadataRoom>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // No tags were collected, so there is no query to run and every list stays as the caller
    // created it.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      // Tags beyond 999 are handled in batches through RelationUtil, each batch calling this
      // method again. The lists are shared with the caller's map, so additions show up there.
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        fetchMessageMetadataListByTag(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SELECT puts the 22 metadata columns at positions 0 to 21 and the junction tag at
    // position 22. A message carrying several of the requested tags comes back once for each tag
    // and becomes a separate object in each tag's list.
    _stringBuilder.append("SELECT `MessageMetadataList`.`uniqueId` AS `uniqueId`,`MessageMetadataList`.`source` AS `source`,`MessageMetadataList`.`filename` AS `filename`,`MessageMetadataList`.`timestamp` AS `timestamp`,`MessageMetadataList`.`length` AS `length`,`MessageMetadataList`.`note` AS `note`,`MessageMetadataList`.`isNew` AS `isNew`,`MessageMetadataList`.`showIsNew` AS `showIsNew`,`MessageMetadataList`.`urgent` AS `urgent`,`MessageMetadataList`.`showUrgent` AS `showUrgent`,`MessageMetadataList`.`photoUrl` AS `photoUrl`,`MessageMetadataList`.`recentlyRead` AS `recentlyRead`,`MessageMetadataList`.`expirationTimestamp` AS `expirationTimestamp`,`MessageMetadataList`.`messageSourceContactId` AS `messageSourceContactId`,`MessageMetadataList`.`confidential` AS `confidential`,`MessageMetadataList`.`recalled` AS `recalled`,`MessageMetadataList`.`replyAll` AS `replyAll`,`MessageMetadataList`.`saved` AS `saved`,`MessageMetadataList`.`deleted` AS `deleted`,`MessageMetadataList`.`first_name` AS `first_name`,`MessageMetadataList`.`last_name` AS `last_name`,`MessageMetadataList`.`link_account_type` AS `link_account_type`,_junction.`tag` FROM `MessageMetadataTagCrossRefRoom` AS _junction INNER JOIN `MessageMetadataList` ON (_junction.`uniqueId` = `MessageMetadataList`.`uniqueId`) WHERE _junction.`tag` IN (");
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
      // _junction.tag
      final int _itemKeyIndex = 22;
      // Fixed positions mirror the SELECT list. The mapping below reads these same columns the
      // same way as the main list query, but by position instead of by name.
      final int _cursorIndexOfUniqueId = 0;
      final int _cursorIndexOfSource = 1;
      final int _cursorIndexOfFilename = 2;
      final int _cursorIndexOfTimestamp = 3;
      final int _cursorIndexOfLength = 4;
      final int _cursorIndexOfNote = 5;
      final int _cursorIndexOfIsNew = 6;
      final int _cursorIndexOfShowIsNew = 7;
      final int _cursorIndexOfUrgent = 8;
      final int _cursorIndexOfShowUrgent = 9;
      final int _cursorIndexOfPhotoUrl = 10;
      final int _cursorIndexOfRecentlyRead = 11;
      final int _cursorIndexOfExpirationTimestamp = 12;
      final int _cursorIndexOfMessageSourceContactId = 13;
      final int _cursorIndexOfConfidential = 14;
      final int _cursorIndexOfRecalled = 15;
      final int _cursorIndexOfReplyAll = 16;
      final int _cursorIndexOfSaved = 17;
      final int _cursorIndexOfDeleted = 18;
      final int _cursorIndexOfFirstName = 19;
      final int _cursorIndexOfLastName = 20;
      final int _cursorIndexOfLinkAccountType = 21;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          final ArrayList<MessageMetadataRoom> _tmpRelation = _map.get(_tmpKey);
          // Rows whose tag is not among the requested keys are ignored.
          if (_tmpRelation != null) {
            final MessageMetadataRoom _item_1;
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
            final MessageSourceKate _tmpMessageSourceKate;
            // The same rule as the main list applies: the embedded object is null only when all
            // three of its columns are NULL.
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
              _tmpMessageSourceKate.link_account_type = _cursor.getLong(_cursorIndexOfLinkAccountType);
            }
            // The constructor arguments are in the same order as in
            // getMessageMetadataListExceptDeletedFolder, so both paths build equal fields from
            // equal rows.
            _item_1 = new MessageMetadataRoom(_tmpUniqueId,_tmpSource,_tmpFilename,_tmpTimestamp,_tmpLength,_tmpNote,_tmpIsNew,_tmpShowIsNew,_tmpUrgent,_tmpShowUrgent,_tmpPhotoUrl,_tmpRecentlyRead,_tmpExpirationTimestamp,_tmpMessageSourceContactId,_tmpMessageSourceKate,_tmpConfidential,_tmpRecalled,_tmpReplyAll,_tmpSaved,_tmpDeleted);
            // The item is appended to the shared list that the caller later attaches to its
            // TagWithMessagesRoom.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Appends to each view's list the MessageMetadataList rows linked to it in
  // MessageMetadataViewCrossRefRoom. It works like the tag fetch, but is keyed by view name.
  private void fetchMessageMetadataListByView(
      @NonNull final ArrayMap<String, ArrayList<MessageMetadataRoom>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty key set means MessageViews had no non-null view names, so nothing is queried.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      // Over 999 view names are processed in batches through RelationUtil. Each batch appends into
      // the same list instances the caller holds.
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        fetchMessageMetadataListByView(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The layout matches the tag query: 22 metadata columns, then the junction view at position
    // 22. A message in several requested views is built once for each view.
    _stringBuilder.append("SELECT `MessageMetadataList`.`uniqueId` AS `uniqueId`,`MessageMetadataList`.`source` AS `source`,`MessageMetadataList`.`filename` AS `filename`,`MessageMetadataList`.`timestamp` AS `timestamp`,`MessageMetadataList`.`length` AS `length`,`MessageMetadataList`.`note` AS `note`,`MessageMetadataList`.`isNew` AS `isNew`,`MessageMetadataList`.`showIsNew` AS `showIsNew`,`MessageMetadataList`.`urgent` AS `urgent`,`MessageMetadataList`.`showUrgent` AS `showUrgent`,`MessageMetadataList`.`photoUrl` AS `photoUrl`,`MessageMetadataList`.`recentlyRead` AS `recentlyRead`,`MessageMetadataList`.`expirationTimestamp` AS `expirationTimestamp`,`MessageMetadataList`.`messageSourceContactId` AS `messageSourceContactId`,`MessageMetadataList`.`confidential` AS `confidential`,`MessageMetadataList`.`recalled` AS `recalled`,`MessageMetadataList`.`replyAll` AS `replyAll`,`MessageMetadataList`.`saved` AS `saved`,`MessageMetadataList`.`deleted` AS `deleted`,`MessageMetadataList`.`first_name` AS `first_name`,`MessageMetadataList`.`last_name` AS `last_name`,`MessageMetadataList`.`link_account_type` AS `link_account_type`,_junction.`view` FROM `MessageMetadataViewCrossRefRoom` AS _junction INNER JOIN `MessageMetadataList` ON (_junction.`uniqueId` = `MessageMetadataList`.`uniqueId`) WHERE _junction.`view` IN (");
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
      // _junction.view
      final int _itemKeyIndex = 22;
      // These positions follow the SELECT list above and must change if its column order changes.
      final int _cursorIndexOfUniqueId = 0;
      final int _cursorIndexOfSource = 1;
      final int _cursorIndexOfFilename = 2;
      final int _cursorIndexOfTimestamp = 3;
      final int _cursorIndexOfLength = 4;
      final int _cursorIndexOfNote = 5;
      final int _cursorIndexOfIsNew = 6;
      final int _cursorIndexOfShowIsNew = 7;
      final int _cursorIndexOfUrgent = 8;
      final int _cursorIndexOfShowUrgent = 9;
      final int _cursorIndexOfPhotoUrl = 10;
      final int _cursorIndexOfRecentlyRead = 11;
      final int _cursorIndexOfExpirationTimestamp = 12;
      final int _cursorIndexOfMessageSourceContactId = 13;
      final int _cursorIndexOfConfidential = 14;
      final int _cursorIndexOfRecalled = 15;
      final int _cursorIndexOfReplyAll = 16;
      final int _cursorIndexOfSaved = 17;
      final int _cursorIndexOfDeleted = 18;
      final int _cursorIndexOfFirstName = 19;
      final int _cursorIndexOfLastName = 20;
      final int _cursorIndexOfLinkAccountType = 21;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          final ArrayList<MessageMetadataRoom> _tmpRelation = _map.get(_tmpKey);
          // Only rows whose view is among the keys are mapped. Others are skipped without building
          // an object.
          if (_tmpRelation != null) {
            final MessageMetadataRoom _item_1;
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
            final MessageSourceKate _tmpMessageSourceKate;
            // The embedded object is null only when first_name, last_name and link_account_type
            // are all NULL. A NULL link_account_type alongside a name reads as 0.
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
              _tmpMessageSourceKate.link_account_type = _cursor.getLong(_cursorIndexOfLinkAccountType);
            }
            // The arguments follow MessageMetadataRoom's constructor parameter order, exactly as
            // in the tag fetch and the main list query.
            _item_1 = new MessageMetadataRoom(_tmpUniqueId,_tmpSource,_tmpFilename,_tmpTimestamp,_tmpLength,_tmpNote,_tmpIsNew,_tmpShowIsNew,_tmpUrgent,_tmpShowUrgent,_tmpPhotoUrl,_tmpRecentlyRead,_tmpExpirationTimestamp,_tmpMessageSourceContactId,_tmpMessageSourceKate,_tmpConfidential,_tmpRecalled,_tmpReplyAll,_tmpSaved,_tmpDeleted);
            // The item is added to the list that the caller wraps in its ViewWithMessagesRoom once
            // this fetch returns.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
