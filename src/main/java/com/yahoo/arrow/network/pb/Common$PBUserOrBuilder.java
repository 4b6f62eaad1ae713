/*
 * Declares read accessors for an ID and a username, each with a has-check and a j form.
 */
package com.yahoo.arrow.network.pb;

import com.google.b.ga;
import com.google.b.j;

public interface Common$PBUserOrBuilder
             extends ga {
    public boolean hasID();

    public String getID();

    public j getIDBytes();

    public boolean hasUsername();

    public String getUsername();

    public j getUsernameBytes();
}
