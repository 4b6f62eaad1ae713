/*
 * Declares read accessors for OS family, OS version, app version and IP, each with a has-check and
 * a j form.
 */
package com.yahoo.arrow.network.pb;

import com.google.b.ga;
import com.google.b.j;

public interface Common$PBUserAgentOrBuilder
             extends ga {
    public boolean hasOsFamily();

    public String getOsFamily();

    public j getOsFamilyBytes();

    public boolean hasOsVersion();

    public String getOsVersion();

    public j getOsVersionBytes();

    public boolean hasAppVersion();

    public String getAppVersion();

    public j getAppVersionBytes();

    public boolean hasIp();

    public String getIp();

    public j getIpBytes();
}
