/*
 * Builds the tag page from two objects placed as ApiProvider extras, then checks one more tag than
 * the limit allows and presses back. The test expects the surplus box to be unchecked and the rest
 * returned as a comma-joined string.
 */
package c.m.subinfo.tag;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.api.ApiProvider;

import c.m.editinfo.R;
import c.m.m.activity.TagActivityCMM;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.EditInfoB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

import testsupport.Screen;

/**
 * The tag page of edit-info (its data parsed as the app's HTTPCaller parses answers): no more tags than max_select_count stay checked, and back hands the
 * checked ones to the edit page joined by commas.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CMMTagWidgetTest {

    @Test
    public void keepsAtMostMaxAndReturnsCheckedTags() {
        // Both inputs are parsed with SupportNonPublicField so private fields are filled.
        // EditInfoB names the key "musics", and the musics entry of UserOptionP gives three
        // choices with max_select_count 2.
        ApiProvider.getPrimaryApi().putExtra("edit_info_tmp",
                JSON.parseObject("{\"key\":\"musics\",\"title\":\"音乐\"}", EditInfoB.class, Feature.SupportNonPublicField));
        ApiProvider.getPrimaryApi().putExtra("edituser_option_tmp",
                JSON.parseObject("{\"musics\":{\"list\":[\"流行\",\"摇滚\",\"民谣\"],\"max_select_count\":2}}", UserOptionP.class, Feature.SupportNonPublicField));
        TagActivityCMM activity = Screen.open(TagActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), TagActivityCMM.class));
        LinearLayout tags = activity.findViewById(R.id.ll_tags);
        // There is one CheckBox per entry in the list.
        assertEquals(3, tags.getChildCount());

        // All three boxes are checked, which is one over the limit of 2.
        for (int i = 0; i < 3; i++) {
            ((CheckBox) tags.getChildAt(i)).setChecked(true);
        }
        activity.tagWidget.goBack();

        // The third box, the last one checked, is the one cleared, so the first two stay.
        assertEquals(false, ((CheckBox) tags.getChildAt(2)).isChecked());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        // The checked tags come back in list order, joined by commas with no spaces.
        assertEquals("流行,摇滚", Shadows.shadowOf(activity).getResultIntent().getStringExtra("str"));
    }
}
