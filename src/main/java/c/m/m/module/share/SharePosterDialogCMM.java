/*
 * Bottom-style dialog that loads invite share data and shows it in one RecyclerView, which
 * switches between a vertical links list and a snapping horizontal poster carousel, then shares or
 * saves the chosen item. The constructor wires the tab and button clicks and asks the presenter
 * for data, and onInviteDataLoaded stores posters and links and selects the poster tab. Save,
 * WeChat and QQ actions go through generateAndShare. It captures the visible poster's invite code
 * view, downloads the poster background, composes posterBitmap and then saves it or passes it to
 * shareToWechat or shareToQq. posterBitmap, the two layout managers and linksAdapter are the state
 * these steps share, and dismiss releases the WeChat API and the image loader.
 */
package c.m.m.module.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiProvider;
import app.base.ImagePresenter;
import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.permission.PermissionItem;

import qq.QqApi;

import c.m.m.share.R;

import invite.DialogManager;
import invite.LinksAdapter;
import invite.PostersAdapter;
import invite.SharePresenter;

import com.app.dialog.BaseDialog;
import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.InviteShareP;
import com.app.model.protocol.bean.InviteShare;
import com.app.model.protocol.bean.PostersShare;
import com.app.util.DisplayHelper;
import com.app.util.FileUtil;
import com.app.util.MLog;

import app.threadpool.AppExecutors;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bitmap.NameplateLoader;

import share.ShareCallback;

/**
 * 分享邀请海报
 */
public class SharePosterDialogCMM extends BaseDialog implements DialogManager {

    /**
     * Tab index selected once data arrives; 1 is the poster tab, which itself falls back to tab 0
     * when there are no posters.
     */
    public int defaultSelection = 1;
    public RecyclerView recyclerView;
    public TextView wechatButton, friendButton, qqButton;
    public TextView selectOneView, selectTwoView, selectThreeView;//选中的页签
    /**
     * Maps tab index 0..2 to its tab view so selectTab can restyle every tab in one pass.
     */
    public Map<Integer, View> tabViews;
    public InviteShareP inviteData;
    public SharePresenter presenter;
    public List<PostersShare> posters;
    public List<InviteShare> links;
    public TextView emptyView;
    /**
     * Each is created only when its tab is set up; generateAndShare reads postersLayoutManager and
     * getSelectedShare reads linksLayoutManager to find what is visible.
     */
    public LinearLayoutManager linksLayoutManager, postersLayoutManager;
    public LinksAdapter linksAdapter;
    public LinearSnapHelper snapHelper;
    public QqApi qqApi;
    public ShareCallback wechatApi;
    public ImagePresenter imageLoader;
    /**
     * Last composed poster; it is assigned only inside the background-download callback of
     * generateAndShare and is read by both share paths.
     */
    public Bitmap posterBitmap = null;

    /**
     * Sizes the window to full width and content height, binds the views, then shows progress and
     * requests invite data for fromTag; onInviteDataLoaded takes the result.
     */
    public SharePosterDialogCMM(Activity activity, final String fromTag) {
        super(activity, R.style.bottom_dialog);
        setContentView(R.layout.dialog_share_poster_layout_cmm);
        tabViews = new HashMap<>();
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        recyclerView = findViewById(R.id.rv_select);
        wechatButton = findViewById(R.id.tv_share_to_wechat);
        friendButton = findViewById(R.id.tv_share_to_friend);
        qqButton = findViewById(R.id.tv_share_to_qq);
        selectOneView = findViewById(R.id.tv_select_one);
        selectTwoView = findViewById(R.id.tv_select_two);
        selectThreeView = findViewById(R.id.tv_select_three);
        emptyView = findViewById(R.id.tv_share_empty);
        // Keys must match the positions passed to selectTab and the cases in setupListForTab.
        tabViews.put(0, selectOneView);
        tabViews.put(1, selectTwoView);
        tabViews.put(2, selectThreeView);
        qqButton.setOnClickListener(clickListener);
        wechatButton.setOnClickListener(clickListener);
        friendButton.setOnClickListener(clickListener);
        selectOneView.setOnClickListener(clickListener);
        selectTwoView.setOnClickListener(clickListener);
        selectThreeView.setOnClickListener(clickListener);
        findViewById(R.id.tv_share_save).setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        showProgress();
        presenter.requestInviteData(fromTag);
    }

