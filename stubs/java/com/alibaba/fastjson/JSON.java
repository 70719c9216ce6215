package com.alibaba.fastjson;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.util.Map;

/**
 * Stand-in for the JSON library the module is written against: it hands on to Jackson.
 * Beans are read and written through their getters and setters, null values are left out,
 * unknown keys are ignored and enums are read from their names or ordinals.
 */
public abstract class JSON {

    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    public static JSONObject parseObject(String text) {
        if (text == null) {
            return null;
        }
        return new JSONObject(parseObject(text, Map.class));
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        if (text == null) {
            return null;
        }
        try {
            return MAPPER.readValue(text, clazz);
        } catch (JsonProcessingException e) {
            throw new JSONException(e.getOriginalMessage(), e);
        }
    }

    public static String toJSONString(Object object) {
        try {
            return MAPPER.writeValueAsString(object instanceof JSONObject ? ((JSONObject) object).map : object);
        } catch (JsonProcessingException e) {
            throw new JSONException(e.getOriginalMessage(), e);
        }
    }

    public static <T> T toJavaObject(JSON json, Class<T> clazz) {
        return json == null ? null : MAPPER.convertValue(((JSONObject) json).map, clazz);
    }
}
