package com.garmelix.fresh.data.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Version 1 to 2: adds the recentlyRead flag to MessageMetadataList. Existing rows read as not
 * recently read through the column's DEFAULT 0.
 */
@SuppressWarnings({"unchecked", "deprecation"})
final class AppDatabase_AutoMigration_1_2_Impl extends Migration {
  public AppDatabase_AutoMigration_1_2_Impl() {
    super(1, 2);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("ALTER TABLE `MessageMetadataList` ADD COLUMN `recentlyRead` INTEGER NOT NULL DEFAULT 0");
  }
}
