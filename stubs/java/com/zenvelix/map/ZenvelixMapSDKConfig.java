package com.zenvelix.map;

/**
 * Stand-in for the map SDK (not rebuilt): whether the map is abroad and may fall back.
 */
public class ZenvelixMapSDKConfig {

    private final boolean abroad;
    private final boolean fallback;

    private ZenvelixMapSDKConfig(boolean abroad, boolean fallback) {
        this.abroad = abroad;
        this.fallback = fallback;
    }

    public boolean isAbroad() {
        return abroad;
    }

    public static class Builder {

        private boolean abroad;
        private boolean fallback;

        public Builder abroad(boolean abroad) {
            this.abroad = abroad;
            return this;
        }

        public Builder fallback(boolean fallback) {
            this.fallback = fallback;
            return this;
        }

        public ZenvelixMapSDKConfig build() {
            return new ZenvelixMapSDKConfig(abroad, fallback);
        }
    }
}
