/*
 * Callback interface declaring two no-argument hooks, onStart and onEnd.
 */
package com.yahoo.arrow;

public interface SearchVisibilityListener {

	public void onStart();

	public void onEnd();
}
