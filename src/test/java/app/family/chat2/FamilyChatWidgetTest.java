package app.family.chat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.websocket.EventBus2;

import c.m.ScreenTest;
import c.m.m.activity.CreateFamilyActivityCMM;
import c.m.m.activity.CreateVoiveRoomActivityCMM;
import c.m.m.activity.FamilyChatActivityCMM;
import c.m.m.activity.FamilyDetailActivityCMM;
import c.m.m.activity.PelteLorLantaRenActivity;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;
import com.bravatro.kiwi.dialog.LantaRenUserCategoryDialog;
import com.bravatro.kiwi.dialog.RedPacketDialog;

import k.i.w.i.m.upgrade_remind.FamilyUpgradeRemindDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * The family chat, entered through the router as a member: it stays open, a text sent shows in its
 * list and reaches the server, a picture sent is drawn in its row's frame, another member's message
 * pushed shows in it (a red packet too, which the member opens once by a finger on it, the dialog staying on the share), the family's level-up push
 * shows its dialog, a plain member's long press on another's avatar shows that member's card, with
 * no 管理, whose 送礼物 gives the member a gift, and the patriarch's card on a member offers 管理's
 * 设为管理员, which makes them an elder. A finger on the first-use guide's word ends it, and the
 * screen under it then takes a finger (详情). A red packet refused for want of diamonds is sent from the
 * same form once the user has some. A room created from the chat shows 进入 there at once (also in a family made
 * in the app with an applicant and a member, where a finger on 进入 enters the room), and its close
 * takes 进入 away.
 */
public class FamilyChatWidgetTest extends ScreenTest {

    @Test
    public void memberStaysAndSeesTheTextSent() throws Exception {
        User me = Accounts.signUp("13934000501", "Lily");
        FamilyChatActivityCMM activity = enter(me, "读书会");

        EditText input = activity.findViewById(R.id.et_content);
        input.setText("周末读什么");
        assertTrue(Screen.tap(activity, "tv_send"));
        Screen.settle(3000);

        assertFalse(activity.isFinishing());
        assertEquals(1, activity.widget.presenter.getChatListItems().size());
        for (int seen : new int[]{R.id.recyclerview, R.id.et_content, R.id.tv_top_right}) {
            assertTrue(activity.findViewById(seen).getGlobalVisibleRect(new android.graphics.Rect()));
        }
        assertTrue(activity.widget.presenter.getChatListItems().get(0).getContent().contains("周末读什么"));
        synchronized (state()) {
            assertEquals(1, state().familyChats.stream()
                    .filter(c -> c.getString("family_id").equals(activity.widget.presenter.getFamilyId())).count());
        }
    }

    @Test
    public void pictureSentIsDrawnInItsFrame() throws Exception {
        User me = Accounts.signUp("13934000506", "Ivy");
        FamilyChatActivityCMM activity = enter(me, "摄影社");
        assertTrue(Screen.tap(activity, "iv_show_bottom"));
        assertTrue(tapText(activity, "图片"));
        pickPicture(activity);
        assertTrue(Screen.until(() -> activity.widget.presenter.getChatListItems().size() == 1));

        View row = ((RecyclerView) activity.findViewById(R.id.recyclerview)).getChildAt(0);
        View picture = row.findViewById(R.id.imageview);
        assertTrue(Screen.describe(activity), Screen.seen(picture));
        assertEquals(row.findViewById(R.id.fl_image).getWidth(), picture.getWidth());
    }

    @Test
    public void messagePushedByAnotherMemberShows() throws Exception {
        User bob = Accounts.signUp("13934000505", "Bob");
        User me = Accounts.signUp("13934000504", "Olga");
        FamilyChatActivityCMM activity = openWithPushes(me, bob, "钓鱼社");
        String familyId = activity.widget.presenter.getFamilyId();
        Accounts.peerPosts(bob, "/api/family_chats/create", "family_id=" + familyId
                + "&content_type=text/normal&content={\"content\":\"鱼上钩了\"}");
        assertTrue(Screen.until(() -> activity.widget.presenter.getChatListItems().size() == 1));
        assertTrue(activity.widget.presenter.getChatListItems().get(0).getContent().contains("鱼上钩了"));
        // A text sent right after it, while the list's hand-over gate is still closed, shows too.
        ((EditText) activity.findViewById(R.id.et_content)).setText("多大");
        assertTrue(Screen.tap(activity, "tv_send"));
        assertTrue(Screen.until(() -> activity.widget.presenter.getChatListItems().size() == 2));
        EventBus2.getInstance().release();
    }

