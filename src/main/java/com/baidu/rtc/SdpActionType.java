/*
 * Source-only int codes for SDP steps; 3 and 4 are the values passed to applyDescriptionOf for
 * local and remote descriptions.
 */
package com.baidu.rtc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SdpActionType {
    static final int typeNone = 0;
    static final int typeOffer = 1;
    static final int typeAnswer = 2;
    static final int typeSetLocal = 3;
    static final int typeSetRemote = 4;
}
