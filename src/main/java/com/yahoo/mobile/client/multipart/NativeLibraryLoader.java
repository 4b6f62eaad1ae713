package com.yahoo.mobile.client.multipart;

import android.content.Context;

import java.io.File;

/**
 * Loads native libraries by name.
 */
public class NativeLibraryLoader {

    /**
     * @param fromAppLibDir loads each lib&lt;name&gt;.so from the app's native library directory
     *        instead of the system search path
     * @throws UnsatisfiedLinkError when a library is missing
     */
    public static void loadLibraries(Context context, boolean fromAppLibDir, String... names) {
        for (String name : names) {
            if (fromAppLibDir) {
                System.load(new File(context.getApplicationInfo().nativeLibraryDir, "lib" + name + ".so").getAbsolutePath());
            } else {
                System.loadLibrary(name);
            }
        }
    }
}
