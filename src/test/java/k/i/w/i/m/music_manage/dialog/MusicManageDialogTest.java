/*
 * Tests MusicManageDialog on a bare Activity, idling the main looper after each step so posted UI
 * work runs. One test checks the elapsed-time label. The other seeds MusicManageUtil's saved
 * songs, checks the rows, deletes the first song in edit mode and reads the saved list back.
 */
package k.i.w.i.m.music_manage.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.LocalMusic;
import com.app.util.MusicManageUtil;

import k.i.w.i.m.music_manage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice room's music list: it lists the saved songs, and in edit mode a row's delete takes
 * that song out of the list and out of the saved list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MusicManageDialogTest {

    private static LocalMusic song(String name) {
        LocalMusic music = new LocalMusic();
        music.setName(name);
        music.setPath("/sdcard/Music/" + name + ".mp3");
        music.setDuration(200000);
        return music;
    }

    /**
     * Reads a cell of a bound row; the row must already be laid out, or the view holder is
     * missing.
     */
    private static TextView cell(RecyclerView list, int row, int id) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    @Test
    public void elapsedTimeShowsSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MusicManageDialog dialog = new MusicManageDialog(activity);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // 60000 ms elapsed out of 200000 must show as 01:00, in minutes and seconds.
        dialog.onMusicPlay(60000, 200000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:00", dialog.tvDuration.getText().toString());
    }

    @Test
    public void listsSongsAndDeletesOneInEditMode() {
        List<LocalMusic> songs = new ArrayList<>();
        songs.add(song("晴天"));
        songs.add(song("稻香"));
        MusicManageUtil.Companion.getInstance().setLocalMusics(songs);
        // The songs are saved before the dialog is built, so it starts with both.
        MusicManageUtil.Companion.getInstance().putMusicToSP();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MusicManageDialog dialog = new MusicManageDialog(activity);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.findViewById(R.id.rv_musics);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("晴天", cell(list, 0, R.id.tv_name).getText().toString());
        // Outside edit mode, each row's action view is hidden.
        assertEquals(View.GONE, cell(list, 0, R.id.tv_action).getVisibility());

        dialog.findViewById(R.id.tv_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In edit mode, row 0's action deletes 晴天.
        cell(list, 0, R.id.tv_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The list drops to one row and 稻香 moves up to row 0.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("稻香", cell(list, 0, R.id.tv_name).getText().toString());
        // The saved list must shrink too, so the delete reached storage and not only the adapter.
        List<LocalMusic> saved = MusicManageUtil.Companion.getInstance().getMusicFormSP();
        assertEquals(1, saved.size());
        assertEquals("稻香", saved.get(0).getName());
    }
}
