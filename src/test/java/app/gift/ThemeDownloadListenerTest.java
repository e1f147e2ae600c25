/*
 * Checks that a ThemeDownloadListener, told of a successful unpack, reports true through its
 * owner's data callback once the main looper runs.
 */
package app.gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeDownloadListenerTest {
    @Test
    public void anUnpackedThemeIsReportedOnceTheMainThreadRuns() {
        final List<Boolean> heard = new ArrayList<>();
        ClientThemesP themes = new ClientThemesP();
        themes.setClient_theme(new ClientThemesP.ClientTheme());
        // The null first argument and false last argument are passed as they stand; only the data
        // callback is observed, and it adds each reported value to heard.
        ThemeUpdateCallback owner = new ThemeUpdateCallback(null, new RequestDataCallback<Boolean>() {
            @Override
            public void dataCallback(Boolean ok) {
                heard.add(ok);
            }
        }, false);
        new ThemeDownloadListener(owner, themes).success("unpacked");
        // The report is delivered on the main thread, so idling the main looper runs it before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // Comparing the list's string form checks both that exactly one value arrived and that it
        // was true.
        assertEquals("[true]", heard.toString());
    }
}
