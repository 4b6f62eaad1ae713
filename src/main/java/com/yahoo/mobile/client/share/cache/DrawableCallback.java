package com.yahoo.mobile.client.share.cache;

import android.graphics.drawable.Drawable;

/**
 * @see DrawableLoader to understand how loading works
 * 
 */
@Deprecated
public interface DrawableCallback extends ImageRequest {
	/**
	 * DrawableLoader implements this with an empty body; results go through onComplete.
	 */
	@Deprecated
    void onDrawable(Drawable drawable);
}
