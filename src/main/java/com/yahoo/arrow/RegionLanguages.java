/*
 * Pairs a region code with its accepted languages; AboutDialogFragment uses the first language as
 * the fallback.
 */
package com.yahoo.arrow;

import java.util.List;

class RegionLanguages {
    String region;
    List<String> languages;

    RegionLanguages(String region, List<String> languages) {
        this.region = region;
        this.languages = languages;
    }
}
