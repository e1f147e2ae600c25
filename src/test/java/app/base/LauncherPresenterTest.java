package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.api.ApiProvider;
import app.base.view.SplashView;

import com.app.model.protocol.ClientConfigP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.QuietView;

/**
 * The launcher's config result: stored for the app under "auth_version", and main opens once
 * however many results arrive.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LauncherPresenterTest {

    static class Splash extends QuietView implements SplashView {
        int toMain = 0;

        public void toMain() { toMain++; }
        public boolean isPermissionDialogShown() { return false; }
    }

    @Test
    public void configSuccessOpensMainOnce() {
        Splash view = new Splash();
        LauncherPresenter presenter = new LauncherPresenter(view);
        // Past the minimum splash time, so main opens at once.
        presenter.startTime = System.currentTimeMillis() - 10_000L;
        ClientConfigP config = new ClientConfigP();

        presenter.handleConfigSuccess(config);
        presenter.handleConfigSuccess(new ClientConfigP());

        assertEquals(1, view.toMain);
        assertSame(config, ApiProvider.getPrimaryApi().getData("auth_version", false));
    }
}
