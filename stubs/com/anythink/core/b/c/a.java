// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt): a loaded ad waiting in the cache.
package com.anythink.core.b.c;

public class a {
    private final com.anythink.core.b.a.b adapter;

    public a(com.anythink.core.b.a.b adapter) {
        this.adapter = adapter;
    }

    public com.anythink.core.b.a.b h() {
        return adapter;
    }
}
