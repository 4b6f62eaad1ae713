/*
 * Resolves a configuration value for the current device by walking nested maps whose keys may be
 * meta tags such as "__os_version" or "__locale". Device facts are gathered once, at construction,
 * into a MatchContext. For each meta-tag key, MetaTagMatchers builds a matcher from that context,
 * and the branch the matcher picks takes the place of the map that held the tag. Plain keys are
 * kept and their map values are resolved recursively, while a value that is not a map passes
 * through resolve unchanged.
 */
package com.yahoo.config.resolve;

import android.content.Context;
import android.os.Build;

import com.yahoo.mobile.client.share.app.AppUserAgentProvider;
import com.yahoo.sdk.experiment.ConfigProvider;
import com.yahoo.experiment.config.SdkInfo;
import com.yahoo.config.resolve.matcher.ValueMatcher;
import com.yahoo.config.client.internal.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigValueResolver implements ValueResolver {
    /**
     * Built once in the constructor, so device facts such as locale or app version stay fixed for
     * the life of this resolver.
     */
    private MatchContext resolver;

    public ConfigValueResolver(final Context pContext, final List<SdkInfo> pSdkInfos, final ConfigProvider pConfigProvider) {
        resolver = buildResolver(pContext, pSdkInfos, pConfigProvider);
    }

    private MatchContext buildResolver(final Context lContext, final List<SdkInfo> pSdkInfos, final ConfigProvider pConfigProvider) {
        // The application object must implement AppUserAgentProvider, or this cast throws
        // ClassCastException.
        AppUserAgentProvider lapp = (AppUserAgentProvider) lContext.getApplicationContext();

        String lOSVersion = Build.VERSION.RELEASE;
        String lAppVersion = lapp.getAppVersion();
        String lDeviceType = DeviceUtils.isTablet(lContext) ? "tablet" : "smartphone";
        String lAppPackageName = lContext.getPackageName();
        // Locale.toString gives forms such as "en_US", so locale keys must use that form to match.
        String locale = java.util.Locale.getDefault().toString();

        MatchContext lHelper = new MatchContext(lContext, lOSVersion, lAppVersion, pSdkInfos, lDeviceType, Integer.toString(Build.VERSION.SDK_INT), lAppPackageName, locale,pConfigProvider);
        return lHelper;
    }


    /**
     * Example on a smartphone: {"color": {"__device_type": {"tablet": "blue", "__def": "red"}}}.
     * Here "color" is a plain key whose map is resolved recursively, the inner "__device_type"
     * entry selects "red", and that string replaces the inner map, giving {"color": "red"}.
     */
    private Object resolveMap(final String pKey, final Map<String, Object> pValues, final Map<String, Object> pNonResolvedValues) {
        Map<String, Object> lValue = new HashMap<String, Object>(pValues.size());
        for (Map.Entry<String, Object> entry : pValues.entrySet()) {
            String lMetatagName = entry.getKey();
            Object lValues = entry.getValue();
            MetaTagType lTagType = MetaTagMatchers.parseMetaTagType(lMetatagName);
            Object lResolvedValue = null;

            if (lTagType == MetaTagType.MetaTagTypeTypeNone) {
                lResolvedValue = lValues;
            } else {
                ValueMatcher lMatcher = MetaTagMatchers.createMatcher(pKey, lTagType, getResolver());
                if (lMatcher != null) {
                    lResolvedValue = lMatcher.match(lValues);
                }
            }

            // With no matcher or no matching branch, an empty value of the raw value's shape is
            // used (an empty map, an empty list or ""), so a resolved key does not hold null.
            if (lResolvedValue == null) {
                if (lValues instanceof Map) {
                    lResolvedValue = new HashMap<String, Object>();
                } else if (lValues instanceof List) {
                    lResolvedValue = new ArrayList<Object>();
                } else {
                    lResolvedValue = "";
                }
            }

            // Recursing lets a selected branch hold further meta tags, and also resolves nested
            // plain maps.
            if (lResolvedValue instanceof Map) {
                lResolvedValue = resolveMap(pKey, (Map<String,Object>) lResolvedValue, pNonResolvedValues);
            }

            if (lTagType != MetaTagType.MetaTagTypeTypeNone) {
                // a meta tag replaces the whole map with the value it selected
                return lResolvedValue;
            } else {
                // Map results are copied into a fresh HashMap under the same key rather than
                // stored directly.
                if (lResolvedValue instanceof Map<?,?>) {
                    if (lValue.get(lMetatagName) == null) {
                        lValue.put(lMetatagName, new HashMap<Object, Object>());
                    }

                    if (lValue.get(lMetatagName) instanceof Map) {
                        Map<String, Object> lTempMap = (Map<String, Object>) lValue.get(lMetatagName);
                        lTempMap.putAll( (Map<String, Object>) lResolvedValue);
                        lValue.put(lMetatagName, lTempMap);
                    }

                } else {
                    lValue.put(lMetatagName, lResolvedValue);
                }
            }
        }
        return lValue;
    }

    public MatchContext getResolver() {
        return resolver;
    }

    @Override
    public Object resolve(final String pKey, final Object pValues) {
        if (pValues instanceof Map<?,?>) {
            return resolveMap(pKey, (Map<String, Object>) pValues, (Map<String, Object>) pValues);
        }

        return pValues;
    }
}
