/*
 * Main-thread delivery of a disk or cache result to an ImageRequest. run either reports an error
 * or hands the entry's drawable and any open stream to ImageLoader.deliver, then closes that
 * stream.
 */
package com.yahoo.mobile.client.share.cache;

import android.net.Uri;

import com.yahoo.mobile.client.share.drawable.CachedDrawable;

import java.io.IOException;
import java.io.InputStream;

/** Main thread runnable to process the callback with retrieved data */
class DeliveryTask implements Runnable {
	
	final ImageLoader owner;
	final Uri uri;
	final CachedDrawable entry;
	final LoadOptions options;
	final ImageRequest callback;
	final InputStream stream;
	
	/** Constructor */
	DeliveryTask(ImageLoader owner, CachedDrawable entry, LoadOptions options, 
			Uri image, ImageRequest callback, InputStream in) {
		this.owner=owner;
		this.entry = entry;
		this.options=options;
		this.uri = image;
		this.callback = callback;
		this.stream = in;
	}

	@Override
	public void run() {	
		// Without an entry, the callback is only told error code 4, unless forceRefresh or
		// readFromDisk was set; in that case deliver runs with a null drawable.
		if (this.entry == null && !options.getForceRefresh() && !options.getReadFromDisk()) {
			ImageLoader.notifyError(this.uri, this.callback, 4);
		} else {
			try {
				ImageLoader.deliver(this.uri, this.callback,this.options,
						this.entry == null ? null : this.entry.drawable, 0, this.stream);
			} finally {
				// The stream is closed after deliver returns, so listeners must finish with it
				// inside their callback.
				if (this.stream != null) {
					try {
						this.stream.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
}
