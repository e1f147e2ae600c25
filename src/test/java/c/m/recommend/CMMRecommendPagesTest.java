package c.m.recommend;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import c.m.ScreenTest;

import com.bravatro.assemble.activity.MainActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * The home tab's list a page at a time: dragging up at its end loads the next page, and at the
 * last page the list ends (the refresh layout's footer, which every paged list has).
 */
public class CMMRecommendPagesTest extends ScreenTest {

    @Test
    public void dragAtTheEndLoadsTheNextPageThenEnds() throws Exception {
        Accounts.signUp("13912341101", "Me");
        for (int i = 0; i < 22; i++) {
            newUser("139123412" + (10 + i), "User" + i);
        }
        int others;
        synchronized (state()) {
            others = state().users.size() - 1;
        }
        MainActivity activity = Screen.openMain(MainActivity.TAB_HOME);
        CMMRecommendFragment home = (CMMRecommendFragment) activity.homeFragment;
        assertEquals(20, home.presenter.getUsers().size());

        home.recyclerView.scrollToPosition(19);
        Screen.settle(500);
        dragUp(home.smartRefreshLayout);
        assertEquals(others, home.presenter.getUsers().size());
        assertEquals(RefreshState.None, home.smartRefreshLayout.getState());

        dragUp(home.smartRefreshLayout);
        assertEquals(others, home.presenter.getUsers().size());
        assertEquals(RefreshState.None, home.smartRefreshLayout.getState());
    }

    /** A finger drags the view up from its lower part, then lets go. */
    private static void dragUp(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 380; y >= 100; y -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t += 16, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, 100, 100, 0));
        Screen.settle(3000);
    }
}
