/*
 * Turns reserved key names into tag kinds and builds the matcher for a tag from the device facts
 * in a MatchContext. parseMetaTagType compares names ignoring case and gives None for any other
 * name, which ConfigValueResolver treats as a plain key. createMatcher returns null for None, for
 * Custom, for a null context, or for a version tag whose source version is null, and the resolver
 * then falls back to an empty value.
 */
package com.yahoo.config.resolve;

import com.yahoo.experiment.config.SdkInfo;
import com.yahoo.config.resolve.matcher.DeviceTypeMatcher;
import com.yahoo.config.resolve.matcher.EnvironmentMatcher;
import com.yahoo.config.resolve.matcher.LocaleMatcher;
import com.yahoo.config.resolve.matcher.ValueMatcher;
import com.yahoo.config.resolve.matcher.VersionRangeMatcher;

import java.util.List;

public class MetaTagMatchers {
    /**
     * pKey is read only for the SDK-version tag, where it names the SDK whose version is compared.
     */
    public static ValueMatcher createMatcher(final String pKey, final MetaTagType pTag, final MatchContext pHelper) {
        ValueMatcher lMatcher = null;

        if (pHelper != null) {
            String lVersionSource = null;
            switch(pTag) {
                case MetaTagTypeTypeOSVersion:
                case MetaTagTypeSdkVersion:
                case MetaTagTypeApiLevel:
                case MetaTagTypeTypeAppVersion:
                    if (pTag == MetaTagType.MetaTagTypeTypeOSVersion) {
                        lVersionSource = pHelper.getOsVersion();
                    } else if (pTag == MetaTagType.MetaTagTypeTypeAppVersion) {
                        lVersionSource = pHelper.getAppVersion();
                    } else if (pTag == MetaTagType.MetaTagTypeSdkVersion) {
                        List<SdkInfo> lSdkInfo = pHelper.getSdkInfos();
                        if (lSdkInfo != null) {
                            // Each SDK whose name equals the key ignoring case overwrites the
                            // source, so the last such entry wins. For example, key "ads" with
                            // entries ads 1.2 then ads 1.3 gives "1.3", and no match leaves null.
                            for (SdkInfo info : lSdkInfo) {
                                lVersionSource = info.getName().equalsIgnoreCase(pKey) ? info.getVersion() : lVersionSource;
                            }
                        }
                    }
                    else {
                        lVersionSource = pHelper.getApiLevel();
                    }
                    if (lVersionSource != null) {
                        lMatcher = new VersionRangeMatcher(lVersionSource);
                    }
                    break;
                case MetaTagTypeTypeLocale:
                    lMatcher = new LocaleMatcher(pHelper.getLocale());
                    break;
                case MetaTagTypeTypeEnvironment:
                    // The ConfigProvider itself is passed, so EnvironmentMatcher reads the
                    // environment name at match time, not here.
                    lMatcher = new EnvironmentMatcher(pHelper.getEnvironment());
                    break;
                case MetaTagTypeTypeDeviceType:
                    lMatcher = new DeviceTypeMatcher(pHelper.getDeviceType());
                    break;

                case MetaTagTypeTypeNone:
                case MetaTagTypeTypeCustom:
                default:
                    break;
            }
        }

        return lMatcher;
    }

    /**
     * Only these exact names count, in any letter case: "__OS_Version" is a tag, while
     * "__osversion" stays a plain key.
     */
    public static MetaTagType parseMetaTagType(final String pTagName) {
        MetaTagType lValue = MetaTagType.MetaTagTypeTypeNone;
        if (pTagName.equalsIgnoreCase("__os_version")) {
            lValue = MetaTagType.MetaTagTypeTypeOSVersion;
        } else if (pTagName.equalsIgnoreCase("__env")) {
            lValue = MetaTagType.MetaTagTypeTypeEnvironment;
        } else if (pTagName.equalsIgnoreCase("__locale")) {
            lValue = MetaTagType.MetaTagTypeTypeLocale;
        } else if (pTagName.equalsIgnoreCase("__device_type")) {
            lValue = MetaTagType.MetaTagTypeTypeDeviceType;
        } else if (pTagName.equalsIgnoreCase("__app_version")) {
            lValue = MetaTagType.MetaTagTypeTypeAppVersion;
        } else if (pTagName.equalsIgnoreCase("__sdk_version")) {
            lValue = MetaTagType.MetaTagTypeSdkVersion;
        } else if (pTagName.equalsIgnoreCase("__api_level")) {
            lValue = MetaTagType.MetaTagTypeApiLevel;
        }

        return lValue;
    }
}
