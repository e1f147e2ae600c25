/*
 * Shows a chat's images one per page in a horizontal RecyclerView and pages through them with a
 * ChatImagePresenter. onCreateContent sets the layout and hands the presenter the UserRequestForm
 * passed in as the screen's parameter. It closes the screen when no chat source is set, then wires
 * the list, the counter text and the horizontal refresh layout. addViewAction maps a refresh pull
 * to loadPreviousPage and a load-more pull to loadNewerPage, and onAfterCreate asks for the first
 * page the same way. The presenter reports back through dataChange, which ends the matching
 * refresh or load-more animation and updates the adapter.
 */
package com.app.activity;

import executor.AppExecutors;

import app.base.view.DataChangeView;

import app.base.ChatImagePresenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import kotlin.jvm.internal.Intrinsics;

import adapter.ImageAdapter;

import com.braletia.shape.AnsenTextView;
import com.app.base.R;
import com.app.util.MLog;
import com.app.views.WLinearLayoutManager;
import com.scwang.smart.refresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.user.profile.UserRequestForm;

/**
 * 查看图片
 *
 * */
public final class ImagePreviewActivity  extends BaseActivity implements DataChangeView {
    private float touchX = 0f;
    private RecyclerView recyclerView;
    private AnsenTextView tvImgNum;
    /**
     * Horizontal refresh layout whose refresh and load-more states are ended from dataChange once
     * the presenter has answered.
     */
    private SmartRefreshHorizontal srl;

