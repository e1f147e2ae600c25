/*
 * Bottom-sheet dialog that loads invite share data for a code and lets the user share the chosen
 * link to WeChat chat, WeChat moments or QQ, open a QR code dialog, or copy the download link.
 * onShareDataLoaded stores the data and picks one link at random. The share buttons use that link,
 * while QR and copy use the whole data. A WeChat share loads the icon on the IO pool through
 * LoadIconTask, IconCallback and CompressShareTask, which share and close on the main thread,
 * while QQ shares at once on the main executor. dismiss releases the WeChat helper and the image
 * presenter.
 */
package c.m.m.module.share;

import app.base.ImagePresenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import c.m.m.share.R;

import sharelink.ShareLinksPresenter;
import sharelink.ShareLinksView;

import com.app.dialog.BaseDialog;
import com.app.dialog.MessageDialog;
import com.app.model.ShareB;
import com.app.model.protocol.InviteShareP;
import com.app.model.protocol.bean.InviteShare;

import qq.QqApi;
import app.threadpool.AppExecutors;
import tools.NameplateLoader;
import share.ShareCallback;

import java.util.Random;

public class ShareLinksDialogCMM extends BaseDialog implements ShareLinksView {

    public Activity activity;
    public ImagePresenter shareHelper;
    public ShareCallback wechatApi;
    public QqApi qqApi;

    public ShareLinksPresenter presenter;

    public InviteShare inviteShare;
    public InviteShareP inviteData;

    public ShareLinksDialogCMM(Activity context, String code) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_share_link_layout_cmm);

        // Sets the window to full width and content height, pinned to the bottom edge of the
        // screen.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        activity = context;

        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        findViewById(R.id.tv_share_to_wechat).setOnClickListener(clickListener);
        findViewById(R.id.tv_share_to_friend).setOnClickListener(clickListener);
        findViewById(R.id.tv_share_to_qq).setOnClickListener(clickListener);
        findViewById(R.id.tv_share_to_qr_code).setOnClickListener(clickListener);
        findViewById(R.id.tv_share_to_link).setOnClickListener(clickListener);

        // The load starts in the constructor, so until onShareDataLoaded runs, inviteData and
        // inviteShare are null and the buttons that need them do nothing.
        showProgress();
        presenter.loadShareData(code);
    }

    /**
     * Static accessor that the share tasks use to reach the chosen link.
     */
    public static InviteShare inviteShareOf(ShareLinksDialogCMM dialog) {
        return dialog.inviteShare;
    }

    /**
     * Static accessor that CompressShareTask uses to reach the WeChat helper.
     */
    public static ShareCallback wechatApiOf(ShareLinksDialogCMM dialog) {
        return dialog.wechatApi;
    }

    @Override
    public ShareLinksPresenter getHelper() {
        if(this.presenter == null){
            this.presenter = new ShareLinksPresenter(this);
        }
        // A new ImagePresenter replaces the old one on every call, whether or not the presenter
        // already existed.
        this.shareHelper = new ImagePresenter();
        return this.presenter;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                dismiss();
            } else if (v.getId() == R.id.tv_share_to_wechat) {
                sendWechatShare(false);
            } else if (v.getId() == R.id.tv_share_to_friend) {
                sendWechatShare(true);
            } else if (v.getId() == R.id.tv_share_to_qq) {
                sendQqShare();
            } else if (v.getId() == R.id.tv_share_to_qr_code) {
                if(inviteData == null){
                    return;
                }
                // The QR field is a comma-separated list, and the second entry is used; a single
                // entry is used as it is.
                String[] arr = inviteData.getQrcode_url().split(",");
                new ShareQRCodeDialogCMM(activity, arr.length > 1 ? arr[1] : arr[0]).show();

            } else if (v.getId() == R.id.tv_share_to_link) {
                if(inviteData == null){
                    return;
                }

                // Only a non-empty download URL is copied and confirmed; otherwise the tap does
                // nothing.
                if(!TextUtils.isEmpty(inviteData.getDownload_url())){
                    NameplateLoader.copyText(inviteData.getDownload_url());
                    MessageDialog dialog = new MessageDialog(getContext(),"复制成功","赶快发送给朋友下载赚钱吧","确定","",null);
                    dialog.setContentTextColor(0xff666666);
                    dialog.show();
                }
            }
        }
    };

    @Override
    public void onShareDataLoaded(InviteShareP data) {
        // Missing data or an empty link list closes the dialog with a failure toast.
        if(null == data || data.getLinks() == null || data.getLinks().isEmpty()){
            showToast("获取分享数据失败");
            dismiss();
            return;
        }
        this.inviteData = data;
        if(data.getLinks().size() > 1){
            int index = new Random().nextInt(data.getLinks().size());
            // nextInt already returns 0 to size - 1, so the modulo by size + 1 leaves it
            // unchanged: with 3 links, a draw of 2 gives 2 % 4 = 2.
            index = index % (data.getLinks().size() + 1);
            this.inviteShare = data.getLinks().get(index);
        }else if(data.getLinks().size() == 1){
            this.inviteShare = data.getLinks().get(0);
        }
    }

    public final void sendWechatShare(boolean isTimes) {

        // The helper is fetched on first use and again after dismiss has cleared it.
        if (wechatApi == null) {
            wechatApi = ShareCallback.getInstance(getContext());
        }
        if (!wechatApi.isInstalled()) {
            showToast(R.string.micro_channel_installed);
            dismiss();
            return;
        }

        final ShareB shareB = new ShareB();
        // isTimes is true for the moments button and false for the chat button, and it is passed
        // on to LoadIconTask as well.
        shareB.setMements(isTimes);

        // With no link chosen, nothing is sent and the dialog stays open.
        if(null != inviteShare) {
            shareB.setShareImg(false);
            shareB.setTitle(inviteShare.getTitle());
            shareB.setUrl(inviteShare.getDownload_url());
            shareB.setContent(inviteShare.getSlogan());
            shareB.setIcon(inviteShare.getIcon_url());
            // The dialog stays open until the icon arrives, and CompressShareTask then shares and
            // dismisses.
            AppExecutors.getInstance().getIoPool().execute(new LoadIconTask(this, shareB, isTimes));
        }
    }

    public final void sendQqShare(){
        if(qqApi == null){
            qqApi = QqApi.getInstance(getContext());
        }

        if(!qqApi.isInstalled()){
            showToast(R.string.qq_uninstalled);
            dismiss();
            return;
        }

        final ShareB shareB = new ShareB();

        if(null != inviteShare) {
            shareB.setShareImg(false);
            shareB.setTitle(inviteShare.getTitle());
            shareB.setUrl(inviteShare.getDownload_url());
            shareB.setIcon(inviteShare.getIcon_url());
            shareB.setContent(inviteShare.getSlogan());
            // QQ needs no preloaded icon, so the share runs straight away on the main executor,
            // followed by dismiss.
            AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    qqApi.share(shareB);
                    dismiss();
                }
            });
        }
    }

    @Override
    public synchronized void dismiss() {
        super.dismiss();
        if(wechatApi != null){
            wechatApi.release();
            wechatApi = null;
        }
        if (shareHelper != null) {
            shareHelper.release();
            shareHelper = null;
        }
    }


}
