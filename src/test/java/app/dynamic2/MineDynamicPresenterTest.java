/*
 * Runs against the test server: it signs up a user, creates one of that user's dynamics, and loads
 * the first page through MineDynamicPresenter. It waits for the view's first answer, then asks for
 * the next page and checks that the single row is not added a second time.
 */
package app.dynamic2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

import testsupport.Accounts;
import testsupport.QuietView;
import testsupport.Screen;
import testsupport.ServerTest;

/** The own dynamics list: its pages, and a load-more past the last page adds no rows again. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MineDynamicPresenterTest extends ServerTest {
    static class Page extends QuietView implements PlayStateListener {
        /**
         * Counts answers of either kind, so any completed load ends the wait. An AtomicInteger
         * makes increments made on another thread visible to the test loop.
         */
        final AtomicInteger answers = new AtomicInteger();

        public void onPlayStateChanged(boolean isEmpty, int position) { answers.incrementAndGet(); }
        public void onPlayStateUpdated(boolean isPlaying, int position) { }
        @Override
        public void requestDataFinish() { answers.incrementAndGet(); }
    }

    @Test
    public void loadMoreAfterTheLastPageAddsNothing() throws Exception {
        int myId = Accounts.signUp("13900000701", "Me").getId();
        newDynamic(myId, "mine");
        Page page = new Page();
        MineDynamicPresenter presenter = new MineDynamicPresenter(page);
        presenter.loadFirstPage();
        // Polls for up to 500 × 100 ms and stops at the first answer.
        for (int i = 0; i < 500 && page.answers.get() == 0; i++) {
            Screen.settle(100);
        }
        assertEquals(1, presenter.getDynamics().size());

        // With one dynamic, the first page is also the last, so this request must add no rows.
        presenter.loadNextPage();
        Screen.settle(2000);
        assertEquals(1, presenter.getDynamics().size());
    }
}
