package c.m.fullscreenplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.api.ApiProvider;

import c.m.ScreenTest;
import c.m.m.activity.FullScreenPlayActivityCMM;

import com.app.model.form.VideoForm;

import org.junit.Test;

import testsupport.Screen;

/**
 * 全屏播放: given a video, the page's player fills the screen and back closes it; given no video, the
 * page closes at once.
 */
public class CMMFullScreenPlayWidgetTest extends ScreenTest {

    @Test
    public void playsTheVideoAndBackCloses() {
        ApiProvider.getPrimaryApi().putExtra("intent_form", new VideoForm("http://127.0.0.1/uploads/v.mp4", ""));
        FullScreenPlayActivityCMM activity = open(FullScreenPlayActivityCMM.class);
        assertFalse(activity.isFinishing());
        assertNotNull(activity.widget.playerView);
        // the video fills the screen, under its back control
        View screen = activity.getWindow().getDecorView();
        assertEquals(screen.getWidth() + "x" + screen.getHeight(),
                activity.widget.playerView.getWidth() + "x" + activity.widget.playerView.getHeight());

        assertTrue(Screen.tap(activity, "iv_back"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noVideoCloses() {
        FullScreenPlayActivityCMM activity = open(FullScreenPlayActivityCMM.class);
        assertTrue(activity.isFinishing());
    }
}
