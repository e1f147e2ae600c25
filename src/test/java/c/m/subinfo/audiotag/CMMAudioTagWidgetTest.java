package c.m.subinfo.audiotag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import c.m.m.activity.AudioTagActivityCMM;

import com.alibaba.fastjson.JSONObject;
import com.app.model.protocol.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import server.ServerStandIn;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * 语音签名: a finished recording is uploaded and saved as the user's voice tag (url and seconds)
 * on the server, and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CMMAudioTagWidgetTest extends ServerTest {

    @Test
    public void aFinishedRecordingIsSavedAsTheVoiceTag() throws Exception {
        User me = Accounts.signUp("13931000161", "Voice");
        AudioTagActivityCMM activity = Screen.open(AudioTagActivityCMM.class,
                new Intent(RuntimeEnvironment.getApplication(), AudioTagActivityCMM.class));
        CMMAudioTagWidget widget = activity.findViewById(com.bravatro.assemble.R.id.widget);
        File recording = File.createTempFile("voice", ".aac");
        Files.write(recording.toPath(), new byte[2048]);

        // What the record view reports when the user lets go after 6 seconds.
        widget.voiceListener.onComplete(recording.getPath(), 6000);
        for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
            Screen.settle(500);
        }

        JSONObject saved = ServerStandIn.state().user(me.getId());
        assertFalse(saved.getString("audio_oss_url").isEmpty());
        assertEquals("6", saved.getString("audio_duration"));
        assertTrue(activity.isFinishing());
    }
}
