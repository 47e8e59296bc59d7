/*
 * Keeps String properties in an in-memory map. getString returns the default only when a key is
 * absent, so a key stored with null still yields null.
 */
package com.garmelix.katemobile;

import java.util.HashMap;

public class KateProperties {

    private final HashMap<String, Object> props = new HashMap<>();

    public String getString(String property, String _default) {
        if(props.containsKey(property)) {
            return (String)props.get(property);
        } else {
            return _default;
        }
    }

    public void setString(String property, String value) {
        props.put(property, value);
    }

    public void clear() {
        props.clear();
    }
}
