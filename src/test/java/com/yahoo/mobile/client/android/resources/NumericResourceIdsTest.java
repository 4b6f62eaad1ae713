/*
 * Checks, through the app's Resources, that the int constants in StringResources,
 * CacheIntResources and CacheBoolResources resolve to resources whose type and entry match each
 * field's name, and that two raw ids written as bare numbers open non-empty raw resources.
 */
package com.yahoo.mobile.client.android.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.yahoo.mobile.client.android.cacheconfig.CacheBoolResources;
import com.yahoo.mobile.client.android.cacheconfig.CacheIntResources;

import java.io.InputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource ids that the code writes as numbers resolve to the resources of their names. */
@RunWith(RobolectricTestRunner.class)
public class NumericResourceIdsTest {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    /**
     * Reads each public field statically and compares type/name, such as string/app_name, with
     * what the id resolves to; the field name is the failure message.
     */
    private void assertNamesResolve(Class<?> holder, String type) throws Exception {
        for (Field field : holder.getFields()) {
            int id = field.getInt(null);
            assertEquals(field.getName(), type + "/" + field.getName(),
                    res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
        }
    }

    @Test
    public void holderIdsResolveToResourcesOfTheirNames() throws Exception {
        assertNamesResolve(StringResources.class, "string");
        assertNamesResolve(CacheIntResources.class, "integer");
        assertNamesResolve(CacheBoolResources.class, "bool");
        // Beyond the names, one value is read: the reader thread count must be positive.
        assertTrue(res.getInteger(CacheIntResources.config_diskReaderThreadCount) > 0);
        assertEquals("Arrow", res.getString(StringResources.app_name));
    }

    @Test
    public void videosPlayedByNumberAreRawResources() throws Exception {
        // OnBoardingVideoView and UserCallingCellBackgroundView play these ids through URIs.
        for (int id : new int[] {2131099648, 2131099649}) {
            assertEquals("raw", res.getResourceTypeName(id));
            try (InputStream in = res.openRawResource(id)) {
                // At least one byte is read, so the raw resource is not empty.
                assertTrue(in.read() >= 0);
            }
        }
    }
}
