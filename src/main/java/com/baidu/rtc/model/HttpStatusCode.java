/*
 * Source-only annotation whose int constants name the HTTP status codes 401, 403, 504 and 505,
 * plus NONE as 0.
 */
package com.baidu.rtc.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HttpStatusCode {
    //permission denied
    public static final int FORBIDDEN = 403;
    public static final int UNAUTHORIZED = 401;
    public static final int GATEWAY_TIMEOUT = 504;
    public static final int HTTP_VERSION_NOT_SUPPORTED = 505;
    public static final int NONE = 0;
}
