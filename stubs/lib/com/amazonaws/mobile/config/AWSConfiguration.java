// Stand-in for the AWS Mobile SDK's AWSConfiguration, which no registry serves: only the members this app calls.
package com.amazonaws.mobile.config;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's res/raw/awsconfiguration.json: each service has its sections, and "Default" is the
 * one in use, e.g. {"AppSync":{"Default":{"ApiUrl":...,"AuthMode":"API_KEY","ApiKey":...}}}.
 */
public class AWSConfiguration {
    private static final String CONFIGURATION_NAME = "Default";

    private final JSONObject root;

    public AWSConfiguration(Context context) {
        int id = context.getResources().getIdentifier("awsconfiguration", "raw", context.getPackageName());
        if (id == 0) {
            throw new IllegalStateException("res/raw/awsconfiguration.json is missing");
        }
        try (InputStream in = context.getResources().openRawResource(id)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            root = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read res/raw/awsconfiguration.json", e);
        }
    }

    /** The "Default" section of a service, e.g. optJsonObject("AppSync"), or null if there is none. */
    public JSONObject optJsonObject(String service) {
        JSONObject sections = root.optJSONObject(service);
        return sections == null ? null : sections.optJSONObject(CONFIGURATION_NAME);
    }
}
