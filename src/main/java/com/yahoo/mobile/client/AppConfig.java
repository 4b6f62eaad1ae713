/*
 * Holds the application's fixed settings in one public static map. A static initializer fills the
 * map once, when the class is first loaded, before any caller can read it. Values are stored as
 * Object, so each reader casts back to the type put in here. Those types are strings, autoboxed
 * Boolean, Integer and Double values, and one list of string arrays. Several URL and user-agent
 * values are format templates, and the caller fills their placeholders in the order each template
 * gives.
 */
package com.yahoo.mobile.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppConfig {
    /**
     * The configuration access map, keyed by setting name.
     */
    public static final HashMap<String, Object> config = new HashMap<String, Object>();

    static {
        config.put("APP_ID", "arrow");
        config.put("APP_PATCH", "");
        config.put("BUILD_ID", "150730222219182");
        config.put("PACKAGE_NAME_BASE", "com.yahoo.mobile.client.android.");
        // The literals true and false are boxed as Boolean, so (Boolean) config.get("IS_RELEASE")
        // works, while a (String) cast would throw ClassCastException.
        config.put("IS_RELEASE", true);
        // An int literal boxes to Integer, so casting this value to Long throws
        // ClassCastException; read it as Integer or as Number.
        config.put("DEBUG_LEVEL", 0);
        // The template has seven %s slots that String.format fills strictly left to right. Passing
        // fewer than seven arguments throws MissingFormatArgumentException, and any extra
        // arguments are ignored.
        config.put("UA_TEMPLATE", "SampleMobileTemplate/%s (Android Template; %s) (%s; %s; %s; %s/%s)");
        config.put("APP_DATA_DIR", "arrow");
        config.put("YEAR_BUILT", 2015);
        config.put("TARGET", "release");
        config.put("SCREWDRIVER_BUILD_NUMBER", 1523);
        
        // Each entry is a String array whose first element names a module and whose later elements
        // hold its revision text. The list grows past its initial capacity of 5 as the 17 entries
        // below are added.
        List<String[]> git_hashes = new ArrayList<String[]>(5);
        git_hashes.add(new String[] {"volley", "1d0735cd943e4dedaebca6369d8afdf9af57445f 4/16/15 5:04 PM 1d0735cd943e4dedaebca6369d8afdf9af57445f"});
        git_hashes.add(new String[] {"ycrashmanager_android", "830f3eac9dbcec49733425f55e02031526485590 6/23/15 12:36 PM 830f3eac9dbcec49733425f55e02031526485590"});
        git_hashes.add(new String[] {"stateside", "fe46753e8eca69010719309180a980a23f04b3cb 3/27/15 10:59 AM fe46753e8eca69010719309180a980a23f04b3cb"});
        git_hashes.add(new String[] {"google_play_services", "78dbd283c6e45b949da9ca90a73fc9cb446531ec 4/16/15 10:17 AM 78dbd283c6e45b949da9ca90a73fc9cb446531ec"});
        // This entry has four elements rather than two, because a further path and revision pair
        // follows the first. Code reading the list must therefore not assume every array has
        // length 2.
        git_hashes.add(new String[] {"mobi-libs", "f86cd787e61f4e620c619a3ec35a2f399aec6865 5/21/15 5:05 PM f86cd787e61f4e620c619a3ec35a2f399aec6865", "FoundationSDK/common/yui", "c6bb989c70342f090c1ed76c715c1dd54e1cc62b"});
        git_hashes.add(new String[] {"kochava", "36bf4719e7e8816892b02d1c81d4e5574ce347a4 7/8/15 6:14 PM 36bf4719e7e8816892b02d1c81d4e5574ce347a4"});
        git_hashes.add(new String[] {"HockeyKit", "1478f360887464e1392f11c05adef991e4698d42 5/27/15 10:43 AM 1478f360887464e1392f11c05adef991e4698d42"});
        git_hashes.add(new String[] {"yapps", "57b76c3bbfe29a03b2313ba6741d3c88cc2f88e2 7/28/15 3:28 PM 57b76c3bbfe29a03b2313ba6741d3c88cc2f88e2"});
        git_hashes.add(new String[] {"yappmanagement", "a7da6e4a5551c23534cfe785f623809e2e746bd8 6/30/15 5:27 PM a7da6e4a5551c23534cfe785f623809e2e746bd8"});
        git_hashes.add(new String[] {"account", "86ecf78967a2704eb8ba7faaf79cfbaab191a652 7/29/15 6:44 PM 86ecf78967a2704eb8ba7faaf79cfbaab191a652"});
        git_hashes.add(new String[] {"i13n", "e7be9b2be5c81058cbae5bd306c830a9cb6b3fbf 7/1/15 3:45 PM e7be9b2be5c81058cbae5bd306c830a9cb6b3fbf"});
        git_hashes.add(new String[] {"imagecache_android", "2d1c06649a40adb37b59ddfdcb34e2096273a100 7/28/15 10:07 AM 2d1c06649a40adb37b59ddfdcb34e2096273a100"});
        git_hashes.add(new String[] {"arrow-android", "93f1a8902626c9ac9bd1e944936dfeb353f1024b 7/30/15 10:12 PM 93f1a8902626c9ac9bd1e944936dfeb353f1024b"});
        git_hashes.add(new String[] {"snoopy_android", "c291c2d295608de90f0f1f6828f3300b2d38e0ec 7/8/15 2:42 PM c291c2d295608de90f0f1f6828f3300b2d38e0ec"});
        git_hashes.add(new String[] {"ymagine", "45004d264244796f1fb6f25ff4ae66a4cb0f71ce 6/5/15 1:03 PM 45004d264244796f1fb6f25ff4ae66a4cb0f71ce"});
        git_hashes.add(new String[] {"telemetry_android", "fe1c0182d40a603698558b38e9f63c58eeea3370 2/18/15 2:32 PM fe1c0182d40a603698558b38e9f63c58eeea3370"});
        git_hashes.add(new String[] {"android-support-v13", "4322c559a25af9ff8ff62ddea19474d04a9ea1b9 7/30/15 4:03 PM 4322c559a25af9ff8ff62ddea19474d04a9ea1b9"});
        // The list goes in as a plain Object, so readers need an unchecked cast back to
        // List<String[]>.
        config.put("GIT_HASHES", git_hashes);
        config.put("SMS_MESSAGE_OVERRIDE", "");
        config.put("ACCOUNT_HIDE_ON_PAUSE", false);
        config.put("ACCOUNT_RECOVERY_CORE_URL", "https://edit.portal.example/mforgot");
        config.put("LOG_FILE_MAX_SIZE", 250000);
        config.put("YCONFIG_SDK_VERSION", "3.0");
        config.put("TOS_LINK", "http://info.portal.example/privacy/us/portal");
        config.put("ACCOUNT_ADD_DEFAULT_SIGNUP_PARAMS", true);
        config.put("ACCOUNT_HIDE_SIGNUP", false);
        config.put("APP_VERSION_LOGIN", "1.0");
        config.put("ACCOUNT_SIGNUP_CORE_URL", "https://edit.portal.example/registration");
        config.put("IGNORE_SSL_ERROR_FOR_WEBVIEW", false);
        // This environment name matches the suffix of TRAFFIC_SPLITTER_URL_PRODUCTION, one of the
        // three splitter URL keys ending in DEV, STAGING and PRODUCTION.
        config.put("TRAFFIC_SPLITTER_ENV", "PRODUCTION");
        config.put("ISSUE_SCRUMB_CRUMB", false);
        config.put("ACCOUNT_SECOND_LC_CORE_URL", "https://login.portal.example/ylc");
        config.put("ACCOUNT_DISMISS_SIGNUP_ON_PAUSE", false);
        config.put("OVERRIDE_ACTIVITY_ANIMATION_ANTIBOT", false);
        // The positional slots %1$s to %4$s sit under the intl, lang, done and login parameters.
        // For example, String.format(value, "us", "en-US", d, u) yields
        // intl=us&lang=en-US&done=d&login=u. String.format inserts the arguments as given and does
        // not URL-encode them.
        config.put("LOGIN_FORGOT_PASSWORD_URL", "https://edit.portal.example/mforgot?intl=%1$s&lang=%2$s&done=%3$s&login=%4$s&ostype=android");
        config.put("ENABLE_CIPHER", true);
        // The single %1$s slot takes the whole query string that follows the question mark.
        config.put("PROFILE_URL", "https://accounts.query.portal.example/v1/console/yql?%1$s");
        config.put("HANDOFF_URL", "https://exchange.portal.example?slcc=0");
        // 0.5 is a double literal, so this value is boxed as Double, unlike the Integer sizes such
        // as LOG_FILE_MAX_SIZE.
        config.put("IMAGE_CACHE_SIZE", 0.5);
        config.put("OVERRIDE_ACTIVITY_ANIMATION_LOGIN", false);
        // Five positional slots fill intl, lang, src, done and cc in that order. Each slot number
        // can appear only once in the template, so every argument is used exactly once.
        config.put("REGISTRATION_DESKTOP_URL", "https://edit.portal.example/registration?.intl=%1$s&.lang=%2$s&.src=%3$s&.done=%4$s&.cc=%5$s");
        config.put("ACCOUNT_FACEBOOK_SIGNIN_CORE_URL", "https://m.facebook.com/login");
        config.put("BUILD_TYPE", "unset");
        config.put("ENABLE_TELEMETRY", true);
        config.put("FALLBACK_ENVIRONMENT", "");
        config.put("OVERRIDE_ACTIVITY_ANIMATION_SIGNUP", false);
        config.put("PROPERTY_SHORTNAME", "arrow.us.en-us");
        config.put("FORCE_SIGNIN_PREFETCH", true);
        config.put("ACCOUNT_MODIFIED_PERMISSION", "com.yahoo.android.account.modified");
        config.put("LEAGAL_AND_PRIVACY_LINK", "http://info.portal.example/privacy/us/portal/details.html");
        config.put("CAPTCHA_DONE_URL", "https://exchange.portal.example");
        config.put("PRIVACY_LINK", "http://info.portal.example/privacy/us/portal/products.html");
        config.put("ENABLE_HOCKEY", false);
        config.put("ENFORCE_DOMAIN_VALIDATION", false);
        config.put("ENFORCE_HTTPS_VALIDATION", false);
        config.put("ACCOUNT_SHOW_3PA_LINK", false);
        config.put("ACCOUNT_SDK_NAME", "androidasdk");
        config.put("ENABLE_FLICKR_RECOVER", false);
        config.put("DISK_CACHE_DIR", "imgCache");
        config.put("ENABLE_SEAMLESS_REGISTRATION", false);
        config.put("ACCOUNT_SIGNIN_CORE_URL", "https://login.portal.example/m");
        // The two third-party login URLs differ only in idp_name. Both take lang, then intl, then
        // done, which is the reverse of CAPTCHA_URL, where %1$s is intl and %2$s is lang.
        config.put("ACCOUNT_3PA_URL_2", "https://mlogin.portal.example/w/login/openlogin?.lang=%1$s&.intl=%2$s&.done=%3$s&.pc=5135&stage=start&idp_name=google&.asdk_embedded=1");
        config.put("ACCOUNT_3PA_URL_1", "https://mlogin.portal.example/w/login/openlogin?.lang=%1$s&.intl=%2$s&.done=%3$s&.pc=5135&stage=start&idp_name=facebook&.asdk_embedded=1");
        // This template needs four arguments, with the login name coming last as %4$s.
        config.put("CAPTCHA_URL", "https://mlogin.portal.example/?captcha=1&.intl=%1$s&.lang=%2$s&.done=%3$s&login=%4$s");
        config.put("TRAFFIC_SPLITTER_URL_DEV", "http://splitter.dev.portal.example/V3/getconfig");
        config.put("APPGW_URL", "");
        config.put("YCONFIG_SDK_NAME", "YConfig");
        config.put("ACCOUNT_WEBLOGIN_URL", "https://%1$s/m");
        config.put("ACCOUNT_TYPE_FOR_AUTHENTICATOR", "com.yahoo.mobile.client.share.account");
        config.put("OVERRIDE_ACTIVITY_ANIMATION_RECOVER", false);
        config.put("ACCOUNT_SDK_VERSION", "2.3.8");
        config.put("RECOVER_DONE_URL", "https://exchange.portal.example");
        config.put("APP_ID_LOGIN", "YOUR_LOGIN_APP_ID");
        config.put("HOCKEY_SERVER", "https://appstore.portal.example/hockey/");
        // The crash manager posts reports to <this>api/v1/crashes/<appId>.
        config.put("CRASH_MANAGER_BASE_URL", "https://crash.portal.example/");
        config.put("YSECRET", "");
        config.put("AMONG_YAHOO_APP_PERMISSION", "com.yahoo.mobile.client.android.permissions.YAHOO_INTER_APP");
        config.put("ENABLE_PROGRESSIVE_REGISTRATION", true);
        config.put("PROGRESSIVE_REGISTRATION_URL", "https://edit.portal.example/progreg/signup");
        config.put("TRAFFIC_SPLITTER_URL_STAGING", "http://splitter.staging.portal.example/php/v2/getConfig.php");
        config.put("ACCOUNT_GOOGLE_SIGNIN_CORE_URL", "https://accounts.google.com/");
        config.put("ENABLE_MANDATORY_SIGNIN", false);
        config.put("FILE_LOGGING_ENABLED", false);
        config.put("TRAFFIC_SPLITTER_URL_PRODUCTION", "https://config.mobile.portal.example/php/v2/getConfig.php");
        config.put("ACCOUNT_UPGRADE_URL", "https://edit.portal.example/progreg/upgrade");
        // The account page that adds a phone number to the signed-in account (PhoneNumberAddActivity).
        config.put("ACCOUNT_COMM_CHANNEL_URL", "https://edit.accounts.example/progreg/commchannel");
        config.put("LOGIN_ENVIRONMENT", "");
        config.put("ACCOUNT_SIGNIN_PARTNER", "");
        // The value ends right after _err= and has no format slot, unlike the captcha and login
        // templates above.
        config.put("CAPTCHA_FAIL_URL", "https://mlogin.portal.example/w/login/user?_err=");
    }
}
