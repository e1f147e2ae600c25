package livecertif;

import com.app.model.protocol.bean.RealPersonAuth;

import app.base.view.BaseView;

/**
 * The real-person (living photo) certification result page.
 */
public interface LivecertifView extends BaseView {

    /** The upload progress bar shows (true) or hides (false); the page cannot close meanwhile. */
    void showUploadProgress(boolean isShow);

    /** The photo could not be uploaded or the certification request failed. */
    void showUploadFailed();

    /** The server's verdict on the certification: status, fail type, description, buttons. */
    void showResult(RealPersonAuth realPersonAuth);
}
