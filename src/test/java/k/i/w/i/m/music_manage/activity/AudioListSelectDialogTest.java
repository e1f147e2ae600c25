/*
 * Shows MusicManageDialog over a MedalActivity and taps its list button. It then checks that the
 * latest dialog is an AudioListSelectDialog that is showing, with its empty hint visible, since
 * the Robolectric device holds no songs.
 */
package k.i.w.i.m.music_manage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import c.m.m.activity.MedalActivity;

import k.i.w.i.m.music_manage.R;
import k.i.w.i.m.music_manage.dialog.MusicManageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Screen;

/**
 * Adding songs: the music list's list button (with storage allowed) opens the song picker, which
 * scans the phone and, on a phone without songs, shows its empty hint.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AudioListSelectDialogTest {

    @Test
    public void pickerOpensAndShowsNoSongsHint() {
        // Storage permissions are granted first, so the list button goes on to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Gives the dialog a running activity to attach to.
        MedalActivity activity = Screen.open(MedalActivity.class, new Intent(RuntimeEnvironment.getApplication(), MedalActivity.class));
        MusicManageDialog music = new MusicManageDialog(activity);
        music.show();

        music.findViewById(R.id.iv_list).performClick();
        // Allows 3000 ms for the phone scan to finish and the picker to appear.
        Screen.settle(3000);
        // getLatestDialog returns the most recently shown dialog, which must be the picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof AudioListSelectDialog);
        assertTrue(picker.isShowing());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_empty).getVisibility());
    }
}
