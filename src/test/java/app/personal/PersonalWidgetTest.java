package app.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.api.ApiProvider;

import c.m.ScreenTest;
import c.m.m.activity.AliRealNameAuthActivityCMM;
import c.m.m.activity.FamilyListPageActivityCMM;
import c.m.m.activity.FeedBackActivityCMM;
import c.m.m.activity.GroupChatListActivityCMM;
import c.m.m.activity.KiwiGiftWallActivity;
import c.m.m.activity.MineDynamicActivityCMM;
import c.m.m.activity.MySettingActivityCMM;
import c.m.m.activity.SystemChatActivityCMM;
import c.m.m.activity.UserDetailActivityCMM;
import c.m.m.activity.WatcherTabActivityCMM;

import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 我的: each default row opens its page through the router's app:// addresses (the user's gift
 * wall, own dynamics, the real-name check, settings, customer service's chat), and the server's
 * top menus 家族, 群聊, 我的资料, 谁看过我 and 意见反馈 open the family square, the group list, the
 * user's own page, the visitors and the feedback page.
 */
public class PersonalWidgetTest extends ScreenTest {

    private static MainActivity openMine() {
        MainActivity mine = Screen.openMain(MainActivity.TAB_MINE);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return mine;
    }

    /** Taps the row; the page it started, with the parameter it handed on. */
    private static String opened(MainActivity mine, String row) {
        assertTrue(row, tapText(mine, row));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getComponent().getClassName() + (intent.hasExtra("str") ? " " + intent.getStringExtra("str") : "");
    }

    @Test
    public void defaultRowsOpenTheirPages() throws Exception {
        int myId = Accounts.signUp("13912342701", "Me").getId();
        MainActivity mine = openMine();

        assertEquals(KiwiGiftWallActivity.class.getName(), opened(mine, "我的礼物"));
        assertEquals(myId, ((User) ApiProvider.getPrimaryApi().getExtra("intent_form", true)).getId());
        assertEquals(MineDynamicActivityCMM.class.getName(), opened(mine, "我的动态"));
        assertEquals(AliRealNameAuthActivityCMM.class.getName() + " ali_face_verify", opened(mine, "实名认证"));
        assertEquals(MySettingActivityCMM.class.getName(), opened(mine, "设置"));
        assertEquals(SystemChatActivityCMM.class.getName() + " 2", opened(mine, "在线客服"));
    }

    @Test
    public void serversTopMenusOpenTheirPages() throws Exception {
        Accounts.signUp("13912342702", "Me");
        MainActivity mine = openMine();
        PersonalWidget page = mine.findViewById(R.id.widget_personal);
        for (int i = 0; i < 100 && page.presenter.getTopMenus().isEmpty(); i++) {
            Thread.sleep(100); // the server's answer to the page's user request, in real time
            Screen.settle(100);
        }

        assertEquals(FamilyListPageActivityCMM.class.getName(), opened(mine, "家族"));
        assertEquals(GroupChatListActivityCMM.class.getName(), opened(mine, "群聊"));
        assertEquals(UserDetailActivityCMM.class.getName(), opened(mine, "我的资料"));
        assertEquals(WatcherTabActivityCMM.class.getName(), opened(mine, "谁看过我"));
        assertEquals(FeedBackActivityCMM.class.getName(), opened(mine, "意见反馈"));
    }
}
