// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt):
// the tracking info of one unit group's load, which also carries its request.
package com.anythink.core.b.c;

import com.anythink.core.b.b_2;

public class b {
    public String q;
    public final String placementId;
    public final String requestId;
    public final b_2 request;
    public final b_2.a callback;

    public b(String placementId, String requestId, b_2 request, b_2.a callback) {
        this.placementId = placementId;
        this.requestId = requestId;
        this.request = request;
        this.callback = callback;
    }

    public String w() {
        return requestId;
    }
}
