/*
 * Picks from a map the value whose key names the current locale ignoring case, as in "en_US".
 * Otherwise it returns the "__def" value, or null when there is none or the input is not a map.
 */
package com.yahoo.config.resolve.matcher;

import java.util.Map;

public class LocaleMatcher implements ValueMatcher {
    private String locale;

    public LocaleMatcher(final String pLocale) {
        this.locale = pLocale;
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
                    // a key may list several locales separated by commas
                    String [] lLocales = lKey.split(",");
                    // Parts are not trimmed, so in "en_US, fr_FR" the second part is " fr_FR" and
                    // does not match "fr_FR".
                    for (String lLocaleStr : lLocales) {
                        if (lLocaleStr.equalsIgnoreCase(locale)) {
                            return lValue;
                        }
                    }
                }
            }
        }

        return lDefault;
    }
}
