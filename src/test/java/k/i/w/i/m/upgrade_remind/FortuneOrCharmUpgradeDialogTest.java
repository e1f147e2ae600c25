/*
 * The popup is reached the way the app reaches it. The test opens a screen, takes the function
 * router from RuntimeData's app config and casts it to RoomEventHandler. It then passes the router
 * a parsed charm level-up interaction and inspects whichever dialog Robolectric recorded last.
 */
package k.i.w.i.m.upgrade_remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import app.room.event.RoomEventHandler;

import c.m.m.activity.MedalActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.InterAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Screen;

/**
 * The fortune / charm level-up popup as the app's router raises it over the current screen: it
 * names the kind of level and the new level, and only its close button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FortuneOrCharmUpgradeDialogTest {

    @Test
    public void charmLevelUpShowsLevelAndClosesByButton() {
        // The router raises the popup over the current screen, so a screen has to be open before
        // the event arrives.
        Screen.open(MedalActivity.class, new Intent(RuntimeEnvironment.getApplication(), MedalActivity.class));
        RoomEventHandler router = (RoomEventHandler) RuntimeData.getInstance().getAppConfig().appFunctionRouter;
        // The action value "charm_level_upgrade_popup" selects the charm wording, and level 7 is
        // shown as "LV7" with a prefix.
        router.onLevelUpgrade(JSON.parseObject("{\"action\":\"charm_level_upgrade_popup\",\"upgrade_info\":"
                + "{\"level_info\":{\"level\":7},\"level_color\":[\"#FF0000\",\"#00FF00\"]}}",
                InterAction.class, Feature.SupportNonPublicField));

        // getLatestDialog returns the most recently shown dialog, and the instanceof check
        // confirms that the router chose FortuneOrCharmUpgradeDialog for this action.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FortuneOrCharmUpgradeDialog);
        assertEquals("魅力等级已升到", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("LV7", ((TextView) dialog.findViewById(R.id.tv_level)).getText().toString());

        // Back does not dismiss the dialog; only a click on iv_close does.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
