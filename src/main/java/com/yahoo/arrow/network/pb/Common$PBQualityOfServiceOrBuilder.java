/*
 * Declares read accessors for a level and a uuid, each paired with a has-check.
 */
package com.yahoo.arrow.network.pb;

import com.google.b.ga;
import com.google.b.j;

public interface Common$PBQualityOfServiceOrBuilder
             extends ga {
    public boolean hasLevel();

    public Common$PBQualityOfService$Level getLevel();

    public boolean hasUuid();

    public j getUuid();
}
