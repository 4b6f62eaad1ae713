/*
 * Declares read accessors for an error type and a text param, each with a has-check.
 */
package com.yahoo.arrow.network.pb;

import com.google.b.ga;
import com.google.b.j;

public interface Common$PBErrorOrBuilder
             extends ga {
    public boolean hasType();

    public Common$PBError$ErrorType getType();

    public boolean hasParam();

    public String getParam();

    public j getParamBytes();
}
