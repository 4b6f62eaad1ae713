package com.yahoo.arrow.network;

/**
 * Base class for all well-defined web socket frames.
 */
public class WebSocketFrame
{}
