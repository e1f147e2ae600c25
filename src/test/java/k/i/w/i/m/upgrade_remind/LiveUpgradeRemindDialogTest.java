/*
 * A bare activity hosts the live popup, which is filled with level 12 and an empty colour list.
 * The test then checks the level text and that the popup ignores back.
 */
package k.i.w.i.m.upgrade_remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
 * The live level-up popup: it shows the bare new level, ignores back, and closes by its button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveUpgradeRemindDialogTest {

    @Test
    public void showsBareLevelAndClosesOnlyByButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveUpgradeRemindDialog dialog = new LiveUpgradeRemindDialog(activity);
        // An empty level_color array still yields a shown dialog, and level 12 is rendered as the
        // bare "12", without the "LV" prefix that the charm popup adds.
        dialog.update(JSON.parseObject("{\"level_info\":{\"level\":12},\"level_color\":[]}",
                LevelUpgradeInfo.class, Feature.SupportNonPublicField));
        dialog.show();

        assertEquals("12", ((TextView) dialog.findViewById(R.id.tv_level)).getText().toString());
        // Back keeps the dialog up, and the click on iv_close is what dismisses it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
