/*
 * Declares read accessors for small and large picture strings, each with a has-check and a j form.
 */
package com.yahoo.arrow.network.pb;

import com.google.b.ga;
import com.google.b.j;

public interface Common$PBProfilePicOrBuilder
             extends ga {
    public boolean hasSmall();

    public String getSmall();

    public j getSmallBytes();

    public boolean hasLarge();

    public String getLarge();

    public j getLargeBytes();
}
