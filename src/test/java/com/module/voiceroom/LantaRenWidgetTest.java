package com.module.voiceroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import c.m.m.activity.PelteLorLantaRenActivity;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * A family's voice room: entering it from the family (no room id) finds the family's open room and
 * shows it, and the owner takes a seat on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LantaRenWidgetTest extends ServerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void enterTheFamilysRoomAndTakeASeat() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        User me = Accounts.signUp("13911000081", "Ann");
        ServerState state = ServerStandIn.state();
        int familyId;
        synchronized (state) {
            familyId = state.newFamily("歌友会", me.getId()).getIntValue("id");
        }
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.createLantaRen(String.valueOf(familyId));
        Screen.settle(3000);
        Intent create = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Screen.open((Class<? extends Activity>) Class.forName(create.getComponent().getClassName()), create);
        ((EditText) page.findViewById(page.getResources().getIdentifier("et_voice_room_theme", "id", page.getPackageName()))).setText("Music Night");
        Screen.tap(page, "tv_commit");
        Screen.tap(page, "tv_got_it");

        RuntimeData.getInstance().getAppConfig().appFunctionRouter.enterLantaRen(familyId);
        Screen.settle(3000);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PelteLorLantaRenActivity room = Screen.open(PelteLorLantaRenActivity.class, intent);
        synchronized (state) {
            assertTrue(state.rooms.values().iterator().next().getJSONArray("member_ids").contains(me.getId()));
        }
        assertTrue(Screen.describe(room).contains("MusicNight"));

        Screen.tap(room, "tv_pick_mic");
        synchronized (state) {
            assertEquals(me.getId(), state.rooms.values().iterator().next().getJSONObject("mics").getIntValue("1"));
        }
    }
}
