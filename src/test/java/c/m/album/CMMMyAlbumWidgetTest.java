package c.m.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import c.m.ScreenTest;
import c.m.m.activity.MyAlbumActivityCMM;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;

/**
 * 我的相册: the grid shows the user's photos from the server (and the add cell after them); a
 * photo's menu 删除图片, confirmed, deletes it on the server and from the grid; 保存 with nothing
 * new to upload closes the page.
 */
public class CMMMyAlbumWidgetTest extends ScreenTest {

    @Test
    public void listsAndDeletesAPhoto() throws Exception {
        int myId = Accounts.signUp("13912340301", "Me").getId();
        ServerState state = ServerStandIn.state();
        int photoId;
        synchronized (state) {
            photoId = state.newId();
            JSONObject photo = new JSONObject();
            photo.put("id", photoId);
            photo.put("user_id", myId);
            photo.put("file_url", "http://127.0.0.1/uploads/a.jpg");
            state.albums.put(photoId, photo);
        }
        MyAlbumActivityCMM activity = open(MyAlbumActivityCMM.class);
        CMMMyAlbumWidget widget = activity.albumWidget;
        assertEquals(2, widget.adapter.getItemCount());

        widget.recyclerView.getChildAt(0).performClick();
        Screen.settle(1000);
        assertTrue(tapText(activity, activity.getString(R.string.delete_image)));
        assertTrue(Screen.tap(activity, "tv_confirm"));

        synchronized (state) {
            assertTrue(!state.albums.containsKey(photoId));
        }
        assertEquals(0, widget.presenter.getAlbums().size());
        assertEquals(1, widget.adapter.getItemCount());
    }

    @Test
    public void saveWithNothingNewCloses() throws Exception {
        Accounts.signUp("13912340311", "Me");
        MyAlbumActivityCMM activity = open(MyAlbumActivityCMM.class);

        assertTrue(Screen.tap(activity, "tv_save"));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
