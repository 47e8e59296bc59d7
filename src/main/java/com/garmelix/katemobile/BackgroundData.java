package com.garmelix.katemobile;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * The result of a legacy background task (BackgroundTasks, LegacyHttpErrorMapper): either the
 * task's JSON, or an error with its code and type, plus what the dialogs that show it need.
 */
public class BackgroundData {
    private String task = "";
    private JSONObject json;
    private String error = "";
    private int errorCode = -1;
    private String errorType;
    public Exception e;
    private VoiceMessage message;
    private Bitmap photo;
    private boolean needToExit;
    private String buttonText;

    /** A result that carries only an error message (empty when there is none yet). */
    public BackgroundData(String error) {
        this.error = error;
    }

    /** A successful result; the JSON's "task" names the task it belongs to. */
    public BackgroundData(JSONObject json) {
        this.json = json;
        this.task = json.optString("task", "");
    }

    public void setError(String error, int errorCode) {
        this.error = error;
        this.errorCode = errorCode;
    }

    public String getError() {
        return error;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasError() {
        return error != null && !error.isEmpty();
    }

    /** The dialog title for the error; code is the HTTP status it came from, or -1. */
    public void setErrorType(String errorType, int code) {
        this.errorType = errorType;
        if (code != -1) {
            this.errorCode = code;
        }
    }

    public String getErrorType() {
        return errorType;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getTask() {
        return task;
    }

    public JSONObject getJSON() {
        return json;
    }

    public void setJSON(JSONObject json) {
        this.json = json;
    }

    public String getJsonString() {
        return json != null ? json.toString() : "";
    }

    public Exception getE() {
        return e;
    }

    public void setMessage(VoiceMessage message) {
        this.message = message;
    }

    public VoiceMessage getMessage() {
        return message;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setNeedToExit(boolean needToExit) {
        this.needToExit = needToExit;
    }

    public boolean isNeedToExit() {
        return needToExit;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public boolean hasButtonText() {
        return buttonText != null && !buttonText.isEmpty();
    }

    /** Clears the result once it has been handled, so it is not handled again. */
    public void empty() {
        task = "";
        json = null;
        error = "";
        errorCode = -1;
        errorType = null;
        message = null;
        photo = null;
    }
}
