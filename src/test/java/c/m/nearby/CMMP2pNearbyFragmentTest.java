/*
 * Signs up one account and adds one more user, then opens the video dating page. It turns the
 * pager to the second tab and settles. The nearby fragment's result is then checked both in its
 * presenter's users and in the page's shown text.
 */
package c.m.nearby;

import static org.junit.Assert.assertTrue;

import c.m.ScreenTest;
import c.m.m.activity.P2pVideoActivityCMM;
import c.m.p2pvideo.CMMP2pVideoWidget;

import com.bravatro.assemble.R;

import org.junit.Test;

import testsupport.Accounts;
import testsupport.Screen;

/** 视频交友, its 附近的人 tab: turning to it lists the users the server finds near. */
public class CMMP2pNearbyFragmentTest extends ScreenTest {

    @Test
    public void nearbyTabListsUsers() throws Exception {
        Accounts.signUp("13934000801", "Me");
        int bobId = newUser("13934000802", "Nearby Bob");
        P2pVideoActivityCMM activity = open(P2pVideoActivityCMM.class);
        CMMP2pVideoWidget widget = activity.findViewById(R.id.widget);

        widget.viewPager.setCurrentItem(1);
        Screen.settle(3000);

        CMMP2pNearbyFragment nearby = (CMMP2pNearbyFragment) widget.pagerAdapter.getItem(1);
        // Only membership is checked: indexOf has to find Bob's id anywhere in the list.
        assertTrue(indexOf(nearby.presenter.getUsers(), bobId) >= 0);
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("Nearby Bob"));
    }
}
