/*
 * Holds one message record that Gson fills from JSON, that moves between Android components as a
 * Parcelable, and whose equality depends on uniqueId alone. Display helpers turn the seconds-based
 * timestamp and expiration_timestamp into day-relative labels, using format strings from the app's
 * resources and the device's default locale and time zone. File helpers derive a local audio path
 * from filename, then check for that file or delete it, with a second lookup under the app's
 * external Downloads folder. The Parcel constructor and writeToParcel share one fixed field order,
 * so they must be edited together.
 */
package com.garmelix.katemobile.MessageObjects;

import android.app.Application;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.google.gson.annotations.SerializedName;
import com.garmelix.fresh.data.repository.local.messages.GetAudioFileLocalKt;
import com.garmelix.katemobile.GSON_EXCLUDE;
import com.garmelix.katemobile.KateMobile;
import com.garmelix.katemobile.R;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MessageList implements Parcelable, Cloneable {

    public String uniqueId;
    public String source;
    public String filename;
    /**
     * Seconds since the epoch; every formatter here multiplies it by 1000 before building a Date.
     */
    public long timestamp;
    public long length;
    public String note;
    /**
     * Gson reads and writes this field under the JSON key "new", which cannot be a Java field
     * name.
     */
    @SerializedName("new")
    public boolean isnew;
    /**
     * Gson maps this field to the JSON key "reply_all".
     */
    @SerializedName("reply_all")
    public boolean replyAll;
    public boolean saved;
    public boolean recalled;
    public boolean confidential;
    public boolean urgent;
    public String photo_url;
    /**
     * Also in seconds, and read only by getExpTime.
     */
    public long expiration_timestamp;
    public MessageSourceContact contact;
    public MessageSourceKate source_kate_account;
    public ArrayList<MessageTag> tags;

    /**
     * Carries the project's GSON_EXCLUDE annotation, but it is still written to and read from the
     * parcel, between the two lists.
     */
    @GSON_EXCLUDE
    public int recipients_size;

    public ArrayList<MessageRecipients> recipients;

    /**
     * Passes the seconds value through formatDateTime, so the result is a "Yesterday | ", "Today |
     * " or full-date label.
     */
    public String getTime(){
        return formatDateTime(Long.toString(timestamp));
    }

    /**
     * Only an expiration that falls on tomorrow's calendar date gets a special label; today, past
     * days and later days all use the date_format_exp resource pattern.
     */
    public String getExpTime(){
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        String dateToday = f.format(calendar.getTime());
        // Moving forward one day makes dateYesterday hold tomorrow's date, which is what the
        // comparison below needs.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String dateYesterday = f.format(calendar.getTime());
        // Seconds become milliseconds here; for example, 90 becomes 90000.
        Timestamp stamp = new Timestamp(Long.parseLong(Long.toString(expiration_timestamp)) * 1000);
        Date date = new Date(stamp.getTime());
        calendar.setTime(new Date(stamp.getTime()));
        String fileDate = f.format(calendar.getTime());

        if (fileDate.equals(dateYesterday)) {
            return "Tomorrow";
        } else {
            SimpleDateFormat df = new SimpleDateFormat(KateMobile.getInstance().getResources().getString(R.string.date_format_exp), Locale.getDefault());
            return df.format(date);
        }
    }

    /**
     * Compares dates as dd/MM/yyyy strings in the default time zone, so only the calendar day
     * matters, not the elapsed hours. Throws NumberFormatException if dateStr is not a whole
     * number.
     */
    public static String formatDateTime(String dateStr) {
        Application app = KateMobile.getInstance();

        Timestamp stamp = new Timestamp(Long.parseLong(dateStr) * 1000);
        Date date = new Date(stamp.getTime());
        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String dateToday = f.format(calendar.getTime());
        // Moving the calendar back one day gives yesterday's date string, and the calendar is then
        // reused for the message date.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        String dateYesterday = f.format(calendar.getTime());
        calendar.setTime(new Date(stamp.getTime()));
        String fileDate = f.format(calendar.getTime());

        // For example, a timestamp from earlier today misses the yesterday check, matches
        // dateToday and returns "Today | " followed by the time_format pattern.
        if (fileDate.equals(dateYesterday)) {
            SimpleDateFormat df = new SimpleDateFormat(app.getResources().getString(R.string.time_format), Locale.getDefault());
            return "Yesterday | " + df.format(date);
        } else if (fileDate.equals(dateToday)) {
            SimpleDateFormat df = new SimpleDateFormat(app.getString(R.string.time_format), Locale.getDefault());
            return "Today | " + df.format(date);
        } else {
            SimpleDateFormat df = new SimpleDateFormat(app.getResources().getString(R.string.date_format), Locale.getDefault());
            return df.format(date);
        }
    }

    public String getFilePath() {
        return GetAudioFileLocalKt.createAudioFilePath(this.filename);
    }

    /**
     * True only if a file already exists at the derived audio path.
     */
    public boolean hasAudio() {
        String path = GetAudioFileLocalKt.createAudioFilePath(this.filename);
        File file = new File(path);
        return file.exists();
    }


    /**
     * Returns the audio path for a non-empty filename. Otherwise it shows a "NULL path" toast and
     * returns null, so callers must check for null.
     */
    public String setupFilePath() throws IOException {
        String name = "NULL path";
        if (!((this.filename == null) || (this.filename.isEmpty()))) {
            name = GetAudioFileLocalKt.createAudioFilePath(this.filename);
        } else {
            Toast toast = Toast.makeText(KateMobile.getInstance(), name, Toast.LENGTH_LONG);
            toast.show();
            name = null;
        }

        return name;
    }

    /**
     * When contact is null, this builds a new fallback from source_kate_account and source on
     * every call and never stores it.
     */
    public MessageSourceContact getContact(){

        if(contact == null) return new MessageSourceContact(source_kate_account, source);

        return contact;

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the flags come as isnew,
     * urgent, replyAll, saved, recalled, and confidential is read last.
     */
    protected MessageList(Parcel in) {
        uniqueId = in.readString();
        source = in.readString();
        filename = in.readString();
        timestamp = in.readLong();
        length = in.readLong();
        note = in.readString();
        isnew = in.readByte() != 0;
        urgent = in.readByte() != 0;
        replyAll = in.readByte() != 0;
        saved = in.readByte() != 0;
        recalled = in.readByte() != 0;
        photo_url = in.readString();
        expiration_timestamp = in.readLong();
        contact = (MessageSourceContact) in.readValue(MessageSourceContact.class.getClassLoader());
        source_kate_account = (MessageSourceKate) in.readValue(MessageSourceKate.class.getClassLoader());
        // A leading 0x01 byte marks a present list and 0x00 a null one, so a null list and an
        // empty list stay distinct after the round trip.
        if (in.readByte() == 0x01) {
            tags = new ArrayList<MessageTag>();
            in.readList(tags, MessageTag.class.getClassLoader());
        } else {
            tags = null;
        }
        recipients_size = in.readInt();
        if (in.readByte() == 0x01) {
            recipients = new ArrayList<MessageRecipients>();
            in.readList(recipients, MessageRecipients.class.getClassLoader());
        } else {
            recipients = null;
        }
        confidential = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uniqueId);
        dest.writeString(source);
        dest.writeString(filename);
        dest.writeLong(timestamp);
        dest.writeLong(length);
        dest.writeString(note);
        dest.writeByte((byte) (isnew ? 1 : 0));
        dest.writeByte((byte) (urgent ? 1 : 0));
        dest.writeByte((byte) (replyAll ? 1 : 0));
        dest.writeByte((byte) (saved ? 1 : 0));
        dest.writeByte((byte) (recalled ? 1 : 0));
        dest.writeString(photo_url);
        dest.writeLong(expiration_timestamp);
        dest.writeValue(contact);
        dest.writeValue(source_kate_account);
        if (tags == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(tags);
        }
        dest.writeInt(recipients_size);
        if (recipients == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(recipients);
        }
        dest.writeByte((byte) (confidential ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<MessageList> CREATOR = new Parcelable.Creator<MessageList>() {
        @Override
        public MessageList createFromParcel(Parcel in) {
            return new MessageList(in);
        }

        @Override
        public MessageList[] newArray(int size) {
            return new MessageList[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        // Both equals and hashCode depend only on uniqueId and throw NullPointerException when the
        // receiver's uniqueId is null.
        if(obj instanceof MessageList){
            return ( (MessageList) obj ).uniqueId.equals(this.uniqueId);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return uniqueId.hashCode();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Checks the derived audio path first. With no file there and a non-empty filename, it looks
     * for filename plus ".3ga" in the app's external Downloads folder.
     */
    public boolean fileExists(){

        if(hasAudio()) {
            if(!(new File(getFilePath())).exists()){
                return false;
            } else {
                return true;
            }
        }

        if(this.filename != null && !this.filename.isEmpty()){

            File downloadFolder = KateMobile.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // getExternalFilesDir returns null when shared storage is unavailable, and that case
            // is treated as no file.
            if(downloadFolder == null){
                return false;
            }
            if(!(new File(downloadFolder.getAbsolutePath() +"/"+ this.filename +".3ga")).exists()){
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true when no file is found, so having nothing to delete counts as success; otherwise
     * it returns the result of File.delete.
     */
    public boolean deleteFile(){
        boolean success = true;
        if(fileExists()){
            File f = new File(getFilePath());
            success = f.delete();
        }
        return success;
    }

}
