/*
 * A transport is obtained by calling build on its Builder.
 */
package com.baidu.rtc.service.transport;

/**
 * A signalling transport, made by the builder registered for its type.
 */
public interface IRtcTransport {
    interface Builder {
        IRtcTransport build();
    }
}
