/*
 * Exercises the voice room's more panel in AudioRoomActivity against ServerStandIn and reads its
 * ServerState under that object's lock. open builds the room screen for a role and room id. panel
 * taps tv_more and fetches the dialog by tag. tap opens the panel anew, clicks one item and
 * settles 3 s. started polls for the page the app launched. The last three tests first seed a room
 * through annsRoom, so the pages they open find this room's elder, reports, red packets and theme
 * on the server side.
 */
package com.yy.leopard.business.audioroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screen.until;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import c.m.m.activity.ReportActivityCMM;
import c.m.m.module.share.ShareMenuDialogCMM;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.bravatro.kiwi.dialog.RedPacketDialog;
import com.module.lantaren.dialog.manage.LantaRenManageActivityDialog;
import com.yy.leopard.R;
import com.yy.leopard.business.audioroom.AudioRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * The voice room's more panel: a manager sees the manager items, the gift effects switch flips in
 * place, and an item tapped closes the panel; a visitor sees no manager items. Its room
 * management, report, red packet and share open the app's voice room pages for this room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShowAudioRoomMorePannelDialogTest extends ServerTest {
    /**
     * The server handlers write to this same object while the app runs, so every read and write of
     * it below is done inside synchronized (state).
     */
    private final ServerState state = ServerStandIn.state();

    @Test
    public void managerItemsSwitchAndClearMics() {
        // Role 20 is the one whose panel shows the clear-mic item; the visitor screen below uses
        // role 0, which hides it.
        AudioRoomActivity room = open(20, "88");
        ShowAudioRoomMorePannelDialog panel = panel(room);
        View view = panel.requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_clean_miclist_audioroom).getVisibility());

        TextView giftSwitch = view.findViewById(R.id.tv_gift_animal_state_audioroom);
        // The label flips in place after a single tap and a 300 ms settle, without reopening the
        // panel.
        assertEquals("关闭礼物特效", giftSwitch.getText().toString());
        giftSwitch.performClick();
        Screen.settle(300);
        assertEquals("开启礼物特效", giftSwitch.getText().toString());

        view.findViewById(R.id.tv_clean_miclist_audioroom).performClick();
        Screen.settle(300);
        // Tapping an item dismisses the panel, so its fragment is no longer found by tag.
        assertNull(room.getSupportFragmentManager().findFragmentByTag("ShowAudioRoomMorePannelDialog"));

        // A second screen for the same room id; panel looks the dialog up in this activity's own
        // fragment manager, not the manager one's.
        AudioRoomActivity visitorRoom = open(0, "88");
        assertEquals(View.GONE, panel(visitorRoom).requireView().findViewById(R.id.tv_clean_miclist_audioroom).getVisibility());
    }

    @Test
    public void roomManagementListsTheRoomsElders() throws Exception {
        // Each test passes its own mobile number, so each creates fresh users; Bob gets the same
        // number with "0" appended.
        int roomId = annsRoom("13911000201");
        tap(open(20, String.valueOf(roomId)), R.id.tv_control_audioroom);
        // Robolectric only records the started intent, so the intent is opened here as its own
        // page to see what it shows.
        LantaRenManageActivityDialog page = Screen.open(LantaRenManageActivityDialog.class, started(LantaRenManageActivityDialog.class));
        // Bob is the one elder annsRoom put in elder_ids.
        assertTrue(until(() -> Screen.describe(page).contains("Bob")));
    }

    @Test
    public void aReportIsSentForTheRoom() throws Exception {
        int roomId = annsRoom("13911000203");
        tap(open(20, String.valueOf(roomId)), R.id.tv_report_audioroom);
        ReportActivityCMM page = Screen.open(ReportActivityCMM.class, started(ReportActivityCMM.class));
        ((ViewGroup) page.findViewById(R.id.tfl_tag_view)).getChildAt(1).performClick(); // 广告
        // The count is taken before the tap, so the wait below looks only for a report added after
        // it.
        int before;
        synchronized (state) {
            before = state.reports.size();
        }
        // Sends the report with the tag at index 1 selected, which the server receives as
        // complain_type "1".
        Screen.tap(page, "tv_report");
        assertTrue(until(() -> {
            synchronized (state) {
                return state.reports.size() > before;
            }
        }));
        // Index before is the first report added after the count, so this test's report is the one
        // read.
        JSONObject report = state.reports.get(before); // the stand-in keeps other tests' reports too
        assertEquals("voice_room", report.getString("scene"));
        assertEquals(String.valueOf(roomId), report.getString("scene_id"));
        assertEquals("1", report.getString("complain_type"));
    }

    @Test
    public void aRedPacketIsSentToTheRoomAndItsShareSheetHasItsLink() throws Exception {
        int roomId = annsRoom("13911000205");
        AudioRoomActivity room = open(20, String.valueOf(roomId));
        tap(room, R.id.tv_sendredpacket_audioroom);
        // The red packet box is a plain Dialog, not a fragment, so it is found through
        // ShadowDialog rather than the fragment manager.
        Dialog packet = ShadowDialog.getLatestDialog();
        assertTrue(packet instanceof RedPacketDialog);
        ((EditText) packet.findViewById(R.id.et_diamond_num)).setText("10");
        ((EditText) packet.findViewById(R.id.et_redpacket_num)).setText("2");
        // Sends 10 diamonds split into 2 packets, which fits within the 100 diamonds annsRoom gave
        // Ann.
        packet.findViewById(R.id.tv_send_redpacket).performClick();
        // stored as the room's packet (the stand-in also keeps the red packet rain's)
        assertTrue(until(() -> {
            synchronized (state) {
                return state.redPackets.stream().anyMatch(p -> "voice_room".equals(p.getString("scene"))
                        && String.valueOf(roomId).equals(p.getString("scene_id")));
            }
        }));

        Thread.sleep(1100); // the panel drops a second tap within 1 s
        tap(room, R.id.tv_share_audioroom);
        // The share menu must be the latest dialog shown after the tap; any other dialog makes
        // this cast throw.
        ShareMenuDialogCMM share = (ShareMenuDialogCMM) ShadowDialog.getLatestDialog();
        // The invite share data arrives after a server reply, so it is polled for rather than read
        // at once.
        assertTrue(until(() -> ShareMenuDialogCMM.getInviteShare(share) != null));
        assertTrue(share.isShowing());
        // The share carries the room's int id and, as its title, the theme annsRoom stored.
        assertEquals(roomId, share.shareParam.getId());
        assertEquals("周末夜话", ShareMenuDialogCMM.getInviteShare(share).getTitle());
    }

    /** Ann (logged in here, 100 diamonds) has a family room on the server with Bob as its elder; its id. */
    private int annsRoom(String mobile) throws Exception {
        RuntimeData.getInstance().setCurrentActivity(null);
        // Bob's number is Ann's with "0" appended, so the two numbers never collide.
        int bob = newUser(mobile + "0", "Bob");
        int ann = Accounts.signUp(mobile, "Ann").getId();
        synchronized (state) {
            state.user(ann).put("diamond_amount", 100);
            JSONObject room = new JSONObject();
            // The room gets a fresh id and a new family owned by Ann, and it is stored under that
            // id so the screens find it by the id returned.
            room.put("id", state.newId());
            room.put("user_id", ann);
            room.put("family_id", state.newFamily("歌友会", ann).getIntValue("id"));
            room.put("theme", "周末夜话");
            room.put("status", 1);
            room.put("member_ids", new JSONArray());
            // Bob is the only elder and the member list starts empty, which is why the management
            // page is expected to show Bob.
            room.put("elder_ids", new JSONArray().fluentAdd(bob));
            state.rooms.put(room.getIntValue("id"), room);
            return room.getIntValue("id");
        }
    }

    /**
     * roomId goes in as a String, so callers holding annsRoom's int pass it through
     * String.valueOf.
     */
    private static AudioRoomActivity open(int role, String roomId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioRoomActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("role", role);
        return Screen.open(AudioRoomActivity.class, intent);
    }

    private static ShowAudioRoomMorePannelDialog panel(AudioRoomActivity room) {
        // The 300 ms settle lets the dialog's fragment transaction commit; before that the tag
        // lookup returns null.
        room.findViewById(R.id.tv_more).performClick();
        Screen.settle(300);
        return (ShowAudioRoomMorePannelDialog) room.getSupportFragmentManager()
                .findFragmentByTag("ShowAudioRoomMorePannelDialog");
    }

    /** Taps the panel's item, then lets the app run. */
    private static void tap(AudioRoomActivity room, int item) {
        // Each call opens the panel again, because tapping an item closes it.
        panel(room).requireView().findViewById(item).performClick();
        Screen.settle(3000);
    }

    /** The page the app started last, of that class (waiting up to 10 s for the server). */
    private static Intent started(Class<? extends Activity> page) {
        Intent intent = null;
        // At most 50 passes of 200 ms; getNextStartedActivity consumes the intent it returns, so
        // the loop stops at the first one.
        for (int i = 0; i < 50 && intent == null; i++) {
            Screen.settle(200);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The first page started must be of the given class; a different page started first fails
        // here.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
