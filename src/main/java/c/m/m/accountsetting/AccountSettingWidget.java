/*
 * Shows account settings with a menu list, a cache size label, account cancellation and a
 * confirm-then-clear cache action. The presenter is created lazily in getPresenter and must exist
 * before onCreateContent builds the adapter and reads the current user. Menu taps come back
 * through onMenuClick, which does one of three things: rejects an already bound mobile or Weixin
 * account, configures a share helper whose callback forwards Weixin credentials to the presenter,
 * or opens the menu URL. Clearing the cache runs deletions on the IO pool and posts the label,
 * progress and toast updates back to the main executor.
 */
package c.m.m.accountsetting;

import app.threadpool.AppExecutors;

import app.base.BaseController;
import app.base.ImagePresenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.m.m.mysetting.R;

import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.MessageDialog;
import com.app.model.protocol.bean.Menu;
import com.app.util.FileUtil;

import java.io.File;

import com.alibaba.fastjson.JSONObject;

import account.AccountSettingAdapter;
import account.AccountSettingPresenter;
import account.AccountSettingView;
import share.ShareCallback;
import callback.DownloadCallback;
import listener.NormalClickListener;

public class AccountSettingWidget extends BaseWidget implements AccountSettingView{
    public AccountSettingPresenter presenter;
    public RecyclerView recyclerView;
    public AccountSettingAdapter adapter;
    /**
     * Starts true so the first onResume, right after the adapter is built, skips a redundant
     * refresh. Every later resume refreshes.
     */
    public boolean resumed = true;
    public ShareCallback wxLoginHelper;
    public AnsenTextView writeOffView;

    public AccountSettingWidget(Context context) {
        super(context);
    }

    public AccountSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountSettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Only the image cache directory is measured for this label.
        setText(R.id.tv_cache_size, FileUtil.getCurrentAppCacheSize(FileUtil.getImageCachePath()));
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_account_setting);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AccountSettingAdapter(presenter);
        recyclerView.setAdapter(adapter);
        writeOffView = (AnsenTextView) findViewById(R.id.tv_write_off);
        if (writeOffView != null) {
            // Selected only when the current user's status equals 5. Text from status_text
            // replaces the layout text unless it is empty.
            writeOffView.setSelected(presenter.getCurrentUser().getStatus() == 5);
            if (!TextUtils.isEmpty(presenter.getCurrentUser().getStatus_text())) {
                writeOffView.setText(presenter.getCurrentUser().getStatus_text());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!resumed) {
            adapter.notifyDataSetChanged();
        }
        resumed = false;
    }

    @Override
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.rl_clear_cache, clickListener);
        setViewOnClick(R.id.tv_write_off, clickListener);
        setViewOnClick(R.id.rl_write_off, clickListener);
    }

    @Override
    public BaseController getPresenter() {
        if(presenter==null){
            presenter=new AccountSettingPresenter(this);
        }
        return presenter;
    }


    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Both the text and its row lead to the same account cancellation route.
            if (v.getId() == R.id.tv_write_off || v.getId() == R.id.rl_write_off) {
                presenter.getRouter().cancelAccount();
            } else if (v.getId() == R.id.rl_clear_cache) {
                showClearCacheDialog();
            }
        }
    };

    @Override
    public void onMenuClick(Menu menu) {
        // Menus are matched by exact URL. An account that is already bound shows a toast and
        // returns before any routing.
        if (TextUtils.equals(menu.getUrl(), "app://users/bind_mobile")) {
            if (presenter.getCurrentUser().isIs_bind_mobile()) {
                showToast(R.string.binded);
                return;
            }
            presenter.getRouter().bindMobile();
        } else if (TextUtils.equals(menu.getUrl(), "app://users/bind_weixin")) {
            if (presenter.getCurrentUser().isIs_bind_weixin()) {
                showToast(R.string.binded);
                return;
            }

            // The helper is created once and reused, and each tap resets its dialog flag and
            // callback.
            if (wxLoginHelper == null) {
                wxLoginHelper = ShareCallback.create(getContext());
            }
            wxLoginHelper.setShowDialog(false);
            wxLoginHelper.setCallback(wxLoginCallback);
        } else {
            presenter.getRouter().openUrl(menu.getUrl());
        }
    }

    public MessageDialog.MessageDialogListener clearCacheListener = new MessageDialog.MessageDialogListener() {

        // The tag and type are ignored. Confirming is the only action, while cancel and dismiss do
        // nothing.
        @Override
        public void onConfirm(String tag, String type) {
            showProgress(R.string.clear_cache, false, false);

            AppExecutors.getInstance().getIoPool().execute(new Runnable() {
                @Override
                public void run() {
                    //清除缓存属于耗时的io操作,在后台线程执行,完成后回到主线程更新界面
                    FileUtil.clearCacheByPath(FileUtil.getImageCachePath());
                    // The image cache is cleared before the try block. Inside it, an exception
                    // stops the remaining deletions but is caught, so the memory cache clear and
                    // the UI update still run.
                    try {
                        FileUtil.clearCacheByPath(FileUtil.getCachePath());
                        // Both the package cache path and the cache path hold svgahttp and http
                        // subdirectories. All four are emptied, followed by the video cache.
                        File svgaLocalPath = new File(FileUtil.getPakageCachePath(), "svgahttp");
                        File svgaNetworkPath = new File(FileUtil.getPakageCachePath(), "http");
                        FileUtil.deleteFilesByDirectory(svgaLocalPath.getAbsolutePath());
                        FileUtil.deleteFilesByDirectory(svgaNetworkPath.getAbsolutePath());
                        File svgaLocalPathOne = new File(FileUtil.getCachePath(), "svgahttp");
                        File svgaNetworkPathOne = new File(FileUtil.getCachePath(), "http");
                        FileUtil.deleteFilesByDirectory(svgaLocalPathOne.getAbsolutePath());
                        FileUtil.deleteFilesByDirectory(svgaNetworkPathOne.getAbsolutePath());
                        FileUtil.deleteFilesByDirectory(FileUtil.getVideoCachePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new ImagePresenter().clearMemoryCache();
                    // Views are updated on the main thread, so resetting the label to 0, hiding
                    // the progress and showing the toast go through the main executor.
                    AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            setText(R.id.tv_cache_size, "0");
                            hideProgress();
                            showToast(R.string.clear_cache_success);
                        }
                    });
                }
            });

        }

        @Override
        public void onCancel(String tag) {
        }

        @Override
        public void onDismiss(String tag) {
        }

    };

    public DownloadCallback wxLoginCallback = new DownloadCallback() {

        @Override
        public void weexCallback(String code, JSONObject param) {
            // The presenter takes the token, then appid, then openid, which differs from the order
            // they are read here.
            String accessToken = param.getString("access_token");
            String openId = param.getString("openid");
            String appId = param.getString("appid");
            presenter.bindWeixin(accessToken, appId, openId);
        }

    };

    public final void showClearCacheDialog() {
        // The clear_cache tag is passed along to clearCacheListener, whose onConfirm performs the
        // deletion.
        MessageDialog dialog = new MessageDialog(getContext(), getString(R.string.confirm_clear_cache), "clear_cache", clearCacheListener);
        dialog.show();
    }
}
