/*
 * Opens the picture preview the way the dynamics list does and checks that it starts on the
 * picture it was given. A chat with a friend is opened first, then the router's openAlbum receives
 * a form with three picture URLs and start index 1. The preview intent is taken from the chat's
 * started-for-result queue. The test then checks the "2/3" label, three adapter items and current
 * item 1.
 */
package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.api.ApiProvider;
import c.m.ScreenTest;

import app.user.profile.AlbumListForm;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/** 预览图片: opened on the second of three pictures, it pages through the three and tells 2/3. */
public class PicturePreviewActivityCMMTest extends ScreenTest {

    @Test
    public void showsThePicturesItIsGiven() throws Exception {
        int friendId = newUser("13933000501", "Friend");
        Accounts.signUp("13933000502", "Me");
        // openAlbum starts the preview for a result from the current screen, so a chat screen must
        // be open for its shadow to hold the intent.
        ApiProvider.getPrimaryApi().getFunctionRouter().openChat(friendId);
        ChatActivityCMM chat = Screen.open(ChatActivityCMM.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A dynamic's three pictures, opened on the second, as the dynamics list asks for them.
        AlbumListForm form = new AlbumListForm(friendId, "1", "from_dynamic", false, 0, "0", 1,
                "http://img.example/1.jpg", "http://img.example/2.jpg", "http://img.example/3.jpg");
        ApiProvider.getPrimaryApi().getFunctionRouter().openAlbum(form);
        // The intent is read from the chat's for-result queue, not the application's, because the
        // chat started the preview.
        Intent next = shadowOf(chat).getNextStartedActivityForResult().intent;
        PicturePreviewActivityCMM activity = Screen.open(PicturePreviewActivityCMM.class, next);

        // The label counts from one: zero-based position 1 plus one over three pictures gives
        // "2/3".
        assertNotNull(Screen.describe(activity), find(activity.getWindow().getDecorView(), "2/3"));
        assertEquals(3, activity.previewWidget.viewPager.getAdapter().getItemCount());
        // The zero-based current item 1 is the second picture, matching the index passed in the
        // form.
        assertEquals(1, activity.previewWidget.viewPager.getCurrentItem());
    }
}
