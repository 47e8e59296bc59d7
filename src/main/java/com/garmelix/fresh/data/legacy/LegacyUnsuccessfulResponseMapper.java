/*
 * Examines the body and status of an unsuccessful HTTP response and decides whether the request
 * should be retried at another URL. processException reads the whole error body, derives the task
 * from the URL and handles three cases: a 307 body of paginated messages gives a page-1 URL, a 409
 * on device registration may adopt the uuid the backend already holds, and a 410 on paginated
 * ListVM rebuilds the first-page URL. A result of (true, url) means reissue the request there, and
 * (false, null) means no action. The redirect paths also write shared KateMobile state such as
 * paginatedMessages and lastPage.
 */
package com.garmelix.fresh.data.legacy;

import com.garmelix.fresh.data.api.entities.HttpTasks;
import com.garmelix.fresh.util.GetTaskKt;
import com.garmelix.fresh.util.SplitQueryKt;
import com.garmelix.katemobile.AccountInfo;
import com.garmelix.katemobile.Helper;
import com.garmelix.katemobile.KateMobile;
import com.garmelix.katemobile.MessageObjects.PaginatedMessages;
import com.garmelix.katemobile.R;
import com.garmelix.katemobile.notifications.KateNotifID;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LegacyUnsuccessfulResponseMapper {
    private final KateMobile APP = KateMobile.getInstance();

    /**
     * The body is read before any status check, so every status consumes the stream. The 409 case
     * saves the uuid but still returns (false, null).
     */
    public UnsuccessfulResponseProcessedData processException(final InputStream errorStream, final int statusCode, final String url) throws IOException {

        HttpTasks task = GetTaskKt.getTask(url);
        StringBuilder responseStrBuilder = responseToStringBuilder(errorStream);

        if (statusCode == 307) {
            // Redirection
            return redirectToFirstPage(responseStrBuilder);
        } else if(statusCode == 409 && responseStrBuilder.length() > 0 && isDeviceRegistrationTask(task)){
            JSONObject json = tryResponseBuilderToJson(responseStrBuilder);

            if (!json.isNull("uuid")) {
               tryUseExistedUuidIfConflict(json);
            }
        } else if (task == HttpTasks.ListVM && KateMobile.getInstance().use_pagination && statusCode == 410) {
            return redirectToFirstPageIfRequestedGone(url);
        }

        return new UnsuccessfulResponseProcessedData(false, null);
    }

    /**
     * Line breaks are dropped, the default charset is used, and the stream is left open for the
     * caller.
     */
    private StringBuilder responseToStringBuilder(final InputStream errorStream) throws java.io.IOException {
        BufferedReader errorReader = new BufferedReader(new InputStreamReader(errorStream));

        String line;
        StringBuilder responseStrBuilder = new StringBuilder();
        while ((line = errorReader.readLine()) != null) {
            responseStrBuilder.append(line);
        }
        return responseStrBuilder;
    }

    private UnsuccessfulResponseProcessedData redirectToFirstPage(StringBuilder responseStrBuilder) {
        // The parsed body replaces APP.paginatedMessages, which other code reads, and its location
        // field becomes the redirect path.
        APP.paginatedMessages = APP.gson.fromJson(responseStrBuilder.toString(), PaginatedMessages.class);

        String base_url = Helper.getSetting(APP,"base_url", "");
        // Keeps the part before the last "/api/", so "host/app/api/v1" becomes "host/app"; without
        // "/api/" lastIndexOf gives -1 and substring throws.
        base_url = base_url.substring(0, base_url.lastIndexOf("/api/"));
        String firstPage = base_url + APP.paginatedMessages.location + "?page=1";

        APP.lastPage = 1;

        return new UnsuccessfulResponseProcessedData(true, firstPage);
    }

    /**
     * Unparseable text gives an empty object, so isNull("uuid") is true and no uuid is saved.
     */
    private JSONObject tryResponseBuilderToJson(final StringBuilder responseStrBuilder) {
        try {
           return new JSONObject(responseStrBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new JSONObject();
    }

    private boolean isDeviceRegistrationTask(final HttpTasks task) {
        return task == HttpTasks.UpdateSettings || task == HttpTasks.RegisterForNotification;
    }

    /**
     * The stored "GetAccount" setting must parse to an AccountInfo with an account_number; the
     * backend uuid is saved only when that number equals the response's accountNo.
     */
    private void tryUseExistedUuidIfConflict(final JSONObject json) {
        AccountInfo account = APP.gson.fromJson(Helper.getSetting(APP,"GetAccount", ""), AccountInfo.class);

        //If the account already is registered, we'll use the one on the backend.
        if (account.account_number.equals(json.optString("accountNo"))) {
            KateNotifID.save(json.optString("uuid"));
        }
    }

    /**
     * Starts from base_url plus the list path, keeps selectFolder only for saved, deleted or new,
     * and adds page=1 when paginate is present and not "0". For selectFolder=new&paginate=1 this
     * gives "?selectFolder=new&page=1".
     */
    private UnsuccessfulResponseProcessedData redirectToFirstPageIfRequestedGone(final String url) throws UnsupportedEncodingException {
        // Reload page request if selectFolder match
        Map<String, String> params = SplitQueryKt.splitQuery(url);

        String firstPageUrl = Helper.getSetting(APP,"base_url", "") + APP.getResources().getString(R.string.url_list_vm);

        String tempSelectFolder;
        if (params.containsKey("selectFolder"))
            tempSelectFolder = params.get("selectFolder");
        else
            tempSelectFolder = null;

        if(tempSelectFolder != null)
            if (tempSelectFolder.equals("saved") || tempSelectFolder.equals("deleted") || tempSelectFolder.equals("new")) {
                firstPageUrl = firstPageUrl + "?selectFolder=" + tempSelectFolder;
            }

        if(params.containsKey("paginate") && !params.get("paginate").equals("0")){
            if(firstPageUrl.contains("selectFolder")){
                firstPageUrl += "&page=1";
            } else {
                firstPageUrl += ( !firstPageUrl.contains("?") ? "?" : "" ) + "page=1";
            }
        }

        return new UnsuccessfulResponseProcessedData(true, firstPageUrl);
    }
}
