/*
 * Process-wide, lazily created list of outgoing messages waiting to be sent. Callers get the
 * single instance through getInstance, add entries built from a file plus urgency, recipients,
 * photo path and note, read the live list, and remove entries by reference.
 */
package com.garmelix.katemobile.singleton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OutboxMessages {

    private static final Object LOCK = new Object();

    private static OutboxMessages sInstance;

    private List<OutboxMessage> mOutboxMessages;

    private OutboxMessages(){
        mOutboxMessages = new ArrayList<>();
    }

    public static OutboxMessages getInstance(){
        // The lock guards only the instance's creation; the list is a plain ArrayList, so adds and
        // removes from several threads need outside coordination.
        synchronized (LOCK) {
            if(sInstance == null){
                sInstance = new OutboxMessages();
            }
        }

        return sInstance;
    }

    /**
     * Returns the backing list itself, so any change through it alters the singleton's contents.
     */
    public List<OutboxMessage> getOutboxMessages(){
        return mOutboxMessages;
    }

    public void addOutboxMessage(File file, boolean isUrgent, ArrayList<Object> recepients, String photoPath, String note){
        OutboxMessage msg = new OutboxMessage();
        // Name is the file's last path segment; a relative path is resolved against the working
        // directory, and a null file throws NullPointerException.
        msg.setName(file.getName());
        msg.setPath(file.getAbsolutePath());
        msg.setUrgent(isUrgent);
        // The caller's recipients list is stored as is, so later edits to it show up in the queued
        // message.
        msg.setRecipients(recepients);
        msg.setPhotoPath(photoPath);
        msg.setNote(note);
        mOutboxMessages.add(msg);
    }

    /**
     * OutboxMessage does not override equals, so only the same instance taken from the list
     * matches; the first match is removed, and a missing one leaves the list unchanged.
     */
    public void removeOutboxMessage(OutboxMessage outboxMessage){
        mOutboxMessages.remove(outboxMessage);
    }

    /**
     * Non-static inner class: each message holds a reference to the OutboxMessages that created it
     * and can only be built through an instance.
     */
    public class OutboxMessage {
        private String mName;
        private String mPath;
        private boolean mUrgent;
        private String mPhotoPath;
        private String mNote;
        private ArrayList<Object> mRecepients;

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public String getPath() {
            return mPath;
        }

        public void setPath(String path) {
            mPath = path;
        }

        public boolean isUrgent() {
            return mUrgent;
        }

        public void setUrgent(boolean urgent) {
            mUrgent = urgent;
        }

        public ArrayList<Object> getRecipients() {
            return mRecepients;
        }

        public void setRecipients(ArrayList<Object> recipients) {
            mRecepients = recipients;
        }

        public String getPhotoPath() {
            return mPhotoPath;
        }

        public void setPhotoPath(String path) {
            mPhotoPath = path;
        }

        public String getNote() {
            return mNote;
        }

        public void setNote(String note) {
            mNote = note;
        }
    }
}
