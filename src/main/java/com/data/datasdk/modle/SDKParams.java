/*
 * Immutable aid, site and key for init; ParamsCheckUtil rejects the set when any of them is null
 * or empty.
 */
package com.data.datasdk.modle;

public class SDKParams {
    private final String aid;
    private final String site;
    private final String key;

    public SDKParams(String aid, String site, String key) {
        this.aid = aid;
        this.site = site;
        this.key = key;
    }

    public String getAid() {
        return aid;
    }

    public String getSite() {
        return site;
    }

    public String getKey() {
        return key;
    }
}
