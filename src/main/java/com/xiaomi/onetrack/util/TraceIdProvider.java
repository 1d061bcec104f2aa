package com.xiaomi.onetrack.util;

/** Gives the trace id an event is sent with. */
public interface TraceIdProvider {
    String getTraceId();
}
