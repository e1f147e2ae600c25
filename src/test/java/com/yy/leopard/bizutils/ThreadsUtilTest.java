/*
 * Checks that `ThreadsUtil.execute` reports a request's outcome to its ResultCallBack. `heard`
 * records every callback as a string, so each test compares the exact sequence. A returned value
 * gives result then complete; a thrown exception gives error alone.
 */
package com.yy.leopard.bizutils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThreadsUtilTest {
    @Test
    public void theCallbackHearsTheResultThenCompletion() throws Exception {
        assertEquals("[result 7, complete]", heard(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                return 7;
            }
        }).toString());
    }

    @Test
    public void theCallbackHearsAFailedRequest() throws Exception {
        assertEquals("[error no table]", heard(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                // The exception's message travels to `error`, where `heard` records it as "error
                // no table".
                throw new IllegalStateException("no table");
            }
        }).toString());
    }

    private static List<String> heard(ThreadRequest<Integer> request) throws InterruptedException {
        final List<String> heard = new ArrayList<>();
        ThreadsUtil.execute(request, new ResultCallBack<Integer>() {
            @Override
            public void result(Integer entity) {
                heard.add("result " + entity);
            }

            @Override
            public void error(Throwable e) {
                heard.add("error " + e.getMessage());
            }

            @Override
            public void complete() {
                heard.add("complete");
            }
        });
        // The request may finish off the main thread, so this polls up to 50 times, 100 ms apart
        // (about 5 s). Each pass idles the main looper so posted callbacks run, and the loop stops
        // as soon as anything is heard.
        for (int i = 0; i < 50 && heard.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A final idle runs callbacks queued after the first one, such as complete following
        // result, so the list is whole when returned.
        shadowOf(Looper.getMainLooper()).idle();
        return heard;
    }
}
