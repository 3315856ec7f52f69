/*
 * Source-only annotation listing video flag values, each a distinct single bit except FLAG_NONE.
 */
package com.baidu.rtc.model.room;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoFlags {
    int FLAG_NONE = 0x0;
    int FLAG_ONE = 0x1;
    int FLAG_TWO = 0x2;
    int FLAG_FOUR = 0x4;
    int FLAG_EIGHT = 0x8;
}
