/*
 * Picks from a map the value whose key equals the device type ignoring case, such as "tablet".
 * Failing that, it returns the "__def" value, or null when there is none or the input is not a
 * map.
 */
package com.yahoo.config.resolve.matcher;

import java.util.Map;

public class DeviceTypeMatcher implements ValueMatcher {
    private String _deviceType;
    public DeviceTypeMatcher(final String pDeviceType) {
        _deviceType = pDeviceType;
    }

    @Override
    public Object match(final Object pValue) {
        String lKey = null;
        Object lValue = null;
        // value under "__def" is returned when no key matches
        Object lDefault = null;
        if (pValue instanceof Map<?,?>) {
            for (final Map.Entry<String,Object> e : ((Map<String,Object>)pValue).entrySet()) {
                lKey = e.getKey();
                lValue = e.getValue();
                // "__def" itself is matched case-sensitively, and a device match returns at once
                // even if "__def" comes later.
                if (lKey.equals("__def")) {
                    lDefault = lValue;
                    continue;
                } else {
                    if (lKey.equalsIgnoreCase(_deviceType)) {
                        return lValue;
                    }
                }
            }
        }

        return lDefault;
    }
}
