/*
 * Checks the disk cache's least-recently-used eviction under a byte limit, its
 * single-editor-per-key rule, and that reopening with a new version leaves stored entries
 * unreadable. The put helper writes zero bytes as value 0 and a short string as value 1 before
 * committing.
 */
package com.yahoo.mobile.client.share.cache.disk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class LruDiskCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void put(LruDiskCache cache, String key, int bytes) throws IOException {
        DiskEditor editor = cache.edit(key);
        OutputStream out = editor.newOutputStream(0);
        out.write(new byte[bytes]);
        out.close();
        editor.set(1, "o");
        editor.commit();
    }

    @Test
    public void dropsTheLeastRecentlyUsedEntryOverTheLimit() throws IOException {
        // Version 1, two values, 250-byte limit: three 100-byte entries exceed it, and reading a
        // before c is added leaves b the oldest, so b is evicted.
        LruDiskCache cache = DiskCacheFactory.create(folder.getRoot(), 1, 2, 250);
        put(cache, "a", 100);
        put(cache, "b", 100);
        cache.get("a").close();
        put(cache, "c", 100);
        assertNull(cache.get("b"));
        DiskSnapshot a = cache.get("a");
        assertEquals("o", a.getString(1));
        a.close();
        assertNotNull(cache.get("c"));
    }

    @Test
    public void oneEditAtATimeAndANewVersionStartsEmpty() throws IOException {
        File dir = folder.getRoot();
        LruDiskCache cache = DiskCacheFactory.create(dir, 1, 2, 1000);
        DiskEditor first = cache.edit("a");
        // A second edit of the same key is refused while the first is open.
        assertNull(cache.edit("a"));
        first.set(1, "l");
        first.commit();
        assertEquals("l", cache.get("a").getString(1));

        assertNotNull(DiskCacheFactory.create(dir, 1, 2, 1000).get("a"));
        // Same directory, version 2 instead of 1: the entry is gone.
        assertNull(DiskCacheFactory.create(dir, 2, 2, 1000).get("a"));
    }
}
