/*
 * Gives the app's fragments a shared base. It wires the SmartRefreshLayout's refresh and load-more
 * gestures back to the fragment, and creates an ImagePresenter in onCreate for the image helpers
 * to use. Helpers look views up by id and set text, visibility, selection or click listeners,
 * doing nothing when a view or adapter is null. Per-user flags live in SPManager under keys that
 * begin with the current user's id. A SimpleCoreActivity host is passed to
 * onRegisterActivityResult on attach, and requestDataFinish ends a refresh cycle and briefly shows
 * the no-more-data footer.
 */
package com.app.activity;

import app.base.view.ActivityResultListener;
import app.base.view.BaseView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.BaseController;
import app.base.ImagePresenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.R;
import com.app.fragment.SimpleCoreFragment;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.Fish;
import com.app.model.protocol.bean.TabMenu;
import com.app.util.SPManager;
import com.app.util.Util;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import slider.view.SliderItem;

/**
 * Common methods for @SimpleCoreFragment project
 *
 */
public class BaseFragment extends SimpleCoreFragment implements BaseView, OnRefreshLoadMoreListener, ActivityResultListener {
    /**
     * Subclasses assign this before addViewAction runs; while it is null, no refresh listener is
     * registered and requestDataFinish leaves the UI untouched.
     */
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * Assigned only in onCreate, so the two image helpers must not be called before onCreate has
     * run.
     */
    public ImagePresenter imagePresenter;
    public String className;
    private boolean showAd = true;
    private boolean isAlreadyRegisterReceiver = false;
    public int top = 1;

    /**
     * 设置pay diamonds, 下一次不再出现 提示dialog
     */
    private void setNextPayNoTip() {
        // The key is the user id followed by a fixed suffix, e.g. user 42 gives
        // "42pay_diamonds_no_tip_next"; getUser() is dereferenced, so a user must be present.
        SPManager.getInstance().putBoolean(BaseRuntimeData.getInstance().getUser().getId() + "pay_diamonds_no_tip_next", true);
    }

    // 注册刷新和加载更多的监听
    @Override
    public void addViewAction() {
        // The null check lets fragments without a refresh layout call this without failing.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        }
    }

    public void displayImageCircle(@IdRes int resId, String url, int defId) {
        ImageView imageView = (ImageView) findViewById(resId);

        if (imageView != null) {
            // When the id is not in this fragment's view nothing is loaded, so a wrong id fails
            // silently.
            imagePresenter.loadImageSized(url, imageView, defId);
        }
    }

    public void displayImageWithCacheable(int image, String imagePath, int defaultResId) {
        ImageView appstoreIcon = (ImageView) findViewById(image);

        if (appstoreIcon != null) {
            imagePresenter.loadImageWithPlaceholder(imagePath, appstoreIcon, defaultResId);
        }
    }

    /**
     * 获取pay diamonds, 下一次不再出现 提示dialog
     */
    public boolean getNextPayNoTip() {
        // Reads the per-user key that setNextPayNoTip writes; it defaults to false, so the tip
        // keeps showing until that flag is stored.
        return SPManager.getInstance().getBoolean(BaseRuntimeData.getInstance().getUser().getId() + "pay_diamonds_no_tip_next", false);
    }

    /**
     * 判断view是否可见
     */
    public final boolean isVisibility(int id) {
        View view = findViewById(id);
        // A missing view counts as not visible, and INVISIBLE and GONE both return false.
        return (view != null) && (view.getVisibility() == View.VISIBLE);
    }

    public boolean adSliderClick(SliderItem slider) {
        return false;
    }

    public void onFinishRefresh() {
    }

    public void customBus(Object action) {
    }

    public final void notifyItemChanged(RecyclerView.Adapter adapter, int pos) {
        // Negative positions such as -1 (RecyclerView.NO_POSITION) are dropped rather than passed
        // to the adapter.
        if ((adapter != null) && pos >= 0) {
            adapter.notifyItemChanged(pos);
        }
    }

