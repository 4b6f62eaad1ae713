package com.yahoo.mobile.client.share.accountmanager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps a {@link Locale} to a region code and a locale tag, applying aliases
 * and country overrides.
 */
public class SiteLocale {

    private String region;
    private String localeTag;

    /**
     * The aliases add a script subtag to Chinese tags. countryOverrides replace the region only
     * for an exact "ll-CC" tag built in fromLocale.
     */
    private static Map<String, String> localeAliases = new HashMap<String, String>();
    private static Map<String, String> countryOverrides;

    static {
        localeAliases.put("zh-CN", "zh-Hans-CN");
        localeAliases.put("zh-TW", "zh-Hant-TW");
        localeAliases.put("zh-HK", "zh-Hant-HK");

        countryOverrides = new HashMap<String, String>();
        countryOverrides.put("ar-JO", "xa");
        countryOverrides.put("en-GB", "uk");
        countryOverrides.put("en-JO", "xe");
        countryOverrides.put("es-US", "e1");
        countryOverrides.put("fr-CA", "cf");
        countryOverrides.put("ko-KR", "us");
        countryOverrides.put("pt-PT", "xp");
        countryOverrides.put("zh-CN", "us");
    }

    private SiteLocale(String countryCode, String languageCode) {
        this.region = countryCode;
        this.localeTag = languageCode;
    }

    /**
     * Convert an Android locale to a SiteLocale
     */
    public static SiteLocale fromLocale(Locale locale) {
        String countryCode;
        String language;
        String localeTag;

        if ((locale != null)) {
            String country = locale.getCountry();
            countryCode = country;
            if (countryCode == null || countryCode.length() == 0) {
                countryCode = "us"; // Fallback
            }

            language = locale.getLanguage();
            if (language != null) {
                language = normalizeLanguage(language); // Deal with
                                                        // deprecations
            }

            if (language != null && country != null && country.length() > 0) {
                StringBuilder buf = new StringBuilder();

                // Locale("iw", "IL") gives tag "he-IL". zh_TW gives tag "zh-Hant-TW" and region
                // "TW". fr_CA gives tag "fr-CA" and region "cf".
                buf.append(language.toLowerCase()).append("-")
                        .append(country.toUpperCase());

                String tag = buf.toString();
                localeTag = mapLocale(tag);

                if (countryOverrides.containsKey(tag)) { // apply overrides
                    countryCode = countryOverrides.get(tag);
                }

            } else {
                localeTag = "en-US"; // Fallback
            }

            // Arabic always gets region "xa", whatever the country. This runs after the overrides,
            // so it wins over them.
            if ("ar".equalsIgnoreCase(language)) {
                countryCode = "xa";
            }

        } else {
            countryCode = "us";
            localeTag = "en-US"; // Fallback
        }

        return new SiteLocale(countryCode, localeTag);
    }

    /**
     * Normalize the language (deprecated, accepted codes).
     */
    private static String normalizeLanguage(String language) {
        // Java's Locale reports the old codes iw, ji and in. They are mapped to he, yi and id
        // before the tag is built, so aliases and overrides only need the current codes.
        if (language.equals("iw")) {
            language = "he";
        } else if (language.equals("ji")) {
            language = "yi";
        } else if (language.equals("in")) {
            language = "id";
        }

        return language;
    }

    /**
     * Maps a locale tag to its alias where one exists.
     */
    private static String mapLocale(String localeTag) {
        if (localeAliases.containsKey(localeTag)) {
            localeTag = localeAliases.get(localeTag);
        }

        return localeTag;
    }

    /**
     * Provides a lower case region code. Eg: 'nl', 'us', 'ro'
     *
     * @return Region code
     */
    public String getRegion() {
        // Case is folded only on read. The stored values keep their case, so "zh-Hant-HK" is
        // returned as "zh-hant-hk".
        return region.toLowerCase();
    }

    /**
     * Provides a lower case language/script/region string.
     * Eg: 'en-us', 'zh-hant-hk'
     *
     * @return Locale-tag
     */
    public String getLocaleTag() {
        return localeTag.toLowerCase();
    }
}
