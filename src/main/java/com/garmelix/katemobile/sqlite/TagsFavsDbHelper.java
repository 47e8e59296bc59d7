package com.garmelix.katemobile.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garmelix.katemobile.sqlite.TagsFavsContract.TagsFavsContractEntry;

/**
 * Opens the local favourites database: one favorites table of the tags and contacts an account
 * uses most, with how often and when each was used.
 */
public class TagsFavsDbHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "TagsFavs.db";

    /**
     * One row per account, name and type: updateFavorites relies on this key to skip the insert of
     * a row that already exists.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + TagsFavsContractEntry.TABLE_NAME + " (" +
                    TagsFavsContractEntry._ID + " INTEGER PRIMARY KEY, " +
                    TagsFavsContractEntry.COL_NAM_ACCOUNT_ID + " TEXT, " +
                    TagsFavsContractEntry.COL_NAM_FAV_NAME + " TEXT, " +
                    TagsFavsContractEntry.COL_NAM_FAV_TYPE + " TEXT, " +
                    TagsFavsContractEntry.COL_NAM_NUM_TIMES_ACCESSED + " INTEGER, " +
                    TagsFavsContractEntry.COL_NAM_LASTUSED + " INTEGER, " +
                    TagsFavsContractEntry.COL_NAM_LASTMODIFIED + " INTEGER, " +
                    "UNIQUE (" + TagsFavsContractEntry.COL_NAM_ACCOUNT_ID + ", " +
                    TagsFavsContractEntry.COL_NAM_FAV_NAME + ", " +
                    TagsFavsContractEntry.COL_NAM_FAV_TYPE + "))";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + TagsFavsContractEntry.TABLE_NAME;

    public TagsFavsDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    /**
     * The favourites are usage counts that rebuild themselves, so an upgrade starts over.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
