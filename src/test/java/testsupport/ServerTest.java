package testsupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import server.ServerStandIn;

/** Test harness: the test class runs against a fresh server stand-in, started before it, stopped after. */
public abstract class ServerTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start(0);
    }

    @AfterClass
    public static void stopServer() {
        ServerStandIn.stop();
    }
}
