/*
 * Drives the cover-video screen. It loads the user's option record and example list for the
 * "cover_video" key, checks whether a cover tip should show, and uploads a chosen local media file
 * as the user's cover. Server calls go through the account ServerApi, and each result is sent back
 * to ExampleView. An upload needs setSelectedMedia or assignSelectedMedia to run first;
 * uploadCover then posts the file, and saveCoverUrl stores the returned URL and updates the
 * current user's cover status.
 */
package coverVideo;

import app.api.ApiFactory;
import app.api.ServerApi;

import app.base.view.BaseView;
import app.base.BaseAppController;
import app.threadpool.AppExecutors;

import android.text.TextUtils;

import c.m.covervideo.R;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VideoExample;
import com.app.util.MLog;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ExamplePresenter extends BaseAppController {

    public ServerApi repository;
    public ExampleView view;
    /**
     * loadExamples fills this list and the adapter reads it through getExamples and getExample; it
     * starts empty so the list can be drawn before any reply arrives.
     */
    public List<VideoExample> examples;
    public LocalMedia selectedMedia;
    public UserOptionP userOption;

    public ExamplePresenter(ExampleView view) {
        this.view = view;
        this.repository = ApiFactory.getAccountApi();
        examples = new ArrayList<>();
    }

    public void loadExamples() {
        repository.getUserOption("cover_video", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }

                // In a successful reply, a null example list keeps the previous examples, but the
                // option record is still replaced and shown.
                if (p.isSuccess()) {
                    if (p.getExamples() != null) {
                        examples.clear();
                        examples.addAll(p.getExamples());
                    }
                    userOption = p;
                    view.showUserOption(p);
                } else {
                    view.showToast(p.getError_reason());
                }
            }
        });
    }

    public VideoExample getExample(int i) {
        // Any out-of-range index, including every index on an empty list, returns null instead of
        // throwing.
        if (i >= 0 && i < examples.size())
            return examples.get(i);

        return null;
    }

    public List<VideoExample> getExamples() {
        return examples;
    }

    public void checkCoverAbility() {
        // Uses the current user's id; only a successful reply with a non-null cover_video value
        // shows a tip, and failures stay silent.
        repository.getAbilities(getCurrentUser().getId(), "cover_video", new RequestDataCallback<AbilitiesP>() {
            @Override
            public void dataCallback(AbilitiesP p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }

                if (p.isSuccess() && p.getCover_video() != null) {
                    view.showCoverTip(p.getCover_video());
                }
            }
        });
    }

    /**
     * Has the same effect as setSelectedMedia; one of the two must run before uploadCover reads
     * the real path.
     */
    public void assignSelectedMedia(LocalMedia media) {
        this.selectedMedia = media;
    }

    public void setSelectedMedia(LocalMedia media) {
        this.selectedMedia = media;
    }

    public LocalMedia getSelectedMedia() {
        return selectedMedia;
    }

    public void onExampleClick(int i) {
        view.showExample(i);
    }

    public UserOptionP getUserOption() {
        return userOption;
    }

    /**
     * Needs selectedMedia to be set first. The upload runs on a plain background thread. An empty
     * URL ends the progress on the main thread and stops. Otherwise saveCoverUrl ends it in its
     * callback.
     */
    public void uploadCover() {

        view.showProgress(R.string.loading, false, true);
        new Thread() {
            @Override
            public void run() {
                // uploadFile returns the URL directly and so blocks until the upload ends, which
                // is why this runs off the main thread.
                String uploadUrl = ApiFactory.getAuthApi().uploadFile(selectedMedia.getRealPath(), "user");

                if (TextUtils.isEmpty(uploadUrl)) {
                    // This block runs on the background thread, so the view is touched only
                    // through the main executor.
                    AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            view.requestDataFinish();
                        }
                    });
                    MLog.i("coder", "\u963f\u91cc\u4e91\u4e0a\u4f20\u5931\u8d25");
                    return;
                }

                //保存封面地址到服务器上
                saveCoverUrl(uploadUrl);
            }
        }.start();
    }


    public void saveCoverUrl(String videoUrl) {
        Hashtable<String, String> content = new Hashtable<>();
        // The uploaded URL is sent under the cover_video_oss_url key of the user preference
        // update.
        content.put("cover_video_oss_url", videoUrl);

        repository.updateUserPrefs(content, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User p) {
                // The progress opened in uploadCover is closed first, whatever the outcome, so a
                // failed or rejected save does not leave it showing.
                view.requestDataFinish();
                if (checkCallbackData(p, false)) {
                    if (p.isSuccess()) {
                        // Copies the server's new cover status and its text onto the current user
                        // before telling the view the upload is done.
                        getCurrentUser().setCover_status(p.getCover_status());
                        getCurrentUser().setCover_status_text(p.getCover_status_text());
                        view.onCoverUploaded();
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
