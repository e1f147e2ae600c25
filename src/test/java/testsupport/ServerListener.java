package testsupport;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import server.ServerStandIn;

/**
 * Starts the app's server stand-in on a free loopback port once, before any test, and points the
 * app's setting (system property app.server.url) at it; named as a listener in surefire's config.
 */
public class ServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        ServerStandIn.start(0);
    }
}
