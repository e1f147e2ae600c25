package c.m.editinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import c.m.ScreenTest;
import c.m.m.activity.EditInfoActivityCMM;

import org.junit.Test;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 编辑资料: shows the profile; a height picked and saved on leaving reaches the server and shows
 * again; the hometown and income pickers offer the server's options and save one.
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
}
