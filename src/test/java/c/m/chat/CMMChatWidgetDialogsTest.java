package c.m.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import app.api.ApiProvider;
import c.m.m.activity.ChatActivityCMM;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.bravatro.kiwi.dialog.RedPacketDialog;
import com.bravatro.kiwi.dialog.TipPopupDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * 聊天: the chat opens from the router with its more panel; an unopened red packet from the other
 * side, the more panel's red packet (the send form) and a call's tip popup each open their dialog
 * over it; a packet's close is an event post, no report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CMMChatWidgetDialogsTest extends ServerTest {

    /** Opens the chat with the partner the way the app does, through the router. */
    private static CMMChatWidget openChat(User partner) {
        ApiProvider.getPrimaryApi().getFunctionRouter().openChat(partner.getId());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Screen.open(ChatActivityCMM.class, next).findViewById(R.id.widget);
    }

    /** The chat with the partner, who sent an unopened red packet there, tapped: its dialog. */
    private static Dialog packetFrom(User partner) {
        CMMChatWidget widget = openChat(partner);
        ChatMsgDM message = new ChatMsgDM();
        message.setType(ChatMsgDM.TYPE_RED_PACKET);
        message.setSender(partner);
        widget.presenter.addMessages(Collections.singletonList(message), true);
        widget.showRedPacket(new RedPacket(), widget.presenter.getMessageList().size() - 1);
        Screen.settle(500); // laid out as it shows
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void unopenedPacketFromPartnerOpensDialog() throws Exception {
        User partner = Accounts.signUp("13900073101", "Partner");
        Accounts.signUp("13900073102", "Me");

        Dialog dialog = packetFrom(partner);
        assertEquals(RedPacketDialog.class, dialog.getClass());
        assertTrue(dialog.isShowing());
        RedPacketDialog packet = (RedPacketDialog) dialog; // unopened: 开 shown, the send form's fields not
        assertTrue(packet.openButton.isShown() && !packet.diamondNumEdit.isShown() && !packet.sendButton.isShown());
    }

    @Test
    public void closingAPacketPostsAnEventNotAReport() throws Exception {
        User partner = Accounts.signUp("13750002090", "Partner");
        int myId = Accounts.signUp("13750002091", "Me").getId();
        RedPacketDialog packet = (RedPacketDialog) packetFrom(partner);

        Screen.finger(packet.closeButton); // its close posts type=popup, from=red, status=0 to /api/users/report
        assertTrue(!packet.isShowing());
        ServerState state = ServerStandIn.state();
        synchronized (state) { // no report kept, and no 系统通知 of one
            assertTrue(state.reports.stream().noneMatch(r -> "red".equals(r.getString("from"))));
            assertTrue(state.chats.values().stream().noneMatch(c -> c.getIntValue("receiver_id") == myId
                    && c.getString("content").contains("你的举报已收到")));
        }
    }

    @Test
    public void morePanelRedPacketOpensTheSendForm() throws Exception {
        User partner = Accounts.signUp("13900073105", "Partner");
        Accounts.signUp("13900073106", "Me");
        CMMChatWidget widget = openChat(partner);

        widget.uploadListener.onClick("send_redpacket");
        Screen.settle(500);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(RedPacketDialog.class, dialog.getClass());
        assertEquals(android.view.View.VISIBLE, ((RedPacketDialog) dialog).sendLayout.getVisibility());
    }

    @Test
    public void callTipPopupOpensOverChat() throws Exception {
        User partner = Accounts.signUp("13900073103", "Partner");
        Accounts.signUp("13900073104", "Me");
        CMMChatWidget widget = openChat(partner);
        TipPopup popup = JSON.parseObject("{\"content\":\"tip\",\"buttons\":[{\"content\":\"OK\"}]}",
                TipPopup.class, Feature.SupportNonPublicField);

        widget.presenter.getRouter().showTipPopup(popup);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(TipPopupDialog.class, dialog.getClass());
        assertTrue(dialog.isShowing());
    }
}
