/*
 * Drives HttpApiManger.request against ServerStandIn routes and records every callback into a
 * Result. The test waits for onComplete before any assertion reads it. Three paths cover three
 * cases: an answer with code 0, an answer with code 5, and a path with no route.
 */
package com.yy.leopard.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.yy.leopard.business.audioroom.response.SummerHeartRankResponse;
import com.yy.leopard.http.callback.base.GeneralRequestCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import server.ServerStandIn;
import testsupport.Screen;

/**
 * A com.yy request reaches the server and its answer the callback: code 0 parsed into the
 * answer class, any other code and a failed request to onFailure.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HttpApiMangerTest {

    /**
     * Collects what each callback delivered; complete is what ends the wait in call.
     */
    private static class Result {
        SummerHeartRankResponse success;
        /**
         * MIN_VALUE marks that onFailure(int, String) was never called.
         */
        int failCode = Integer.MIN_VALUE;
        String failMsg;
        SummerHeartRankResponse failResponse;
        boolean complete;
    }

    private Result call(String path) {
        final Result result = new Result();
        Map<String, Object> params = new HashMap<>();
        // The rank route echoes roomId r1 back as openedBox, which shows the parameters reached
        // the server.
        params.put("roomId", "r1");
        HttpApiManger.getInstance().request(path, params, new GeneralRequestCallBack<SummerHeartRankResponse>() {
            @Override
            public void onSuccess(SummerHeartRankResponse response) {
                result.success = response;
            }

            @Override
            public void onFailure(SummerHeartRankResponse response, int code, String message) {
                // This overload receives the parsed body on failure; the missing-path case reads
                // its status.
                result.failResponse = response;
            }

            @Override
            public void onFailure(int code, String msg) {
                result.failCode = code;
                result.failMsg = msg;
            }

            @Override
            public void onComplete() {
                result.complete = true;
            }
        });
        // Up to 50 rounds of 1000 ms of looper time. On timeout the Result comes back incomplete,
        // and the assertions show which field is missing.
        for (int i = 0; i < 50 && !result.complete; i++) {
            Screen.settle(1000);
        }
        return result;
    }

    @Test
    public void answersReachTheCallback() {
        ServerStandIn.route("/yytest/rank", (req, state) -> JSON.parseObject(
                "{\"code\":0,\"msg\":\"\",\"data\":{\"status\":0,\"openedBox\":\"" + req.get("roomId")
                        + "\",\"list\":[{\"userId\":7,\"nickName\":\"A\"}]}}"));
        // Code 5 with a message; here data is a JSON string rather than an object.
        ServerStandIn.route("/yytest/denied", (req, state) -> JSON.parseObject(
                "{\"code\":5,\"msg\":\"不可以\",\"data\":\"{}\"}"));

        Result ok = call("/yytest/rank");
        assertEquals("r1", ok.success.getOpenedBox());
        assertEquals(7, ok.success.getList().get(0).getUserId());

        Result denied = call("/yytest/denied");
        assertNull(denied.success);
        assertEquals(5, denied.failCode);
        assertEquals("不可以", denied.failMsg);

        // With no route for this path, both failure callbacks are expected to carry 404.
        Result missing = call("/yytest/no-such-path");
        assertNull(missing.success);
        assertEquals(404, missing.failCode);
        assertEquals(404, missing.failResponse.getStatus());
    }
}
