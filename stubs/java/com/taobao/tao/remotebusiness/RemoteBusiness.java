/*
 * Builds a request from an object's instance fields by reflection, walking up its superclasses:
 * API_NAME and VERSION set the api and version, and every other non-null field becomes a string
 * parameter. startRequest posts to the main looper and answers from the local TripPlanServer. Only
 * an IRemoteBaseListener hears back: ServerError goes to onError, other runtime failures to
 * onSystemError, and otherwise onSuccess is called.
 */
package com.taobao.tao.remotebusiness;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import tripplan.server.TripPlanServer;

/**
 * Stand-in for the MTOP client's request. build() reads the request object's API_NAME, VERSION and
 * other fields; startRequest sends them to the trip-plan server stand-in and answers later on the
 * main looper, as a network answer comes, through the registered IRemoteBaseListener.
 */
public class RemoteBusiness {

    private final String api;
    private final String version;
    private final Map<String, String> params;
    private ProtocolEnum protocol;
    private MethodEnum method = MethodEnum.GET;
    private MtopListener listener;

    private RemoteBusiness(String api, String version, Map<String, String> params) {
        this.api = api;
        this.version = version;
        this.params = params;
    }

    public static RemoteBusiness build(IMTOPDataObject request) {
        String api = null;
        String version = null;
        Map<String, String> params = new LinkedHashMap<>();
        for (Class<?> c = request.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(request);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if ("API_NAME".equals(field.getName())) {
                    api = (String) value;
                } else if ("VERSION".equals(field.getName())) {
                    version = (String) value;
                } else if (value != null) {
                    params.put(field.getName(), String.valueOf(value));
                }
            }
        }
        return new RemoteBusiness(api, version, params);
    }

    public RemoteBusiness protocol(ProtocolEnum protocol) {
        this.protocol = protocol;
        return this;
    }

    public RemoteBusiness reqMethod(MethodEnum method) {
        this.method = method;
        return this;
    }

    public RemoteBusiness registeListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    public String getApi() {
        return api;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public ProtocolEnum getProtocol() {
        return protocol;
    }

    public MethodEnum getMethod() {
        return method;
    }

    /** Sends the request; the answer's data is parsed into outClass for onSuccess. */
    public void startRequest(final Class<? extends BaseOutDo> outClass) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer(outClass);
            }
        });
    }

    /** Sends the request; onSuccess gets no parsed body. */
    public void startRequest() {
        startRequest(null);
    }

    private void answer(Class<? extends BaseOutDo> outClass) {
        IRemoteBaseListener target = listener instanceof IRemoteBaseListener ? (IRemoteBaseListener) listener : null;
        MtopResponse response;
        BaseOutDo out = null;
        try {
            String data = TripPlanServer.call(api, params);
            response = new MtopResponse(api, version, MtopResponse.SUCCESS, "ok");
            if (outClass != null) {
                out = JSON.parseObject("{\"data\":" + data + "}", outClass);
            }
        } catch (TripPlanServer.ServerError e) {
            if (target != null) {
                target.onError(0, new MtopResponse(api, version, e.getCode(), e.getMessage()), null);
            }
            return;
        } catch (RuntimeException e) {
            if (target != null) {
                target.onSystemError(0, new MtopResponse(api, version, "ANDROID_SYS_ERROR", String.valueOf(e)), null);
            }
            return;
        }
        if (target != null) {
            target.onSuccess(0, response, out, null);
        }
    }
}
