package testsupport;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import server.ServerStandIn;

/**
 * The README's start command: starts the server stand-in on loopback, runs the app under Robolectric
 * and prints what the screen shows.
 */
public final class StartApp {
    private StartApp() {
    }

    public static void main(String[] args) throws Exception {
        ServerStandIn.start(0);
        if (args.length > 0 && !args[0].isEmpty()) {
            System.setProperty("start.activity", args[0]);
        }
        if (args.length > 1 && !args[1].isEmpty()) {
            System.setProperty("start.tap", args[1]);
        }
        if (args.length > 2 && !args[2].isEmpty()) {
            System.setProperty("start.login", args[2]);
        }
        Result r = new JUnitCore().run(StartScreen.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
