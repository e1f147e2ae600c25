/*
 * The test opens a screen and passes the app router two medal events: first an empty MedalWS, then
 * a parsed one. It checks that only the second event produces a dialog and that the dialog carries
 * the medal name.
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
import com.app.model.protocol.bean.MedalWS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Screen;

/**
 * The medal light-up popup as the app's router raises it over the current screen: it names the
 * medal, and its close button closes it; an event without upgrade info shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MedalLightUpRemindDialogTest {

    @Test
    public void medalEventNamesMedalAndCloses() {
        Screen.open(MedalActivity.class, new Intent(RuntimeEnvironment.getApplication(), MedalActivity.class));
        RoomEventHandler router = (RoomEventHandler) RuntimeData.getInstance().getAppConfig().appFunctionRouter;
        // A freshly constructed MedalWS carries no upgrade_info, so no dialog is shown and the
        // latest dialog is still null.
        router.onMedalUpgrade(new MedalWS());
        assertEquals(null, ShadowDialog.getLatestDialog());

        // The medal name goes into the view with the id tv_level, and right_color is given
        // alongside it.
        router.onMedalUpgrade(JSON.parseObject("{\"upgrade_info\":{\"name\":\"守护之星\",\"right_color\":\"#FFCC00\"}}",
                MedalWS.class, Feature.SupportNonPublicField));
        // This is now the first dialog recorded in the test, so it must have been raised by the
        // second event.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MedalLightUpRemindDialog);
        assertEquals("守护之星", ((TextView) dialog.findViewById(R.id.tv_level)).getText().toString());

        // The close view dismisses the light-up dialog.
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
