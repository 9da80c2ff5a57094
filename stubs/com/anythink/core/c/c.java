// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt):
// a placement's strategy, here one unit group of the stand-in network.
package com.anythink.core.c;

import com.anythink.network.standin.StandinRewardVideoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class c {
    public static final int STANDIN_NETWORK_ID = 99;
    public final List<b> d = new ArrayList<>();

    public c() {
        d.add(new b(STANDIN_NETWORK_ID, StandinRewardVideoAdapter::new, 10000));
    }

    // The server extras handed to the adapter's load.
    public static Map<String, Object> a(String requestId, b unitGroup, String payload) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("request_id", requestId);
        extras.put("network_id", unitGroup.b);
        extras.put("payload", payload);
        return extras;
    }

    // A unit group: one network's source of ads for the placement.
    public static class b {
        public final int b;
        public final Supplier<com.anythink.core.b.a.b> adapter;
        private final long timeout;

        b(int networkId, Supplier<com.anythink.core.b.a.b> adapter, long timeoutMs) {
            this.b = networkId;
            this.adapter = adapter;
            this.timeout = timeoutMs;
        }

        public long a() {
            return timeout;
        }
    }
}
