package com.garmelix.katemobile.sqlite;

import android.provider.BaseColumns;

/**
 * A class to hold column names
 */
public class TagsFavsContract {

    /**
     * An inner class to define table contents
     *
     * BaseColumns is used to create the _ID column for our table
     */
    public static abstract class TagsFavsContractEntry implements BaseColumns {
        //misc constants
        public static final String TABLE_NAME = "favorites";
        /**
         * Column names stored in the favorites table. getFavorites and updateFavorites repeat
         * these as their own literals, so a rename must be made in all three places.
         */
        public static final String COL_NAM_ACCOUNT_ID = "accountid";
        public static final String COL_NAM_FAV_NAME = "name";
        public static final String COL_NAM_NUM_TIMES_ACCESSED = "numtimesaccessed";
        public static final String COL_NAM_LASTUSED = "lastused";
        public static final String COL_NAM_LASTMODIFIED = "lastmodified";
        public static final String COL_NAM_FAV_TYPE = "type";

        //favorite type constants
        public static final String FAV_TYPE_TAG_MOST_USED = "custom_tag";
        /**
         * These values are written to the type column and compared on every read and write, so
         * changing one orphans rows already stored under the old value.
         */
        public static final String FAV_TYPE_TAG_MOST_VIEWED = "personal_tag";
        public static final String FAV_TYPE_CONTACT = "contact";
        public static final String FAV_TYPE_CONTACT_MOST_USED = "most_used_contact";
    }
}
