/*
 * Parcelable holder for a recording's save and load task names and URLs, its name, two status
 * strings and a maximum recording time, so the whole set can be written to a Parcel and rebuilt
 * from one.
 */
package com.garmelix.katemobile.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Recording implements Parcelable {

    private String mSaveTaskName;
    private String mLoadTaskName;
    private String mSaveTaskUrl;
    private String mLoadTaskUrl;
    private String mRecordingName;
    private String mRecordingExists;
    private String mRecordingDoesNotExist;
    private int mMaxRecordingTime;

    /**
     * Leaves every string null and the maximum time 0 until setters run; Parcel writes and reads
     * null strings as null, so unset fields survive a round trip.
     */
    public Recording() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later field into the wrong slot.
     */
    protected Recording(Parcel in) {
        mSaveTaskName = in.readString();
        mLoadTaskName = in.readString();
        mSaveTaskUrl = in.readString();
        mLoadTaskUrl = in.readString();
        mRecordingName = in.readString();
        mRecordingExists = in.readString();
        mRecordingDoesNotExist = in.readString();
        mMaxRecordingTime = in.readInt();
    }

    public String getLoadTaskName() {
        return mLoadTaskName;
    }

    public void setLoadTaskName(String loadTaskName) {
        mLoadTaskName = loadTaskName;
    }

    public String getSaveTaskName() {
        return mSaveTaskName;
    }

    public void setSaveTaskName(String saveTaskName) {
        mSaveTaskName = saveTaskName;
    }

    public String getSaveTaskUrl() {
        return mSaveTaskUrl;
    }

    public void setSaveTaskUrl(String saveTaskUrl) {
        mSaveTaskUrl = saveTaskUrl;
    }

    public String getLoadTaskUrl() {
        return mLoadTaskUrl;
    }

    public void setLoadTaskUrl(String loadTaskUrl) {
        mLoadTaskUrl = loadTaskUrl;
    }

    public String getRecordingExists() {
        return mRecordingExists;
    }

    public void setRecordingExists(String recordingExists) {
        mRecordingExists = recordingExists;
    }

    public String getRecordingName() {
        return mRecordingName;
    }

    public void setRecordingName(String recordingName) {
        mRecordingName = recordingName;
    }

    public String getRecordingDoesNotExist() {
        return mRecordingDoesNotExist;
    }

    public void setRecordingDoesNotExist(String recordingDoesNotExist) {
        mRecordingDoesNotExist = recordingDoesNotExist;
    }

    public int getMaxRecordingTime() {
        return mMaxRecordingTime;
    }

    public void setMaxRecordingTime(int maxRecordingTime) {
        mMaxRecordingTime = maxRecordingTime;
    }

    @Override
    public int describeContents() {
        // 0 means the flattened content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSaveTaskName);
        dest.writeString(mLoadTaskName);
        dest.writeString(mSaveTaskUrl);
        dest.writeString(mLoadTaskUrl);
        dest.writeString(mRecordingName);
        dest.writeString(mRecordingExists);
        dest.writeString(mRecordingDoesNotExist);
        dest.writeInt(mMaxRecordingTime);
    }

    /**
     * The Parcelable framework finds this static field by the name CREATOR to rebuild instances,
     * so it must stay public, static and named this way.
     */
    public static final Parcelable.Creator<Recording> CREATOR = new Parcelable.Creator<Recording>() {
        @Override
        public Recording createFromParcel(Parcel source) {
            return new Recording(source);
        }

        @Override
        public Recording[] newArray(int i) {
            return new Recording[i];
        }
    };
}
