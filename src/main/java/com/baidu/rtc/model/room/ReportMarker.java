/*
 * Declares an empty annotation with no members; without @Retention it keeps the default class-file
 * retention.
 */
package com.baidu.rtc.model.room;

public @interface ReportMarker {}
