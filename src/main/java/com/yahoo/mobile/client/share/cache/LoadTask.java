/*
 * Runnable that requestInto queues on the disk executor; it evicts the URI's size-specific memory
 * entries and its disk entry.
 */
package com.yahoo.mobile.client.share.cache;

import android.net.Uri;

class LoadTask implements Runnable {
	
	final ImageLoader owner;
	final Uri uri;
	final SizeConfig callback;

	LoadTask(ImageLoader owner, Uri uri, SizeConfig config) {
		this.owner = owner;
		this.uri = uri;
		this.callback = config;
	}

	@Override
	public void run() {
		owner.evict(this.uri, this.callback);
	}
}
