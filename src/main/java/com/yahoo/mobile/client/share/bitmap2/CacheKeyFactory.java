/*
 * Contract for turning a Uri into a cache key string, optionally varied by LoadOptions or by a
 * SizeConfig.
 */
package com.yahoo.mobile.client.share.bitmap2;

import android.net.Uri;

import com.yahoo.mobile.client.share.cache.LoadOptions;
import com.yahoo.mobile.client.share.cache.SizeConfig;

public interface CacheKeyFactory {

    String getKey(Uri uri);

    String getKey(Uri uri, LoadOptions loadOptions);

    String getKey(Uri uri, SizeConfig config);

}
