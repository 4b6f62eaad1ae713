/*
 * Checks a URL against two optional rules, HTTPS only and an allowed domain list, each switched on
 * by a flag read once when the class loads.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.webkit.URLUtil;

import com.yahoo.mobile.client.share.app.AppUserAgentProvider;
import com.yahoo.mobile.client.share.util.CommonUtils;

import java.net.URI;
import java.net.URISyntaxException;

public class UrlValidator {

    // Enables strict URL validation.
    private static boolean enforceHttps;
    private static boolean enforceDomain;

    static {
        // Configures whether strict URL validation is needed.
        enforceHttps = AppUserAgentProvider.getBoolean("ENFORCE_HTTPS_VALIDATION");
        enforceDomain = AppUserAgentProvider.getBoolean("ENFORCE_DOMAIN_VALIDATION");
    }

    public static boolean isValidUrl(String url) {
        // A rule whose flag is off always passes, so with both flags off any string, even empty or
        // null, is valid.
        return (!enforceHttps || isHttps(url)) && (!enforceDomain || hasAllowedDomain(url));
    }

    private static boolean hasAllowedDomain(String url) {
        if (!CommonUtils.isEmpty(url)) {
            try {
                URI uri = new URI(url);
                String host = uri.getHost();
                return !CommonUtils.isEmpty(host) &&
                        (isHostInDomain(host, "accounts.example") ||
                            isHostInDomain(host, "facebook.com") ||
                                isHostInDomain(host, "google.com"));
            } catch (URISyntaxException exc) {
                return false;
            }
        }
        return false;
    }

    private static boolean isHostInDomain(String host, String domain) {
        String lowerHost = host.toLowerCase();
        // The leading dot blocks lookalike hosts: "a.google.com" matches google.com, but
        // "mygoogle.com" does not.
        return lowerHost.equals(domain) || lowerHost.endsWith("." + domain);
    }

    private static boolean isHttps(String url) {
        return !CommonUtils.isEmpty(url) && URLUtil.isHttpsUrl(url);
    }

}