    public final void notifyDataSetChanged(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    // override

    @Override
    public BaseController getPresenter() {
        // The base fragment has no controller; subclasses that need one override this.
        return null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a SimpleCoreActivity host gets the registration call; any other context is ignored.
        if (context instanceof SimpleCoreActivity) {
            onRegisterActivityResult((SimpleCoreActivity) context);
        }
    }

    /**
     * A fragment that wants its host's activity results registers itself here
     * (activity.registerActivityResult(this)).
     */
    public void onRegisterActivityResult(SimpleCoreActivity activity) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One presenter is created per fragment instance, after the parent's creation, for
        // displayImageCircle and displayImageWithCacheable.
        imagePresenter = new ImagePresenter(-1);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    // 结束刷新
    public void requestDataFinish(boolean noMore) {
        // Returns early when the host activity is no longer usable, so views of a finishing
        // activity are not touched.
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        if (smartRefreshLayout != null) {
            // The no-more-data state is cleared first, so a finished refresh re-enables load-more
            // unless noMore sets that state again below.
            smartRefreshLayout.resetNoMoreData();
            smartRefreshLayout.finishRefresh();
            if (noMore) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                // The footer is searched for inside the refresh layout; without a view of this id
                // the timed show and hide is skipped.
                View child = smartRefreshLayout.findViewById(R.id.classicsfooter);
                if (child != null) {
                    child.setVisibility(View.VISIBLE);
                    // The footer is shown, then hidden again 3000 ms later; the hide is posted on
                    // the footer itself, so it runs on the UI thread.
                    child.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            child.setVisibility(View.INVISIBLE);
                        }
                    }, 3000L);
                }
            } else {
                // More data may follow, so load-more is closed after a 10 ms delay and stays
                // enabled.
                smartRefreshLayout.finishLoadMore(10);
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    public void reInitFragments(List<TabMenu> tabMenus) {

    }

    public void saveSliderFish(SliderItem slider, Fish fish) {
        Bundle bundle = new Bundle();
        // The Fish goes into a new Bundle under the key "fishObj", and that bundle is handed to
        // the slider item.
        bundle.putSerializable("fishObj", fish);
        slider.withBundle(bundle);
    }

    public void setCamera(boolean enable) {
        // Per-user camera preference, keyed as the user id followed by "open_camera".
        SPManager.getInstance().putBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_camera", enable);
    }


    // 公用方法
    public final void setText(@IdRes int id, CharSequence text) {
        TextView textView = (TextView) findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
    }

    public final void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public final void setText(TextView view, @StringRes int id) {
        if (view != null) {
            view.setText(getResString(id));
        }
    }

    public final void setText(@IdRes int id, @StringRes int textId) {
        // Resolves the string resource first, then delegates to the id-and-text overload, which
        // skips ids that are not found.
        setText(id, getResString(textId));
    }

    public final void setVisibility(@IdRes int id, int visibility) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public final void setVisibility(View target, int visibility) {
        if (target != null) {
            target.setVisibility(visibility);
        }
    }

    public final void setVisibility(@IdRes int id, boolean visibility) {
        View view = findViewById(id);
        if (view != null) {
            // true maps to VISIBLE and false to GONE, so a hidden view also gives up its layout
            // space.
            view.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public final void setVisibility(View target, boolean visibility) {
        if (target != null) {
            target.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public final void setVisibilityText(@IdRes int resId, String text) {
        // Null or empty text hides the view with GONE, otherwise the view is shown and filled: ""
        // hides it, while "5" shows "5".
        if (TextUtils.isEmpty(text)) {
            this.setVisibility(resId, View.GONE);
        } else {
            this.setVisibility(resId, View.VISIBLE);
            this.setText(resId, text);
        }
    }

    public final void setSelected(@IdRes int id, boolean select) {
        // Looks the view up and reuses the View overload, which ignores a null result.
        setSelected(findViewById(id), select);
    }

    public final void setSelected(View target, boolean select) {
        if (target != null) {
            target.setSelected(select);
        }
    }

    public final void setViewClickListener(View target, View.OnClickListener listener) {
        if (target != null) {
            target.setOnClickListener(listener);
        }
    }

    public final void setViewClickListener(@IdRes int id, View.OnClickListener listener) {
        View target = findViewById(id);
        if (target != null) {
            target.setOnClickListener(listener);
        }
    }
}
