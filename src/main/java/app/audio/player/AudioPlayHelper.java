/*
 * Plays a named sound, preferring a copy of that file inside the plugin's directory and falling
 * back to the bundled asset of the same name when no plugin arrives or the file is absent.
 */
package app.audio.player;

import app.audio.AudioController;
import plugin.PluginManager;

import com.app.model.net.RequestDataCallback;
import com.app.plugin.PluginB;
import com.app.util.FileUtil;

public class AudioPlayHelper {

    public static void playFromCache(String filename, boolean isInterruput , int loopCount){
        PluginManager.getInstance().requestImagePlugin(new RequestDataCallback<PluginB>() {
            @Override
            public void dataCallback(PluginB plugin) {
                if(plugin!=null) {
                    // The path is the plugin directory plus "/" plus the bare filename, so
                    // filename must not start with a separator.
                    String filePath = plugin.getFilePath() + "/" + filename;
                    if (FileUtil.isFileExists(filePath)) {
                        AudioController.getAudioController().playFromSource(filePath, isInterruput, loopCount,false);
                        return;
                    }
                }
                // Reached when the plugin is null or the cached file is missing; the same
                // interrupt and loop flags go to the asset player.
                AudioController.getAudioController().playAsset(filename, isInterruput, loopCount);
            }
        });
    }

}
