package com.yahoo.mobile.client.share.storage;

import android.content.Context;

import java.io.File;

/**
 * Where the SDKs keep their files.
 */
public class StoragePaths {

    /** The app's external files directory, or its internal one when there is no external storage. */
    public static String getBasePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