    @Override
    public void addViewAction() {
        super.addViewAction();

        // srl is only assigned in onCreateContent, so this method depends on running after it;
        // otherwise the uninitialized-property check throws here.
        SmartRefreshLayout smartRefreshLayout = srl;
        if (smartRefreshLayout == null) Intrinsics.throwUninitializedPropertyAccessException("srl");
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override // com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
            public void onRefresh(RefreshLayout refreshLayout) {
                Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
                MLog.d("imagep", "onRefresh");
                // The presenter exists only after getPresenter has created it, so a pull is
                // ignored while the field is still null.
                ChatImagePresenter imgPresenter = ImagePreviewActivity.this.imgPresenter;
                if (imgPresenter != null) {
                    imgPresenter.loadPreviousPage();
                }
            }

            @Override // com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
            public void onLoadMore(RefreshLayout refreshLayout) {
                Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
                MLog.d("imagep", "onLoadMore");
                ChatImagePresenter imgPresenter = ImagePreviewActivity.this.imgPresenter;
                if (imgPresenter != null) {
                    imgPresenter.loadNewerPage();
                }
            }
        });

        // The back icon on the left of the title bar only closes the screen.
        setLeftPic(R.mipmap.icon_back_black, new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ImagePreviewActivity.this.finish();
            }
        });
    }

    @Override
    public void onAfterCreate(Bundle bundle) {
        super.onAfterCreate(bundle);

        // The first load uses loadPreviousPage, the same request a refresh pull makes, so the
        // initial page and later earlier pages arrive through one path.
        ChatImagePresenter imgPresenter = this.imgPresenter;
        if (imgPresenter != null) {
            imgPresenter.loadPreviousPage();
        }
    }

    @Override
    @SuppressLint({"Range"})
    public void onCreateContent(Bundle bundle) {
        // The layout is set before super.onCreateContent so anything the base class looks up
        // during that call is already in the view tree.
        setContentView(R.layout.activity_image_preview);
        super.onCreateContent(bundle);
        // Any exception here, including a parameter that is not a UserRequestForm, is only
        // printed, so this call sets no chat source and the check below then closes the screen.
        try {
            ChatImagePresenter imgPreviewPresenter = this.imgPresenter;
            if (imgPreviewPresenter != null) {
                imgPreviewPresenter.setChatSource((UserRequestForm) getParam());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChatImagePresenter imgPresenter = this.imgPresenter;
        // finish() does not end this method, so the views below are still bound even when the
        // screen is closing.
        if ((imgPresenter != null ? imgPresenter.getChatSource(): null) == null) {
            finish();
        }

        View findViewById = findViewById(R.id.recyclerview);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.recyclerview)");
        this.recyclerView = (RecyclerView) findViewById;
        WLinearLayoutManager wLinearLayoutManager = new WLinearLayoutManager(this, RecyclerView.HORIZONTAL, true);

        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        recyclerView.setLayoutManager(wLinearLayoutManager);

        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 == null) Intrinsics.throwUninitializedPropertyAccessException("recyclerView");

        // The adapter gets the same presenter instance that the refresh callbacks and dataChange
        // use, and getPresenter creates it here if it does not exist yet.
        recyclerView2.setAdapter(new ImageAdapter(getPresenter()));

        // PagerSnapHelper makes each fling settle on a single item, giving one image per page.
        SnapHelper pagerSnapHelper = new PagerSnapHelper();
        RecyclerView recyclerView3 = this.recyclerView;
        if (recyclerView3 == null) Intrinsics.throwUninitializedPropertyAccessException("recyclerView");

        pagerSnapHelper.attachToRecyclerView(recyclerView3);
        View findViewById2 = findViewById(R.id.tv_img_num);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.tv_img_num)");
        this.tvImgNum = (AnsenTextView) findViewById2;

        View findViewById3 = findViewById(R.id.refreshLayout);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.refreshLayout)");
        SmartRefreshHorizontal smartRefreshHorizontal = (SmartRefreshHorizontal) findViewById3;
        this.srl = smartRefreshHorizontal;

        if (smartRefreshHorizontal == null) Intrinsics.throwUninitializedPropertyAccessException("srl");
        // Both directions of the horizontal refresh layout are switched on: load more and refresh.
        smartRefreshHorizontal.setEnableLoadMore(true);

        SmartRefreshLayout smartRefreshLayout = this.srl;
        if (smartRefreshLayout == null) Intrinsics.throwUninitializedPropertyAccessException("srl");
        smartRefreshLayout.setEnableRefresh(true);
    }

    @Override
    // app.base.view.DataChangeView
    @SuppressLint({"NotifyDataSetChanged"})
    public void dataChange(final boolean preFinish, final boolean nextFinish, final int size) {
        // The view work is posted to the shared AppExecutors executor, and each field is re-read
        // and null-checked there because this callback can arrive before onCreateContent has bound
        // the views.
        AppExecutors.getInstance().getExecutor()
                .execute(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        // preFinish ends the refresh animation and nextFinish ends load-more. Both
                        // can be true in one call: dataChange(true, true, 0) stops both animations
                        // and then rebinds the whole list.
                        if (preFinish) {
                            SmartRefreshLayout srl = ImagePreviewActivity.this.srl;
                            if (srl != null) {
                                srl.finishRefresh();
                            }
                        }
                        if (nextFinish) {
                            SmartRefreshLayout srl2 = ImagePreviewActivity.this.srl;
                            if (srl2 != null) {
                                srl2.finishLoadMore();
                            }
                        }
                        RecyclerView recyclerView = ImagePreviewActivity.this.recyclerView;
                        if (recyclerView != null) {
                            // A positive size is reported as that many items inserted at position
                            // 0. With size 5, positions 0 to 4 are announced as new and the
                            // existing items shift. A size of 0 or less falls back to
                            // notifyDataSetChanged.
                            if (size > 0) {
                                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                                if (adapter != null) {
                                    adapter.notifyItemRangeInserted(0, size);
                                    return;
                                }
                                return;
                            }

                            RecyclerView.Adapter adapter2 = recyclerView.getAdapter();
                            if (adapter2 != null) {
                                adapter2.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    public ChatImagePresenter getPresenter() {
        // The presenter is created on the first call with this activity as its DataChangeView, so
        // its results reach dataChange. Later calls return the same instance.
        if (this.imgPresenter == null) this.imgPresenter = new ChatImagePresenter((DataChangeView) this);

        ChatImagePresenter imgPreviewPresenter = this.imgPresenter;
        Intrinsics.checkNotNull(imgPreviewPresenter);
        return imgPreviewPresenter;
    }

    public void onTotal(long total) {

    }

    /**
     * Created lazily by getPresenter and read with a null check everywhere else.
     */
    private ChatImagePresenter imgPresenter;
}
