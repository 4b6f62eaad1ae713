/*
 * Chooses, from a map whose keys are version expressions, the first value whose key holds for the
 * running version string, as with "<4.4" or "~>2.3". A bare version means equality, and "__def"
 * supplies the fallback. Keys are tried in the map's own iteration order, so when ranges overlap
 * the order decides. Blank keys are skipped, and null comes back when nothing matches and there is
 * no default, or when the input is not a map.
 */
package com.yahoo.config.resolve.matcher;

import java.util.Map;

public class VersionRangeMatcher implements ValueMatcher {

    private String versionSpec;

    public VersionRangeMatcher(final String pVersionSpec) {
        this.versionSpec = pVersionSpec;
    }

    private Version parseVersion(final String pVersionStr) {
        Version lVersion = null;

        if (pVersionStr != null) {
            // The dot is escaped because split takes a regex. Missing parts become -1, so "21"
            // gives 21, -1, -1, and a non-numeric part such as "beta" makes parseInt throw
            // NumberFormatException.
            String [] lVersionStrArray = pVersionStr.split("\\.");
            int lMajor, lMinor, lPatch;
            lMajor = lVersionStrArray.length > 0 ? Integer.parseInt(lVersionStrArray[0]) : -1;
            lMinor = lVersionStrArray.length > 1 ? Integer.parseInt(lVersionStrArray[1]) : -1;
            lPatch = lVersionStrArray.length > 2 ? Integer.parseInt(lVersionStrArray[2]) : -1;

            lVersion = new Version(lMajor, lMinor, lPatch);
        }

        return lVersion;
    }

    @Override
    public Object match(final Object pValue) {
        String lKey = null;
        Object lValue = null;
        // value under "__def" is returned when no key matches
        Object lDefault = null;
        if (pValue instanceof Map<?, ?>) {
            for (final Map.Entry<String, Object> e : ((Map<String, Object>) pValue).entrySet()) {
                lKey = e.getKey();
                lValue = e.getValue();
                if (lKey.equals("__def")) {
                    lDefault = lValue;
                    continue;
                } else {
                    String lVersionStr = lKey.trim();
                    if (!lVersionStr.equals("")) {
                        boolean lReverseExpr = lVersionStr.matches("^~>(.*)");
                        boolean lAtleastExpr = lVersionStr.matches("^>=(.*)");
                        boolean lAtmostExpr = lVersionStr.matches("^<=(.*)");
                        // A key like ">=4" also matches these one-character patterns, so the
                        // two-character operators must be tested first below, as both chains do.
                        // Otherwise ">=4" would be stripped to "=4" and fail to parse.
                        boolean lGreaterExpr = lVersionStr.matches("^>(.*)");
                        boolean lLessExpr = lVersionStr.matches("^<(.*)");
                        boolean lEqualExpr = !(lReverseExpr || lAtleastExpr || lAtmostExpr || lGreaterExpr || lLessExpr);

                        boolean lMatch = false;

                        if (lReverseExpr || lAtleastExpr || lAtmostExpr) {
                            lVersionStr = lVersionStr.substring(2);
                        } else if (lGreaterExpr || lLessExpr) {
                            lVersionStr = lVersionStr.substring(1);
                        }

                        // The running version is parsed again for every key.
                        Version lFullVersion = parseVersion(this.versionSpec);
                        Version lInputVersion = parseVersion(lVersionStr);

                        if (lEqualExpr) {
                            lMatch = lFullVersion.equalTo(lInputVersion);
                        } else if (lAtleastExpr) {
                            lMatch = lFullVersion.atLeast(lInputVersion);
                        } else if (lGreaterExpr) {
                            lMatch = lFullVersion.greaterThan(lInputVersion);
                        } else if (lAtmostExpr) {
                            lMatch = lFullVersion.atMost(lInputVersion);
                        } else if (lLessExpr) {
                            lMatch = lFullVersion.lessThan(lInputVersion);
                        } else if (lReverseExpr) {
                            // "~>" uses the compatibility rule of Version.compatibleWith.
                            lMatch = lFullVersion.compatibleWith(lInputVersion);
                        }

                        if (lMatch) {
                            return lValue;
                        }
                    }
                }
            }
        }

        return lDefault;
    }
}
