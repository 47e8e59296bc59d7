package com.garmelix.katemobile;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

/**
 * The input of a legacy background task (BackgroundTasks): the task's name and URL, the context it
 * runs for, and the stored credentials that the OAuth signing reads.
 */
public class BackgroundIntent extends Intent {
    public final Context host;
    public String task = "";
    public String task_url = "";
    public String identity;
    public String password;
    public String pin = "";
    public String access_token;
    public String access_token_secret;
    public String consumer_key = "";
    public String consumer_secret = "";
    public String url_request_token = "";
    public String url_access_token = "";

    public BackgroundIntent(Context host) {
        this.host = host;
        identity = Helper.getSetting(host, host.getString(R.string.kate_login_name), "");
        password = Helper.getSetting(host, host.getString(R.string.kate_account_pass), "");
        access_token = Helper.getSetting(host, host.getString(R.string.oauth_access_token), "");
        access_token_secret = Helper.getSetting(host, host.getString(R.string.oauth_access_token_secret), "");
    }

    public void setTask(String task, String url) {
        this.task = task;
        this.task_url = url;
    }

    public Resources getResources() {
        return host.getResources();
    }
}
