package com.yahoo.mobile.client.share.cache;

/**
 * Runs the decoder for a deferred load of a {@link DrawableLoader};
 * the decoded result is discarded.
 */
class LoadRunnable implements Runnable {
	final DrawableLoader owner;
	final DrawableDecoder decoder;
	
	LoadRunnable(DrawableLoader owner, DrawableDecoder decoder) {
		this.owner = owner;
		this.decoder = decoder;
	}
	
	@Override
	public void run() {
		// The return value is dropped; waiters still read the first loadTask's result.
		decoder.decode(owner);
	}	
}
