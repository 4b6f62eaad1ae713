/*
 * Callback interface with two no-argument hooks, onStart and onEnd.
 */
package com.yahoo.arrow;

public interface SearchAnimationListener {

	public void onStart();

	public void onEnd();

}
