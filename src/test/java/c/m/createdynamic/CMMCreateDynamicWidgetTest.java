/*
 * Drives the publish-dynamic screen under Robolectric. Each test signs up a fresh account, opens
 * the activity, and works its widget by taps, picker results and direct recorder callbacks. It
 * then reads what reached the in-process server back from its shared state. Picker answers go
 * through shadowOf(activity).receiveResult with the very intent the activity started, so every
 * picked path must name a temp file that already exists. Server state is only read inside
 * synchronized blocks on the state object, and waits poll in 200 ms settles because uploads and
 * requests finish in real time.
 */
package c.m.createdynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import android.view.KeyEvent;

import app.audio.AudioRecorderManager;
import c.m.ScreenTest;
import c.m.m.activity.CreateDynamicActivityCMM;
import c.m.m.activity.CreateDynamicActivityCMMAu;

import com.alibaba.fastjson.JSONObject;
import com.app.util.PictureSelectUtil;
import com.bravatro.assemble.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

import server.ServerStandIn;
import testsupport.Accounts;
import testsupport.Screen;

/**
 * 发布动态: with a text, a picture picked from the gallery (shown as its thumbnail) and a voice clip
 * recorded, the finished recording publishes the dynamic: the picture and the clip are uploaded,
 * the dynamic reaches the server, and the page closes. The title bar's 发布 publishes the text with the pictures and
 * the topic picked (the Auth page: a text alone); a recording goes on while the camera is free.
 * A take recorded before the pictures goes with them when published, with its length; a take too
 * short is dropped with a toast. Without a picture nothing is published; leaving with a text typed
 * asks first.
 */
public class CMMCreateDynamicWidgetTest extends ScreenTest {

    /**
     * Makes a three-byte temp file with the given suffix that is removed when the JVM exits. The
     * content only has to exist for the upload; pickPicture overwrites its file with a real PNG
     * where the picture must decode.
     */
    private static File file(String name) throws Exception {
        File f = File.createTempFile("cmm", name);
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        f.deleteOnExit();
        return f;
    }

    /**
     * Reads the pixel at the integer middle of the bitmap, for example 2,2 on a 4x4 image. The
     * caller compares it with 0xff3366cc, the opaque form of the colour pickPicture paints, so a
     * placeholder or transparent drawable fails the match.
     */
    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void recordingFinishedPublishesTextPictureAndVoice() throws Exception {
        // The account id is what publishedBy matches against user_id, so each test signs up with
        // its own number and only its own dynamic is found.
        int myId = Accounts.signUp("13912340401", "Me").getId();
        CreateDynamicActivityCMM activity = open(CreateDynamicActivityCMM.class);
        CMMCreateDynamicWidget widget = activity.findViewById(R.id.widget);
        widget.etContent.setText("今天去爬山了");

        // While nothing is picked, the recycler's only cell is the add cell, which pickPicture
        // clicks.
        pickPicture(activity, widget);
        assertEquals(1, widget.presenter.getSelectedMedia().size());
        // the picked picture shows whole as its cell's thumbnail (a circle crop drew it transparent)
        ImageView thumb = widget.recyclerView.getChildAt(0).findViewById(R.id.iv_image);
        // (the add cell's "+" picture is a bitmap too, until the picked one replaces it)
        assertTrue(Screen.until(() -> thumb.getDrawable() instanceof BitmapDrawable
                && centre(((BitmapDrawable) thumb.getDrawable()).getBitmap()) == 0xff3366cc));
        // A width above 50 shows the 4x4 source was scaled up to fill its cell rather than drawn
        // at its own pixel size.
        assertTrue(thumb.getWidth() > 50);

        // Calls the recorder's finish callback directly with a 10000 ms take, skipping the real
        // recorder; whole seconds of that length give the duration of 10 asserted below.
        widget.voiceRecordView.onRecorderFinish(file(".amr").getPath(), 10000);
        JSONObject feed = publishedBy(myId);
        assertEquals("今天去爬山了", feed.getString("content"));
        assertEquals(1, feed.getJSONArray("image_urls").size());
        assertTrue(feed.getString("audio_url").length() > 0);
        assertEquals(10, feed.getIntValue("duration"));
        // The page closes only after the server's answer is handled on the main looper, so the
        // test settles before checking isFinishing.
        Screen.settle(1000);
        assertTrue(activity.isFinishing());
    }

