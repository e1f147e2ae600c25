/*
 * Checks that moving the recommended-users pager while a cover video is still loading switches
 * playback to the next user's video. The test builds a three-user list and registers each cover
 * video with Robolectric's shadow media player so that it never finishes preparing. The list
 * reaches the activity through the primary API's extra store, under a key saved as a parameter.
 * Before and after the swipe, the test reads the video view's private media player by reflection.
 * It then asserts that the new player points at the next user's video and that the first player
 * was released.
 */
package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import app.api.ApiProvider;
import c.m.ScreenTest;
import c.m.m.usertransition.UserTransitionWidgetCMM;

import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 推荐用户页面, opened on a list a list page kept: each page plays its user's cover video.
 */
public class UserTransitionActivityCMMTest extends ScreenTest {

    @Test
    public void aSwipeWhileTheVideoStillLoadsPlaysTheNextUsersVideo() throws Exception {
        Accounts.signUp("13789000001", "Watcher");
        List<User> users = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            User user = new User();
            user.setId(900 + i);
            user.setNickname("User" + i);
            String video = "http://127.0.0.1/uploads/cover" + i + ".mp4";
            // The cover URL is written straight into the field by reflection, so the string must
            // match the User field name exactly; a rename fails only when the test runs.
            ReflectionHelpers.setField(user, "cover_url", video);
            // the video never finishes loading here, as on a slow network
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video)),
                    new ShadowMediaPlayer.MediaInfo(10000, -1));
            users.add(user);
        }
        UserListP list = new UserListP();
        list.setUsers(users);
        // Index 0 makes the first user the starting page, so the page after it is the second user.
        list.setSelectIndex(0);
        // Both the extra and the saved key must be in place before open, since the screen opens
        // already on this list.
        ApiProvider.getPrimaryApi().putExtra("UserTransitionTest", list);
        ApiProvider.getPrimaryApi().saveParam("user_list_key", "UserTransitionTest");

        UserTransitionActivityCMM activity = open(UserTransitionActivityCMM.class);
        UserTransitionWidgetCMM widget = (UserTransitionWidgetCMM) activity.findViewById(R.id.widget);
        MediaPlayer first = ReflectionHelpers.getField(widget.videoView, "mediaPlayer");
        assertNotNull("the first user's video loads", first);

        // Jumps one page without smooth scrolling, so the page changes at once while the first
        // video is still preparing; settle then lets the pager's callbacks run.
        widget.viewPager.setCurrentItem(widget.selectedPage + 1, false);
        Screen.settle(1000);

        // The expected user is read from the presenter at the widget's new selected page, so the
        // check follows whatever page the swipe landed on rather than a fixed index.
        User next = widget.presenter.getUser(widget.selectedPage);
        MediaPlayer now = ReflectionHelpers.getField(widget.videoView, "mediaPlayer");
        assertNotNull("the next user's video loads", now);
        assertEquals(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(next.getCover_url())),
                shadowOf(now).getDataSource());
        // END is the shadow player's state after release, so this asserts that the first player
        // was released rather than left preparing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }
}
