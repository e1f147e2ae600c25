/*
 * Receives OkHttp's lifecycle events for each call to time the DNS, connect and whole-call phases
 * into an HttpLog, and adds header and body byte counts to a shared Flow. getFactory returns a
 * factory that builds one listener per Call, all writing to the same Flow. Timing runs only when
 * enable(true) was called before the listener was built, while byte counting runs whenever a Flow
 * is set. On callEnd or a non-canceled callFailed, the log goes to HttpLogStatistics unless
 * request headers never started.
 */
package com.app.model.net;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

/**
 * 记录请求各阶段的耗时日志，并统计上下行流量
 */
public class HttpEventListener extends EventListener {

    /**
     * Static switch read at construction; logging stays off until enable(true).
     */
    private static boolean isLogStop = true;

    /**
     * Cleared once request headers start or a failure arrives; if still set at end, the log is
     * dropped.
     */
    private boolean noRequest = true;
    private long callStartAt;
    /**
     * Start of the step being timed; getTime measures from here and moves it forward.
     */
    private long lastStepAt;
    private HttpLog log;
    private Flow flow;

    public static void enable(boolean enable) {
        isLogStop = !enable;
    }

    public HttpEventListener(Call call, Flow flow) {
        this.flow = flow;
        // With logging off, log stays null and every timing callback returns at its guard.
        if (isLogStop) {
            return;
        }
        log = new HttpLog();
        log.url = call.request().url().uri().toString();
    }

    /**
     * Call请求完成时回调，除了异常条件
     */
    @Override
    public void callEnd(Call call) {
        if (isLogStop || log == null) {
            return;
        }
        end();
    }

    /**
     * 异常情况下回调
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        if (isLogStop || log == null) {
            return;
        }
        // Canceled calls record nothing and never reach end.
        if (call.isCanceled()) {
            return;
        }
        log.error = ioe.getMessage();
        // Counts as a request so failures before any header write are still reported.
        noRequest = false;
        end();
    }

    /**
     * 请求开始时回调
     */
    @Override
    public void callStart(Call call) {
        if (isLogStop || log == null) {
            return;
        }
        callStartAt = System.currentTimeMillis();
        lastStepAt = callStartAt;
        // Kept in whole seconds; the millisecond value stays in callStartAt for the total.
        log.callStartAt = (int) (callStartAt / 1000);
    }

    //连接请求结束时回调
    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        if (isLogStop || log == null) {
            return;
        }
        log.connectTime = getTime();
    }

    //连接请求开始时候调用
    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if (isLogStop || log == null) {
            return;
        }
        // Resets the step start so connectTime covers only the connect phase, e.g. connectStart at
        // 2000 ms and connectEnd at 2150 ms give 150.
        lastStepAt = System.currentTimeMillis();
    }

    //DNS解析完成后回调
    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        if (isLogStop || log == null) {
            return;
        }
        log.dnsTime = getTime();
    }

    //在OKhttp尝试DNS解析之前被调用
    @Override
    public void dnsStart(Call call, String domainName) {
        if (isLogStop || log == null) {
            return;
        }
        lastStepAt = System.currentTimeMillis();
    }

    //当请求的body已经被写完
    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        flow(byteCount, true);
    }

    //当请求的header被写完
    @Override
    public void requestHeadersEnd(Call call, Request request) {
        flow(request.headers().byteCount(), true);
    }

    //当请求header准备写的时候回调
    @Override
    public void requestHeadersStart(Call call) {
        // Runs even with logging off; it only decides whether end keeps the log.
        noRequest = false;
        return;
    }

    //当response的body已经被读完
    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        flow(byteCount, false);
    }

    //当response的header已经被读完
    @Override
    public void responseHeadersEnd(Call call, Response response) {
        flow(response.headers().byteCount(), false);
    }

    public static interface XFactory extends Factory {
        @Override
        EventListener create(Call call);

        void setFlow(Flow flow);
    }

    public static EventListener.Factory getFactory(Flow flow) {
        XFactory factory = new XFactory() {

            private Flow flow;

            @Override
            public EventListener create(Call call) {
                // Every listener made by this factory gets the same Flow, so its counters total
                // all calls.
                return new HttpEventListener(call, flow);
            }

            @Override
            public void setFlow(Flow flow) {
                this.flow = flow;
            }
        };
        factory.setFlow(flow);
        return factory;
    }

    /**
     * 计算流量
     */
    private void flow(long bytes, boolean up) {
        if (flow == null) {
            return;
        }
        // Example: a 300-byte header block and a 1200-byte form body add 1500 to upBytes.
        if (up) {
            flow.upBytes += bytes;
        } else {
            flow.downBytes += bytes;
        }
    }

    /**
     * 获得本次操作的耗时
     */
    private int getTime() {
        long now = System.currentTimeMillis();
        long use = now - lastStepAt;
        lastStepAt = System.currentTimeMillis();
        return (int) use;
    }

    /**
     * 结束记录，计算总耗时并提交日志
     */
    private void end() {
        if (noRequest) {
            log = null;
            return;
        }
        // Moving the step start back to the call start makes getTime return the whole call's
        // duration.
        lastStepAt = callStartAt;
        log.callTime = getTime();
        //添加统计
        HttpLogStatistics.instance().add(log);
    }
}
