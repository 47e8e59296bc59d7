package com.garmelix.katemobile.sqlite;

import java.util.List;

/**
 * getFavorites calls this from onPostExecute, on the UI thread.
 */
public interface GetSQLiteResponse {

    /**
     * Processes sqlite response
     *
     * @param output List<String> SQLite Query results
     */
    void processFinish(List<String> output);
}
