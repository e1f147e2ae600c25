/*
 * Drives the album screen under Robolectric against the server state held by ServerStandIn. Each
 * test signs up a fresh account, seeds or reads that state under its lock, opens screens through
 * the Screen helpers, and checks both the widget's adapter and the server's albums map. The third
 * test follows one photo across screens: edit info starts the album page, the picked picture is
 * uploaded on save, the album's result intent is handed back to edit info, and a second account
 * then opens the first user's detail page to find the photo in its banner.
 */
package c.m.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import c.m.ScreenTest;
import c.m.editinfo.CMMEditInfoWidget;
import c.m.m.activity.EditInfoActivityCMM;
import c.m.m.activity.MyAlbumActivityCMM;
import c.m.m.activity.UserDetailActivityCMM;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import peltelor.userdetail.UserDetailWidget;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;

/**
 * 我的相册: the grid shows the user's photos from the server (and the add cell after them); a
 * photo's menu 删除图片, confirmed, deletes it on the server and from the grid; 保存 with nothing
 * new to upload closes the page; a photo added from edit info's 相册 is counted there and shows on
 * the user's page.
 */
public class CMMMyAlbumWidgetTest extends ScreenTest {

    @Test
    public void listsAndDeletesAPhoto() throws Exception {
        int myId = Accounts.signUp("13912340301", "Me").getId();
        ServerState state = ServerStandIn.state();
        int photoId;
        synchronized (state) {
            // The state is shared with the server's threads, so the id is taken and the photo
            // stored while holding the state's lock.
            photoId = state.newId();
            JSONObject photo = new JSONObject();
            photo.put("id", photoId);
            photo.put("user_id", myId);
            photo.put("file_url", "http://127.0.0.1/uploads/a.jpg");
            state.albums.put(photoId, photo);
        }
        // The photo is stored before the screen opens, so the screen's first load from the server
        // already includes it.
        MyAlbumActivityCMM activity = open(MyAlbumActivityCMM.class);
        CMMMyAlbumWidget widget = activity.albumWidget;
        // The expected 2 is the one stored photo plus the add cell that follows the photos.
        assertEquals(2, widget.adapter.getItemCount());

        // Child 0 is the photo because the add cell comes after the photos; the settle lets its
        // menu appear before the menu text is looked up.
        widget.recyclerView.getChildAt(0).performClick();
        Screen.settle(1000);
        assertTrue(tapText(activity, activity.getString(R.string.delete_image)));
        // The delete only happens once the confirm dialog's button is tapped.
        assertTrue(Screen.tap(activity, "tv_confirm"));

        synchronized (state) {
            assertTrue(!state.albums.containsKey(photoId));
        }
        assertEquals(0, widget.presenter.getAlbums().size());
        // The expected 1 is the add cell alone, left after the only photo is removed.
        assertEquals(1, widget.adapter.getItemCount());
    }

    @Test
    public void saveWithNothingNewCloses() throws Exception {
        Accounts.signUp("13912340311", "Me");
        MyAlbumActivityCMM activity = open(MyAlbumActivityCMM.class);

        // No photo was picked, so there is nothing to upload and the save goes straight to the
        // result and finish checked below.
        assertTrue(Screen.tap(activity, "tv_save"));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAddedPhotoIsCountedAndShownOnTheUsersPage() throws Exception {
        int myId = Accounts.signUp("13912340321", "Me").getId();
        EditInfoActivityCMM editInfo = open(EditInfoActivityCMM.class);
        CMMEditInfoWidget edit = editInfo.findViewById(R.id.widget);
        // A viewId of 0 makes tapInRow click the row itself; the album page it starts is only
        // recorded by Robolectric, so its intent is taken from the application's shadow and opened
        // by hand.
        tapInRow(edit.recyclerView, 12, 0); // 相册
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyAlbumActivityCMM album = Screen.open(MyAlbumActivityCMM.class, request);
        // With no photos yet, child 0 is the add cell, and the click starts the picture picker
        // that pickPicture answers.
        album.albumWidget.recyclerView.getChildAt(0).performClick(); // the add cell
        pickPicture(album);
        assertTrue(Screen.tap(album, "tv_save"));
        int stored = 0;
        // The upload runs on network threads, so this polls up to 50 times with a 200 ms settle
        // and counts the albums stored for this user.
        for (int i = 0; i < 50 && stored == 0; i++) {
            Screen.settle(200);
            synchronized (state()) {
                stored = (int) state().albums.values().stream().filter(a -> a.getIntValue("user_id") == myId).count();
            }
        }
        assertEquals(1, stored);

        // The album page's result intent is handed to edit info by hand, which is what edit info's
        // count is refreshed from.
        shadowOf(editInfo).receiveResult(request, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        Screen.settle(2000);
        assertEquals(1, edit.presenter.getItemCount("albums"));

        // A second account is signed up before the page opens, so the detail page is viewed by
        // someone other than its owner.
        Accounts.signUp("13912340322", "Bob");
        // The router starts the detail activity; the started intent is taken from the
        // application's shadow on the next line.
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.openUserDetail(myId);
        UserDetailActivityCMM page = Screen.open(UserDetailActivityCMM.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        UserDetailWidget detail = page.findViewById(R.id.widget_userdetail);
        assertEquals(View.VISIBLE, detail.bannerPager.getVisibility());
        // The banner's adapter holds exactly the one uploaded photo.
        assertEquals(1, detail.bannerPager.getAdapter().getCount());
        assertTrue(Screen.seen(detail.bannerPager));
    }
}
