/*
 * OkHttp interceptor that rebuilds each request with no changes and passes it on, so requests go
 * through as they came.
 */
package com.baidu.rtc.model;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RequestInterceptor implements Interceptor {
    public RequestInterceptor() {}

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        request = request.newBuilder()
                .build();

        return chain.proceed(request);
    }
}
