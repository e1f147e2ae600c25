/*
 * Checks the priority handling of the shared AudioPlayManager singleton under Robolectric. A
 * 60-second ring is started at priority 3, and a 3-second clip at priority 1 must then start once
 * the ring ends. The ring ends in one of three ways: a stop through AudioController, a second play
 * of the ring path, or a refused audio focus request. Listener counts down latches on the player's
 * events, and heard runs the main looper while waiting on them. Because the player is one shared
 * instance, it is released before and after each test.
 */
package app.audio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The call's ringing plays at priority 3 and a voice clip at 1: once the ringing no longer plays,
 * the clip is played again.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayManagerTest {
    private static final String RING = "/sdcard/ring.mp3";
    private static final String CLIP = "/sdcard/clip.mp3";
    private final AudioPlayManager player = AudioPlayManager.getAudioPlayManager();

    @Before
    public void setUp() throws Exception {
        // MediaInfo(60000, 0) gives the ring a 60-second length with no preparation delay, so it
        // cannot finish by itself within a test. The clip is given 3 seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RING), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The singleton may still hold playback from an earlier test.
        player.release();
        // the player keeps the audio service of the app it first ran in; this test's app's one is taken
        Field audioManager = AudioPlayManager.class.getDeclaredField("audioManager");
        audioManager.setAccessible(true);
        // The third test sets the next focus answer on this application's AudioManager shadow, so
        // the player must fetch that service again instead of reusing an older one.
        audioManager.set(player, null);
    }

    @After
    public void tearDown() {
        player.release();
    }

    @Test
    public void aClipPlaysAfterTheRingingIsStopped() throws Exception {
        assertTrue(heard(started(RING, 3)));
        // The ring must already have started before the stop, or the clip would start with no ring
        // to wait for.
        AudioController.getAudioController().stopPlayback();
        assertTrue(heard(started(CLIP, 1)));
    }

    @Test
    public void aClipPlaysAfterTheRingingIsToggledOff() throws Exception {
        assertTrue(heard(started(RING, 3)));
        CountDownLatch stopped = new CountDownLatch(1);
        // Playing the playing path again with the flag true is expected to end it. The latch
        // counts down on either onPlayStop or onPlayError.
        player.play(RING, true, 3, new Listener(null, stopped));
        assertTrue(heard(stopped));
        assertTrue(heard(started(CLIP, 1)));
    }

    @Test
    public void aClipPlaysAfterTheRingingWasRefusedFocus() throws Exception {
        CountDownLatch refused = new CountDownLatch(1);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Makes the ring's focus request fail, which must be reported as a stop or an error.
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        player.play(RING, true, 3, new Listener(null, refused));
        assertTrue(heard(refused));
        // Focus is granted again so the clip itself is not refused.
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        assertTrue(heard(started(CLIP, 1)));
    }

    /** The player's events come through the main thread, which runs here while the test waits. */
    private static boolean heard(CountDownLatch latch) throws InterruptedException {
        // At most 50 rounds of 100 ms, about 5 seconds, stopping as soon as the latch is at zero.
        // Idling first runs the tasks already queued on the main thread.
        for (int i = 0; i < 50 && latch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(100, TimeUnit.MILLISECONDS);
        }
        return latch.getCount() == 0;
    }

    private CountDownLatch started(String path, int priority) {
        CountDownLatch started = new CountDownLatch(1);
        // Only the start latch is given, so stop and error events are ignored here.
        player.play(path, false, priority, new Listener(started, null));
        return started;
    }

    /** Counts down on start, and on a stop or an error. */
    private static class Listener implements AudioPlayManager.PlayListener {
        /**
         * A null latch means that event is not watched.
         */
        private final CountDownLatch started;
        private final CountDownLatch ended;

        Listener(CountDownLatch started, CountDownLatch ended) {
            this.started = started;
            this.ended = ended;
        }

        @Override
        public void onPlayStart() {
            if (started != null) {
                started.countDown();
            }
        }

        @Override
        public void onPlayComplete() {
        }

        @Override
        public void onPlayStop() {
            if (ended != null) {
                ended.countDown();
            }
        }

        @Override
        public void onPlayError(String s) {
            if (ended != null) {
                ended.countDown();
            }
        }

        @Override
        public void onPlayDestroy() {
        }

        @Override
        public void onPlayTime(long current) {
        }
    }
}
