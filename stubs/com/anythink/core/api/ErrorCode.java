// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt): the SDK's error factory.
package com.anythink.core.api;

public final class ErrorCode {
    public static AdError getErrorCode(String code, String desc, String platformCode) {
        return new AdError(code, desc, platformCode);
    }
}
