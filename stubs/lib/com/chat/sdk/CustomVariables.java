// Stand-in for the support-chat SDK (com.chat.sdk), which no registry serves: only the members this app calls.
package com.chat.sdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Named values about the user that the chat shows to the agent, in the order they were put. */
public final class CustomVariables {
    final Map<String, String> values = new LinkedHashMap<>();

    public CustomVariables put(String name, String value) {
        values.put(name, value);
        return this;
    }

    Map<String, String> asMap() {
        return Collections.unmodifiableMap(values);
    }
}
