package com.garmelix.katemobile.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.garmelix.katemobile.Helper;
import com.garmelix.katemobile.KateMobile;
import com.garmelix.katemobile.R;
import com.garmelix.katemobile.sqlite.TagsFavsContract.TagsFavsContractEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * AsyncTask to return tags or contacts to the caller
 */
public class getFavorites extends AsyncTask<Object, Object, List<String>> {

    private static final String TABLE_NAME = "favorites";
    private static final String ACCOUNTID = "accountid";
    private static final String COL_NAM_FAV_NAME = "name";
    private static final String COL_NAM_FAV_TYPE = "type";
    private static final String NUM_TIMES = "numtimesaccessed";
    private static final String LAST_MODIFY = "lastmodified";
    private static final String _ID = "_id";

    /**
     * Set from params[0] in doInBackground, so it stays null until a valid request has run.
     */
    public GetSQLiteResponse delegate = null;

    /**
     * Background processing to query the SQLite data of interest
     *
     * @param params Objects to facilitate the quering of the SQLite DB
     * @return List<String> SQLite query response
     */
    @Override
    protected List<String> doInBackground(Object... params) {

        //param validation
        if (params == null || params.length < 2
            || !(params[0] instanceof GetSQLiteResponse)
                || !(params[1] instanceof String)) {
            // params[0] must be the callback and params[1] one of the FAV_TYPE_* values; anything
            // else yields null.
            return null;
        }

        delegate = (GetSQLiteResponse) params[0];
        final String TYPE = (String) params[1];
        final String CONTACTID = Helper.getSetting(KateMobile.getInstance(),
                KateMobile.getInstance().getString(R.string.kate_account_id),"");

        if (CONTACTID.isEmpty()) {
            // Without a stored account id there is no row to match, so nothing is queried and the
            // delegate receives null.
            return null;
        }

        //set up DB
        TagsFavsDbHelper dbHelper = new TagsFavsDbHelper(KateMobile.getInstance());
        // Opened per task and closed in the finally below together with the cursor.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        //implement the query
        Cursor cursor = db.query(
                TABLE_NAME,
                new String[] {_ID, COL_NAM_FAV_NAME, NUM_TIMES},
                ACCOUNTID + " = ? AND "
                        + COL_NAM_FAV_TYPE + " = ? AND "
                        + NUM_TIMES + " IS NOT NULL AND "
                        + NUM_TIMES + " > ?",
                new String[] {CONTACTID, TYPE, "0"},
                null,
                null,
                NUM_TIMES + " DESC",
                //  only return top 2 entries for types other than most used tags and contacts
                (!TYPE.equals(TagsFavsContractEntry.FAV_TYPE_TAG_MOST_USED) && !TYPE.equals(TagsFavsContractEntry.FAV_TYPE_CONTACT_MOST_USED))
                        ? "2" : null);

        //fill in the data
        List<String> favorites = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();

        // Element 0 is always the requested type, so callers can tell which query answered. Names
        // follow in descending numtimesaccessed order, and rows with a null or zero count never
        // appear.
        favorites.add(TYPE);

        //get my fav contacts
        try {
            while(cursor.moveToNext()) {
                // This reads the access count, not the _id column.
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(NUM_TIMES));
                String contact = cursor.getString(cursor.getColumnIndexOrThrow(COL_NAM_FAV_NAME));
                favorites.add(contact);
                ids.add(id);
            }
        } finally {
            cursor.close();
            db.close();
        }

        // A type with no rows still returns a one-element list holding only the type.
        return favorites;
    }

    /**
     * Post processing activities to deliver results back to caller
     */
    @Override
    protected void onPostExecute(List<String> outputStrings) {
        super.onPostExecute(outputStrings);
        // Runs on the UI thread after doInBackground.
        delegate.processFinish(outputStrings);
    }


}
