package com.alibaba.fastjson;

/**
 * Stand-in for the JSON library (the maker's, so not taken from the registry): unreadable or unwritable JSON.
 */
public class JSONException extends RuntimeException {

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
