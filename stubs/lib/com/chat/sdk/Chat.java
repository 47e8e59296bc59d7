// Stand-in for the support-chat SDK (com.chat.sdk), which no registry serves: only the members this app calls.
package com.chat.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Chat {
    private Chat() {
    }

    /** Which chat widget to open and the variables to hand it; travels in an Intent. */
    public static final class Configuration implements Parcelable {
        public final String widgetId;
        public final String baseJsUrl;
        public final String provider;
        public final String entryPageUrl;
        public final String apiUrl;
        public final CustomVariables customVariables;

        public Configuration(String widgetId, String baseJsUrl, String provider, String entryPageUrl,
                String apiUrl, CustomVariables customVariables) {
            this.widgetId = widgetId;
            this.baseJsUrl = baseJsUrl;
            this.provider = provider;
            this.entryPageUrl = entryPageUrl;
            this.apiUrl = apiUrl;
            this.customVariables = customVariables != null ? customVariables : new CustomVariables();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(widgetId);
            out.writeString(baseJsUrl);
            out.writeString(provider);
            out.writeString(entryPageUrl);
            out.writeString(apiUrl);
            out.writeStringList(new ArrayList<>(customVariables.values.keySet()));
            out.writeStringList(new ArrayList<>(customVariables.values.values()));
        }

        public static final Creator<Configuration> CREATOR = new Creator<Configuration>() {
            @Override
            public Configuration createFromParcel(Parcel in) {
                String widgetId = in.readString();
                String baseJsUrl = in.readString();
                String provider = in.readString();
                String entryPageUrl = in.readString();
                String apiUrl = in.readString();
                List<String> names = in.createStringArrayList();
                List<String> values = in.createStringArrayList();
                CustomVariables variables = new CustomVariables();
                for (int i = 0; i < names.size(); i++) variables.put(names.get(i), values.get(i));
                return new Configuration(widgetId, baseJsUrl, provider, entryPageUrl, apiUrl, variables);
            }

            @Override
            public Configuration[] newArray(int size) {
                return new Configuration[size];
            }
        };
    }
}
