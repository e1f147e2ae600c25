/*
 * Drives the voice-tag page and a user's detail page against the server state read through
 * ServerStandIn.state(), and checks what the server stored as well as what the screens show. The
 * first two tests call the record view's completion listener directly with a temp file, then
 * settle the looper until the activity finishes, because the upload and save complete
 * asynchronously. The second test then signs up another account and opens the first user's page
 * through the app's router. The third test calls DialogManager directly with a view that records
 * which thread ended the progress.
 */
package c.m.subinfo.audiotag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import audiotagmvp.AudioTagView;
import audiotagmvp.DialogManager;
import c.m.m.activity.AudioTagActivityCMM;
import c.m.m.activity.UserDetailActivityCMM;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import peltelor.userdetail.UserDetailWidget;

import server.ServerStandIn;
import testsupport.Accounts;
import testsupport.QuietView;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * 语音签名: a finished recording is uploaded and saved as the user's voice tag (url and seconds)
 * on the server, and the page closes; another user's page then holds that take for the player and
 * shows its length, and a like of it counts as the voice's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CMMAudioTagWidgetTest extends ServerTest {

    @Test
    public void aFinishedRecordingIsSavedAsTheVoiceTag() throws Exception {
        // The signed-up user's id is used afterwards to read the saved record back from the server
        // state.
        User me = Accounts.signUp("13931000161", "Voice");
        AudioTagActivityCMM activity = Screen.open(AudioTagActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), AudioTagActivityCMM.class));
        CMMAudioTagWidget widget = activity.findViewById(com.bravatro.assemble.R.id.widget);
        File recording = File.createTempFile("voice", ".aac");
        // The take is 2048 zero bytes, because the test checks what is saved rather than what
        // plays.
        Files.write(recording.toPath(), new byte[2048]);

        // What the record view reports when the user lets go after 6 seconds.
        widget.voiceListener.onComplete(recording.getPath(), 6000);
        // This loop settles 500 at a time, at most 20 times, and stops as soon as the page starts
        // finishing, which marks the end of the upload-and-save chain.
        for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
            Screen.settle(500);
        }

        JSONObject saved = ServerStandIn.state().user(me.getId());
        assertFalse(saved.getString("audio_oss_url").isEmpty());
        // The 6000 ms given to onComplete is stored as whole seconds, "6".
        assertEquals("6", saved.getString("audio_duration"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSavedTakeIsOnTheUsersPageForOthers() throws Exception {
        User ann = Accounts.signUp("13750001001", "Ann");
        AudioTagActivityCMM record = Screen.open(AudioTagActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), AudioTagActivityCMM.class));
        File recording = File.createTempFile("voice", ".aac");
        Files.write(recording.toPath(), new byte[2048]);
        ((CMMAudioTagWidget) record.findViewById(com.bravatro.assemble.R.id.widget)).voiceListener.onComplete(recording.getPath(), 7000);
        for (int i = 0; i < 20 && !record.isFinishing(); i++) {
            Screen.settle(500);
        }
        // This is the url the server saved for Ann, compared later with what the second account's
        // view of her page holds.
        String take = ServerStandIn.state().user(ann.getId()).getString("audio_oss_url");

        // A second account is signed up before Ann's page is opened, so her page is seen by
        // someone other than its owner.
        Accounts.signUp("13750001002", "Bob");
        // The router only starts an Intent, so getNextStartedActivity picks that Intent up for
        // Screen.open to build the page from.
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.openUserDetail(ann.getId());
        UserDetailActivityCMM page = Screen.open(UserDetailActivityCMM.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        UserDetailWidget widget = page.findViewById(com.bravatro.assemble.R.id.widget_userdetail);
        assertEquals(take, widget.presenter.getUser().getAudio_url());
        // 7000 ms is shown as 00:07, in minutes and seconds.
        assertEquals("00:07", ((TextView) page.findViewById(com.bravatro.assemble.R.id.tv_voice_lenth_time)).getText().toString());

        // a like of the take counts as the voice's, which the page shows
        Screen.finger(page.findViewById(com.bravatro.assemble.R.id.tv_voice_likenum));
        Screen.settle(500);
        // The like is counted on Ann's server record under audio_like_num, and it shows as 1 on
        // the count view.
        assertEquals(1, ServerStandIn.state().user(ann.getId()).getIntValue("audio_like_num"));
        assertEquals("1", ((TextView) page.findViewById(com.bravatro.assemble.R.id.tv_voice_likenum)).getText().toString());
    }

    @Test
    public void aFailedUploadEndsTheProgressOnTheMainThread() throws Exception {
        // The AtomicReference carries the finishing thread from whichever thread calls the view
        // back to the test thread.
        AtomicReference<Thread> finishedOn = new AtomicReference<>();
        AudioTagView view = QuietView.finishing(AudioTagView.class, finishedOn);
        // a take whose file is gone: the upload fails
        new DialogManager(view).uploadAudio(new File("gone.aac").getPath(), 6000);
        // Screen.await returns the recorded thread, which must be the main looper's thread, so
        // ending the progress is UI work done where it is allowed.
        assertEquals(Looper.getMainLooper().getThread(), Screen.await(finishedOn));
    }
}
