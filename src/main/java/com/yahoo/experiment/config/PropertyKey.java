/*
 * Immutable two-part property identifier with non-null domain and key. parse reads the
 * "domain:key" text form and toString writes it, and equals plus hashCode let keys be used in the
 * experiment store's maps and the settings' property sets.
 */
package com.yahoo.experiment.config;

import android.text.TextUtils;

public class PropertyKey {

    private final String domain;

    private final String key;

    /**
     * Rejecting nulls here lets equals and hashCode dereference both fields without checks.
     */
    public PropertyKey(final String domain, final String key) {
        if (domain == null || key == null) {
            throw new NullPointerException("Domain or key is null");
        }
        this.domain = domain;
        this.key = key;
    }

    /**
     * <p>
     * Example strings include:
     * <ul>
     * <li>domain:a
     * <li>domain:
     * </ul>
     *
     * @param string
     *            string
     * @return PropertyKey
     */
    public static final PropertyKey parse(final String string) {
        // Null or empty text is rejected. The split happens at the first colon, so "a:b:c" gives
        // domain "a" and key "b:c", and "domain:" gives an empty key.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Invalid property: " + string);
        }
        String domain = null, key = null;
        final int domainSeparatorIndex = string.indexOf(':');
        // A colon at index 0 means there is no domain, which is why the test is > 0 and not >= 0.
        if (domainSeparatorIndex > 0) {
            domain = string.substring(0, domainSeparatorIndex); // Not
                                                                // including
                                                                // the
                                                                // last
                                                                // ':'.
            key = string.substring(domainSeparatorIndex + 1);
        } else {
            // No domain given ("key" or ":key"): the domain is empty.
            domain = "";
            key = domainSeparatorIndex < 0 ? string : string.substring(domainSeparatorIndex + 1);
        }
        return new PropertyKey(domain, key);
    }

    public String getDomain() {
        return domain;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof PropertyKey) {
            final PropertyKey k = (PropertyKey) o;
            return domain.equals(k.domain) && key.equals(k.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Both parts take part, so keys that are equal under equals always hash alike.
        return key.hashCode() + domain.hashCode();
    }

    @Override
    public String toString() {
        return new StringBuilder(domain.length() + key.length() + 1)
                .append(domain).append(':').append(key).toString();
    }

}
