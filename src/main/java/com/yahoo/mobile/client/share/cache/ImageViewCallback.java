/*
 * Drawable callback that sets each non-null drawable it receives on its ImageView; a null result
 * leaves the view's image unchanged.
 */
package com.yahoo.mobile.client.share.cache;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Callback to handle receiving a drawable */

class ImageViewCallback implements DrawableCallback{
	
	final ImageLoader owner;
	final ImageView imageView;
	
	ImageViewCallback(ImageLoader owner, ImageView view){
		this.owner=owner;
		this.imageView=view;
	}
	
	@Override
	public void onDrawable(Drawable dr) {
		if (dr != null) {
			this.imageView.setImageDrawable(dr);
		}
	}
	
}
