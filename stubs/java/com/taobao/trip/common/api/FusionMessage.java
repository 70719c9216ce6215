package com.taobao.trip.common.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's fusion message: a service name, an actor name and parameters.
 */
public class FusionMessage {

    private final String service;
    private final String actor;
    private final Map<String, Object> params = new HashMap<>();

    public FusionMessage(String service, String actor) {
        this.service = service;
        this.actor = actor;
    }

    public String getService() {
        return service;
    }

    public String getActor() {
        return actor;
    }

    public FusionMessage setParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Object getParam(String key) {
        return params.get(key);
    }
}
