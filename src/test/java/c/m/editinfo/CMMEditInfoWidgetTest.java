package c.m.editinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import c.m.ScreenTest;
import c.m.m.activity.EditInfoActivityCMM;

import org.junit.Test;

import testsupport.Accounts;
import testsupport.Screen;

/** 编辑资料: shows the profile; a height picked and saved on leaving reaches the server. */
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
    }
}
