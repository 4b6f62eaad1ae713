/*
 * Callback that receives the new on/off value of a toggle.
 */
package com.yahoo.arrow;

public interface ToggleListener {
    void onToggled(boolean toggled);
}
