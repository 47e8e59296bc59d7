/*
 * Creates the recipient table and the table linking recipients to messages, each with IF NOT
 * EXISTS, so a table that is already present is left as it is.
 */
package com.garmelix.fresh.data.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Version 2 to 3: adds the message recipients and their link table to MessageMetadataList.
 */
@SuppressWarnings({"unchecked", "deprecation"})
final class AppDatabase_AutoMigration_2_3_Impl extends Migration {
  public AppDatabase_AutoMigration_2_3_Impl() {
    super(2, 3);
  }

  @Override
  public void migrate(@NonNull final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `MessageMetadataRecipientRoom` (`recipientId` TEXT NOT NULL, `kateNumber` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `photoUrl` TEXT NOT NULL, `readReceipt` INTEGER NOT NULL, `group` INTEGER NOT NULL, PRIMARY KEY(`recipientId`))");
    // The key (uniqueId, recipientId) links a recipient to a message once; both foreign keys
    // cascade on delete, so removing a message or recipient drops its link rows when SQLite
    // enforces foreign keys.
    db.execSQL("CREATE TABLE IF NOT EXISTS `MessageMetadataRecipientCrossRefRoom` (`uniqueId` TEXT NOT NULL, `recipientId` TEXT NOT NULL, PRIMARY KEY(`uniqueId`, `recipientId`), FOREIGN KEY(`uniqueId`) REFERENCES `MessageMetadataList`(`uniqueId`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`recipientId`) REFERENCES `MessageMetadataRecipientRoom`(`recipientId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
  }
}
