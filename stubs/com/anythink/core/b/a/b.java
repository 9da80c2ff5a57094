// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt): the base of network adapters.
package com.anythink.core.b.a;

public abstract class b {
    private com.anythink.core.c.c.b unitGroup;
    private com.anythink.core.b.c.b trackingInfo;

    public final void a(com.anythink.core.c.c.b unitGroup, com.anythink.core.b.c.b trackingInfo) {
        this.unitGroup = unitGroup;
        this.trackingInfo = trackingInfo;
    }

    public final com.anythink.core.c.c.b getmUnitgroupInfo() {
        return unitGroup;
    }

    public final com.anythink.core.b.c.b getTrackingInfo() {
        return trackingInfo;
    }
}
