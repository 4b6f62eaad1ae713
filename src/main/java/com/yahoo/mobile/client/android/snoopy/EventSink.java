package com.yahoo.mobile.client.android.snoopy;

public interface EventSink {

	public void send(final TelemetryEvent dataPacket);

	public void setGlobalParam(final String key, final String value);

	public int getFlags();
}