    @Test
    public void redPacketAnotherMemberSentShowsAndOpensOnce() throws Exception {
        User bob = Accounts.signUp("13934000507", "Bob");
        User me = Accounts.signUp("13934000508", "Pia");
        FamilyChatActivityCMM activity = openWithPushes(me, bob, "茶社");
        String familyId = activity.widget.presenter.getFamilyId();
        synchronized (state()) {
            state().user(bob.getId()).put("diamond_amount", 100);
        }
        Accounts.peerPosts(bob, "/api/red_packets/create", "scene=family&scene_id=" + familyId + "&amount=30&num=2&content=喝茶");
        assertTrue(Screen.until(() -> activity.widget.presenter.getChatListItems().size() == 1));
        assertTrue(activity.widget.presenter.getChatListItems().get(0).isRedPacket());
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // a finger on the packet's picture: the row's packet (rl_red_packet) holds it and takes the touch
        View row = list.getChildAt(0);
        Screen.finger(row.findViewById(R.id.iv_red_packet), row);
        Screen.settle(2000);
        assertTrue(Screen.tap(activity, "iv_open"));
        Thread.sleep(600);
        // another's family packet stays open on the share, offering 回礼 and its details
        RedPacketDialog dialog = (RedPacketDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screen.until(() -> dialog.backGiveGiftButton.getVisibility() == View.VISIBLE));
        assertTrue(dialog.isShowing() && dialog.seeDetailView.getVisibility() == View.VISIBLE);
        tapInRow(list, 0, R.id.rl_red_packet); // opened: a second tap takes no second share
        synchronized (state()) {
            assertEquals(15, state().user(me.getId()).getIntValue("diamond_amount"));
        }
        EventBus2.getInstance().release();
    }

    @Test
    public void redPacketRefusedForWantOfDiamondsIsSentOnceGivenWithoutReopening() throws Exception {
        User me = Accounts.signUp("13934000514", "Ada");
        FamilyChatActivityCMM activity = enter(me, "书画社");
        assertTrue(Screen.tap(activity, "iv_show_bottom"));
        assertTrue(tapText(activity, "发红包"));
        Screen.settle(1000);
        RedPacketDialog dialog = (RedPacketDialog) ShadowDialog.getLatestDialog();
        dialog.diamondNumEdit.setText("30");
        dialog.redPacketNumEdit.setText("2");
        dialog.sendButton.performClick();
        assertTrue(Screen.until(() -> Screen.toasted("not enough diamonds")));
        synchronized (state()) {
            state().user(me.getId()).put("diamond_amount", 100);
        }
        Thread.sleep(600); // a second tap within 500 ms is dropped (NormalClickListener)
        dialog.sendButton.performClick(); // the same form sends again
        assertTrue(Screen.until(() -> !dialog.isShowing()));
        synchronized (state()) {
            assertEquals(70, state().user(me.getId()).getIntValue("diamond_amount"));
        }
    }

