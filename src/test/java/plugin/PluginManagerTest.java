package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.app.plugin.PluginB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's plugin list (client config) over the declared plugins: a known plugin takes the
 * server's version and url but keeps its libraries when the server sends none; a new one is added.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PluginManagerTest {

    @Test
    public void serverListUpdatesKnownAndAddsNew() {
        PluginManager manager = new PluginManager();
        List<PluginB> server = new ArrayList<>();
        server.add(new PluginB(3, "3.2.0", "agora", "http://host/agora.zip", "abc", 1));
        server.add(new PluginB(2, "1.0.0", "beauty", "http://host/beauty.zip", "def", 2));

        manager.loadPlugins(server);

        PluginB agora = manager.findPlugin("agora");
        assertEquals("3.2.0", agora.getVersion());
        assertEquals("http://host/agora.zip", agora.getUrl());
        assertEquals(2, agora.getSo_names().size());
        assertNotNull(manager.findPlugin("beauty"));
        assertNotNull(manager.findPlugin("ijkplayer"));
    }
}
