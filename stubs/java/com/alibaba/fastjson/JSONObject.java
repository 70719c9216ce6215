package com.alibaba.fastjson;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the JSON library the module is written against: a JSON object over a map; nested objects and arrays come back wrapped.
 */
public class JSONObject extends JSON {

    final Map<String, Object> map;

    public JSONObject() {
        this(new LinkedHashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    JSONObject(Map map) {
        this.map = map;
    }

    public Object get(Object key) {
        return map.get(key);
    }

    public JSONObject put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public JSONObject getJSONObject(String key) {
        Object value = map.get(key);
        return value instanceof Map ? new JSONObject((Map) value) : null;
    }

    public JSONArray getJSONArray(String key) {
        Object value = map.get(key);
        return value instanceof List ? new JSONArray((List) value) : null;
    }

    /** A string as it is; a number, object or array as its JSON text. */
    public String getString(String key) {
        Object value = map.get(key);
        if (value == null || value instanceof String) {
            return (String) value;
        }
        return toJSONString(value);
    }

    public <T> T toJavaObject(Class<T> clazz) {
        return toJavaObject(this, clazz);
    }

    public String toJSONString() {
        return toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
