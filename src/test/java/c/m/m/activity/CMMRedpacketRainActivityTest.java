package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import c.m.ScreenTest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import app.gift.WebLoginActivityBase;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.InterAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rain.RainDrop;
import testsupport.Accounts;
import testsupport.Screen;

/**
 * 红包雨, opened as the router opens it (showRedPacketRain with the rain's InterAction): the
 * packets fall, and a tapped one is robbed on the server and credits its diamonds.
 */
public class CMMRedpacketRainActivityTest extends ScreenTest {

    @Test
    public void aTappedPacketIsRobbed() throws Exception {
        int myId = Accounts.signUp("13934000503", "Robber").getId();
        // If no packet has the rain scene, the id stays 0; if several do, the last one in the list
        // wins.
        int rainId = 0;
        synchronized (state()) {
            for (JSONObject packet : state().redPackets) {
                if ("red_packet_rain".equals(packet.getString("scene"))) rainId = packet.getIntValue("id");
            }
        }
        InterAction action = JSON.parseObject("{\"action\":\"red_packet_rain\",\"red_packet_id\":" + rainId
                + ",\"content\":\"红包雨来了\"}", InterAction.class);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        ((WebLoginActivityBase) RuntimeData.getInstance().getAppConfig().appFunctionRouter).showRedPacketRain(action);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CMMRedpacketRainActivity page = Screen.open(CMMRedpacketRainActivity.class, intent);
        assertTrue(Screen.describe(page), Screen.describe(page).contains("红包雨来了"));
        assertTrue(page.rainView.raining);
        assertFalse(page.rainView.drops.isEmpty());

        // The screen draws the rain frame by frame (Robolectric draws none) until a packet is in view.
        Canvas screen = new Canvas(Bitmap.createBitmap(page.rainView.getWidth(), page.rainView.getHeight(), Bitmap.Config.ARGB_8888));
        // Up to 100 draws; after each draw, a drop whose y lies in [0, height) is taken, and the
        // last such drop in the list wins. For example, with a view height of 1000, drops at y -40
        // and 120 leave the one at 120.
        RainDrop drop = null;
        for (int i = 0; i < 100 && drop == null; i++) {
            page.rainView.draw(screen);
            for (RainDrop d : page.rainView.drops) {
                drop = d.y >= 0 && d.y < page.rainView.getHeight() ? d : drop;
            }
        }
        assertTrue(drop != null);
        long now = SystemClock.uptimeMillis();
        // The touch lands one pixel right of and below the drop's x and y.
        page.rainView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, drop.x + 1, drop.y + 1, 0));
        // Polls every 100 ms, at most 100 times, for the reward text.
        for (int i = 0; i < 100 && !Screen.describe(page).contains("+10钻石"); i++) {
            Screen.settle(100);
        }
        assertTrue(Screen.describe(page), Screen.describe(page).contains("+10钻石"));
        synchronized (state()) {
            // The account starts at no diamonds here, so a balance of exactly 10 equals the one
            // robbed packet.
            assertEquals(10, state().user(myId).getIntValue("diamond_amount"));
        }
    }
}
