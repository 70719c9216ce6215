package com.taobao.trip.common.api;

import android.content.Context;

import com.taobao.trip.common.api.annotation.Actor;
import com.taobao.trip.common.api.annotation.Service;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's fusion bus. The host registers each service class; a message is
 * routed to the actor that the service's annotations name, created and initialised on first use.
 */
public class FusionBus {

    private final Context context;
    private final Map<String, Service> services = new HashMap<>();
    private final Map<String, FusionActor> actors = new HashMap<>();

    public FusionBus(Context context) {
        this.context = context;
    }

    public void registerService(Class<? extends FusionService> serviceClass) {
        Service service = serviceClass.getAnnotation(Service.class);
        if (service == null) {
            throw new IllegalArgumentException(serviceClass + " has no @Service");
        }
        services.put(service.name(), service);
    }

    /** Returns what the actor returned, or false when no registered service has that actor. */
    public boolean sendMessage(FusionMessage message) {
        Service service = services.get(message.getService());
        if (service == null) {
            return false;
        }
        for (Actor actor : service.actorList()) {
            if (actor.name().equals(message.getActor())) {
                return actorOf(service.name(), actor).processFusionMessage(message);
            }
        }
        return false;
    }

    private FusionActor actorOf(String serviceName, Actor actor) {
        String key = serviceName + "/" + actor.name();
        FusionActor instance = actors.get(key);
        if (instance == null) {
            try {
                instance = actor.value().getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + actor.value(), e);
            }
            instance.init(context);
            actors.put(key, instance);
        }
        return instance;
    }
}
