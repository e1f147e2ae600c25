package c.m.m.accountsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.m.m.activity.AccountSettingActivity;
import c.m.m.activity.BindMobileActivityCMM;
import c.m.m.mysetting.R;

import com.app.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * 账号设置: the page lists the account's setting rows from the server and a row opens its page
 * (绑定手机 of a bound number shows the number and says 已绑定);
 * clearing the cache, once confirmed, empties the image cache and shows a size of 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountSettingWidgetTest extends ServerTest {

    /**
     * Opens the page with a bare intent; the rows then load for whichever account signed up last.
     */
    private static AccountSettingActivity open() {
        return Screen.open(AccountSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountSettingActivity.class));
    }

    @Test
    public void boundNumberShowsOnItsRowAndTapSaysBound() throws Exception {
        Accounts.signUp("13931000033", "Bound");
        AccountSettingActivity activity = open();

        RecyclerView rows = activity.findViewById(R.id.recyclerview);
        // The first row's state text is the signed-up mobile itself.
        assertEquals("13931000033", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        rows.getChildAt(0).performClick();
        assertTrue(Screen.toasted("已绑定"));
        // A tap on a bound row only toasts and starts no page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void bindMobileRowOpensBindMobile() throws Exception {
        Accounts.signUp("13931000031", "Account").setIs_bind_mobile(false); // an account with no number
        AccountSettingActivity activity = open();
        // The 绑定手机 row must be on screen before its row is tapped.
        assertTrue(Screen.describe(activity).contains("绑定手机"));

        RecyclerView rows = activity.findViewById(R.id.recyclerview);
        rows.getChildAt(0).performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BindMobileActivityCMM.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void clearCacheEmptiesTheImageCache() throws Exception {
        Accounts.signUp("13931000032", "Cache");
        // A 4096-byte file in the image cache path gives the page a nonzero size to show when it
        // opens.
        File cached = new File(FileUtil.getImageCachePath(), "a.jpg");
        Files.write(cached.toPath(), new byte[4096]);
        AccountSettingActivity activity = open();
        TextView size = activity.findViewById(R.id.tv_cache_size);
        assertFalse("0".equals(size.getText().toString()));

        // Clearing takes two taps: rl_clear_cache opens the confirmation and tv_confirm carries it
        // out.
        assertTrue(Screen.tap(activity, "rl_clear_cache"));
        assertTrue(Screen.tap(activity, "tv_confirm"));

        assertFalse(cached.exists());
        // The same size view is read again, so the page must update it in place after clearing.
        assertEquals("0", size.getText().toString());
    }
}
