/*
 * Runs one diagnostic HTTP request and reports its per-phase timings, status code and failure
 * code. httpRequestCheck swaps the shared HttpManager's OkHttpClient for a copy built from the old
 * one, with a proxied Dns and a timestamp-recording event listener, then puts the old client back
 * in a finally block. DynamicProxyHttpDns can answer lookups for the URL's host with a
 * caller-given IP, and DynamicEventListener records when each phase starts and ends.
 * caculateUsedTime turns those timestamp pairs into durations, giving -1 for phases that never
 * fired.
 */
package com.baidu.searchbox.http;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.http.request.HttpRequest;
import com.baidu.searchbox.http.statistics.NetworkStatRecord;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ProxyHttpManager {
    public static final String TAG = "ProxyHttpManager";

    public HttpManager httpManager;

    public ProxyHttpManager(Context context) {
        // The manager is built from the application context rather than from the context passed
        // in.
        httpManager = HttpManager.newHttpManager(context.getApplicationContext());
    }

    /**
     * Replaces the client on the shared manager, so every later request made through it uses this
     * client until it is replaced again.
     */
    public HttpManager getHttpManagerWithOkHttpClient(OkHttpClient okHttpClient) {
        httpManager.setOkHttpClient(okHttpClient);
        return httpManager;
    }

    /**
     * errorNo is 0 on success, -501 for an empty url, -503 for an IOException and -504 for a
     * RuntimeException. If a failure happens before the request is built, only the empty timing
     * info and no record are set.
     */
    public HttpCheckResult httpRequestCheck(String url, String ip, boolean enablePost,
            int connTimeout, int writeTimeout, int readTimeout) {
        HttpCheckResult result = new HttpCheckResult();
        HttpCheckResult.TimingInfo timingInfo = new HttpCheckResult.TimingInfo();
        HttpRequest currentRequest = null;
        if (!TextUtils.isEmpty(url)) {
            OkHttpClient oldOkClient = null;
            try {
                oldOkClient = httpManager.getOkHttpClient();
                // The old Dns is wrapped, not replaced, so lookups for other hosts still reach it.
                Dns oldDns = oldOkClient.dns();
                ProxyHttpManager.DynamicProxyHttpDns dynamicProxyHttpDns =
                        new ProxyHttpManager.DynamicProxyHttpDns();

                // compose new dns
                Dns newDns = dynamicProxyHttpDns.newProxy(oldDns, url, ip);

                // create event listener
                ProxyHttpManager.DynamicEventListener listener =
                        new ProxyHttpManager.DynamicEventListener();

                // newBuilder keeps every other setting of the old client; only the dns and the
                // event listener differ.
                OkHttpClient checkOkHttpClient =
                        oldOkClient.newBuilder().dns(newDns).eventListener(listener).build();

                httpManager.setOkHttpClient(checkOkHttpClient);

                HttpRequest request = (enablePost ? httpManager.postRequest() : httpManager.getRequest())
                        .url(url)
                        .connectionTimeout(connTimeout)
                        .writeTimeout(writeTimeout)
                        .readTimeout(readTimeout)
                        .enableStat(true)
                        .dns(newDns)
                        .build();

                currentRequest = request;

                NetworkStatRecord record = request.getRequestNetStat();

                Response response = request.executeSync();

                ResponseBody body = response.body();
                // Reading the whole body makes OkHttp fire responseBodyEnd, which the recvBody
                // timing needs. The response is only closed when a body exists.
                if (body != null) {
                    body.string();
                    response.close();
                }

                // finishTs is stamped after the body is drained, so total includes the download.
                record.finishTs = System.currentTimeMillis();

                timingInfo.setDns(caculateUsedTime(listener.dnsEndTs, listener.dnsStartTs));
                timingInfo.setTcp(caculateUsedTime(listener.tcpEndTs, listener.tcpStartTs));
                timingInfo.setSsl(caculateUsedTime(listener.sslEndTs, listener.sslStartTs));
                // TTFB runs from the start of sending request headers to the end of receiving
                // response headers. For example, 1000 to 1250 gives 250.
                timingInfo.setTtfb(caculateUsedTime(listener.recvHeaderEndTs, listener.sendStartTs));
                timingInfo.setSendHeader(caculateUsedTime(listener.sendEndTs, listener.sendStartTs));
                timingInfo.setRecvHeader(
                        caculateUsedTime(listener.recvHeaderEndTs, listener.recvHeaderStartTs));
                timingInfo.setRecvBody(caculateUsedTime(listener.recvBodyEndTs, listener.recvBodyStartTs));
                timingInfo.setTotal(caculateUsedTime(record.finishTs, record.startTs));

                result.setTimingInfo(timingInfo);
                result.setResponse(response);
                result.setHeaders(response.headers());
                result.setRecord(record);
                result.setStatusCode(response.code());
                result.setErrorNo(0);
            } catch (IOException ex) {
                if (currentRequest != null) {
                    NetworkStatRecord record = currentRequest.getRequestNetStat();
                    record.exception = ex;
                    result.setRecord(record);
                    result.setErrorNo(-503);

                    // Total stays -1 unless the record already holds a positive finishTs that is
                    // not before startTs.
                    timingInfo.setTotal(caculateUsedTime(record.finishTs, record.startTs));
                    result.setTimingInfo(timingInfo);
                }
            } catch (RuntimeException e) {
                if (currentRequest != null) {
                    NetworkStatRecord record = currentRequest.getRequestNetStat();
                    record.exception = e;
                    result.setRecord(record);
                    result.setErrorNo(-504);

                    timingInfo.setTotal(caculateUsedTime(record.finishTs, record.startTs));
                    result.setTimingInfo(timingInfo);
                }
            } finally {
                // Restores the original client whatever the outcome, so later requests stop using
                // the proxied Dns and listener.
                if (oldOkClient != null) {
                    httpManager.setOkHttpClient(oldOkClient);
                }
            }
        } else {
            result.setErrorNo(-501);
        }

        return result;
    }

    /**
     * Gives end minus start, or -1 when either value is not positive or end is before start. For
     * example, (1500, 1200) gives 300, and (1500, -1) gives -1.
     */
    public long caculateUsedTime(long end, long start) {
        if (start > 0 && end > 0 && end >= start) {
            return end - start;
        }
        return -1;
    }

    /** Dns proxy that answers lookups for the checked host with the given ip. */
    public class DynamicProxyHttpDns implements InvocationHandler {
        /**
         * The wrapped Dns that receives every call that is not answered here.
         */
        public Dns targetObject;
        public String ip;
        public HttpUrl httpUrl;
        /**
         * Null when the url does not parse, and then no lookup matches, so every call goes through
         * to targetObject.
         */
        public String host;
        public String url;

        /**
         * Stores the target, ip and host on this handler, so each instance serves one proxy. The
         * proxy implements all interfaces of the concrete Dns class.
         */
        public Dns newProxy(Dns dns, String url, String ip) {
            targetObject = dns;
            this.ip = ip;
            httpUrl = HttpUrl.parse(url);
            if (httpUrl != null) {
                host = httpUrl.host();
            }

            return (Dns) java.lang.reflect.Proxy.newProxyInstance(targetObject.getClass().getClassLoader(),
                    targetObject.getClass().getInterfaces(), this);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Only a lookup for the checked host, compared without case, with a non-empty ip is
            // answered here.
            if (method != null && "lookup".equalsIgnoreCase(method.getName())
                    && args != null && args.length > 0 && args[0] instanceof String
                    && ((String) args[0]).equalsIgnoreCase(host) && !TextUtils.isEmpty(ip)) {
                try {
                    // The real lookup still runs and its result is thrown away, so its DNS timing
                    // is still recorded. If it or parsing the ip throws, the answer is an empty
                    // list.
                    method.invoke(targetObject, args);
                    return Arrays.asList(InetAddress.getByName(ip));
                } catch (Exception ex) {
                    // lookup failed, answer with no addresses
                }

                return Collections.emptyList();
            }

            if (method != null) {
                return method.invoke(targetObject, args);
            }

            // Reached only when no method is given.
            return null;
        }
    }

    /**
     * Each field stays -1 until its event fires, which caculateUsedTime turns into -1. A later
     * event of the same kind, such as a second connect attempt, overwrites the earlier time, so
     * the last attempt wins.
     */
    public static class DynamicEventListener extends EventListener {
        public long dnsStartTs = -1;
        public long dnsEndTs = -1;

        public long tcpStartTs = -1;
        public long sslStartTs = -1;
        public long sslEndTs = -1;
        public long tcpEndTs = -1;

        public long sendStartTs = -1;
        public long sendEndTs = -1;
        public long recvHeaderStartTs = -1;
        public long recvHeaderEndTs = -1;
        public long recvBodyStartTs = -1;
        public long recvBodyEndTs = -1;

        @Override
        public void dnsStart(Call call, String domainName) {
            dnsStartTs = System.currentTimeMillis();
        }

        @Override
        public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
            dnsEndTs = System.currentTimeMillis();
        }

        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            tcpStartTs = System.currentTimeMillis();
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                Protocol protocol) {
            tcpEndTs = System.currentTimeMillis();
        }

        @Override
        public void secureConnectStart(Call call) {
            sslStartTs = System.currentTimeMillis();
        }

        @Override
        public void secureConnectEnd(Call call, Handshake handshake) {
            sslEndTs = System.currentTimeMillis();
        }

        @Override
        public void requestHeadersStart(Call call) {
            sendStartTs = System.currentTimeMillis();
        }

        @Override
        public void requestHeadersEnd(Call call, Request request) {
            sendEndTs = System.currentTimeMillis();
        }

        @Override
        public void responseHeadersStart(Call call) {
            recvHeaderStartTs = System.currentTimeMillis();
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
            recvHeaderEndTs = System.currentTimeMillis();
        }

        @Override
        public void responseBodyStart(Call call) {
            recvBodyStartTs = System.currentTimeMillis();
        }

        @Override
        public void responseBodyEnd(Call call, long bytes) {
            recvBodyEndTs = System.currentTimeMillis();
        }
    }
}
