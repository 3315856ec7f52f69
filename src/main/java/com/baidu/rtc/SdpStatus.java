/*
 * Source-only int codes for SdpObserverBase.status, from idle 0 to setFailed 6; the base observer
 * sets idle, the two successes and the two failures.
 */
package com.baidu.rtc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SdpStatus {
    static final int idle = 0;
    static final int creating = 1;
    static final int createSuccess = 2;
    static final int createFailed = 3;
    static final int setting = 4;
    static final int setSuccess = 5;
    static final int setFailed = 6;
}
