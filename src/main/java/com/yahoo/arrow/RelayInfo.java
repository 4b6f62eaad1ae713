/*
 * Relay server settings for one connection: address, username, credential, whether the relay is
 * enabled, and whether this side initiated. It provides a copy constructor and value equality over
 * all five fields.
 */
package com.yahoo.arrow;

import com.yahoo.arrow.friendui.StringUtils;

public class RelayInfo {
    /**
     * Enabled unless a caller turns it off.
     */
    public boolean enabled = true;
    public boolean initiator;
    public String ipAddress;
    public String username;
    public String credential;

    public RelayInfo() {}

    /**
     * Copies every field from info. A null info leaves the defaults: enabled true, initiator
     * false, and the strings null.
     */
    public RelayInfo(RelayInfo info)
    {
        this();
        if (info != null) {
            this.initiator = info.initiator;
            this.ipAddress = info.ipAddress;
            this.username = info.username;
            this.credential = info.credential;
            this.enabled = info.enabled;
        }
    }

    /**
     * The string fields are compared null-safely, so two infos that both have a null address or
     * credential can still be equal.
     */
    @Override
    public boolean equals(Object other)
    {
        if (other == this) {
            return true;
        } else if (!(other instanceof RelayInfo)) {
            return false;
        }
        RelayInfo o = (RelayInfo) other;
        return (
                StringUtils.equalsNullSafe(this.ipAddress, o.ipAddress)
                && StringUtils.equalsNullSafe(this.username, o.username)
                && StringUtils.equalsNullSafe(this.credential, o.credential)
                && this.enabled == o.enabled
                && this.initiator == o.initiator);
    }
}
