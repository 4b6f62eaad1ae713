package com.yahoo.config.resolve;

import android.content.Context;

import com.yahoo.experiment.config.SdkInfo;
import com.yahoo.sdk.experiment.ConfigProvider;

import java.util.List;

/**
 * The device, app and SDK facts that meta-tag matchers compare config keys against (the context
 * and package name are not needed by any matcher).
 */
public class MatchContext {
    private final String osVersion;
    private final String appVersion;
    private final List<SdkInfo> sdkInfos;
    private final String deviceType;
    private final String apiLevel;
    private final String locale;
    private final ConfigProvider environment;

    public MatchContext(final Context pContext, final String pOsVersion, final String pAppVersion,
                      final List<SdkInfo> pSdkInfos, final String pDeviceType, final String pApiLevel,
                      final String pPackageName, final String pLocale, final ConfigProvider pEnvironment) {
        osVersion = pOsVersion;
        appVersion = pAppVersion;
        sdkInfos = pSdkInfos;
        deviceType = pDeviceType;
        apiLevel = pApiLevel;
        locale = pLocale;
        environment = pEnvironment;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public List<SdkInfo> getSdkInfos() {
        return sdkInfos;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getApiLevel() {
        return apiLevel;
    }

    public String getLocale() {
        return locale;
    }

    public ConfigProvider getEnvironment() {
        return environment;
    }
}
