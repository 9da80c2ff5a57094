// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt): an ad error.
package com.anythink.core.api;

public class AdError {
    private final String code, desc, platformCode;

    AdError(String code, String desc, String platformCode) {
        this.code = code;
        this.desc = desc;
        this.platformCode = platformCode;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "AdError " + code + " " + desc + " " + platformCode;
    }
}
