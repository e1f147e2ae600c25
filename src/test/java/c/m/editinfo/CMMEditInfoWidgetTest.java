/*
 * Drives the edit-info page and its child pages under Robolectric, picking values by taps and
 * reading what 保存 stored from the server state under its lock. The personal-tags and nickname
 * pages are opened from the intent the edit page started and worked directly. Their result is
 * handed back through receiveResult against that same request intent. Each test signs up its own
 * account, and reopening the page shows what it loads back from the server.
 */
package c.m.editinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import c.m.ScreenTest;
import c.m.m.activity.EditInfoActivityCMM;
import c.m.m.activity.NickNameActivityCMM;
import c.m.m.activity.TagActivityCMM;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 编辑资料: shows the profile; a height picked and saved on leaving reaches the server and shows
 * again; the hometown and income pickers offer the server's options and save one; a new avatar
 * is uploaded, saved and shown; personal tags all unticked are saved as none; a nickname typed and
 * left by the 昵称 page's arrow is saved.
 */
public class CMMEditInfoWidgetTest extends ScreenTest {

    @Test
    public void showsProfileAndSavesAChangedField() throws Exception {
        int myId = Accounts.signUp("13933000601", "Editor").getId();
        EditInfoActivityCMM activity = open(EditInfoActivityCMM.class);
        // Screen.describe returns the page's visible text, which also serves as the failure
        // message.
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("Editor"));

        assertTrue(tapText(activity, "身高"));
        // OK without scrolling keeps the picker's first option, which the next assertion expects
        // to be 150cm.
        assertTrue(tapText(activity, "OK"));
        assertTrue(Screen.describe(activity), Screen.describe(activity).contains("150cm"));
        assertTrue(tapText(activity, "保存"));

        synchronized (state()) {
            assertEquals("150cm", state().user(myId).getString("height"));
        }
        // the saved height shows when the page opens again
        EditInfoActivityCMM again = open(EditInfoActivityCMM.class);
        // Quoting the value checks it appears as one whole shown string.
        assertTrue(Screen.describe(again), Screen.describe(again).contains("\"150cm\""));
    }

    @Test
    public void hometownAndIncomeArePickedAndSaved() throws Exception {
        int myId = Accounts.signUp("13933000611", "Editor").getId();
        EditInfoActivityCMM activity = open(EditInfoActivityCMM.class);
        assertTrue(tapText(activity, "家乡"));
        assertTrue(tapText(activity, "OK"));
        CMMEditInfoWidget widget = activity.findViewById(R.id.widget);
        // tapInRow taps child 0 inside list row 6, the income row, reaching it by index.
        tapInRow(widget.recyclerView, 6, 0); // 收入
        assertTrue(tapText(activity, "OK"));
        assertTrue(tapText(activity, "保存"));

        synchronized (state()) {
            // Both pickers were accepted at their first options, which store 北京 and 5千以下.
            assertEquals("北京", state().user(myId).getString("home_province_name"));
            assertEquals("5千以下", state().user(myId).getString("income"));
        }
    }

    @Test
    public void aNewAvatarIsSavedAndShown() throws Exception {
        int myId = Accounts.signUp("13933000621", "Editor").getId();
        EditInfoActivityCMM activity = open(EditInfoActivityCMM.class);
        assertTrue(tapText(activity, "头像"));
        assertTrue(tapText(activity, "确定"));
        pickPicture(activity);
        assertTrue(tapText(activity, "保存"));

        String avatar = "";
        // The avatar upload runs in real time, so this polls up to about 10 seconds until
        // avatar_url is non-empty.
        for (int i = 0; i < 50 && avatar.isEmpty(); i++) {
            Screen.settle(200);
            synchronized (state()) {
                avatar = state().user(myId).getString("avatar_url");
            }
        }
        // The saved value must be the uploaded address starting with http, shown as the message on
        // failure.
        assertTrue(avatar, avatar.startsWith("http"));
        CMMEditInfoWidget again = open(EditInfoActivityCMM.class).findViewById(R.id.widget);
        // Item 0 of the reopened page carries the avatar, so its content must be the saved URL.
        assertEquals(avatar, again.presenter.getItems().get(0).getContent());
    }

    /** Opens the personal tags page from the edit page, toggles the tag and hands the result back. */
    private static void toggleTag(EditInfoActivityCMM editInfo, int tag) {
        // Row 10 is the personal-tags row; its tap starts the tag page, whose intent is taken
        // next.
        tapInRow(((CMMEditInfoWidget) editInfo.findViewById(R.id.widget)).recyclerView, 10, 0); // 个性标签
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TagActivityCMM page = Screen.open(TagActivityCMM.class, request);
        // Tags are CheckBox children of ll_tags in order, so the index picks one and its state is
        // flipped.
        CheckBox box = (CheckBox) ((LinearLayout) page.findViewById(R.id.ll_tags)).getChildAt(tag);
        box.setChecked(!box.isChecked());
        assertTrue(Screen.tap(page, "view_top_left"));
        // The result intent the tag page set on leaving by its arrow is passed back to the edit
        // page, which then settles to apply it.
        shadowOf(editInfo).receiveResult(request, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        Screen.settle(1000);
    }

    @Test
    public void untickingEveryTagSavesNone() throws Exception {
        int myId = Accounts.signUp("13933000631", "Editor").getId();
        EditInfoActivityCMM activity = open(EditInfoActivityCMM.class);
        toggleTag(activity, 0);
        assertTrue(tapText(activity, "保存"));
        synchronized (state()) {
            // The first toggle leaves one tag ticked; the second, on the reopened page, unticks
            // it, so the stored list goes from 1 to 0.
            assertEquals(1, state().user(myId).getJSONObject("personal_tags").getJSONArray("list").size());
        }

        EditInfoActivityCMM again = open(EditInfoActivityCMM.class);
        toggleTag(again, 0);
        assertTrue(tapText(again, "保存"));
        synchronized (state()) {
            assertEquals(0, state().user(myId).getJSONObject("personal_tags").getJSONArray("list").size());
        }
        CMMEditInfoWidget widget = open(EditInfoActivityCMM.class).findViewById(R.id.widget);
        // The reopened page's item 10 holds an empty tag list, not a missing one.
        assertTrue(widget.presenter.getItems().get(10).getTagData().getList().isEmpty());
    }

    @Test
    public void aNicknameLeftByTheArrowIsSaved() throws Exception {
        int myId = Accounts.signUp("13933000641", "Editor").getId();
        EditInfoActivityCMM activity = open(EditInfoActivityCMM.class);
        assertTrue(tapText(activity, "昵称"));
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NickNameActivityCMM page = Screen.open(NickNameActivityCMM.class, request);
        ((EditText) page.findViewById(R.id.et_nickname)).setText("小红");
        assertTrue(Screen.tap(page, "iv_top_left"));
        // The page's own result code and intent are passed through, so the edit page gets exactly
        // what the arrow set.
        shadowOf(activity).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertTrue(tapText(activity, "保存"));
        synchronized (state()) {
            assertEquals("小红", state().user(myId).getString("nickname"));
        }
    }
}
