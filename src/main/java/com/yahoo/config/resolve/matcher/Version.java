/*
 * Holds a three-part version and compares it with another, as VersionRangeMatcher does for its
 * range keys. A minor or patch below zero means the part is missing, and every comparison skips a
 * part that either side lacks, so 4.4 and 4.4.2 count as equal. Parts are compared from major
 * down, and a later part decides only when the earlier ones are equal.
 */
package com.yahoo.config.resolve.matcher;

public class Version {
    private final int major;
    /**
     * Minor and patch below zero mean the part was absent; VersionRangeMatcher sets -1 for a
     * missing part.
     */
    private final int minor;
    private final int patch;

    public Version(final int pMajor, final int pMinor, final int pPatch) {
        this.major = pMajor;
        this.minor = pMinor;
        this.patch = pPatch;
    }

    /**
     * Example: 4 equalTo 4.1 is true, since the minor is skipped when one side lacks it, while
     * 4.1.0 equalTo 4.2 is false.
     */
    public boolean equalTo(Version pVersion) {
        boolean equal = false;
        equal = this.major == pVersion.major;

        if (equal) {
            if (minor >=0 && pVersion.minor >=0) {
                equal = equal && (this.minor == pVersion.minor);
            }

            if (equal) {
                if (patch >=0 && pVersion.patch >= 0) {
                    equal = equal && (patch == pVersion.patch);
                }
            }
        }

        return equal;
    }



    /**
     * A later part is checked only when the earlier parts are equal. For example, 4.4.2 atLeast 4.4 is true
     * because the patch is skipped.
     */
    public boolean atLeast(final Version pVersion) {
        boolean atLeast = false;

        atLeast = this.major >= pVersion.major;

        if (this.major == pVersion.major) {
            if ((minor >=0 && pVersion.minor >=0)) {
                atLeast = atLeast && this.minor >= pVersion.minor;
            }

            if (atLeast && (minor < 0 || pVersion.minor < 0 || this.minor == pVersion.minor)) {
                if (patch >=0 && pVersion.patch >= 0) {
                    atLeast = atLeast && patch >= pVersion.patch;
                }
            }
        }

        return atLeast;
    }

    /**
     * Mirrors atLeast. For 4.3.9 atMost 4.4.0 the minors differ, 3 <= 4 holds and the patch is
     * skipped, giving true.
     */
    public boolean atMost(final Version pVersion) {
        boolean atMost = false;

        atMost = this.major <= pVersion.major;

        if (this.major == pVersion.major) {
            if ((minor >=0 && pVersion.minor >=0)) {
                atMost = atMost && this.minor <= pVersion.minor;
            }

            if (atMost && (minor < 0 || pVersion.minor < 0 || this.minor == pVersion.minor)) {
                if (patch >=0 && pVersion.patch >= 0) {
                    atMost = atMost && patch <= pVersion.patch;
                }
            }
        }

        return atMost;
    }

    public boolean greaterThan(final Version pVersion) {
        boolean greaterThan = true;
        if (this.major > pVersion.major) {
            greaterThan = true;
        } else if (this.major < pVersion.major){
            greaterThan = false;
        } else {
            if ((minor >=0 && pVersion.minor >=0)) {
                if (this.minor > pVersion.minor) {
                    return true;
                } else if (this.minor < pVersion.minor){
                    return false;
                }
            }
            if (patch >=0 && pVersion.patch >= 0) {
                if (this.patch > pVersion.patch) {
                    return true;
                } else if (this.patch < pVersion.patch) {
                    return false;
                }
            }
            // All shared parts are equal, so the result is false. For example, 4.4 greaterThan
            // 4.4.1 is false because the patch is skipped; lessThan behaves the same way.
            greaterThan = false;
        }

        return greaterThan;

    }

    public boolean lessThan(final Version pVersion) {
        boolean lessThan = true;
        if (this.major < pVersion.major) {
            lessThan = true;
        } else if (this.major > pVersion.major){
            lessThan = false;
        } else {
            if ((minor >=0 && pVersion.minor >=0)) {
                if (this.minor < pVersion.minor) {
                    return true;
                } else if (this.minor > pVersion.minor){
                    return false;
                }
            }
            if (patch >=0 && pVersion.patch >= 0) {
                if (this.patch < pVersion.patch) {
                    return true;
                } else if (this.patch > pVersion.patch) {
                    return false;
                }
            }
            lessThan = false;
        }

        return lessThan;
    }

    /**
     * Implements "~>" with this as the running version. When both patches are known, the major
     * must match, the minor must be the given one or one above, and the patch must be at least the
     * given one, so 2.4.6 against 2.3.5 is true and 2.5.6 is false. With only minors known, the
     * major must match and the minor must be at least the given one. With only majors known, as in
     * 5 against 3, the major need only be at least the given one.
     */
    public boolean compatibleWith(final Version pVersion) {
        boolean compatible = true;
        if (pVersion.patch >= 0 && this.patch >= 0) {
            if (!(this.patch >= pVersion.patch && this.minor >= pVersion.minor &&
                    this.minor <= pVersion.minor + 1 && this.major == pVersion.major)) {
                compatible = false;
            }
        } else if (pVersion.minor >= 0 && this.minor >= 0) {
            if (!(this.minor >= pVersion.minor &&
                    this.major == pVersion.major)) {
                compatible = false;
            }
        } else if (!(this.major >= pVersion.major)) {
            compatible = false;
        }

        return compatible;
    }
}
