package com.yahoo.mobile.client.share.account;

/**
 * The app and SDK identity sent along with each sign-in request.
 */
public class AccountInfo {
    public final String appId;
    public final String appVersion;
    public final String sdkName;
    public final String sdkVersion;

    AccountInfo(String appId, String appVersion, String sdkName, String sdkVersion) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.sdkName = sdkName;
        this.sdkVersion = sdkVersion;
    }
}
