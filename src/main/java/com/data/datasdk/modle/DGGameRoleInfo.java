/*
 * A plain mutable holder for a game role's zone, ids, name, level, gold and username, all kept as
 * strings with no validation. The tests fill each field with its wire key (zoneId "sid", zoneName
 * "sname", the rest their own names) and expect setGameRoleInfo to send each under that key in a
 * log/login event.
 */
package com.data.datasdk.modle;

public class DGGameRoleInfo {
    private String zoneId;
    private String zoneName;
    private String uid;
    private String roleid;
    private String rolename;
    private String level;
    private String gold;
    /**
     * In the tests an empty username keeps setGameRoleInfo from sending log/login, while
     * log/active still goes out.
     */
    private String username;

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
