/*
 * An upload body of raw bytes whose file name is the given uid plus a .jpg suffix; for example,
 * uid 42 reports 42.jpg.
 */
package com.yahoo.arrow.authorization;

import retrofit.mime.TypedByteArray;

class NamedByteArray extends TypedByteArray {
    final AuthorizationFragment fragment;
    final String baseName;

    NamedByteArray(AuthorizationFragment f, String mageType, byte[] bytes, String uid) {
        super(mageType, bytes);
        fragment = f;
        baseName = uid;
    }

    @Override
    public String fileName() {
        // The .jpg suffix is fixed whatever MIME type was passed to the constructor.
        return baseName + ".jpg";
    }
}
