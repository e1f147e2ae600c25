package com.app.start;

import app.api.ApiProvider;
import app.chat.ChatNavigator;

import com.app.base.R;
import com.app.controller.BaseApplication;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.net.ServerHost;
import com.bravatro.assemble.activity.MainActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The Application that the manifest names: sets up the runtime with the app's config, its server
 * (the setting {@link ServerHost}), its main screen and its page router, gives the image loader
 * its context, then runs as {@link BaseApplication}. Every refresh layout gets the library's classics
 * footer, under the id the pages look it up by ({@code classicsfooter}).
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
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            ClassicsFooter footer = new ClassicsFooter(context);
            footer.setId(R.id.classicsfooter);
            return footer;
        });
    }
}
