/*
 * Lists event activity kinds; inputs send each constant by its exact name.
 */
package type;

public enum ActivityType {
  read_receipt,

  read_receipt_confidential,

  confidential_destroyed_sender,

  confidential_destroyed_recipient,

  recall_status,

  message_recalled
}
