package c.m.editinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import c.m.ScreenTest;
import c.m.m.activity.EditInfoActivityCMM;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import server.ServerStandIn;
import testsupport.Accounts;
import testsupport.Screen;

/**
 * 编辑资料: shows the profile; a height picked and saved on leaving reaches the server and shows
 * again; the hometown and income pickers offer the server's options and save one; a picked avatar
 * is uploaded and saved as the avatar.
 */
public class CMMEditInfoWidgetTest extends ScreenTest {

    @Test
    public void showsProfileAndSavesAChangedField() throws Exception {
        int myId = Accounts.signUp("13933000601", "Editor").getId();
        EditInfoActivityCMM activity = open(EditInfoActivityCMM.class);
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("Editor"));

        assertTrue(tapText(activity, "身高"));
        assertTrue(tapText(activity, "OK"));
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("150cm"));
        assertTrue(tapText(activity, "保存"));

        synchronized (state()) {
            assertEquals("150cm", state().user(myId).getString("height"));
        }
        // the saved height shows when the page opens again
        EditInfoActivityCMM again = open(EditInfoActivityCMM.class);
        assertTrue(Screen.describe(again), Screen.describe(again).contains("\"150cm\""));
    }

    @Test
    public void hometownAndIncomeArePickedAndSaved() throws Exception {
        int myId = Accounts.signUp("13933000611", "Editor").getId();
        EditInfoActivityCMM activity = open(EditInfoActivityCMM.class);
        assertTrue(tapText(activity, "家乡"));
        assertTrue(tapText(activity, "OK"));
        CMMEditInfoWidget widget = activity.findViewById(R.id.widget);
        tapInRow(widget.recyclerView, 6, 0); // 收入
        assertTrue(tapText(activity, "OK"));
        assertTrue(tapText(activity, "保存"));

        synchronized (state()) {
            assertEquals("北京", state().user(myId).getString("home_province_name"));
            assertEquals("5千以下", state().user(myId).getString("income"));
        }
    }

    @Test
    public void aPickedAvatarIsUploadedAndSavedAsTheAvatar() throws Exception {
        int myId = Accounts.signUp("13933000621", "Editor").getId();
        EditInfoActivityCMM activity = open(EditInfoActivityCMM.class);
        tapInRow(((CMMEditInfoWidget) activity.findViewById(R.id.widget)).recyclerView, 0, 0); // 头像
        assertTrue(tapText(activity, "确定"));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setMimeType("image/png");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        assertTrue(tapText(activity, "保存"));

        String avatar = "";
        for (int i = 0; i < 50 && avatar.isEmpty(); i++) {
            Screen.settle(200);
            synchronized (state()) {
                avatar = state().user(myId).getString("avatar_url");
            }
        }
        assertTrue(avatar, avatar.startsWith(ServerStandIn.baseUrl() + "/uploads/"));
    }
}
