/*
 * Opens com.yy screens through their static `openActivity` methods and checks which app screen
 * actually starts and what reaches it. `host` signs up a user, puts VisitorActivity in front and
 * clears recorded starts, so `started` returns only the screen the opener launches. Forms are read
 * back from the primary API's "intent_form" extra. The photo case also opens the preview to read
 * its counter.
 */
package com.yy.leopard.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.yy.leopard.business.image.BigPhotoShowActivity;
import com.yy.leopard.business.msg.chat.ui.ChatActivity;
import com.yy.leopard.business.space.activity.VisitorActivity;
import com.yy.leopard.business.square.SquareDetailsActivity;
import com.yy.leopard.widget.FullScreenVideoAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.api.ApiProvider;
import c.m.m.activity.ChatActivityCMM;
import c.m.m.activity.DynamicDetailActivityCMM;
import c.m.m.activity.FullScreenPlayActivityCMM;
import c.m.m.activity.PicturePreviewActivityCMM;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * The com.yy pages that are other names for screens of the app open those screens, from a com.yy
 * screen in front, with what their openers pass: a chat, a user's photos, a video, a dynamic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppScreensTest extends ServerTest {

    /** A com.yy screen in front, as the openers are; the app's router opens pages from it. */
    private static Activity host(String mobile) throws InterruptedException {
        Accounts.signUp(mobile, "Ann");
        // VisitorActivity stands in front because the openers start pages from a com.yy screen.
        Activity host = Screen.open(VisitorActivity.class, new Intent(RuntimeEnvironment.getApplication(), VisitorActivity.class));
        // Clearing drops any start made while VisitorActivity opened, so the next recorded start
        // belongs to the opener under test.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return host;
    }

    private static Intent started() {
        // Returns the oldest recorded start not yet taken, or null if none happened, in which case
        // the caller's `getComponent` call throws.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next;
    }

    @Test
    public void chatOpensTheAppsChatWithTheUser() throws Exception {
        int bob = newUser("13900000302", "Bob");
        // Bob's id goes in as a string and must come back as the int `userid` on the chat's form.
        ChatActivity.openActivity(host("13900000301"), 0, String.valueOf(bob), "Bob", "");
        assertEquals(ChatActivityCMM.class.getName(), started().getComponent().getClassName());
        UserForm form = ApiProvider.getPrimaryApi().getExtra("intent_form", false);
        assertEquals(bob, form.userid);
    }

    @Test
    public void photosShowInThePreviewFromTheTappedOne() throws Exception {
        int bob = newUser("13900000312", "Bob");
        BigPhotoShowActivity.openActivity(host("13900000311"),
                Arrays.asList("http://pics/a.jpg", "http://pics/b.jpg", "http://pics/c.jpg"), 1, String.valueOf(bob));
        Intent next = started();
        assertEquals(PicturePreviewActivityCMM.class.getName(), next.getComponent().getClassName());
        // Opening the preview with the very intent that was started shows the intent carries the
        // list and position.
        Activity preview = Screen.open(PicturePreviewActivityCMM.class, next);
        assertEquals("2/3", ((TextView) preview.findViewById(com.bravatro.kiwi.R.id.tv_top_title)).getText().toString());
    }

    @Test
    public void videoPlaysInTheFullScreenPlayer() throws Exception {
        FullScreenVideoAct.openActivity(host("13900000321"), "http://videos/v.mp4", "http://videos/v.jpg");
        assertEquals(FullScreenPlayActivityCMM.class.getName(), started().getComponent().getClassName());
        VideoForm form = ApiProvider.getPrimaryApi().getExtra("intent_form", false);
        // The video and thumbnail URLs must arrive unchanged as `url` and `thumbUrl`.
        assertEquals("http://videos/v.mp4", form.url);
        assertEquals("http://videos/v.jpg", form.thumbUrl);
    }

    @Test
    public void aSquareDynamicOpensItsDetail() throws Exception {
        int bob = newUser("13900000332", "Bob");
        // `newDynamic` gives back the id of Bob's new dynamic, which must come back as the form's
        // `dynamicid` string.
        int feed = newDynamic(bob, "湖边的日落");
        SquareDetailsActivity.openActivity(host("13900000331"), String.valueOf(feed), 2);
        assertEquals(DynamicDetailActivityCMM.class.getName(), started().getComponent().getClassName());
        UserForm form = ApiProvider.getPrimaryApi().getExtra("intent_form", false);
        assertEquals(String.valueOf(feed), form.dynamicid);
    }
}
