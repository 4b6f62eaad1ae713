/*
 * Builds cache keys from the hex form of the Uri string's hashCode, with the hex hashCode of a
 * SizeConfig appended directly when size should vary the key. An empty Uri, as judged by
 * CommonUtils.isEmpty, gives a null key in every overload. For example, a Uri hash of 0x1a2b and a
 * size hash of 0x3c give the key "1a2b3c", while the Uri alone gives "1a2b".
 */
package com.yahoo.mobile.client.share.bitmap2;

import android.net.Uri;

import com.yahoo.mobile.client.share.cache.LoadOptions;
import com.yahoo.mobile.client.share.cache.SizeConfig;
import com.yahoo.mobile.client.share.util.CommonUtils;

public class DefaultCacheKeyFactory implements CacheKeyFactory {

    @Override
    public String getKey(Uri uri) {
        return CommonUtils.isEmpty(uri) ? null : Integer.toHexString(uri.toString().hashCode());
    }

    @Override
    public String getKey(Uri uri, LoadOptions loadOptions) {
        String key;
        if (CommonUtils.isEmpty(uri)) {
            key = null;
        } else {
            if (loadOptions != null) {
                SizeConfig sizeConfig = loadOptions.getSize();
                final String keySize;
                // Size is appended only when a SizeConfig exists and getRetainBitmap is true;
                // otherwise the key equals the Uri-only key, so differently sized loads then share
                // one entry.
                if (sizeConfig != null && loadOptions.getRetainBitmap()) {
                    keySize = Integer.toHexString(sizeConfig.hashCode());
                } else {
                    keySize = "";
                }
                StringBuilder keyBuilder = new StringBuilder(50);
                keyBuilder.append(Integer.toHexString(uri.toString().hashCode()))
                        .append(keySize);
                key = keyBuilder.toString();
            } else {
                // Null LoadOptions falls back to the Uri-only key.
                key = getKey(uri);
            }
        }
        return key;
    }

    @Override
    public String getKey(Uri uri, SizeConfig sizeConfig) {
        final String key;
        if (CommonUtils.isEmpty(uri)) {
            key = null;
        } else {
            StringBuilder keyBuilder = new StringBuilder(50);
            keyBuilder.append(Integer.toHexString(uri.toString().hashCode()))
                    .append(sizeConfig != null ? Integer.toHexString(sizeConfig.hashCode()) : "");
            key = keyBuilder.toString();
        }
        return key;
    }
}
