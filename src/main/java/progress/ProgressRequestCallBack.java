package progress;

import android.app.ProgressDialog;

import engine.EngineCallBack;

/**
 * A request callback that shows the given progress dialog while the request runs and closes it
 * when the request completes.
 */
public class ProgressRequestCallBack extends EngineCallBack {

    private final ProgressDialog progressDialog;

    public ProgressRequestCallBack(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    public void onEngineStart() {
        super.onEngineStart();
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onEngineComplete() {
        super.onEngineComplete();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onEngineFail(int code, String message) {
    }

    @Override
    public void onEngineSucc(String body, boolean needCache, String url) {
    }
}
