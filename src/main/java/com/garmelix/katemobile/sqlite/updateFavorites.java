/*
 * Records one use of a favorite contact or tag for the signed-in account on a background thread,
 * then ages and prunes stale favorites of the same type. doInBackground reads the item name from
 * params[1] according to the type string in params[2]. It then runs an increment and an insert,
 * and for every type except custom tags also a decay and a delete, all in one transaction on the
 * favorites table. The counts kept here are the values getFavorites orders by.
 */
package com.garmelix.katemobile.sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.garmelix.katemobile.Helper;
import com.garmelix.katemobile.KateMobile;
import com.garmelix.katemobile.MessageObjects.TagMessageIds;
import com.garmelix.katemobile.MessageObjects.ViewMessageIds;
import com.garmelix.katemobile.R;
import com.garmelix.katemobile.sqlite.TagsFavsContract.TagsFavsContractEntry;

/**
 * AsyncTask to update db for tags and contacts favorites data
 */
public class updateFavorites extends AsyncTask<Object, Object, Object> {

    private static final String TABLE_NAME = "favorites";
    private static final String ACCOUNTID = "accountid";
    private static final String COLUMN_NAME_FAVORITE_TYPE = "type";
    private static final String COLUMN_NAME_FAVORITE_NAME = "name";
    private static final String NUM_TIMES = "numtimesaccessed";
    private static final String LAST_USED = "lastused";
    private static final String LAST_MODIFY = "lastmodified";
    private static final String _ID = "_id";
    private static final String COMMA_SEP = ", ";

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000, which fits in an int; the decay
     * step subtracts it from System.currentTimeMillis() values.
     */
    public static final int ONEDAY = 24 * 60 * 60 * 1000;

    /**
     * Queries existing DB and adds to favorites counts to available records
     *
     * @param params Necessary parameters to do the processing
     */
    @Override
    protected Object doInBackground(Object... params) {

        //param validation
        if (params == null || params.length < 3
                || !(params[1] instanceof ViewMessageIds || params[1] instanceof TagMessageIds || params[1] instanceof String)
                || !(params[2] instanceof String)) {
            // Returns null without touching the database when arguments are missing or of the
            // wrong types; params[1] may be a message-id object or a plain String depending on the
            // type.
            return null;
        }

        String contact = "";
        final String TYPE = (String) params[2];
        final String CONTACTID = Helper.getSetting(KateMobile.getInstance(),
                KateMobile.getInstance().getString(R.string.kate_account_id), "");
        boolean CUSTOMTAG = false;

        // With no stored account id no rows can be scoped to an account, so nothing is written.
        if (CONTACTID.isEmpty()) {
            return null;
        }

        //retrieve the contact from input pvs
        if (TYPE.equals(TagsFavsContractEntry.FAV_TYPE_CONTACT)) {
            // The type decides how params[1] is read: contacts come from a view-message object,
            // most-viewed tags from a tag-message object, and the two most-used types from a plain
            // String; any other type leaves the name empty.
            contact = ((ViewMessageIds) params[1]).name;
        }
        if (TYPE.equals(TagsFavsContractEntry.FAV_TYPE_TAG_MOST_VIEWED)) {
            contact = ((TagMessageIds) params[1]).name;
        }
        if (TYPE.equals(TagsFavsContractEntry.FAV_TYPE_TAG_MOST_USED)) {
            contact = (String) params[1];
            // Custom tags only gain counts: this flag skips the decay and delete steps below.
            CUSTOMTAG = true;
        }
        if (TYPE.equals(TagsFavsContractEntry.FAV_TYPE_CONTACT_MOST_USED)) {
            contact = (String) params[1];
        }

        //set up DB
        TagsFavsDbHelper dbHelper = new TagsFavsDbHelper(KateMobile.getInstance());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        //transaction-ize the data update process
        db.beginTransaction();

        // Everything in the try runs in one transaction: if any statement throws,
        // setTransactionSuccessful is never reached and endTransaction rolls all changes back.
        try {
            //increase the popularity of an existing contact
            String sql = "UPDATE " + TABLE_NAME +
                    " SET " + NUM_TIMES + " = " + NUM_TIMES + " + 1, " +
                    LAST_USED + " = '" + System.currentTimeMillis() + "'" +
                    " WHERE " + COLUMN_NAME_FAVORITE_NAME + " = ? AND " +
                    COLUMN_NAME_FAVORITE_TYPE + " = ? AND " +
                    ACCOUNTID + " = ?";

            // Bumps the count and last-used time of the row matching name, type and account; when
            // no row matches this changes nothing, and the insert below creates the row.
            db.execSQL(sql, new String[]{contact, TYPE, CONTACTID});

            //insert the new contact
            sql = "INSERT OR IGNORE INTO " + TABLE_NAME + "(" +
                    ACCOUNTID + COMMA_SEP +
                    COLUMN_NAME_FAVORITE_NAME + COMMA_SEP +
                    COLUMN_NAME_FAVORITE_TYPE + COMMA_SEP +
                    LAST_MODIFY + COMMA_SEP +
                    LAST_USED + COMMA_SEP +
                    NUM_TIMES + ") values (?, ?, ?, " +
                    System.currentTimeMillis() + COMMA_SEP + System.currentTimeMillis() + COMMA_SEP +  "1)";

            // A new row starts with count 1 and both timestamps set to now; OR IGNORE makes SQLite
            // skip the row instead of failing when it breaks a table constraint, so whether an
            // existing name is skipped depends on the table's keys.
            db.execSQL(sql, new String[]{CONTACTID, contact, TYPE});

            //update unmodified contacts as to popularity
            if (!CUSTOMTAG) {
                // Ages every row of this account and type that was last used over seven days ago
                // and last aged over a day ago: its count drops by one and lastmodified moves to
                // now, so a row loses at most one point per day. Example: a row at count 3 left
                // unused loses a point on each run at least a day apart and reaches 0 after three
                // such runs. The row just used has lastused set to now, so it is never aged here.
                sql = "UPDATE " + TABLE_NAME +
                        " SET "
                        + NUM_TIMES + " = " + NUM_TIMES + " - 1, "
                        + LAST_MODIFY + " = '" + System.currentTimeMillis() + "'"
                        + " WHERE "
                        + LAST_MODIFY + " < " + (System.currentTimeMillis() - ONEDAY)
                        + " AND "
                        + LAST_USED + " < " + (System.currentTimeMillis() - 7 * ONEDAY)
                        + " AND "
                        + ACCOUNTID + " = ?"
                        + " AND "
                        + COLUMN_NAME_FAVORITE_TYPE + " = ?";

                db.execSQL(sql, new String[]{CONTACTID, TYPE});

                //delete unpopular records
                String whereComparison = ACCOUNTID + " = ?" + " AND "
                        + COLUMN_NAME_FAVORITE_TYPE + " = ?" + " AND " + NUM_TIMES + " <= ?";

                // Removes rows whose count has fallen to 0 or below, such as the row in the
                // example above after its third aging.
                db.delete(TABLE_NAME, whereComparison, new String[]{CONTACTID, TYPE, "0"});
            }

            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
            // Closing the helper closes the database it opened.
            dbHelper.close();
        }

        return null;
    }

}
