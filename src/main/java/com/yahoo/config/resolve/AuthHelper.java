package com.yahoo.config.resolve;

import android.content.Context;

import com.yahoo.experiment.config.SdkInfo;
import com.yahoo.sdk.experiment.ConfigProvider;

import java.util.List;

/**
 * The device, app and SDK facts that meta-tag matchers compare config keys against.
 */
public class AuthHelper {
    private final Context context;
    private final String osVersion;
    private final String appVersion;
    private final List<SdkInfo> sdkInfos;
    private final String deviceType;
    private final String apiLevel;
    private final String packageName;
    private final String locale;
    private final ConfigProvider environment;

    public AuthHelper(final Context pContext, final String pOsVersion, final String pAppVersion,
                      final List<SdkInfo> pSdkInfos, final String pDeviceType, final String pApiLevel,
                      final String pPackageName, final String pLocale, final ConfigProvider pEnvironment) {
        context = pContext;
        osVersion = pOsVersion;
        appVersion = pAppVersion;
        sdkInfos = pSdkInfos;
        deviceType = pDeviceType;
        apiLevel = pApiLevel;
        packageName = pPackageName;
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
