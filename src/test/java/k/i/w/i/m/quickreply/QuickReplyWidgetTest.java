package k.i.w.i.m.quickreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import c.m.m.activity.QuickReplyActivity;

import com.app.model.protocol.bean.QuickReply;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * 快捷语音: a take recorded in the recorder dialog is uploaded and published with its remark
 * (/upload, /api/quick_replies/create), the list reloads from the server and shows it, and a
 * deleted reply leaves the list (/api/quick_replies/delete).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QuickReplyWidgetTest extends ServerTest {

    @Test
    public void recordedReplyIsListedThenDeleted() throws Exception {
        assertNotNull(Accounts.signUp("13900004711", "Qing"));
        QuickReplyActivity activity = Screen.open(QuickReplyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuickReplyActivity.class));
        QuickReplyWidget widget = activity.findViewById(R.id.widget);
        assertEquals(0, widget.adapter.getItemCount());

        assertTrue(Screen.tap(activity, "tv_commit"));
        File take = File.createTempFile("take", ".aac");
        Files.write(take.toPath(), new byte[]{1, 2, 3});
        // The recorder ends a 3 s take; the remark dialog opens for it.
        widget.audioDialog.voiceRecordView.onRecorderFinish(take.getPath(), 3000);
        Screen.settle(500);
        widget.audioDialog.remarkDialog.editText.setText("晚安");
        assertTrue(Screen.tap(activity, "tv_confirm"));
        Screen.settle(3000);

        assertEquals(1, widget.adapter.getItemCount());
        QuickReply reply = widget.presenter.getReply(0);
        assertEquals("晚安", reply.getRemark());
        assertEquals(3, reply.getDuration());

        widget.presenter.delete(reply.getId(), 0);
        Screen.settle(3000);
        assertEquals(0, widget.adapter.getItemCount());
    }
}
