package com.garmelix.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON object into a HashMap<String, Object>. Unlike Gson's default, whole numbers come
 * back as Integer (or Long when too big), so stored counters can be unboxed as int again.
 * Fractions stay Double, nested objects become HashMaps and arrays ArrayLists.
 */
public class MapDeserializer implements JsonDeserializer<Map<String, Object>> {

    @Override
    public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (!json.isJsonObject()) {
            throw new JsonParseException("Expected a JSON object but was " + json);
        }
        return toMap(json.getAsJsonObject());
    }

    private static HashMap<String, Object> toMap(JsonObject object) {
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            map.put(entry.getKey(), toValue(entry.getValue()));
        }
        return map;
    }

    private static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            return toMap(element.getAsJsonObject());
        }
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            List<Object> list = new ArrayList<>(array.size());
            for (JsonElement item : array) {
                list.add(toValue(item));
            }
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            return toNumber(primitive.getAsBigDecimal());
        }
        return primitive.getAsString();
    }

    /**
     * For example 3 and 3.0 give Integer 3, 5000000000 gives a Long and 2.5 gives a Double.
     */
    private static Number toNumber(BigDecimal value) {
        try {
            BigDecimal whole = value.stripTrailingZeros();
            if (whole.scale() <= 0) {
                long asLong = whole.longValueExact();
                if (asLong >= Integer.MIN_VALUE && asLong <= Integer.MAX_VALUE) {
                    return (int) asLong;
                }
                return asLong;
            }
        } catch (ArithmeticException tooBigForLong) {
            // falls through to a double
        }
        return value.doubleValue();
    }
}
