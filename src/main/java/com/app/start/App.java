package com.app.start;

import app.api.ApiProvider;
import app.chat.ChatNavigator;

import com.app.controller.BaseApplication;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.net.ServerHost;
import com.bravatro.assemble.activity.MainActivity;

/**
 * The Application that the manifest names: sets up the runtime with the app's config, its server
 * (the setting {@link ServerHost}), its main screen and its page router, gives the image loader
 * its context, then runs as {@link BaseApplication}.
 */
public class App extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig config = new AppConfig("app", "1.0", 1, new String[]{ServerHost.get()});
        config.startActivity = LauncherActivity.class;
        config.mainActivity = MainActivity.class;
        config.appFunctionRouter = new ChatNavigator();
        config.messageReceiver = com.app.receiver.NotificationReceiver.class;
        ApiProvider.getPrimaryApi().setupRuntime(this, config, RuntimeData.getInstance());
        app.gift.ImageLoader.getInstance().init(this, config.xCode);
    }
}