    /** The gallery's answer of one picture to the add button's 照片. */
    private static void pickPicture(Activity activity, CMMCreateDynamicWidget widget) throws Exception {
        // Child 0 is the add cell; its click opens a chooser whose 照片 entry starts the gallery for
        // a result.
        widget.recyclerView.getChildAt(0).performClick();
        Screen.settle(500);
        assertTrue(tapText(activity, "照片"));
        // The started intent is passed back unchanged to receiveResult, so the activity sees the
        // request code it used.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        LocalMedia picture = new LocalMedia();
        picture.setPath(file(".png").getPath());
        // Paints a 4x4 RGB image solid 0x3366cc with desktop ImageIO and writes it over the temp
        // file, so every pixel, the centre included, is known.
        java.awt.image.BufferedImage blue = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 16; i++) blue.setRGB(i % 4, i / 4, 0x3366cc);
        javax.imageio.ImageIO.write(blue, "png", new File(picture.getPath()));
        picture.setRealPath(picture.getPath());
        picture.setMimeType("image/png");
        // putIntentResult packs the list into a result Intent in the form the picture library
        // reads back from onActivityResult.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picture))));
    }

    /** The user's dynamic once the server has it (waiting in real time), or null. */
    private static JSONObject publishedBy(int userId) {
        // Polls at most 50 times with 200 ms settles, about 10 seconds, and stops after the first
        // pass that finds a match; with no match it returns null.
        JSONObject feed = null;
        for (int i = 0; i < 50 && feed == null; i++) {
            Screen.settle(200);
            // Holding the state lock keeps the dynamics map from changing while it is iterated,
            // since request handling updates it under the same lock.
            synchronized (ServerStandIn.state()) {
                for (JSONObject f : ServerStandIn.state().dynamics.values()) {
                    // Keeps the last match in map order if the user has several dynamics.
                    if (f.getIntValue("user_id") == userId) feed = f;
                }
            }
        }
        return feed;
    }

    @Test
    public void aTakeRecordedBeforeThePicturesIsPostedWithItsLength() throws Exception {
        int myId = Accounts.signUp("13912340461", "Me").getId();
        // RECORD_AUDIO is granted up front so the record button starts recording without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CreateDynamicActivityCMM activity = open(CreateDynamicActivityCMM.class);
        CMMCreateDynamicWidget widget = activity.findViewById(R.id.widget);
        widget.etContent.setText("听听海浪");

        widget.voiceRecordView.recordButton.performClick();
        // Sleeps the test thread 3500 ms so the take runs over three seconds, the lower bound
        // checked at the end.
        Thread.sleep(3500); // the recorder's clock runs in real time
        Screen.settle(500);
        // The host's MediaRecorder writes no file: the take is written where the device's would be.
        Field out = AudioRecorderManager.class.getDeclaredField("outputPath");
        out.setAccessible(true);
        Files.write(Paths.get((String) out.get(AudioRecorderManager.getAudioRecorderManager())), new byte[]{1, 2, 3});
        widget.voiceRecordView.recordButton.performClick(); // stops it
        Screen.settle(1000);
        // With no picture yet, stopping toasts the need for a picture instead of publishing, and
        // the take stays on the widget.
        assertTrue(Screen.toasted("发动态需图片哦～"));
        // Checks that no short-take toast appeared for any minimum from 0 to 4 seconds, whichever
        // one the server's settings set.
        for (int s = 0; s <= 4; s++) {
            assertFalse(Screen.toasted("请录制" + s + "秒以上的语音")); // the take is long enough
        }

        pickPicture(activity, widget);
        // The pause keeps this publish apart from any earlier one.
        Thread.sleep(900); // a publish within 800 ms of an earlier one is dropped
        assertTrue(Screen.tap(activity, "btn_top_right"));
        JSONObject feed = publishedBy(myId);
        assertEquals(1, feed.getJSONArray("image_urls").size());
        assertTrue(feed.getString("audio_url").length() > 0);
        // duration is whole seconds, getRecordingTime in milliseconds divided by 1000 with
        // truncation; for example, 3600 ms gives 3.
        assertTrue(feed.getIntValue("duration") >= 3);
        assertEquals(widget.voiceRecordView.getRecordingTime() / 1000, feed.getIntValue("duration"));
    }

    @Test
    public void aTooShortTakeIsDroppedWithTheToast() throws Exception {
        Accounts.signUp("13912340471", "Me");
        CreateDynamicActivityCMM activity = open(CreateDynamicActivityCMM.class);
        CMMCreateDynamicWidget widget = activity.findViewById(R.id.widget);
        // The length check reads its minimum from the publish config, so the test waits up to
        // about 10 seconds for getConfig to return non-null first.
        for (int i = 0; i < 50 && widget.presenter.getConfig() == null; i++) {
            Screen.settle(200); // the publish settings (the shortest clip), in real time
        }

        // A 500 ms take is under the one second the toast names, so hasRecording stays false.
        widget.voiceRecordView.onRecorderFinish(file(".amr").getPath(), 500);
        Screen.settle(500);
        assertTrue(Screen.toasted("请录制1秒以上的语音"));
        assertFalse(widget.hasRecording());
    }

    @Test
    public void publishPostsTextTwoPicturesAndTopic() throws Exception {
        int myId = Accounts.signUp("13912340431", "Me").getId();
        CreateDynamicActivityCMM activity = open(CreateDynamicActivityCMM.class);
        CMMCreateDynamicWidget widget = activity.findViewById(R.id.widget);
        widget.etContent.setText("两张照片");
        ArrayList<LocalMedia> pictures = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            LocalMedia picture = new LocalMedia();
            picture.setPath(file(".jpg").getPath());
            picture.setRealPath(picture.getPath());
            picture.setMimeType("image/jpeg");
            pictures.add(picture);
        }
        widget.recyclerView.getChildAt(0).performClick();
        Screen.settle(500);
        assertTrue(tapText(activity, "照片"));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Both pictures come back in one picker result, so they join the selection together.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(pictures));
        // Opens the topic list, then taps the first topic in the server's map by its name.
        assertTrue(Screen.tap(activity, "tv_add_topic"));
        String topic;
        synchronized (state()) {
            topic = state().topics.values().iterator().next().getString("name");
        }
        assertTrue(tapText(activity, topic));

        // Publishing waits on the server in real time, so the loop below polls up to about 10
        // seconds for this user's dynamic.
        assertTrue(Screen.tap(activity, "btn_top_right"));
        JSONObject feed = null;
        for (int i = 0; i < 50 && feed == null; i++) {
            Screen.settle(200);
            synchronized (state()) {
                for (JSONObject f : state().dynamics.values()) {
                    if (f.getIntValue("user_id") == myId) feed = f;
                }
            }
        }
        assertEquals("两张照片", feed.getString("content"));
        assertEquals(2, feed.getJSONArray("image_urls").size());
        synchronized (state()) {
            // The server keeps topics by id, so looking up feed's topic_id and comparing names
            // shows the tapped topic was sent.
            assertEquals(topic, state().topics.get(feed.getIntValue("topic_id")).getString("name"));
        }
        Screen.settle(1000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void textAloneIsPublishedFromTheAuthPage() throws Exception {
        int myId = Accounts.signUp("13912340441", "Me").getId();
        // The Auth page's input is reached through its public widget field as contentEditText.
        CreateDynamicActivityCMMAu activity = open(CreateDynamicActivityCMMAu.class);
        activity.widget.contentEditText.setText("只说一句话");
        Thread.sleep(900); // a publish within 800 ms of an earlier tap is dropped

        assertTrue(Screen.tap(activity, "btn_top_right"));
        JSONObject feed = null;
        for (int i = 0; i < 50 && feed == null; i++) {
            Screen.settle(200);
            synchronized (state()) {
                for (JSONObject f : state().dynamics.values()) {
                    if (f.getIntValue("user_id") == myId) feed = f;
                }
            }
        }
        assertEquals("只说一句话", feed.getString("content"));
        // Publishing text alone closes the Auth page once the dynamic is stored.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recordingGoesOnWhileTheCameraIsFree() throws Exception {
        Accounts.signUp("13912340451", "Me");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CreateDynamicActivityCMM activity = open(CreateDynamicActivityCMM.class);
        CMMCreateDynamicWidget widget = activity.findViewById(R.id.widget);

        widget.voiceRecordView.recordButton.performClick();
        // After 2500 ms the recorder must still be running; the second click then stops it so the
        // recorder is released before the next test.
        Screen.settle(2500);
        assertTrue(widget.voiceRecordView.isRecording());
        widget.voiceRecordView.recordButton.performClick(); // stops it
        Screen.settle(500);
    }

    @Test
    public void recordingWithoutAPictureIsNotPublished() throws Exception {
        int myId = Accounts.signUp("13912340411", "Me").getId();
        CreateDynamicActivityCMM activity = open(CreateDynamicActivityCMM.class);
        CMMCreateDynamicWidget widget = activity.findViewById(R.id.widget);
        widget.etContent.setText("只有文字");

        // Sends the same 10-second take as the first test but without a picture; after a 3-second
        // settle no dynamic by this account may exist and the page stays open.
        widget.voiceRecordView.onRecorderFinish(file(".amr").getPath(), 10000);
        Screen.settle(3000);

        synchronized (state()) {
            for (JSONObject f : state().dynamics.values()) {
                assertFalse(f.getIntValue("user_id") == myId);
            }
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leavingWithTextAsksFirst() throws Exception {
        Accounts.signUp("13912340421", "Me");
        CreateDynamicActivityCMM activity = open(CreateDynamicActivityCMM.class);
        CMMCreateDynamicWidget widget = activity.findViewById(R.id.widget);
        widget.etContent.setText("写了一半");

        // Delivers back as a key-down event; with text typed, the page shows exitDialog and stays
        // open until its tv_confirm is tapped.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screen.settle(500);
        assertTrue(widget.exitDialog.isShowing());
        assertFalse(activity.isFinishing());

        assertTrue(Screen.tap(activity, "tv_confirm"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoRemovedByItsMarkLeavesRoomForPictures() throws Exception {
        Accounts.signUp("13760000041", "Me");
        CreateDynamicActivityCMM activity = open(CreateDynamicActivityCMM.class);
        CMMCreateDynamicWidget widget = activity.findViewById(R.id.widget);
        LocalMedia video = new LocalMedia();
        video.setPath(file(".mp4").getPath());
        video.setRealPath(video.getPath());
        video.setMimeType("video/mp4");
        // Hands the video straight to the widget's onActivityResult with the video request code,
        // skipping the chooser.
        widget.onActivityResult(PictureSelectUtil.REQUEST_VIDEO, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(video))));
        Screen.settle(500);
        assertTrue(widget.presenter.hasVideo());

        // Child 0 is now the video's cell, and its iv_delete mark removes the video.
        widget.recyclerView.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        Screen.settle(500);
        assertFalse(widget.presenter.hasVideo());
        pickPicture(activity, widget);
        Screen.settle(500);
        // One picture plus the add cell makes 2, so the removed video no longer holds a slot.
        assertEquals(2, widget.recyclerView.getAdapter().getItemCount()); // the picture and the add cell
    }
}
