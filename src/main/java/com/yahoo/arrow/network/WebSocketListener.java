package com.yahoo.arrow.network;

/**
 * Both callbacks run on the connection loop thread; blocking in them delays reads and reconnects.
 * A successful connect reports 0 and null.
 */
public class WebSocketListener {
    /**
     * Implement to-override callback.
     * This will be called on a non-ui thread owned by the web socket.
     * @param manager manager instance that delivered the event.
     * @param frame the received frame object.
     */
    public void onMessage(WebSocketManager manager, WebSocketFrame frame){}

    /**
     * Implement to-override callback.
     * This will be called on a non-ui thread owned by the web socket manager.
     *
     * @param manager the manager instance that delivered the event.
     * @param connected true for connected, false for fail.
     * @param statusCode code returned by the web server.
     * @param reasonCode body returned by the web server.
     */
    public void onConnectionChanged(WebSocketManager manager, boolean connected, int statusCode, String reasonCode){}
}
