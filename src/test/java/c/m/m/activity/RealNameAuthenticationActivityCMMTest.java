package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import c.m.ScreenTest;

import com.app.model.RuntimeData;
import com.app.model.protocol.form.AuthInfoForm;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 实名认证, opened through the router for a normal verify by a user who has sent no identity card:
 * the page stays open, and 提交审核 before any photo is picked asks for the card's front photo.
 */
public class RealNameAuthenticationActivityCMMTest extends ScreenTest {

    @Test
    public void commitAsksForTheFrontPhotoFirst() throws Exception {
        Accounts.signUp("13934000701", "RealName");
        AuthInfoForm form = new AuthInfoForm();
        form.type = "normal_verify";

        ((app.gift.WebLoginActivityBase) RuntimeData.getInstance().getAppConfig().appFunctionRouter).showAuthForm(form);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RealNameAuthenticationActivityCMM activity = Screen.open(RealNameAuthenticationActivityCMM.class, intent);
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("实名认证"));

        assertFalse(activity.isFinishing());
        assertTrue(Screen.tap(activity, "tv_commit"));
        Screen.settle(1000);
        assertTrue(Screen.toasted(activity.getString(com.bravatro.assemble.R.string.please_select_identity_authentication_avatar)));
    }
}
