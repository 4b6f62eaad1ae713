/*
 * Telemetry event kinds, each carrying a fixed int code from 1 to 5 in declaration order. Code in
 * this package can read value directly.
 */
package com.yahoo.mobile.client.android.snoopy;

/**
 * Telemetry event types.
 */
public enum TelemetryEventType {
    YSNTelemetryEventTypeTimeable(1),

    YSNTelemetryEventTypeNetworkComm(2),

    YSNTelemetryEventTypeParse(3),

    YSNTelemetryEventTypeViewRender(4),

    YSNTelemetryEventTypeImageDownload(5);

    protected final int value;

    private TelemetryEventType(int value) {
        this.value = value;
    }
}
