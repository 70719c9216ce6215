package com.alibaba.fastjson;

/**
 * Stand-in for the JSON library the module is written against: unreadable or unwritable JSON.
 */
public class JSONException extends RuntimeException {

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
