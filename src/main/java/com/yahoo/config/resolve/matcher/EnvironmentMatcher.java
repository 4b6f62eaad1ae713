/*
 * Picks from a map the value whose key equals, ignoring case, the environment name reported by the
 * ConfigProvider. Otherwise it returns the "__def" value, or null when there is none or the input
 * is not a map.
 */
package com.yahoo.config.resolve.matcher;

import com.yahoo.sdk.experiment.ConfigProvider;

import java.util.Map;

public class EnvironmentMatcher implements ValueMatcher {
    private ConfigProvider environment;

    public EnvironmentMatcher(final ConfigProvider pEnv) {
        environment = pEnv;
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
                if (lKey.equals("__def")) {
                    lDefault = lValue;
                    continue;
                } else {
                    // The name is fetched again for every key; if it is null, equalsIgnoreCase is
                    // false and only "__def" can be chosen.
                    if (lKey.equalsIgnoreCase(environment.getEnvironmentName())) {
                        return lValue;
                    }
                }
            }
        }

        return lDefault;
    }
}