    @Test
    public void levelUpPushShowsItsDialog() throws Exception {
        User me = Accounts.signUp("13934000502", "Mia");
        FamilyChatActivityCMM activity = enter(me, "登山队");
        String familyId = activity.widget.presenter.getFamilyId();

        // The frame as the socket hands it to the bus (its message thread parses and dispatches it).
        EventBus2.getInstance().start();
        EventBus2.getInstance().onMessage("{\"type\":\"family\",\"code\":0,\"data\":[{\"action\":\"family_level_upgrade\","
                + "\"family_id\":" + familyId + ",\"upgrade_info\":{\"level_info\":{\"level\":2},\"day_rank\":\"3\"}}]}");
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof FamilyUpgradeRemindDialog); i++) {
            Screen.settle(200);
        }
        EventBus2.getInstance().disconnect();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FamilyUpgradeRemindDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storedChatIsListedOnceAndOpenRoomOffersEnter() throws Exception {
        User me = Accounts.signUp("13934000503", "Nina");
        int familyId;
        synchronized (state()) {
            familyId = state().newFamily("合唱团", me.getId()).getIntValue("id");
            state().familyChats.add(new JSONObject().fluentPut("id", state().newId()).fluentPut("family_id", familyId)
                    .fluentPut("content_type", "text/normal").fluentPut("content", "{\"content\":\"早\"}")
                    .fluentPut("sender", state().view(state().user(me.getId()), 0)));
            int roomId = state().newId();
            state().rooms.put(roomId, new JSONObject().fluentPut("id", roomId).fluentPut("family_id", familyId)
                    .fluentPut("theme", "夜聊").fluentPut("status", 1));
        }
        FamilyChatActivityCMM activity = enter(familyId);

        // Loaded on bind and again on resume, the stored chat is listed once.
        assertEquals(1, activity.widget.presenter.getChatListItems().size());
        for (int seen : new int[]{R.id.tv_enter_lantaren, R.id.iv_create_voice_room}) {
            assertTrue(activity.findViewById(seen).getGlobalVisibleRect(new android.graphics.Rect()));
        }
    }

    @Test
    public void aRoomCreatedFromTheChatOffersEnterThereAtOnceUntilItCloses() throws Exception {
        User bob = Accounts.signUp("13934000577", "Bob");
        User me = Accounts.signUp("13934000515", "Una");
        FamilyChatActivityCMM activity = openWithPushes(me, bob, "歌友会");
        View enter = createRoomFromChat(activity);
        assertTrue(Screen.until(() -> Screen.seen(enter)));
        int roomId;
        synchronized (state()) {
            roomId = state().rooms.keySet().stream().mapToInt(Integer::intValue).max().getAsInt();
        }
        Accounts.peerPosts(me, "/api/voice_rooms/close", "id=" + roomId);
        assertTrue(Screen.until(() -> !enter.isShown()));
        EventBus2.getInstance().release();
    }

    @Test
    public void aRoomCreatedInAFamilyMadeInTheAppWithAnApplicantAndAMemberOffersEnterThatEnters() throws Exception {
        User bob = Accounts.signUp("13750005011", "Bob");
        User cid = Accounts.signUp("13750005012", "Cid");
        User me = Accounts.signUp("13750005010", "Ann");
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.openCreateFamily();
        CreateFamilyActivityCMM made = Screen.open(CreateFamilyActivityCMM.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        made.nameEdit.setText("星河家族");
        Thread.sleep(600); // a second tap within 500 ms is dropped (NormalClickListener)
        assertTrue(Screen.tap(made, "tv_create"));
        int familyId;
        synchronized (state()) {
            familyId = state().families.values().stream().filter(f -> "星河家族".equals(f.getString("name"))).findFirst().get().getIntValue("id");
        }
        Accounts.peerPosts(bob, "/api/families/join", "id=" + familyId); // an applicant not let in
        Accounts.peerPosts(cid, "/api/families/join", "id=" + familyId);
        Accounts.peerPosts(me, "/api/families/auth", "id=" + familyId + "&user_id=" + cid.getId() + "&status=1");
        FamilyChatActivityCMM activity = enter(familyId);
        EventBus2.getInstance().release();
        EventBus2.getInstance().start();
        assertTrue(Screen.pushConnected());
        Screen.finger(activity.getWindow().getDecorView().findViewById(R.id.iv_point)); // ends the guide
        View enter = createRoomFromChat(activity);
        assertTrue(Screen.until(() -> Screen.seen(enter)));
        Screen.finger(enter);
        Screen.open(PelteLorLantaRenActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        synchronized (state()) {
            assertTrue(state().rooms.values().stream().anyMatch(room -> room.getIntValue("family_id") == familyId
                    && room.getJSONArray("member_ids").contains(me.getId())));
        }
        EventBus2.getInstance().release();
    }

    @Test
    public void longPressOnAMembersAvatarShowsTheCardWhoseGiftGoesToTheMember() throws Exception {
        User bob = Accounts.signUp("13934000509", "Bob");
        User me = Accounts.signUp("13934000510", "Pia");
        FamilyChatActivityCMM activity = memberCard(me, bob, "棋社", "下一盘", false);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LantaRenUserCategoryDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.tv_manage).isShown());
        assertTrue(tapText(activity, "送礼物"));
        assertTrue(Screen.tap(activity, "rootview"));
        assertTrue(Screen.tap(activity, "tv_give"));
        assertTrue(Screen.until(() -> {
            synchronized (state()) {
                return state().giftsSent.stream().anyMatch(g -> g.getIntValue("from_user_id") == me.getId()
                        && g.getIntValue("user_id") == bob.getId());
            }
        }));
    }

    @Test
    public void patriarchsCardOnAMemberMakesThemAnElder() throws Exception {
        User bob = Accounts.signUp("13934000511", "Bob");
        User me = Accounts.signUp("13934000512", "Rita");
        FamilyChatActivityCMM activity = memberCard(me, bob, "茶社", "泡壶茶", true);
        String familyId = activity.widget.presenter.getFamilyId();
        assertTrue(Screen.seen(ShadowDialog.getLatestDialog().findViewById(R.id.tv_manage)));
        assertTrue(Screen.tap(activity, "tv_manage"));
        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recyclerview);
        View item = menu.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("设为管理员", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
        item.performClick();
        assertTrue(Screen.until(() -> {
            synchronized (state()) {
                return Integer.valueOf(2).equals(state().familyMembers.get(familyId + ">" + bob.getId()));
            }
        }));
    }

    @Test
    public void aFingerOnTheGuidesWordEndsItAndThenReachesDetails() throws Exception {
        User me = Accounts.signUp("13934000513", "Zoe");
        FamilyChatActivityCMM activity = enter(me, "画室");
        View word = activity.getWindow().getDecorView().findViewById(R.id.iv_point);
        assertTrue(Screen.seen(word));
        Screen.finger(word);
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.iv_point));
        assertTrue(activity.widget.presenter.getBooleanPref("step1")); // not shown again
        View details = activity.findViewById(R.id.tv_top_right);
        Screen.finger(details);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FamilyDetailActivityCMM.class.getName(), started.getComponent().getClassName());
    }

    /** 创建语音房 from the chat, a theme, 创建语音房 and 知道了, as its owner does; the chat's 进入. */
    private static View createRoomFromChat(FamilyChatActivityCMM activity) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        assertTrue(Screen.tap(activity, "iv_create_voice_room"));
        Screen.settle(3000);
        CreateVoiveRoomActivityCMM page = Screen.open(CreateVoiveRoomActivityCMM.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((EditText) page.findViewById(R.id.et_voice_room_theme)).setText("周末夜聊");
        assertTrue(Screen.tap(page, "tv_commit") && Screen.tap(page, "tv_got_it"));
        return activity.findViewById(R.id.tv_enter_lantaren);
    }

    /** My family's chat, with the member in it, open while my push socket is connected. */
    private static FamilyChatActivityCMM openWithPushes(User me, User member, String name) throws Exception {
        FamilyChatActivityCMM activity = enter(me, name);
        synchronized (state()) {
            state().familyMembers.put(activity.widget.presenter.getFamilyId() + ">" + member.getId(), 3);
        }
        EventBus2.getInstance().release(); // an earlier test's user's socket
        EventBus2.getInstance().start();
        assertTrue(Screen.pushConnected());
        return activity;
    }

    /** A family's chat (mine, else the member's) where the member posted a text, with a long press on his avatar done. */
    private static FamilyChatActivityCMM memberCard(User me, User member, String name, String text, boolean mine) throws Exception {
        int familyId;
        synchronized (state()) {
            familyId = state().newFamily(name, (mine ? me : member).getId()).getIntValue("id");
            state().familyMembers.put(familyId + ">" + (mine ? member : me).getId(), 3);
        }
        Accounts.peerPosts(member, "/api/family_chats/create", "family_id=" + familyId
                + "&content_type=text/normal&content={\"content\":\"" + text + "\"}");
        FamilyChatActivityCMM activity = enter(familyId);
        View row = ((RecyclerView) activity.findViewById(R.id.recyclerview)).getChildAt(0);
        assertTrue(row.findViewById(R.id.iv_avatar).performLongClick());
        Screen.settle(1000);
        return activity;
    }

    /** A family of mine on the server, whose chat the router opens for me. */
    private static FamilyChatActivityCMM enter(User me, String name) throws Exception {
        int familyId;
        synchronized (state()) {
            familyId = state().newFamily(name, me.getId()).getIntValue("id");
        }
        return enter(familyId);
    }

    private static FamilyChatActivityCMM enter(int familyId) throws Exception {
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        Family family = new Family();
        family.setId(familyId);
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.openFamilyChat(family);
        Intent intent = null;
        for (int i = 0; i < 50 && intent == null; i++) {
            Screen.settle(100);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(FamilyChatActivityCMM.class.getName(), intent.getComponent().getClassName());
        FamilyChatActivityCMM activity = Screen.open(FamilyChatActivityCMM.class, intent);
        assertFalse(activity.isFinishing());
        return activity;
    }
}
