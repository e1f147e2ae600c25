/*
 * A plain Activity built by Robolectric hosts the dialog, and Sender turns each listener call into
 * a string. Each test calls the helper in a recorder's order (start, then stop or cancel, then
 * finish) and compares the whole event list through its toString.
 */
package voicerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Holding to record a voice message: the recording popup shows while recording, stopping closes it
 * and hands the file on to be sent; a cancelled recording is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RecordDialogTest {

    /**
     * Only start and finish are overridden, so the adapter's other callbacks leave no entry in
     * events.
     */
    static class Sender extends VoiceRecordListenerAdapter {
        final List<String> events = new ArrayList<>();

        @Override
        public void onStart(String path) {
            events.add("start " + path);
        }

        @Override
        public void onFinish(String path, long duration) {
            events.add("send " + path + " " + duration);
        }
    }

    @Test
    public void popupShowsWhileRecordingAndStopSends() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Sender sender = new Sender();
        VoiceRecordHelper helper = new VoiceRecordHelper(sender);
        helper.showDialog(activity);
        // Kept in a local because the helper clears its field when recording ends, and the test
        // still checks whether this dialog is showing.
        RecordDialog dialog = helper.dialog;
        assertTrue(dialog.isShowing());

        helper.startRecording("/data/voice/1.amr");
        helper.stop();
        // The test delivers the recorder's end itself, and its 3000 must show up unchanged in the
        // send event.
        helper.finishRecording("/data/voice/1.amr", 3000);
        assertFalse(dialog.isShowing());
        assertNull(helper.dialog);
        // List.toString wraps the entries in brackets and separates them with a comma and a space.
        assertEquals("[start /data/voice/1.amr, send /data/voice/1.amr 3000]", sender.events.toString());
    }

    @Test
    public void cancelledRecordingIsNotSent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Sender sender = new Sender();
        VoiceRecordHelper helper = new VoiceRecordHelper(sender);
        helper.showDialog(activity);
        RecordDialog dialog = helper.dialog;

        helper.startRecording("/data/voice/2.amr");
        // The finish that follows the cancel uses the same path but must not reach onFinish, so
        // only the start entry remains.
        helper.cancelRecording();
        helper.finishRecording("/data/voice/2.amr", 3000);
        assertFalse(dialog.isShowing());
        assertEquals("[start /data/voice/2.amr]", sender.events.toString());
    }
}