    /**
     * One listener dispatches on view id: close dismisses, the WeChat and friend buttons share at
     * once, QQ and save first ask for storage permission, and the three tabs switch the list.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                dismiss();
            } else if (v.getId() == R.id.tv_share_to_wechat) {
                // Arguments are (share, type, isQq); type goes to ShareB.setMements and to
                // shareLink.
                generateAndShare(true, false, false);
            } else if (v.getId() == R.id.tv_share_to_friend) {
                MLog.i("share", "tv_share_to_friend");
                generateAndShare(true, true, false);
            } else if (v.getId() == R.id.tv_share_to_qq) {
                // QQ shares a saved file, so it waits for storage permission; a denial does
                // nothing and leaves the dialog open.
                PermissionHelper.getInstance2().requestStorage(new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode) {
                        generateAndShare(true, false, true);
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<PermissionItem> permissions) {
                    }

                    @Override
                    public void onForceDenied(int requestCode) {
                    }
                }, true);
            } else if (v.getId() == R.id.tv_select_one) {
                selectTab(0);
            } else if (v.getId() == R.id.tv_select_two) {
                selectTab(1);
            } else if (v.getId() == R.id.tv_select_three) {
                selectTab(2);
            } else if (v.getId() == R.id.tv_share_save) {
                PermissionHelper.getInstance2().requestStorage(new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode) {
                        // share=false makes generateAndShare save the composed poster to the album
                        // instead of sharing it.
                        generateAndShare(false, false, false);
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<PermissionItem> permissions) {
                    }

                    @Override
                    public void onForceDenied(int requestCode) {
                    }
                }, true);
            }
        }
    };

    /**
     * 截图功能
     *
     * @param view 被截图的View
     * @return Bitmap 返回View的Bitmap
     */
    public Bitmap captureView(View view) {
        // Returns the view's drawing-cache bitmap; generateAndShare copies it at once so the
        // poster keeps its own ARGB_8888 bitmap.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * 合成海报
     *
     * @param background  背景位图
     * @param forground   前景位图
     * @param inviteImage 邀请码图片
     * @return 合成的位图
     */
    public Bitmap composePoster(Bitmap background, Bitmap forground, Bitmap inviteImage) {
        // Any missing part, such as a QR bitmap that failed to load, yields null, which later
        // makes a save report failure.
        if (background == null || forground == null || inviteImage == null) {
            return null;
        }
        int bgHeight = background.getHeight();
        int bgWidth = background.getWidth();
        int forgroundHeight = forground.getHeight();
        int forgroundWidth = forground.getWidth();
        int inviteImageHeight = inviteImage.getHeight();
        int inviteImageWidth = inviteImage.getWidth();
        // The canvas is twice the invite image width and keeps the background's aspect ratio; e.g.
        // an invite image of 300x80 and a background of 750x1334 give a 600x1067 canvas.
        int canvasWidth = inviteImageWidth * 2;
        int canvasHeight = bgHeight * inviteImageWidth * 2 / bgWidth;
        // Equals inviteImageHeight, the height of the bottom strip holding the invite image (80 in
        // the example).
        int imageViewHeight = inviteImageHeight * canvasWidth / canvasWidth;
        Bitmap newBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(background, new Rect(0, 0, bgWidth, bgHeight), new Rect(0, 0, canvasWidth, canvasHeight), paint);
        // The QR bitmap is stretched to a canvasWidth/4 square, centred horizontally and sitting
        // 20dp above the invite strip; in the example x runs 225..375 and its bottom edge is 987
        // minus 20dp.
        canvas.drawBitmap(forground, new Rect(0, 0, forgroundWidth, forgroundHeight), new Rect(canvasWidth / 2 - canvasWidth / 8, canvasHeight - imageViewHeight - DisplayHelper.dp2px(20) - canvasWidth / 4, canvasWidth / 2 + canvasWidth / 8, canvasHeight - imageViewHeight - DisplayHelper.dp2px(20)), paint);
        // The invite image is drawn at its own size, centred along the bottom edge: x 150..450, y
        // 987..1067 in the example.
        canvas.drawBitmap(inviteImage, new Rect(0, 0, inviteImageWidth, inviteImageHeight), new Rect(canvasWidth / 2 - inviteImageWidth / 2, canvasHeight - imageViewHeight, inviteImageWidth / 2 + canvasWidth / 2, canvasHeight), paint);
        return newBitmap;
    }

    /**
     * Marks the matching tab as selected, raises it and loads its list, and resets the others;
     * position 2 only restyles, since setupListForTab has no list for it.
     */
    public final void selectTab(int position) {
        if (tabViews == null) {
            return;
        }
        for (Map.Entry<Integer, View> entry : tabViews.entrySet()) {
            if (entry.getKey() == position) {
                setViewSelected(entry.getValue(), true);
                bringViewToFront(entry.getValue());
                setTabTextColor(entry.getValue(), true);
                setupListForTab(entry.getKey());
            } else {
                setViewSelected(entry.getValue(), false);
                setTabTextColor(entry.getValue(), false);
            }
        }
    }

    public final void bringViewToFront(View view) {
        if (view == null) {
            return;
        }
        view.bringToFront();
    }

    public final void setViewSelected(View view, boolean selected) {
        if (view == null) {
            return;
        }
        view.setSelected(selected);
    }

    /**
     * Casts to TextView, so only TextViews may be passed; the selected tab gets pink text and the
     * others grey.
     */
    public void setTabTextColor(View view, boolean selected) {
        if (view == null) {
            return;
        }
        ((TextView) view).setTextColor(Color.parseColor(selected ? "#FFF93A7C" : "#FFB3B3B3"));
    }

    public void setupListForTab(int tabPosition) {
        switch (tabPosition) {
            case 0:
                setupLinksList();
                break;
            case 1:
                setupPosterList();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the empty view when there is nothing to list; otherwise builds a vertical links list
     * with a fresh adapter, which getSelectedShare later reads.
     */
    public void setupLinksList() {
        if (links == null || links.isEmpty() || recyclerView == null) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // Removing the poster scale listener and the snap helper's fling listener keeps carousel
        // behaviour out of the links list and lets setupPosterList attach a new snap helper, which
        // throws if a fling listener is already set.
        recyclerView.clearOnScrollListeners();
        recyclerView.setOnFlingListener(null);
        linksAdapter = new LinksAdapter(getContext(), links);
        recyclerView.setAdapter(linksAdapter);
        linksLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linksLayoutManager);
    }

    /**
     * Rebuilds the horizontal carousel each time tab 1 is selected, with snapping and a vertical
     * scale effect on the items.
     */
    public void setupPosterList() {
        // With no posters, this falls back to the links tab and hides the poster tab.
        if (posters == null || posters.isEmpty()) {
            if (selectTwoView != null) {
                selectTab(0);
                selectTwoView.setVisibility(View.GONE);
            }
            return;
        }
        if (recyclerView == null) {
            return;
        }
        // Cleared first so that selecting this tab again neither stacks scroll listeners nor makes
        // attachToRecyclerView throw on an existing fling listener.
        recyclerView.clearOnScrollListeners();
        recyclerView.setOnFlingListener(null);
        recyclerView.setAdapter(new PostersAdapter(getContext(), posters));
        postersLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(postersLayoutManager);
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int childCount = recyclerView.getChildCount();
                int itemWidth = recyclerView.getChildAt(0).getWidth();
                // Example: a list 1080 wide with items 600 wide gives middleMargin 192; an item at
                // left 192 keeps scaleY 1, one at left -108 gets ratio 0.5 and scaleY 0.95, and
                // one left of -408 gets 0.9.
                int middleMargin = (int) ((recyclerView.getWidth() - itemWidth) / 2.5);
                for (int i = 0; i < childCount; i++) {
                    View v = recyclerView.getChildAt(i);
                    if (v.getLeft() <= middleMargin) {
                        float ratio = 1.0f;
                        if (v.getLeft() >= middleMargin - v.getWidth()) {
                            ratio = (middleMargin - v.getLeft()) * 1.0f / v.getWidth();
                        }
                        v.setScaleY(1 - 0.1f * ratio);
                    } else {
                        // Right of middleMargin the scale grows from 0.9 toward 1 as the item
                        // nears it: at left 792 the ratio is (888-792)/600 = 0.16, giving scaleY
                        // of about 0.984; past 888 it stays 0.9.
                        float ratio = 0.0f;
                        if (v.getLeft() <= recyclerView.getWidth() - middleMargin) {
                            ratio = (recyclerView.getWidth() - middleMargin - v.getLeft()) * 1.0f / v.getWidth();
                        }
                        v.setScaleY(0.9f + 0.1f * ratio);
                    }
                }
            }
        });
    }

    /**
     * Creates the presenter lazily, passing this dialog as its DialogManager, but makes a new
     * ImagePresenter on every call; dismiss cancels and clears that loader.
     */
    @Override
    public SharePresenter getHelper() {
        if (presenter == null) {
            presenter = new SharePresenter(this);
        }
        imageLoader = new ImagePresenter();
        return presenter;
    }

    /**
     * share=false saves, otherwise isQq picks QQ over WeChat. The value returned is posterBitmap
     * as it stood before this call, because the new poster is assigned later in the download
     * callback.
     */
    public Bitmap generateAndShare(final boolean share, final boolean type, final boolean isQq) {
        showProgress();
        //拿到选中的poster
        if (postersLayoutManager == null || postersLayoutManager.findFirstCompletelyVisibleItemPosition() == -1) {
            hideProgress();
            if (share && !isQq) {
                shareToWechat(type);
            }
            return posterBitmap;
        }
        if (posters == null || posters.size() <= 0) {
            return posterBitmap;
        }
        int position = 0;
        // The last fully visible item is the one used; an index beyond posters.size() falls back
        // to 0.
        if (postersLayoutManager.findLastCompletelyVisibleItemPosition() > posters.size()) {
            position = 0;
        } else {
            position = postersLayoutManager.findLastCompletelyVisibleItemPosition();
        }
        View itemView = postersLayoutManager.findViewByPosition(position);
        if (itemView == null) {
            return posterBitmap;
        }
        View inviteCodeView = itemView.findViewById(R.id.tv_invitation_code);
        final Bitmap inviteCodeBitmap = captureView(inviteCodeView).copy(Bitmap.Config.ARGB_8888, true);
        final String qrcodeUrl = posters.get(position).getQrcode_url();
        // The QR bitmap is loaded from the second part only when the URL string splits into
        // exactly two comma-separated parts; otherwise it stays null and composePoster returns
        // null.
        String[] qrCodes = qrcodeUrl.split(",");
        final Bitmap qrcodeBitmap = qrCodes.length == 2 ? NameplateLoader.loadBitmap(qrCodes[1]) : null;
        //异步下载poster背景图
        imageLoader.loadBitmap(posters.get(position).getPoster_url(), new RequestDataCallback<Bitmap>() {
            @Override
            public void dataCallback(Bitmap object) {
                if (object == null) {
                    showToast("出错了，一会儿再试试吧～");
                } else {
                    // posterBitmap is replaced even by null, so a failed compose also drops the
                    // previous poster.
                    posterBitmap = composePoster(object, qrcodeBitmap, inviteCodeBitmap);
                    hideProgress();
                    if (!share) {
                        if (posterBitmap != null && NameplateLoader.saveBitmapToAlbum(posterBitmap)) {
                            showToast("保存成功");
                        } else {
                            showToast("保存失败");
                        }
                    } else {
                        if (isQq) {
                            shareToQq();
                        } else {
                            shareToWechat(type);
                        }
                    }
                }
            }
        });
        return posterBitmap;
    }

    /**
     * 获取内容
     */
    @Override
    public void onInviteDataLoaded(InviteShareP data) {

        // Stores both lists before selecting a tab because the setup methods read these fields;
        // when both lists are empty a toast is shown and no tab is set up.
        inviteData = data;
        if (inviteData == null) {
            return;
        }
        posters = inviteData.getPosters();
        links = inviteData.getLinks();
        if ((posters == null || posters.isEmpty()) && (links == null || links.isEmpty())) {
            showToast("获取分享数据失败");
            return;
        }
        selectTab(defaultSelection);
    }

    /**
     * Returns null unless the links list is set up and has a fully visible item; an adapter
     * selection past the last link falls back to the first, e.g. 3 links and selection 5 give
     * links.get(0).
     */
    public InviteShare getSelectedShare() {
        if (linksLayoutManager == null || linksLayoutManager.findFirstCompletelyVisibleItemPosition() == -1) {
            return null;
        }
        MLog.i("share", "layoutManagerUrl");
        if (linksAdapter == null || inviteData == null) {
            return null;
        }
        return links.get(linksAdapter.getSelectedPosition() > links.size() - 1 ? 0 : linksAdapter.getSelectedPosition());
    }

    /**
     * Shares posterBitmap as an image when present, then the selected link when present; either
     * can run alone, and with neither a toast is shown and the dialog closes.
     */
    public final void shareToWechat(final boolean type) {
        if (wechatApi == null) {
            wechatApi = ShareCallback.create(getContext());
        }

        if (!wechatApi.isInstalled()) {
            showToast(R.string.micro_channel_installed);
            this.dismiss();
            return;
        }

        final InviteShare invite = getSelectedShare();

        if (invite == null && posterBitmap == null) {
            showToast("出错了，一会儿再试试吧～");
            this.dismiss();
            return;
        }
        final ShareB shareB = new ShareB();
        // type comes from the click handler: true for the friend button, false for the WeChat
        // button.
        shareB.setMements(type);
        if (posterBitmap != null) {
            shareB.setShareImg(true);
            shareB.setImg_bitmap(posterBitmap);
            wechatApi.shareImage(shareB);
            // dismiss() releases wechatApi and nulls the field; the link callback below recreates
            // it when needed.
            this.dismiss();
        }
        // The same ShareB is reused after an image share, so setShareImg(false) switches it to a
        // link share.
        if (invite != null) {
            shareB.setShareImg(false);
            shareB.setTitle(invite.getTitle());
            shareB.setUrl(invite.getDownload_url());
            shareB.setContent(invite.getSlogan());
            shareB.setIcon(invite.getIcon_url());
            // The icon is fetched on the IO pool and the share runs on the main executor; if the
            // icon fails to load, nothing is shared and the dialog stays open.
            AppExecutors.getInstance().getIoPool().execute(new Runnable() {
                @Override
                public void run() {
                    ApiProvider.getUserApi().loadBitmap(invite.getIcon_url(), false, new RequestDataCallback<Bitmap>() {
                        @Override
                        public void dataCallback(final Bitmap loaded) {
                            AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (loaded != null) {
                                        shareB.setCompress_bitmap(loaded);
                                        if (wechatApi == null) {
                                            wechatApi = ShareCallback.create(getContext());
                                        }
                                        wechatApi.shareLink(type, shareB);
                                        SharePosterDialogCMM.this.dismiss();
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Writes posterBitmap to the image cache and shares that file path, set through setIcon, to
     * QQ; a missing poster or a failed write shows a toast and leaves the dialog open.
     */
    public final void shareToQq() {
        if (qqApi == null) {
            qqApi = QqApi.create(getContext());
        }

        if (!qqApi.isInstalled()) {
            showToast(R.string.qq_uninstalled);
            this.dismiss();
            return;
        }

        final ShareB shareB = new ShareB();
        if (posterBitmap == null) {
            showToast("出错了，一会儿再试试吧～");
            return;
        }
        String file = NameplateLoader.saveBitmapToFile(posterBitmap, FileUtil.getImageCachePath());
        if (file != null) {
            shareB.setShareImg(true);
            shareB.setIcon(file);
        } else {
            showToast("出错了，一会儿再试试吧～");
            return;
        }
        AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                qqApi.shareImage(shareB);
                SharePosterDialogCMM.this.dismiss();
            }
        });
    }

    @Override
    public synchronized void dismiss() {
        if (wechatApi != null) {
            wechatApi.release();
            wechatApi = null;
        }
        if (imageLoader != null) {
            imageLoader.cancelRequests();
            imageLoader = null;
        }
        super.dismiss();
    }
}
