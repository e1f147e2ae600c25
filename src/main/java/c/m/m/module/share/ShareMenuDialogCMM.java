/*
 * Shows a bottom dialog whose layout depends on the share type, wires four share buttons, and asks
 * the presenter for invite share data. onInviteShareLoaded stores one link, and the share buttons
 * act only once it is set. WeChat sharing first loads the icon on the IO pool, then shares and
 * dismisses on the main executor through ShareIconLoader, ShareIconCallback and ShareIconSaver. QQ
 * sharing posts straight to the main executor. dismiss releases the WeChat API and statsHelper.
 */
package c.m.m.module.share;

import app.threadpool.AppExecutors;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.base.ImagePresenter;

import c.m.m.share.R;

import sharing.DialogManager;
import sharing.SharePresenter;

import com.app.dialog.BaseDialog;
import com.app.model.ShareB;
import com.app.model.protocol.InviteShareP;
import com.app.model.protocol.bean.InviteShare;
import com.app.model.protocol.bean.ShareParam;

import java.util.Random;

import qq.QqShareApi;
import share.ShareCallback;

/**
 * Bottom dialog that shares an invite link to WeChat, WeChat moments, QQ or friends.
 */

public class ShareMenuDialogCMM extends BaseDialog implements DialogManager {

    /**
     * Its type picks the layout and is sent with its id to the presenter; the friends button hands
     * the whole object to shareRoom.
     */
    public ShareParam shareParam;
    public SharePresenter presenter;

    /**
     * Created lazily in shareToWechat and cleared in dismiss. ShareIconSaver reads it, so a
     * dismiss before the icon arrives skips the WeChat share.
     */
    public ShareCallback wechatShareApi;
    public QqShareApi qqShareApi;
    /**
     * Null until onInviteShareLoaded receives at least one link. While it is null, both share
     * methods build nothing.
     */
    public InviteShare inviteShare;
    /**
     * Replaced with a new instance on every getHelper call and released in dismiss.
     */
    public ImagePresenter statsHelper;

    public ShareMenuDialogCMM(Activity context, ShareParam param) {
        super(context, R.style.bottom_dialog);
        this.shareParam = param;
        // Calling equals on the literal tolerates a null type, but shareParam itself must not be
        // null.
        if ("live".equals(shareParam.getType())) {
            setContentView(R.layout.dialog_share_live_cmm);
        } else {
            setContentView(R.layout.dialog_share_family_cmm);
        }
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.findViewById(R.id.tv_share_to_wechat).setOnClickListener(clickListener);
        this.findViewById(R.id.tv_share_to_wechat_friend).setOnClickListener(clickListener);
        this.findViewById(R.id.tv_share_to_qq).setOnClickListener(clickListener);
        this.findViewById(R.id.tv_share_to_friends).setOnClickListener(clickListener);

        this.showProgress();
        presenter.requestShareData(shareParam.getType(), shareParam.getId());
    }

    public static InviteShare getInviteShare(ShareMenuDialogCMM dialog) {
        return dialog.inviteShare;
    }

    public static ShareCallback getWechatShareApi(ShareMenuDialogCMM dialog) {
        return dialog.wechatShareApi;
    }

    /**
     * The presenter is created only once, while statsHelper is recreated on every call.
     */
    @Override
    public SharePresenter getHelper() {
        if (presenter == null) {
            presenter = new SharePresenter(this);
        }
        statsHelper = new ImagePresenter();
        return presenter;
    }

    public final void shareToWechat(boolean isMoments) {
        if (wechatShareApi == null) {
            wechatShareApi = ShareCallback.getInstance(this.getContext());
        }
        // When WeChat is missing, the dialog shows a toast and closes without sharing.
        if (!wechatShareApi.isInstalled()) {
            showToast(R.string.micro_channel_installed);
            this.dismiss();
            return;
        }

        ShareB shareB = new ShareB();
        shareB.setMements(isMoments);
        // If the share data has not arrived yet, the method returns silently and the dialog stays
        // open.
        if (inviteShare != null) {
            shareB.setShareImg(false);
            shareB.setTitle(inviteShare.getTitle());
            shareB.setUrl(inviteShare.getDownload_url());
            shareB.setContent(inviteShare.getSlogan());
            shareB.setIcon(inviteShare.getIcon_url());
            // The icon is fetched off the main thread. The same ShareB travels with the loader, so
            // the saver can attach the bitmap before sharing.
            AppExecutors.getInstance().getIoPool().execute(new ShareIconLoader(this, shareB, isMoments));
        }
    }



    /**
     * The QQ share sends no bitmap, so it needs no icon load and runs directly on the main
     * executor.
     */
    public final void shareToQq() {
        if (qqShareApi == null) {
            qqShareApi = QqShareApi.getInstance(getContext());
        }
        if (!qqShareApi.isInstalled()) {
            showToast(R.string.qq_uninstalled);
            this.dismiss();
            return;
        }

        ShareB shareB = new ShareB();
        if (inviteShare != null) {
            shareB.setShareImg(false);
            shareB.setTitle(inviteShare.getTitle());
            shareB.setUrl(inviteShare.getDownload_url());
            shareB.setIcon(inviteShare.getIcon_url());
            shareB.setContent(inviteShare.getSlogan());
            AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    qqShareApi.share(shareB);//分享（不需图片）
                    dismiss();
                }
            });
        }
    }



    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_share_to_wechat) {
                shareToWechat(false);
            } else if (v.getId() == R.id.tv_share_to_wechat_friend) {
                shareToWechat(true);
            } else if (v.getId() == R.id.tv_share_to_qq) {
                shareToQq();
            } else if (v.getId() == R.id.tv_share_to_friends) {
                // The friends option needs only shareParam, not the loaded invite data.
                if (shareParam == null) return;
                presenter.getCache().shareRoom(shareParam);
                ShareMenuDialogCMM.this.dismiss();
            }
        }
    };

    @Override
    public void onInviteShareLoaded(InviteShareP p) {
        // A null or empty link list shows a failure toast and closes the dialog.
        if (p == null || p.getLinks() == null || p.getLinks().isEmpty()) {
            showToast("获取分享数据失败");
            this.dismiss();
            return;
        } else if (p.getLinks().size() > 1) {
            Random random = new Random();
            // The index is uniform over the links. With 3 links, nextInt(3) returns 0 to 2, and
            // taking that modulo 4 leaves it unchanged.
            int position = random.nextInt(p.getLinks().size()) % (p.getLinks().size() + 1);
            inviteShare = p.getLinks().get(position);
        } else if (p.getLinks().size() == 1) {
            inviteShare = p.getLinks().get(0);
        }
    }

    /**
     * Nulling both helpers makes a repeated dismiss harmless, since ShareIconSaver may call it
     * again, and lets a later shareToWechat obtain a fresh WeChat API.
     */
    @Override
    public synchronized void dismiss() {
        super.dismiss();
        if (wechatShareApi != null) {
            wechatShareApi.release();
            wechatShareApi = null;
        }
        if (statsHelper != null) {
            statsHelper.release();
            statsHelper = null;
        }
    }
}
