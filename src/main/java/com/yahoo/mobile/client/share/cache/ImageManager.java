package com.yahoo.mobile.client.share.cache;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Requests images and displays them in views.
 * 
 */
public interface ImageManager {


    /**
     * Requests the image for the specified {@link Uri}
     * and sets the image of the {@link ImageView} once the image
     * has been retrieved.
     * @param uri the address of the image
     * @param view the {@link ImageView} into which the image shall be drawn
     */
	void display(ImageView view, Uri uri);

	/**
	 * Requests an image
	 */
	void requestInto(Uri uri, SizeConfig sizes);
	
	/**
	 * Fetches the image for the given uri
	 */
	Drawable fetch(Uri url, ImageRequest request);
}
