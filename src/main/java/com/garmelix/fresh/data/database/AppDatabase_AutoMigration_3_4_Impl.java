package com.garmelix.fresh.data.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Version 3 to 4: adds MessageTagsLoaded, which marks the messages whose hashtags were fetched.
 */
@SuppressWarnings({"unchecked", "deprecation"})
final class AppDatabase_AutoMigration_3_4_Impl extends Migration {
  public AppDatabase_AutoMigration_3_4_Impl() {
    super(3, 4);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `MessageTagsLoaded` (`messageId` TEXT NOT NULL, PRIMARY KEY(`messageId`))");
  }
}
