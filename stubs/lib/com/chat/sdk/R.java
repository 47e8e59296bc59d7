// Stand-in for the support-chat SDK (com.chat.sdk), which no registry serves: only the members this app calls.
package com.chat.sdk;

/** The SDK's resource ids that the app names through com.chat.sdk.R, with the app's final ids. */
public final class R {
    private R() {
    }

    public static final class id {
        public static final int action_bar_title = com.garmelix.katemobile.R.id.action_bar_title;
        public static final int info = com.garmelix.katemobile.R.id.info;
        public static final int message = com.garmelix.katemobile.R.id.message;
        public static final int snackbar_text = com.garmelix.katemobile.R.id.snackbar_text;
        public static final int title = com.garmelix.katemobile.R.id.title;

        private id() {
        }
    }
}
