/*
 * Source-only int codes for a peer's role: none 0, publisher 1, subscriber 2.
 */
package com.baidu.rtc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PeerKind {
    static final int kindNone = 0;
    static final int kindPublisher = 1;
    static final int kindSubscriber = 2;
}
