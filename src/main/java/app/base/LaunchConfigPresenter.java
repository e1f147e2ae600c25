/*
 * Fetches the client configuration from the auth API, mirrors it into a private config.dat file,
 * then shows the given user on the UserInfoView. fetchConfig decides whether the file is written
 * or deleted; writeConfigFile does the file work and swallows any I/O failure.
 */
package app.base;

import app.api.ApiFactory;
import app.base.view.BaseView;
import app.base.view.UserInfoView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.User;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;

public class LaunchConfigPresenter extends BaseAppController {
    public UserInfoView view;

    public LaunchConfigPresenter(UserInfoView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void fetchConfig(final User u)
    {
        ApiFactory.getAuthApi().fetchClientConfig(new RequestDataCallback<ClientConfigP>()
        {
            @Override
            public void dataCallback(ClientConfigP p) {
                // A rejected reply or a non-zero error does nothing, so the view then never
                // receives showUserInfo.
                if (checkCallbackData(p, false) && p.getError() == 0) {
                    writeConfigFile(p.isIs_auth_version() ? null : p);//if it's auth_version, delete cache.
                    getDataController().put("auth_version", p);//record auth_version to controller.
                    view.showUserInfo(u);
                }
            }
        });
    }

    public final void writeConfigFile(ClientConfigP p)
    {
        String filePath = FileUtil.getPrivatePath() + "/config.dat";
        File configFiles = new File(filePath);
        // Null means delete: the file is removed and nothing is written.
        if (p == null) {
            MLog.i("launch", "delete cache");
            configFiles.delete();
            return;
        }
        String json = JSON.toJSONString(p);
        // Deletes the old file, creates the parent folders and a fresh file, then writes the JSON
        // bytes in the platform default charset. Any exception is printed and ignored, leaving the
        // file in whatever state it reached.
        try {
            if (configFiles.exists()) {
                configFiles.delete();
            }
            configFiles.getParentFile().mkdirs();
            configFiles.createNewFile();
            FileOutputStream fout = new FileOutputStream(configFiles, false);
            fout.write(json.getBytes());
            fout.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
