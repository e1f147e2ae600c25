/*
 * Two tests share one payload and a helper that builds the noble popup with an in-live-room flag
 * and a room id. Outside a room, the go-to view is visible, carries the describe text and closes
 * the popup when clicked. Inside a room, the go-to view is hidden.
 */
package k.i.w.i.m.upgrade_remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.app.model.protocol.bean.LevelUpgradeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The noble medal popup: it names the medal and offers the go-to button with the description,
 * except inside a live room; going from inside the same room only closes the popup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MedalNobleLightUpRemindDialogTest {

    /**
     * The payload holds the medal name, the describe label for the go-to view, a client_url and
     * room_id "8", and both tests pass the same room id "8".
     */
    private static final String INFO = "{\"name\":\"贵族勋章\",\"describe\":\"去直播间看看\","
            + "\"client_url\":\"app://live?id=8\",\"room_id\":\"8\"}";

    /**
     * The flag and room id go to update together with the parsed info, so the go-to view's
     * visibility is settled before the dialog is shown.
     */
    private MedalNobleLightUpRemindDialog open(boolean inLiveRoom, String roomId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MedalNobleLightUpRemindDialog dialog = new MedalNobleLightUpRemindDialog(activity);
        dialog.update(JSON.parseObject(INFO, LevelUpgradeInfo.class, Feature.SupportNonPublicField), inLiveRoom, roomId);
        dialog.show();
        return dialog;
    }

    @Test
    public void offersGoToOutsideLiveRoom() {
        MedalNobleLightUpRemindDialog dialog = open(false, "8");
        assertEquals("贵族勋章", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        TextView goTo = dialog.findViewById(R.id.tv_go_to);
        assertEquals(View.VISIBLE, goTo.getVisibility());
        assertEquals("去直播间看看", goTo.getText().toString());

        // With inLiveRoom false and the matching room id "8", clicking go-to dismisses the dialog.
        goTo.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void hidesGoToInsideLiveRoom() {
        MedalNobleLightUpRemindDialog dialog = open(true, "8");
        // Inside a live room the view is GONE rather than INVISIBLE, so it takes no space in the
        // layout.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_go_to).getVisibility());
    }
}
