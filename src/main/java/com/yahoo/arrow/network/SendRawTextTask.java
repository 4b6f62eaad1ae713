/*
 * Writer-thread task that sends text through sendPong on the current socket; readMessages uses it
 * to echo each text frame. With no socket, the text is dropped silently.
 */
package com.yahoo.arrow.network;

class SendRawTextTask implements Runnable {
    final WebSocketManager manager;
    final String text;

    SendRawTextTask(WebSocketManager manager, String body) {
        this.manager = manager;
        this.text = body;
    }

    @Override
    public void run() {
        WebSocket socket;
        synchronized (this.manager) {
            socket = this.manager.socket;
        }
        if (socket != null) {
            socket.sendPong(this.text);
        }
    }
}
