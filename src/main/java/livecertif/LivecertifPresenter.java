package livecertif;

import android.content.Context;
import android.text.TextUtils;

import com.app.dialog.BaseDialog;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RealPersonAuth;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;
import app.threadpool.AppExecutors;

/**
 * The real-person certification result page: uploads the living photo (or the newly chosen
 * avatar) and submits it to /api/users/real_person_auth, then shows the server's verdict.
 */
public class LivecertifPresenter extends BaseAppController {

    /** Certification of the living photo against the avatar. */
    public static final String TYPE_LIVING = "living";

    public LivecertifView view;

    /**
     * The dialog over the living-photo flow (the page that opened the camera may hand it in via
     * {@link #setDialog}); "retake" dismisses it.
     */
    public BaseDialog dialog;

    public LivecertifPresenter(LivecertifView view) {
        super();
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setDialog(BaseDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The dialog of the living-photo flow; when none was handed in, an unshown dialog over the
     * page's context, so dismissing it is harmless.
     */
    public BaseDialog getDialog() {
        if (dialog == null) {
            Context ctx = context;
            if (ctx == null) {
                ctx = RuntimeData.getInstance().getCurrentActivity();
            }
            dialog = new BaseDialog(ctx, 0);
        }
        return dialog;
    }

    /**
     * Submits the living photo for certification.
     *
     * @param newAvatarUrl the new avatar's url going with the photo ("" when the avatar stays)
     * @param photo        the living photo: a url already on the server, or a local file path
     *                     (uploaded first)
     */
    public void uploadAvatar(final String newAvatarUrl, final String photo) {
        if (TextUtils.isEmpty(photo)) {
            return;
        }
        if (photo.startsWith("http")) {
            submit(photo, newAvatarUrl);
            return;
        }
        view.showUploadProgress(true);
        AppExecutors.getInstance().getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                final String url = ApiFactory.getAuthApi().uploadFile(photo, "real_person");
                AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(url)) {
                            view.showUploadProgress(false);
                            view.showUploadFailed();
                        } else {
                            submit(url, newAvatarUrl);
                        }
                    }
                });
            }
        });
    }

    /**
     * A new avatar was picked after a failed certification: uploads it as the new avatar, then
     * certifies the existing living photo ({@code realPersonOssUrl}) against it.
     *
     * @param authImages    the certification's image list (kept by the server; not resent)
     * @param authImageKeys the keys of those images (not resent)
     */
    public void uploadPhotos(final String avatarPath, final String realPersonOssUrl, String authImages, String authImageKeys) {
        if (TextUtils.isEmpty(avatarPath)) {
            return;
        }
        view.showUploadProgress(true);
        AppExecutors.getInstance().getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                final String avatarUrl = ApiFactory.getAuthApi().uploadFile(avatarPath, "avatar");
                AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(avatarUrl)) {
                            view.showUploadProgress(false);
                            view.showUploadFailed();
                        } else {
                            submit(realPersonOssUrl, avatarUrl);
                        }
                    }
                });
            }
        });
    }

    /** Posts the certification: the living photo's url and the avatar url going with it. */
    public void submit(String photoUrl, String avatarUrl) {
        view.showUploadProgress(true);
        ApiFactory.getAccountApi().submitRealPersonAuth(TYPE_LIVING, photoUrl, "",
                avatarUrl == null ? "" : avatarUrl, new RequestDataCallback<RealPersonAuth>() {
                    @Override
                    public void dataCallback(RealPersonAuth result) {
                        view.showUploadProgress(false);
                        // RealPersonAuth is a plain form (no error fields): no answer is a failure.
                        if (result != null) {
                            view.showResult(result);
                        } else {
                            view.showUploadFailed();
                        }
                    }
                });
    }
}
