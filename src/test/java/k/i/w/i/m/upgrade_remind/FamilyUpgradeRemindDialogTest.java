/*
 * Each test builds a family level-up popup on a bare Robolectric activity from a JSON payload and
 * checks its text views and how it reacts to back versus its close view. The helper parses the
 * payload, hands it to the dialog, then shows it, so every assertion reads a filled, visible
 * dialog.
 */
package k.i.w.i.m.upgrade_remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.app.model.protocol.bean.LevelUpgradeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The family level-up popup as the family chat shows it: the day and total ranks and the score
 * still missing, and only its close button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FamilyUpgradeRemindDialogTest {

    /**
     * SupportNonPublicField lets fastjson fill LevelUpgradeInfo's non-public fields; update runs
     * before show, so the views already hold the payload's values when the dialog appears.
     */
    private FamilyUpgradeRemindDialog open(String json) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyUpgradeRemindDialog dialog = new FamilyUpgradeRemindDialog(activity);
        dialog.update(JSON.parseObject(json, LevelUpgradeInfo.class, Feature.SupportNonPublicField));
        dialog.show();
        return dialog;
    }

    @Test
    public void showsRanksAndClosesOnlyByButton() {
        FamilyUpgradeRemindDialog dialog = open("{\"level_info\":{\"level\":5},\"differ_score_text\":\"还差200活跃值\","
                + "\"day_rank\":\"12\",\"total_rank\":\"未上榜\"}");

        // Each rank view holds the value, a newline, then its board label: day_rank "12" becomes
        // "12\n日榜" in the field named weekRank, and a non-numeric total_rank such as "未上榜" is
        // shown as given.
        assertEquals("12\n日榜", dialog.weekRank.getText().toString());
        assertEquals("未上榜\n总榜", dialog.allRank.getText().toString());
        assertEquals("还差200活跃值", dialog.activeValue.getText().toString());

        // A back press leaves the dialog showing, so tv_close is the only way out that this test
        // exercises.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
