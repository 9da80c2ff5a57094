// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt):
// what a shown ad reports to the app's listeners.
package com.anythink.core.api;

public class ATAdInfo {
    public final String placementId;
    public final int networkId;

    public ATAdInfo(String placementId, int networkId) {
        this.placementId = placementId;
        this.networkId = networkId;
    }
}
