/*
 * Tests the cover video page under Robolectric against server state in ServerStandIn. A gallery
 * pick is simulated by answering the picker activity that the page started with a PictureSelector
 * result, and committing then uploads the file and stores a cover URL for the user. A third test
 * drives ExamplePresenter directly through a QuietView that records which thread its finishing
 * callback ran on.
 */
package c.m.covervideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import c.m.m.activity.CoverVideoActivityCMM;
import coverVideo.ExamplePresenter;
import coverVideo.ExampleView;

import com.app.model.protocol.bean.User;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.ArrayList;
import java.util.Collections;

import server.ServerStandIn;
import testsupport.Accounts;
import testsupport.QuietView;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * 封面视频: the video picked from the gallery is uploaded and saved as the user's cover video, and
 * the page closes; committing before a video is picked saves nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CMMCoverVideoWidgetTest extends ServerTest {

    /**
     * Opens the page with a bare intent that carries no extras.
     */
    private static CoverVideoActivityCMM open() {
        return Screen.open(CoverVideoActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), CoverVideoActivityCMM.class));
    }

    @Test
    public void thePickedVideoBecomesTheCover() throws Exception {
        User me = Accounts.signUp("13931000171", "Cover");
        CoverVideoActivityCMM activity = open();
        // Tapping fl_content starts the picker. Robolectric records that intent, so the result can
        // be delivered against it.
        assertTrue(Screen.tap(activity, "fl_content"));
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        // A real 4096-byte file gives the upload bytes to read; the path and the real path both
        // point to it, and the mime type marks it as a video.
        File video = File.createTempFile("cover", ".mp4");
        Files.write(video.toPath(), new byte[4096]);
        LocalMedia picked = new LocalMedia();
        picked.setPath(video.getPath());
        picked.setRealPath(video.getPath());
        picked.setMimeType("video/mp4");
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));

        assertTrue(Screen.tap(activity, "tv_commit"));
        // The upload runs asynchronously, so the test settles up to 20 times and stops once the
        // page is finishing.
        for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
            Screen.settle(500);
        }

        // A user with no cover has no cover_video_oss_url at all, so a non-empty string here shows
        // that the upload's URL was saved.
        assertFalse(ServerStandIn.state().user(me.getId()).getString("cover_video_oss_url").isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void commitWithoutAVideoSavesNothing() throws Exception {
        User me = Accounts.signUp("13931000172", "NoCover");
        CoverVideoActivityCMM activity = open();

        assertTrue(Screen.tap(activity, "tv_commit"));

        // null means commit sent nothing, and the page stays open waiting for a pick.
        assertNull(ServerStandIn.state().user(me.getId()).getString("cover_video_oss_url"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aFailedUploadEndsTheProgressOnTheMainThread() throws Exception {
        AtomicReference<Thread> finishedOn = new AtomicReference<>();
        ExampleView view = QuietView.finishing(ExampleView.class, finishedOn);
        ExamplePresenter presenter = new ExamplePresenter(view);
        LocalMedia gone = new LocalMedia(); // a picked video whose file is gone: the upload fails
        gone.setRealPath(new File("gone.mp4").getPath());
        presenter.setSelectedMedia(gone);
        presenter.uploadCover();
        // Screen.await returns the thread recorded by the view's finishing callback; it must be
        // the main looper's thread, so a failed upload still ends the progress on the UI thread.
        assertEquals(Looper.getMainLooper().getThread(), Screen.await(finishedOn));
    }
}
