/*
 * Holds an SDK's name and version, and collects the SDKs declared through AppUserAgentProvider by
 * pairing each X_SDK_NAME key with its X_SDK_VERSION value.
 */
package com.yahoo.experiment.config;

import com.yahoo.mobile.client.share.app.AppUserAgentProvider;
import com.yahoo.mobile.client.share.logging.Logger;
import com.yahoo.mobile.client.share.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SdkInfo {

    private final String name;
    private final String version;

    public SdkInfo(final String name, final String version) {
        this.name = name;
        this.version = version;
    }

    /**
     * Returns one entry per name key that has a non-empty name and version; incomplete pairs are
     * only logged.
     */
    public static List<SdkInfo> getSdks() {
        String sdkName, sdkVersion, symbol, prefix;
        final List<SdkInfo> sdks = new ArrayList<SdkInfo>();
        for (final String key : AppUserAgentProvider.getKeys()) {
            if (key.endsWith("_SDK_NAME")) {
                symbol = "_SDK_NAME";
                // Strips the suffix to find the prefix, so "FOO_SDK_NAME" gives "FOO", and the
                // version is then looked up under "FOO_SDK_VERSION".
                prefix = key.substring(0, key.length() - symbol.length());
                sdkName = AppUserAgentProvider.getValue(key);
                sdkVersion = AppUserAgentProvider.getValue(prefix + "_SDK_VERSION");
                if (!CommonUtils.isEmpty(sdkName) && !CommonUtils.isEmpty(sdkVersion)) {
                    sdks.add(new SdkInfo(sdkName, sdkVersion));
                } else {
                    Logger.warn("YCONFIG", "SDK_NAME or SDK_VERSION is missing from "
                        + "config.xml. Please check config.xml key: " + key);
                }
            }
        }
        return sdks;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return name + ":" + version;
    }

}
