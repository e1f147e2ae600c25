/*
 * Drives a family voice room screen under Robolectric against the server whose state (ServerState)
 * these tests read and write directly, mostly under its lock. Most tests start with enter, which
 * resets the app, signs up the owner Ann, makes her family, creates its room through the router's
 * create page and opens the room from the family. membersFamilyRoom instead makes Bob the app's
 * user in a room Ann created. Other users act through post, an HTTP form call carrying a fresh
 * login's sid, and the server pushes their effects back over the socket that enterFamilysRoom
 * starts and closeSocket disconnects. Assertions poll the screen, or the server record through
 * myRoom, until the change shows.
 */
package com.module.voiceroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screen.until;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.websocket.EventBus2;

import c.m.m.activity.ChatActivityCMM;
import c.m.m.activity.PelteLorLantaRenActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.User;

import com.bravatro.kiwi.view.MemberComingView;

import com.fenmevio.msblkn.ChatListDialog;
import com.module.lantaren.applylist.LantaRenApplyDialog;
import com.module.lantaren.auctionapply.LantaRenAuctionApplyDialog;
import com.module.lantaren.dialog.auctionhsitory.AuctionHistoryActivityDialog;
import com.module.lantaren.dialog.manage.LantaRenManageActivityDialog;
import com.module.lantaren.dialog.setting.mode.ChangeLantaRenModeDialog;
import com.module.lantaren.dialog.setting.mode.ChangeMicModeDialog;
import com.module.lantaren.newviews.LantaRenAuctionTopView;
import com.module.lantaren.newviews.VoiceMicSeatView1;
import com.module.voiceroom.dialog.setting.setbackground.VoiceRoomSetBackGroundActivityDialog;
import com.module.voiceroom.views.chat.VoiceRoomChatView;
import com.yhao.floatwindow.FloatWindow;

import floatwindow.FloatWindowManager;

