/*
 * Drives the voice tag screen: loadOptions fetches the audio options and picks one text to read.
 * uploadAudio then sends the recording file on its own thread, and saveAudio stores the returned
 * address and length on the user's profile. The view shows progress for the upload and the save
 * together, and each outcome ends it with requestDataFinish.
 */
package audiotagmvp;

import app.api.ApiFactory;
import app.api.ServerApi;

import app.base.BaseAppController;
import app.base.view.BaseView;
import app.threadpool.AppExecutors;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import java.util.Hashtable;
import java.util.List;
import java.util.Random;

/**
 * Presenter of the voice tag screen: loads the "audio" option (a text to read aloud, the shortest
 * and longest recording), uploads the recording and saves its address on the user.
 */
public class DialogManager extends BaseAppController {

    public ServerApi repository;
    public AudioTagView view;
    /**
     * Null until loadOptions gets a successful reply.
     */
    public UserOptionP audioOption;
    public String tagText = "";

    public DialogManager(AudioTagView view) {
        this.view = view;
        this.repository = ApiFactory.getAccountApi();
    }

    public void loadOptions() {
        repository.getUserOption("audio", new RequestDataCallback<UserOptionP>() {
            @Override
            public void dataCallback(UserOptionP p) {
                if (!checkCallbackData(p, true)) {
                    return;
                }
                if (p.isSuccess()) {
                    audioOption = p;
                    // One of the offered texts is picked for the user to read.
                    List<String> options = p.getAudio_tag_options();
                    if (options != null && !options.isEmpty()) {
                        // nextInt picks an index from 0 to size - 1; with no options, tagText
                        // stays empty.
                        tagText = options.get(new Random().nextInt(options.size()));
                    }
                    view.getOptionSuccess();
                } else {
                    view.showToast(p.getError_reason());
                }
            }
        });
    }

    public UserOptionP getAudioOption() {
        return audioOption;
    }

    public String getTagText() {
        return tagText;
    }

    /**
     * duration in milliseconds. The upload runs on a background thread; saveAudio ends the
     * progress in its callback.
     */
    public void uploadAudio(final String path, final long duration) {
        // Both a failed upload and the save reply end this progress with requestDataFinish.
        view.showProgress();
        new Thread() {
            @Override
            public void run() {
                // A blocking call on this worker thread; an empty result means the upload failed.
                String uploadUrl = ApiFactory.getAuthApi().uploadFile(path, "user");
                if (TextUtils.isEmpty(uploadUrl)) {
                    // The view is touched on the main thread, so ending the progress is posted
                    // there.
                    AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            view.requestDataFinish();
                        }
                    });
                    MLog.i("coder", "audio upload failed");
                    return;
                }
                // The save request's callback ends the progress.
                saveAudio(uploadUrl, duration);
            }
        }.start();
    }

    public void saveAudio(String audioUrl, long duration) {
        Hashtable<String, String> content = new Hashtable<>();
        content.put("audio_oss_url", audioUrl);
        // Sent as whole seconds: 15800 ms becomes "15", and integer division drops the remainder.
        content.put("audio_duration", String.valueOf(duration / 1000));
        repository.updateUserPrefs(content, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User p) {
                // Progress ends on any reply, before the reply is checked.
                view.requestDataFinish();
                if (checkCallbackData(p, false)) {
                    if (p.isSuccess()) {
                        // On success, the server's error_reason field carries the tip shown as the
                        // screen closes.
                        view.finishWithTip(p.getError_reason());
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
