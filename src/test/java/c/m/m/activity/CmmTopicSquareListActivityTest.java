package c.m.m.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import c.m.ScreenTest;

import com.app.model.RuntimeData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 话题广场, opened as the dynamics tab's more topics opens it (openTopicList): it lists the
 * server's topics, and a tapped topic opens that topic's page.
 */
public class CmmTopicSquareListActivityTest extends ScreenTest {

    @Test
    public void listsTheTopicsAndOpensOne() throws Exception {
        Accounts.signUp("13934000501", "Topics");
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        RuntimeData.getInstance().getAppConfig().appFunctionRouter.openTopicList();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CmmTopicSquareListActivity page = Screen.open(CmmTopicSquareListActivity.class, intent);
        for (int i = 0; i < 100 && page.presenter.topics.isEmpty(); i++) {
            Screen.settle(100);
        }
        assertTrue(Screen.describe(page), Screen.describe(page).contains("周末去哪儿"));

        assertTrue(tapText(page, "周末去哪儿"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CmmTopicSquareDetailsActivity.class.getName(), opened.getComponent().getClassName());
    }
}
