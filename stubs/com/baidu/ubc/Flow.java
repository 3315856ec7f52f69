/*
 * Stand-in for the host's usage-statistics service (UBC): a flow, an event that lasts from
 * UBCManager.beginFlow to UBCManager.flowEnd.
 */
package com.baidu.ubc;

public final class Flow {
    final String id;
    final long startTime;
    String value;

    Flow(String id, long startTime) {
        this.id = id;
        this.startTime = startTime;
    }
}