import k.i.w.i.lantaren.giftview.LantarenGiftView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * A family's voice room, as its owner uses it: entering from the family (no room id) finds the
 * family's open room; a seat taken, messages sent, and a background chosen are stored
 * on the server and, pushed back, shown; leaving closes the screen and lets the server know. A
 * member's seat shows taken with its mic open on his screen and the owner's, and the owner's room
 * mode change reaches his screen, and his exit while seated frees his seat there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LantaRenWidgetTest extends ServerTest {
    /**
     * The server's record of users, families and rooms; most reads and writes of it in this class
     * are taken inside synchronized (state).
     */
    private final ServerState state = ServerStandIn.state();
    /**
     * The app's signed-in user for the current test, set by enter or membersFamilyRoom. myRoom
     * matches rooms by this id, so in membersFamilyRoom tests, where Bob owns no room, those tests
     * use state.rooms.get(roomId) instead.
     */
    private User me;

    /**
     * Runs after each test so the next test's enterFamilysRoom starts a socket for its own user.
     */
    @After
    public void closeSocket() {
        EventBus2.getInstance().disconnect();
    }

    @Test
    public void enterTheFamilysRoomAndTakeASeat() throws Exception {
        PelteLorLantaRenActivity room = enter("13911000081", "Music Night");
        synchronized (state) {
            // Entering from the family has already put the user in the room's member_ids on the
            // server by the time the screen opens.
            assertTrue(myRoom().getJSONArray("member_ids").contains(me.getId()));
        }
        // The check is for "MusicNight" with no space, though "Music Night" was typed on the
        // create page.
        assertTrue(Screen.describe(room).contains("MusicNight"));

        Screen.tap(room, "tv_pick_mic");
        synchronized (state) {
            // The server keeps seats in a mics map keyed by the seat number as a string;
            // tv_pick_mic fills seat "1" with the user's id.
            assertEquals(me.getId(), myRoom().getJSONObject("mics").getIntValue("1"));
        }
        // the seat is drawn from the push: the user's name on the first mic seat
        View seat = room.lantaRenWidget.lantaRenView.micContainer.getChildAt(0);
        // Polls up to 50 times with 200 ms of settling each, about 10 s, for the pushed seat to
        // reach the screen; the assertion after the loop prints the seat's texts if it never does.
        for (int i = 0; i < 50 && !Screen.describe(room).contains("Ann"); i++) {
            Screen.settle(200);
        }
        assertTrue(texts(seat), texts(seat).contains("Ann"));
    }

    @Test
    public void aMemberTakesASeatWithHisMicOpenAndSeesTheOwnersModeChange() throws Exception {
        // ids is {owner, family, room}, so ids[1] below is the family id and ids[2] the room id;
        // the theme argument carries "&mode=normal" on to the create form.
        int[] ids = membersFamilyRoom("13911000092", "13911000093", "合唱团", "Choir&mode=normal");
        int owner = ids[0], roomId = ids[2];
        PelteLorLantaRenActivity room = enterFamilysRoom(ids[1]);

        Screen.tap(room, "tv_pick_mic");
        // Child 0 of micContainer is the first seat, the one tv_pick_mic fills for Bob.
        VoiceMicSeatView1 seat = (VoiceMicSeatView1) room.lantaRenWidget.lantaRenView.micContainer.getChildAt(0);
        assertTrue(until(() -> texts(seat).contains("Bob")));
        // on the mic: his mic button shows it, and his seat's mic is open (its green icon)
        assertTrue(until(() -> room.lantaRenWidget.settingView.pickMicView.isSelected()));
        // The seat's mic icon must show the open colour as soon as he is seated, with no mic
        // toggle pressed.
        assertEquals(MIC_OPEN, micColor(seat));

        // the owner makes it a birthday room on her phone: his screen shows the guest seat beside the host's
        post(owner, "/api/voice_rooms/change_mode", "id=" + roomId + "&mode=birthday");
        // The mode reaches Bob's screen only by push, since the owner acted through post; the
        // presenter's data is polled first, then the layout it drives.
        assertTrue(until(() -> "birthday".equals(room.lantaRenWidget.presenter.getLantaRen().getMode())));
        assertTrue(until(() -> room.lantaRenWidget.lantaRenView.guestContainer.isShown()));
    }

    @Test
    public void theOwnerSeesAMembersSeatTakenWithItsMicOpenAndFreedWhenHeLeaves() throws Exception {
        PelteLorLantaRenActivity room = enter("13911000094", "周末合唱");
        int bob = newUser("13911000095", "Bob");
        // seated has Bob enter and take seat 2 from outside the app, and returns the seat view
        // once it shows his name.
        VoiceMicSeatView1 seat = seated(room, bob);
        assertEquals(MIC_OPEN, micColor(seat));
        // Bob exits while still holding seat 2; the owner's seat view must lose his name once the
        // server pushes the exit.
        post(bob, "/api/voice_rooms/exit", "id=" + myRoom().getIntValue("id")); // his 退出 while seated
        assertTrue(until(() -> !texts(seat).contains("Bob")));
    }

    @Test // on the default screen, as the owner enters: the title bar, the seats, the messages and the bottom bar
    public void theRoomShowsItsTitleSeatsMessagesAndBottomBarOnEntry() throws Exception {
        PelteLorLantaRenActivity room = enter("13911000096", "周末开麦");
        LantaRenWidget widget = room.lantaRenWidget;
        // Each of these views must be shown and fully on screen: getGlobalVisibleRect gives its
        // visible part, and a visible height equal to the view's height means nothing cuts it off.
        for (View v : new View[]{widget.topView.findViewById(R.id.tv_nickname), widget.topView.findViewById(R.id.iv_close),
                widget.lantaRenView.hostAvatarView, widget.lantaRenView.micContainer.getChildAt(7), widget.roomChatView,
                widget.inputBoxFakeView, widget.settingView.pickMicView, widget.settingView.findViewById(R.id.rl_detail_setting),
                widget.settingView.findViewById(R.id.iv_send_gift)}) {
            Rect seen = new Rect();
            // seen.height() > 0 rules out a view of zero height, which would otherwise pass the
            // equality check.
            assertTrue(v.toString(), v.isShown() && v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight() && seen.height() > 0);
        }
        assertFalse(widget.airDropView.isShown()); // no air drop in this room
    }

    @Test
    public void theOwnerMutesMakesManagerAndKicksASeatedMemberFromHisCard() throws Exception {
        PelteLorLantaRenActivity room = enter("13911000097", "周末名片");
        int bob = newUser("13911000098", "Bob");
        // Bob is written into the family's members under the key "familyId>userId" with the value
        // 3, the same form membersFamilyRoom uses.
        synchronized (state) {
            state.familyMembers.put(myRoom().getIntValue("family_id") + ">" + bob, 3);
        }
        VoiceMicSeatView1 seat = seated(room, bob);

        // Each card action is judged by the server record: forbidden_ids for 禁言, elder_ids for the
        // two manager entries.
        cardAction(room, seat, "禁言");
        assertTrue(until(() -> ids("forbidden_ids").contains(bob)));
        cardAction(room, seat, "设为管理员");
        assertTrue(until(() -> ids("elder_ids").contains(bob)));
        cardAction(room, seat, "取消管理员"); // his card now offers it, and it takes the right back
        assertTrue(until(() -> !ids("elder_ids").contains(bob)));
        cardAction(room, seat, "踢出房间");
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.tv_got_it).isShown()); // 再想想 and 确定 only
        // Only after tv_confirm does the server drop Bob from member_ids, which myRoomHas reads.
        Screen.tap(room, "tv_confirm");
        assertTrue(until(() -> !myRoomHas(bob)));
    }

    @Test // the card's entries show the icons the room gives them, not the row's placeholder
    public void aSeatedMembersCardShowsItsEntriesIcons() throws Exception {
        PelteLorLantaRenActivity room = enter("13911000180", "周末图标");
        int bob = newUser("13911000181", "Bob");
        VoiceMicSeatView1 seat = seated(room, bob);
        // Tapping the seat's rootView opens userCategoryDialog, the user card; the wait covers its
        // not being shown at once.
        seat.rootView.performClick();
        assertTrue(until(() -> room.lantaRenWidget.userCategoryDialog != null && room.lantaRenWidget.userCategoryDialog.isShowing()));
        View card = room.lantaRenWidget.userCategoryDialog.getWindow().getDecorView();
        laidOut(card);
        // The 私聊 label's parent is its row, whose iv_image is that entry's icon.
        ImageView icon = ((View) find(card, "私聊").getParent()).findViewById(R.id.iv_image);
        assertEquals(0xff26a69a, ((GradientDrawable) icon.getDrawable()).getColor().getDefaultColor()); // icon_voice_room_category_chat
    }

    /** The user enters the owner's room and takes its second seat, which then shows him. */
    private VoiceMicSeatView1 seated(PelteLorLantaRenActivity room, int bob) throws Exception {
        // myRoom finds the room owned by the app's user, so this helper is used with enter, where
        // the owner is the app's user.
        int roomId = myRoom().getIntValue("id");
        post(bob, "/api/voice_rooms/enter", "voice_room_id=" + roomId);
        // number=2 asks for the second seat, which is micContainer child 1 below.
        post(bob, "/api/voice_rooms/upper_mic", "id=" + roomId + "&number=2");
        VoiceMicSeatView1 seat = (VoiceMicSeatView1) room.lantaRenWidget.lantaRenView.micContainer.getChildAt(1);
        assertTrue(until(() -> texts(seat).contains("Bob")));
        return seat;
    }

    /** Taps the seated user, so his card opens, and the entry of its 管理 menu. */
    private static void cardAction(PelteLorLantaRenActivity room, VoiceMicSeatView1 seat, String entry) throws Exception {
        Thread.sleep(600); // a second tap within 500 ms is dropped (NormalClickListener)
        seat.rootView.performClick();
        assertTrue(until(() -> room.lantaRenWidget.userCategoryDialog != null && room.lantaRenWidget.userCategoryDialog.isShowing()));
        // tv_manage opens a popup menu rather than a dialog, so it is read from the latest
        // PopupWindow.
        room.lantaRenWidget.userCategoryDialog.findViewById(R.id.tv_manage).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content must be laid out before tapText can find the entry and tap it.
        laidOut(menu);
        tapText(menu, entry);
    }

    @Test
    public void theOwnersAnnouncementIsStoredAndShownOnTheNoticeButton() throws Exception {
        PelteLorLantaRenActivity room = enter("13911000100", "周末公告");
        menu(room, "公告");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText("八点开唱");
        // tv_confirm on the notice dialog saves the text; stored("notice") reads it back from the
        // server record.
        Screen.tap(room, "tv_confirm");
        assertTrue(until(() -> "八点开唱".equals(stored("notice"))));
        Thread.sleep(600); // a second tap within 500 ms is dropped (NormalClickListener)
        // tv_notice shows the stored notice in a dialog, whose texts are then searched.
        Screen.tap(room, "tv_notice");
        assertTrue(until(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("八点开唱")));
    }

    @Test
    public void theMenusShareGetsTheRoomsLink() throws Exception {
        PelteLorLantaRenActivity room = enter("13911000099", "周末分享");
        menu(room, "分享");
        // the room's link came back, and the share goes on to WeChat (not installed here)
        assertTrue(Screen.toasted("请先安装微信"));
    }

    /** The colour of the open mic's icon (icon_mic_voice_open_new; the closed one is red). */
    private static final int MIC_OPEN = 0xff43a047;

    /**
     * The seat's mic icon is cast to GradientDrawable, so its open or closed state is read from
     * the fill colour and compared with MIC_OPEN.
     */
    private static int micColor(VoiceMicSeatView1 seat) {
        return ((GradientDrawable) seat.micStatusView.getDrawable()).getColor().getDefaultColor();
    }

    /** The user, on another phone, posts the fields to the server; its answer. */
    private JSONObject post(int userId, String path, String fields) throws Exception {
        String sid;
        synchronized (state) {
            // A fresh login for that user, made under the state's lock, gives the sid that
            // identifies the caller to the server.
            sid = state.login(state.user(userId)).getString("sid");
        }
        // HttpURLConnection switches the request to POST once setDoOutput(true) is set and the
        // output stream is written.
        HttpURLConnection post = (HttpURLConnection) new URL(ServerStandIn.baseUrl() + path).openConnection();
        post.setDoOutput(true);
        // The body is sid first, then the caller's fields as given, joined by &; for the exit at
        // 420 it is sid, then id and the room's id.
        post.getOutputStream().write(("sid=" + sid + "&" + fields).getBytes(StandardCharsets.UTF_8));
        // The whole reply is parsed as one JSON object; membersFamilyRoom, for one, reads the
        // created room's id from it.
        return JSON.parseObject(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void theOwnerChangesTheBackgroundFromTheMenu() throws Exception {
        PelteLorLantaRenActivity room = enter("13911000085", "周末茶话");
        // rl_detail_setting opens the room's menu dialog; its 房间背景 entry starts the background
        // page as an activity.
        Screen.tap(room, "rl_detail_setting");
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "房间背景");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VoiceRoomSetBackGroundActivityDialog page = Screen.open(VoiceRoomSetBackGroundActivityDialog.class, intent);
        // 夜空 picks a background; the 600 ms wait after it keeps the confirm tap from being dropped
        // as too close to the pick.
        tapText(page.getWindow().getDecorView(), "夜空");
        Thread.sleep(600);
        Screen.tap(page, "tv_confirm");
        String bg;
        synchronized (state) {
            bg = myRoom().getString("bg_url");
        }
        // The server stores the chosen picture's URL, checked here by its file name.
        assertTrue(bg, bg.endsWith("room_bg_1a2a6c.png"));
        // Polls up to about 10 s for the pushed room to bring the same URL into the presenter.
        for (int i = 0; i < 50 && !bg.equals(room.lantaRenWidget.presenter.getLantaRen().getBg_url()); i++) {
            Screen.settle(200);
        }
        assertEquals(bg, room.lantaRenWidget.presenter.getLantaRen().getBg_url());
    }

    @Test
    public void aGiftToTheSeatedOwnerIsChargedOnceAndShownInTheRoom() throws Exception {
        PelteLorLantaRenActivity room = enter("13911000086", "周末歌会");
        synchronized (state) {
            // The owner starts with 100 diamonds so the charge can be seen: after one heart the
            // record must hold 90.
            state.user(me.getId()).put("diamond_amount", 100);
        }
        Screen.tap(room, "tv_pick_mic");
        for (int i = 0; i < 50 && !texts(room.lantaRenWidget.lantaRenView.micContainer.getChildAt(0)).contains("Ann"); i++) {
            Screen.settle(200);
        }
        Thread.sleep(600); // a second tap within 500 ms is dropped (NormalClickListener)
        Screen.tap(room, "iv_send_gift");
        LantarenGiftView panel = room.lantaRenWidget.giftView;
        // The gift cell is found by its label "heart"; its parent's rootview is the view that
        // selects it.
        View heart = find(panel, "heart");
        ((View) heart.getParent()).findViewById(R.id.rootview).performClick();
        Thread.sleep(600);
        // tv_give sends the chosen gift; the three-second settle lets the request reach the server
        // and the push come back.
        panel.findViewById(R.id.tv_give).performClick();
        Screen.settle(3000);
        synchronized (state) {
            assertEquals(1, state.giftsSent.size()); // sent and charged once
            assertEquals(me.getId(), state.giftsSent.get(0).getIntValue("user_id"));
            assertEquals(90, state.user(me.getId()).getIntValue("diamond_amount"));
        }
        // the pushed gift plays on the room's gift banner, with its picture (it then ends)
        assertTrue(Screen.until(() -> room.lantaRenWidget.giftHitHeadView.giftBitmap != null));
        // The banner is playing the heart that was sent, not some other gift.
        assertEquals("heart", room.lantaRenWidget.giftHitHeadView.gift.getName());
    }

    @Test // a gift whose picture is missing ends at once: the next gift still plays
    public void aGiftWithoutAPictureDoesNotHoldUpTheNextGift() throws Exception {
        PelteLorLantaRenActivity room = enter("13771007001", "周末礼盒");
        List<String> toMe = new ArrayList<>();
        toMe.add(String.valueOf(me.getId()));
        // The blank gift has no image URL; it is fed straight to onGiftReceived, as a pushed gift
        // to this user would be.
        Gift blank = new Gift();
        blank.setName("blank");
        blank.setUser_ids(toMe);
        room.lantaRenWidget.onGiftReceived(blank);
        // Half a second for the blank gift's turn before the next gift arrives.
        Screen.settle(500);
        Gift heart = new Gift();
        heart.setName("heart");
        // The heart points at a picture the server serves, so its banner can load a bitmap once it
        // plays.
        heart.setImage_url(ServerStandIn.baseUrl() + "/uploads/gift_heart.png");
        heart.setUser_ids(toMe);
        room.lantaRenWidget.onGiftReceived(heart);
        // The heart's bitmap being loaded shows the blank gift did not keep the banner waiting.
        assertTrue(until(() -> room.lantaRenWidget.giftHitHeadView.giftBitmap != null));
        assertEquals("heart", room.lantaRenWidget.giftHitHeadView.gift.getName());
    }

    @Test // a noble's entrance whose effect can't be had still shows, and its end lets the next one show
    public void aNoblesEntranceWithoutAnEffectStillShowsAndEnds() throws Exception {
        PelteLorLantaRenActivity room = enter("13782000011", "周末贵宾");
        ReflectionHelpers.setField(room.lantaRenWidget.presenter.getCurrentUser(), "mount_svga_status", 1); // entrance effects on
        User noble = new User();
        noble.setNickname("Duke");
        noble.setNoble_level(3);
        MemberGroup group = new MemberGroup();
        group.setAction("enter");
        group.setSender(noble);
        group.setContent("进入房间");
        // An "enter" group from a noble is fed directly, as a pushed entrance would be.
        room.lantaRenWidget.onMemberGroupUpdate(group);
        MemberComingView coming = room.lantaRenWidget.memberComingView;
        assertTrue(until(() -> coming.nicknameText != null && "Duke".contentEquals(coming.nicknameText.getText())));
        // playing must turn false on its own, showing the entrance ends even with no effect to
        // play.
        assertTrue(until(() -> !coming.playing));
        User member = new User();
        member.setNickname("Earl");
        // The same group is reused with a plain member as sender; Earl must then replace Duke in
        // the view.
        group.setSender(member);
        room.lantaRenWidget.onMemberGroupUpdate(group); // the next entrance, in its own layout
        assertTrue(until(() -> "Earl".contentEquals(coming.nicknameText.getText())));
    }

    @Test
    public void theOwnerSwitchesTheMicModeFromTheMenu() throws Exception {
        PelteLorLantaRenActivity room = enter("13911000087", "周末麦序");
        menu(room, "上麦模式");
        // The widget keeps micModeDialog, so the same dialog object is checked again after the
        // menu reopens it.
        ChangeMicModeDialog dialog = room.lantaRenWidget.micModeDialog;
        assertTrue(dialog.isShowing());
        tapText(dialog.getWindow().getDecorView(), "排序模式");
        Thread.sleep(600); // a second tap within 500 ms is dropped (NormalClickListener)
        Screen.tap(room, "tv_confirm");
        // stored reads the owner's room record on the server, so this waits for the choice to be
        // saved there.
        assertTrue(until(() -> "mic_sequence".equals(stored("upper_mic_pattern"))));
        // shown back: the menu's mic mode page has the stored mode checked
        assertTrue(until(() -> "mic_sequence".equals(room.lantaRenWidget.presenter.getLantaRen().getUpper_mic_pattern())));
        // Reopening the entry re-shows the dialog, whose check icons must follow the stored mode:
        // sequence visible, free hidden.
        menu(room, "上麦模式");
        assertEquals(View.VISIBLE, dialog.sequenceModeIcon.getVisibility());
        assertEquals(View.GONE, dialog.freeModeIcon.getVisibility());
    }

    @Test
    public void theOwnerTurnsVisitorModeFromTheMenu() throws Exception {
        PelteLorLantaRenActivity room = enter("13911000088", "周末访客");
        menu(room, "游客模式");
        ChangeMicModeDialog dialog = room.lantaRenWidget.micModeDialog;
        // The switch's start state is read rather than assumed; the expected stored value is its
        // opposite, "1" if it was off and "0" if it was on.
        boolean was = dialog.visitorSwitch.isChecked();
        dialog.visitorSwitch.toggle();
        String now = was ? "0" : "1";
        assertTrue(until(() -> now.equals(stored("visitor_pattern_status"))));
        // The presenter's visitor status must be 1 exactly when the switch is now on.
        assertTrue(until(() -> !was == (room.lantaRenWidget.presenter.getLantaRen().getVisitor_pattern_status() == 1)));
        dialog.dismiss();
        menu(room, "游客模式");
        assertEquals(!was, dialog.visitorSwitch.isChecked());
    }

    @Test
    public void theOwnerPicksTheAuctionModeAndItsHistoryOpens() throws Exception {
        PelteLorLantaRenActivity room = enter("13911000089", "周末拍卖");
        menu(room, "房间模式");
        ChangeLantaRenModeDialog dialog = room.lantaRenWidget.lantaRenModeDialog;
        // The mode list must hold its three modes before the dialog's list is laid out and
        // searched.
        assertTrue(until(() -> dialog.modeAdapter.getItemCount() == 3));
        laidOut(dialog.recyclerView);
        assertTrue(texts(dialog.recyclerView), texts(dialog.recyclerView).contains("普通模式"));
        tapText(dialog.recyclerView, "拍卖模式");
        Thread.sleep(600);
        // confirmView sends the picked mode; stored("mode") then waits for "auction" in the server
        // record.
        dialog.confirmView.performClick();
        assertTrue(until(() -> "auction".equals(stored("mode"))));
        // pushed back: the room is in auction mode, and the menu offers the auction history
        assertTrue(until(() -> "auction".equals(room.lantaRenWidget.presenter.getLantaRen().getMode())));
        // The 拍卖成绩 entry, offered once the room is in auction mode, starts the history page as an
        // activity.
        menu(room, "拍卖成绩");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuctionHistoryActivityDialog.class.getName(), intent.getComponent().getClassName());
        AuctionHistoryActivityDialog history = Screen.open(AuctionHistoryActivityDialog.class, intent);
        assertTrue(texts(history.tabLayout), texts(history.tabLayout).contains("已拍") && texts(history.tabLayout).contains("被拍"));
    }

    @Test
    public void anAuctionRoomShowsNoActionButtonBeforeItHasAnAuction() throws Exception {
        // This test creates its room by post rather than by enter, so the room exists in auction
        // mode from the start.
        freshApp();
        me = Accounts.signUp("13911000103", "Ann");
        int familyId;
        synchronized (state) {
            familyId = state.newFamily("拍卖行", me.getId()).getIntValue("id");
        }
        post(me.getId(), "/api/voice_rooms/create", "family_id=" + familyId + "&theme=Auction&mode=auction");
        PelteLorLantaRenActivity room = enterFamilysRoom(familyId);
        LantaRenAuctionTopView auction = room.lantaRenWidget.lantaRenView.auctionTopView;
        // The auction bar shows, but with no auction held yet its actionButton stays hidden.
        assertTrue(auction.isShown());
        assertFalse(auction.actionButton.isShown());
    }

    @Test
    public void theBarsPrivateMessageListsTheUsersChatsAndARowOpensIt() throws Exception {
        PelteLorLantaRenActivity room = enter("13911000177", "周末私信");
        // Bob and Cat each start a chat with the room's owner, so the private message list has two
        // rows.
        post(newUser("13911000105", "Bob"), "/api/chats/create", "user_id=" + me.getId() + "&content_type=text/normal&content=在吗");
        post(newUser("13911000106", "Cat"), "/api/chats/create", "user_id=" + me.getId() + "&content_type=text/normal&content=你好呀");
        // rl_open_chat shows ChatListDialog as a fragment tagged "chat_list_dialog", whose list is
        // read through the fragment manager.
        Screen.tap(room, "rl_open_chat");
        View list = ((ChatListDialog) room.getSupportFragmentManager().findFragmentByTag("chat_list_dialog")).chatListFragment.recyclerView;
        assertTrue(until(() -> texts(list).contains("Bob") && texts(list).contains("Cat")));
        tapText(list, "Bob");
        ChatActivityCMM chat = Screen.open(ChatActivityCMM.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(until(() -> texts(chat.findViewById(R.id.txt_top_center)).contains("Bob")));
    }

    @Test
    public void aMemberAppliesForASeatInTheAuctionRoomsApplyDialogAndMayCancel() throws Exception {
        // The room is Ann's auction room and Bob is the app's user.
        int[] ids = membersFamilyRoom("13911000107", "13911000108", "拍卖行", "Auction&mode=auction");
        int roomId = ids[2];
        // With mic_sequence seating, a seat request becomes an application, listed in apply_ids.
        post(ids[0], "/api/voice_rooms/change_upper_mic_pattern", "id=" + roomId + "&upper_mic_pattern=mic_sequence");
        PelteLorLantaRenActivity room = enterFamilysRoom(ids[1]);
        // In an auction room rl_apply opens the auction apply dialog, which offers 申请上麦 while the
        // user has not applied.
        Screen.tap(room, "rl_apply");
        LantaRenAuctionApplyDialog dialog = room.lantaRenWidget.settingView.auctionApplyDialog;
        assertEquals("上麦申请", dialog.waitSeatView.getText().toString());
        assertEquals("申请上麦", dialog.seatActionView.getText().toString());
        Screen.tap(room, "tv_seat_action");
        // state.rooms.get is used because myRoom finds only rooms owned by the app's user, and Bob
        // owns none.
        assertTrue(until(() -> state.rooms.get(roomId).getJSONArray("apply_ids").contains(me.getId())));
        Thread.sleep(600); // a second tap within 500 ms is dropped (NormalClickListener)
        // Reopening the dialog after applying must turn its action into 取消申请.
        Screen.tap(room, "rl_apply");
        assertTrue(until(() -> "取消申请".equals(dialog.seatActionView.getText().toString())));
    }

    @Test
    public void anApplicantWhoLeavesIsOffTheOwnersApplyListWhichOffersAcceptAndRejectOnly() throws Exception {
        PelteLorLantaRenActivity room = enter("13750004001", "周末排麦");
        int roomId = myRoom().getIntValue("id");
        post(me.getId(), "/api/voice_rooms/change_upper_mic_pattern", "id=" + roomId + "&upper_mic_pattern=mic_sequence");
        int bob = newUser("13750004002", "Bob");
        // Bob and Cat both enter and apply, so two applications are queued before Bob exits.
        for (int user : new int[] {bob, newUser("13750004003", "Cat")}) {
            post(user, "/api/voice_rooms/enter", "voice_room_id=" + roomId);
            post(user, "/api/voice_rooms/upper_mic", "id=" + roomId + "&number=0"); // an application
        }
        post(bob, "/api/voice_rooms/exit", "id=" + roomId); // his 退出
        // After Bob's exit the server holds one application, Cat's.
        assertEquals(1, ids("apply_ids").size());
        Screen.tap(room, "rl_apply");
        View list = room.lantaRenWidget.settingView.applyDialog.recyclerView;
        // The list is laid out again on every poll, since its rows arrive after the dialog opens
        // and Robolectric would leave them unmeasured.
        assertTrue(until(() -> { laidOut(list); return texts(list).contains("Cat"); }));
        assertFalse(texts(list).contains("Bob"));
        View cat = (View) find(list, "Cat").getParent();
        // The owner's row for another user offers accept and reject, and no cancel button.
        assertTrue(cat.findViewById(R.id.tv_accept).isShown() && cat.findViewById(R.id.tv_reject).isShown());
        assertFalse(cat.findViewById(R.id.tv_cancel_apply).isShown());
    }

    @Test
    public void aNormalRoomsEmptyApplyListSaysSoUnderItsTitleAndItsCloseWordClosesIt() throws Exception {
        PelteLorLantaRenActivity room = enter("13770002001", "夜里排麦");
        post(me.getId(), "/api/voice_rooms/change_upper_mic_pattern", "id=" + myRoom().getIntValue("id") + "&upper_mic_pattern=mic_sequence");
        Screen.tap(room, "rl_apply");
        LantaRenApplyDialog dialog = room.lantaRenWidget.settingView.applyDialog;
        // Screen.seen waits for the empty text to be visible once the list has loaded with no
        // applicants.
        assertTrue(until(() -> Screen.seen(dialog.emptyView)));
        assertEquals("暂无申请", dialog.emptyView.getText().toString());
        // The title's window y must be smaller than the refresh layout's, which puts the title
        // above the list.
        int[] title = new int[2], list = new int[2];
        dialog.titleView.getLocationInWindow(title);
        dialog.refreshLayout.getLocationInWindow(list);
        assertTrue(title[1] < list[1]);
        assertTrue(Screen.seen(dialog.rootView) && "关闭".equals(((TextView) dialog.rootView).getText().toString()));
        // Screen.finger taps the 关闭 text, which must dismiss the dialog.
        Screen.finger(dialog.rootView);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theApplyListsNextPageAddsOnlyTheLaterApplicants() throws Exception {
        PelteLorLantaRenActivity room = enter("13779000001", "长队排麦");
        post(me.getId(), "/api/voice_rooms/change_upper_mic_pattern", "id=" + myRoom().getIntValue("id") + "&upper_mic_pattern=mic_sequence");
        // Adds 21 users, Fan0 to Fan20, straight to apply_ids; their mobiles run from 13779000110
        // (i = 0) to 13779000130 (i = 20).
        for (int i = 0; i < 21; i++) {
            int user = newUser("137790001" + (10 + i), "Fan" + i);
            synchronized (state) {
                ((List<Object>) myRoom().computeIfAbsent("apply_ids", key -> new JSONArray())).add(user);
            }
        }
        Screen.tap(room, "rl_apply");
        LantaRenApplyDialog dialog = room.lantaRenWidget.settingView.applyDialog;
        // The first page shows 申请列表(20), with one applicant left for the next page.
        assertTrue(until(() -> "申请列表(20)".equals(dialog.titleView.getText().toString())));
        // onLoadMore is called directly with the dialog's refresh layout, as a pull-up would call
        // it; a first page loaded twice would not give 21.
        dialog.onLoadMore(dialog.refreshLayout);
        assertTrue(until(() -> "申请列表(21)".equals(dialog.titleView.getText().toString())));
    }

    @Test
    public void aMemberSeesCancelOnlyOnHisOwnApplicationAndItWithdrawsIt() throws Exception {
        int[] ids = membersFamilyRoom("13750004004", "13750004005", "排麦团", "Queue&mode=normal");
        // Cat applies as well, so the list has another user's row that must show no cancel button.
        int roomId = ids[2], cat = newUser("13750004006", "Cat");
        post(ids[0], "/api/voice_rooms/change_upper_mic_pattern", "id=" + roomId + "&upper_mic_pattern=mic_sequence");
        post(cat, "/api/voice_rooms/enter", "voice_room_id=" + roomId);
        post(cat, "/api/voice_rooms/upper_mic", "id=" + roomId + "&number=0");
        PelteLorLantaRenActivity room = enterFamilysRoom(ids[1]);
        Screen.tap(room, "tv_pick_mic"); // 上麦 in 排序模式: his application
        assertTrue(until(() -> state.rooms.get(roomId).getJSONArray("apply_ids").contains(me.getId())));
        Thread.sleep(600); // a second tap within 500 ms is dropped (NormalClickListener)
        Screen.tap(room, "rl_apply");
        View list = room.lantaRenWidget.settingView.applyDialog.recyclerView;
        assertTrue(until(() -> { laidOut(list); return texts(list).contains("Bob") && texts(list).contains("Cat"); }));
        // The cancel button appears only on the row of the app's own user.
        assertFalse(((View) find(list, "Cat").getParent()).findViewById(R.id.tv_cancel_apply).isShown());
        View own = ((View) find(list, "Bob").getParent()).findViewById(R.id.tv_cancel_apply);
        assertTrue(own.isShown());
        Thread.sleep(600); // a second tap within 500 ms is dropped (NormalClickListener)
        own.performClick();
        assertTrue(until(() -> !state.rooms.get(roomId).getJSONArray("apply_ids").contains(me.getId())));
    }

    @Test
    public void theOwnerTakesAManagersRightBackOnTheManageList() throws Exception {
        PelteLorLantaRenActivity room = enter("13911000090", "周末管理");
        int bob = newUser("13911000091", "Bob");
        room.lantaRenWidget.presenter.setManager(bob, 1); // as the user card does
        assertTrue(until(() -> ids("elder_ids").contains(bob)));
        menu(room, "房间管理");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LantaRenManageActivityDialog page = Screen.open(LantaRenManageActivityDialog.class, intent);
        // The manage page's view pager holds the lists that are searched for Bob.
        View list = page.findViewById(R.id.viewpager);
        assertTrue(until(() -> texts(list).contains("Bob")));
        // Tapping 取消长老 on Bob's row must remove him from elder_ids and then from the list.
        tapText(list, "取消长老");
        assertTrue(until(() -> !ids("elder_ids").contains(bob)));
        assertTrue(until(() -> !texts(list).contains("Bob")));
    }

    /** Ann's family with Bob (the app's user) as a member, and the room Ann opened in it: {Ann, family, room}. */
    private int[] membersFamilyRoom(String ownerMobile, String mobile, String family, String themeAndMode) throws Exception {
        // The app is reset before any user is made, as in enter.
        freshApp();
        int owner = newUser(ownerMobile, "Ann");
        me = Accounts.signUp(mobile, "Bob");
        int familyId;
        synchronized (state) {
            familyId = state.newFamily(family, owner).getIntValue("id");
            // Bob is put in Ann's family under the key "familyId>userId" with the value 3.
            state.familyMembers.put(familyId + ">" + me.getId(), 3);
        }
        // Ann creates the room by post, so its id comes from the reply; themeAndMode
        // "Choir&mode=normal" sends theme=Choir and mode=normal.
        return new int[] {owner, familyId, post(owner, "/api/voice_rooms/create", "family_id=" + familyId + "&theme=" + themeAndMode).getIntValue("id")};
    }

    /** The users of that list on the room's server record (elders, muted ...). */
    private List<Object> ids(String field) {
        // A copy is returned, and a missing field gives an empty list, so callers can use contains
        // without a null check or the lock.
        synchronized (state) {
            JSONArray ids = myRoom().getJSONArray(field);
            return ids == null ? new ArrayList<>() : new ArrayList<>(ids);
        }
    }

    /**
     * A field of the owner's room record, read under the state's lock; null when the field is
     * absent.
     */
    private String stored(String field) {
        synchronized (state) {
            return myRoom().getString(field);
        }
    }

    /** Opens the room's menu and taps its entry. */
    private static void menu(PelteLorLantaRenActivity room, String entry) {
        // Opens the menu dialog and taps the entry whose text matches exactly.
        Screen.tap(room, "rl_detail_setting");
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
    }

    /** Lays the list out on a whole screen (a dialog's list or a popup menu is not laid out under Robolectric). */
    private static void laidOut(View v) {
        // Measured exactly 1080 by 1920 and placed at the origin, so children get sizes and
        // positions that find, isShown and clicks can use.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static void tapText(View root, String text) {
        View v = find(root, text);
        // The matched text is often a plain label, so the tap climbs to the nearest clickable
        // ancestor, or to the topmost view reached if none is clickable.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Each tap is followed by three seconds of Screen.settle so the requests it starts can
        // finish.
        Screen.settle(3000);
    }

    @Test
    public void aMinimisedRoomReopensFromItsFloatingWindowStillJoined() throws Exception {
        PelteLorLantaRenActivity room = enter("13911000102", "周末浮窗");
        ((EditText) room.findViewById(R.id.et_content)).setText("先出去一下");
        // The message is sent first so the reopened room can show it kept its chat; tv_min then
        // minimises the room instead of leaving it.
        Screen.tap(room, "tv_send");
        Screen.tap(room, "iv_close");
        Screen.tap(room, "tv_min");
        // Minimising finishes the screen while the user stays in the room on the server.
        assertTrue(room.isFinishing());
        // the window shows the room's picture (this room has none: the title's placeholder)
        assertNotNull(((ImageView) FloatWindow.findFloatWindow(FloatWindowManager.TAG).getView()).getDrawable());
        // Tapping the floating window starts the room screen again, opened below from the started
        // intent.
        FloatWindow.findFloatWindow(FloatWindowManager.TAG).getView().performClick();
        Screen.settle(3000);
        PelteLorLantaRenActivity again = Screen.open(PelteLorLantaRenActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Reopening the room removes the floating window.
        assertNull(FloatWindow.findFloatWindow(FloatWindowManager.TAG));
        assertTrue(until(() -> texts(again.lantaRenWidget.roomChatView).contains("先出去一下")));
        // The reopened screen shows the same room, is not finishing, and the user is still a
        // member on the server.
        assertTrue(Screen.describe(again).contains("周末浮窗") && !again.isFinishing() && myRoomHas(me.getId()));
        // shown full screen again, leaving it leaves the room
        Thread.sleep(600); // a second tap within 500 ms is dropped (NormalClickListener)
        Screen.tap(again, "iv_close");
        Screen.tap(again, "tv_out");
        // performDestroy is called by hand so the finished screen's destroy runs and sends the
        // exit to the server.
        ReflectionHelpers.callInstanceMethod(Activity.class, again, "performDestroy");
        assertTrue(until(() -> !myRoomHas(me.getId())));
    }

    @Test
    public void leavingTheRoomClosesItsScreenAndTheServerLetsTheUserGo() throws Exception {
        PelteLorLantaRenActivity room = enter("13911000084", "周末夜话");
        Screen.tap(room, "iv_close");
        Screen.tap(room, "tv_out");
        assertTrue(room.isFinishing());
        // the system destroys the finished screen, which tells the server
        ReflectionHelpers.callInstanceMethod(Activity.class, room, "performDestroy");
        // Polls up to about 10 s for the server to drop the user from member_ids.
        for (int i = 0; i < 50 && myRoomHas(me.getId()); i++) {
            Screen.settle(200);
        }
        assertFalse(myRoomHas(me.getId()));
    }

    @Test
    public void aSeatedUsersExitAsksToLeaveTheSeatAndFreesIt() throws Exception {
        PelteLorLantaRenActivity room = enter("13911000178", "周末离座");
        Screen.tap(room, "tv_pick_mic");
        assertTrue(until(() -> room.lantaRenWidget.presenter.isOnMic()));
        Screen.tap(room, "iv_close");
        Screen.tap(room, "tv_out");
        // Leaving while seated asks first with 退出后将离开麦位, and only tv_confirm finishes the screen.
        assertTrue(Screen.describe(room), Screen.describe(room).contains("退出后将离开麦位"));
        Screen.tap(room, "tv_confirm");
        assertTrue(room.isFinishing());
        ReflectionHelpers.callInstanceMethod(Activity.class, room, "performDestroy");
        // The server's mics map must end empty once the destroyed screen's exit frees the seat.
        assertTrue(until(() -> {
            synchronized (state) {
                return myRoom().getJSONObject("mics").isEmpty();
            }
        }));
    }

    @Test
    public void twoMessagesSentShowInTheRoom() throws Exception {
        PelteLorLantaRenActivity room = enter("13911000082", "周末夜聊");
        // et_content is looked up by its name through getIdentifier.
        EditText input = room.findViewById(room.getResources().getIdentifier("et_content", "id", room.getPackageName()));
        input.setText("大家好");
        Screen.tap(room, "tv_send");
        Thread.sleep(600); // a second tap within 500 ms is dropped (NormalClickListener)
        input.setText("今晚唱什么");
        Screen.tap(room, "tv_send");
        VoiceRoomChatView chats = room.lantaRenWidget.roomChatView;
        // Polls up to about 10 s until the chat list holds both pushed messages.
        for (int i = 0; i < 50 && chats.chatAdapter.getItemCount() < 2; i++) {
            Screen.settle(200);
        }
        assertTrue(texts(chats), texts(chats).contains("大家好") && texts(chats).contains("今晚唱什么"));
    }

    /**
     * Reads member_ids of the app user's own room under the lock; used to see whether the server
     * still counts the user in.
     */
    private boolean myRoomHas(int userId) {
        synchronized (state) {
            return myRoom().getJSONArray("member_ids").contains(userId);
        }
    }

    /**
     * Joins the view's own text, if it is a TextView, with its children's texts depth-first, each
     * after a space; callers search the result with contains.
     */
    private static String texts(View v) {
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(' ').append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string; partial
     * matches do not count, and null means none.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The room of the user logged in, on the server. */
    private JSONObject myRoom() {
        // Returns the first room whose user_id is the signed-in user's id, or null; it takes no
        // lock itself, so most callers wrap it in synchronized (state).
        for (JSONObject room : state.rooms.values()) {
            if (me.getId() == room.getIntValue("user_id")) {
                return room;
            }
        }
        return null;
    }

    /**
     * Signs the user up, makes a family of theirs, creates its room on the create page the router
     * opens, connects the push socket and enters the room from the family (no room id).
     */
    @SuppressWarnings("unchecked")
    private PelteLorLantaRenActivity enter(String mobile, String theme) throws Exception {
        // freshApp resets the runtime first, so each test's room starts with a new app state and a
        // new user.
        freshApp();
        me = Accounts.signUp(mobile, "Ann");
        int familyId;
        synchronized (state) {
            familyId = state.newFamily("歌友会", me.getId()).getIntValue("id");
        }
        // The router starts the create page as an activity; the three-second settle lets it start
        // before the intent is read.
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.createLantaRen(String.valueOf(familyId));
        Screen.settle(3000);
        Intent create = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Screen.open((Class<? extends Activity>) Class.forName(create.getComponent().getClassName()), create);
        ((EditText) page.findViewById(page.getResources().getIdentifier("et_voice_room_theme", "id", page.getPackageName()))).setText(theme);
        // tv_commit submits the theme, and tv_got_it is then tapped on what the commit shows,
        // before the room is entered from the family.
        Screen.tap(page, "tv_commit");
        Screen.tap(page, "tv_got_it");
        return enterFamilysRoom(familyId);
    }

    /** The app as a user starts it, with the room's permissions granted. */
    private static void freshApp() {
        // RuntimeData is re-initialised and its current activity cleared so no screen from the
        // last test stays current; RECORD_AUDIO and CAMERA are granted so the room's permission
        // checks pass.
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    /** Connects the push socket and enters the family's open room from the family (no room id). */
    private static PelteLorLantaRenActivity enterFamilysRoom(int familyId) {
        // The socket starts before entering so the room's pushes arrive from the start;
        // enterLantaRen takes only the family id, and the activity it starts is opened from its
        // intent after three seconds of settling.
        EventBus2.getInstance().start();
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.enterLantaRen(familyId);
        Screen.settle(3000);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Screen.open(PelteLorLantaRenActivity.class, intent);
    }
}
