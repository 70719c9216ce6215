package com.taobao.trip.common.api;

/**
 * Stand-in for the host app's environment switch. The environment comes from the system property
 * "trip.env" (DAILY, PRECAST or RELEASE; RELEASE when unset).
 */
public class EnvironmentManager {

    public enum EnvConstant {
        DAILY, PRECAST, RELEASE
    }

    public static class Environment {

        private final EnvConstant name;

        Environment(EnvConstant name) {
            this.name = name;
        }

        public EnvConstant getEnvironmentName() {
            return name;
        }
    }

    private static final EnvironmentManager INSTANCE = new EnvironmentManager();

    public static EnvironmentManager getInstance() {
        return INSTANCE;
    }

    public Environment getEnvironment() {
        return new Environment(EnvConstant.valueOf(System.getProperty("trip.env", "RELEASE")));
    }
}
