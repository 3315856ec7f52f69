/*
 * Integer media kinds shared by StreamInfo and BrtcModel; NONE (0) stands for an empty or unknown
 * type.
 */
package com.baidu.rtc.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

//定义不同的媒体类型
@Retention(RetentionPolicy.SOURCE)
public @interface MediaKind {
    int NONE = 0;
    int VIDEO = 1;
    int AUDIO = 2;
    int DATA = 3;
}
