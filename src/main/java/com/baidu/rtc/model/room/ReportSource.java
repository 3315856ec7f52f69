/*
 * Groups three int source constants; SOURCE retention drops the annotation from compiled classes.
 */
package com.baidu.rtc.model.room;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ReportSource {
    int SOURCE_DEFAULT = 0x00;
    int SOURCE_ALT = 0x01;
    int SOURCE_MAX = 0x0A;
}
