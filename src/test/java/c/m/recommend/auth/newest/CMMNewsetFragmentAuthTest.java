package c.m.recommend.auth.newest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import c.m.ScreenTest;
import c.m.recommend.auth.recommend.CMMRecommendFragmentAuth;

import com.app.model.protocol.bean.TabMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * The audit recommend tabs (最新, 推荐): each lists the users of its tab's url, also once the system
 * re-creates it from saved state.
 */
public class CMMNewsetFragmentAuthTest extends ScreenTest {

    /** A screen holding the two tabs, made with their tab as a tab bar makes them. */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, new CMMNewsetFragmentAuth(tab("/api/user_search/near"), null), "newest")
                        .add(android.R.id.content, new CMMRecommendFragmentAuth(tab("/api/user_search/meet_chance"), null), "recommend")
                        .commitNow();
            }
        }

        private static TabMenu tab(String url) {
            TabMenu tab = new TabMenu();
            tab.setUrl(url);
            return tab;
        }
    }

    @Test
    public void aRecreatedTabListsItsOwnUsers() throws Exception {
        Accounts.signUp("13789000011", "Auditor");
        ActivityController<Host> screen = Robolectric.buildActivity(Host.class).setup();
        Screen.settle(1000);
        CMMNewsetFragmentAuth before = (CMMNewsetFragmentAuth) screen.get().getSupportFragmentManager().findFragmentByTag("newest");
        assertEquals("/api/user_search/near", before.presenter.pages.listUrl);
        screen.recreate(); // a configuration change: the tabs come back from saved state
        Screen.settle(1000);

        CMMNewsetFragmentAuth newest = (CMMNewsetFragmentAuth) screen.get().getSupportFragmentManager().findFragmentByTag("newest");
        assertNotSame(before, newest);
        assertEquals("/api/user_search/near", newest.presenter.pages.listUrl);
        CMMRecommendFragmentAuth recommend = (CMMRecommendFragmentAuth) screen.get().getSupportFragmentManager().findFragmentByTag("recommend");
        assertEquals("/api/user_search/meet_chance", recommend.presenter.pages.listUrl);
    }
}
