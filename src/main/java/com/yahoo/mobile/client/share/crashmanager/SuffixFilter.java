package com.yahoo.mobile.client.share.crashmanager;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts file names that end with the suffix.
 */
final class SuffixFilter implements FilenameFilter {

    private final String suffix;

    SuffixFilter(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(suffix);
    }
}
