package com.baidu.rtc.model.room;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * With SOURCE retention the values are plain ints at runtime, passed as the type argument of
 * RtcLogReport.report.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ReportType {
    int TYPE_DEVICE_INFO = 0;  //for reportDeviceInfo
    int TYPE_ROOM_EVENT = 1;  //for reportRoomEvent
    int TYPE_ENGINE = 2;
    int TYPE_LOGIN_EVENT = 3; //for login events report
}
