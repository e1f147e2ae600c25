/*
 * Base for screen widgets that an activity hosts, sharing view helpers, result handling and
 * pull-to-refresh wiring. When setWidgetView receives a BaseActivity, the widget keeps it in
 * mActivity and registers itself for that activity's results; setResult and finish then act on
 * that activity. A subclass assigns smartRefreshLayout, addViewAction attaches this widget as its
 * refresh and load-more listener, and requestDataFinish closes the pending refresh and load states
 * once a request ends. The setters either look a view up by id or take one directly, and they do
 * nothing when the view is null, so callers may pass ids that are absent from the current layout.
 */
package com.app.activity;

import app.base.view.ActivityResultListener;
import app.base.view.BaseView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.base.ImagePresenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.app.base.R;
import com.app.util.Util;
import com.app.widget.CoreWidget;
import com.bee.beeprobe.BeeProbe;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public abstract class BaseWidget extends CoreWidget implements OnRefreshLoadMoreListener, ActivityResultListener {
    /**
     * Stays null until setWidgetView receives a BaseActivity; while it is null, setResult and
     * finish return without doing anything.
     */
    public BaseActivity mActivity;
    /**
     * The subclass must assign this before addViewAction runs, or no refresh listener is attached.
     */
    public SmartRefreshLayout smartRefreshLayout;
    public BaseWidget(Context context) {
        super(context);
        init();
    }

    public BaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ImagePresenter imagePresenter;

    /**
     * All three constructors call this, so every instance has an imagePresenter before any display
     * method runs.
     */
    private void init() {
        imagePresenter = new ImagePresenter(-1);
    }

    @Override
    public void setWidgetView(BaseView baseView) {
        super.setWidgetView(baseView);
        // A view that is not a BaseActivity leaves mActivity unchanged, so setResult and finish
        // stay no-ops if it was never set.
        if (baseView instanceof BaseActivity) {
            mActivity = (BaseActivity) baseView;
            mActivity.setActivityResult(this);
        }
    }

    public void startRequestData() {
        //启动请求数据
    }

    @Override
    public void onAfterCreate() {
    }

    public void setResult() {
        setResult("");
    }

    public void setResult(String str) {
        if (mActivity == null) {
            return;
        }
        Intent intent = new Intent();
        // A null or empty string adds no extra, so the receiver finds no "str" key at all rather
        // than an empty value.
        if (!TextUtils.isEmpty(str)) {
            intent.putExtra("str", str);
        }
        mActivity.setResult(Activity.RESULT_OK, intent);
        // Finishing right after setResult delivers RESULT_OK to the caller. The no-argument
        // setResult takes this path with an empty string, so it sends no extra.
        finish();
    }

    public void finish() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void addViewAction() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

    }

    // 请求数据成功或者失败
    public void requestDataFinish(boolean hasMoreData) {
        if (Util.isActivityUseable(mActivity)) {
            // Copying the field into a local keeps the null check and all the calls below on the
            // same reference.
            SmartRefreshLayout smartRefreshLayout = this.smartRefreshLayout;
            if (smartRefreshLayout != null) {
                // The no-more-data state is cleared first, so the state left by the previous
                // request does not carry over before this round's load state is set.
                smartRefreshLayout.resetNoMoreData();
                smartRefreshLayout.finishRefresh();
                if (hasMoreData) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    View classicsfooter = smartRefreshLayout.findViewById(R.id.classicsfooter);
                    if (classicsfooter != null) {
                        classicsfooter.setVisibility(View.VISIBLE);
                        // The footer is made visible and then set to INVISIBLE after 3000 ms.
                        // INVISIBLE keeps its space in the layout, unlike GONE.
                        classicsfooter.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                classicsfooter.setVisibility(View.INVISIBLE);
                            }
                        }, 3000);
                    }
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
            }
        }
    }

    public void requestDataFail(String errorText) {
        showToast(errorText);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public final void setText(@IdRes int viewId, @StringRes int resId) {
        // The string resource is resolved first and then set through the CharSequence overload,
        // which skips a missing view.
        setText(viewId, getString(resId));
    }

    public final void setTextColor(TextView textView, int color) {
        if (textView != null)
            textView.setTextColor(color);
    }

    public final void setVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    public final void setViewOnClick(View view, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(listener);
        BeeProbe.instance().disableAccessibility(view);
    }

    public final void setViewOnClick(@IdRes int viewId, View.OnClickListener listener) {
        // A missing id passes null along, which the View overload then ignores.
        View view = findViewById(viewId);
        setViewOnClick(view, listener);
    }

    public final void setVisibility(@IdRes int viewId, int visibility) {
        View view = findViewById(viewId);
        setVisibility(view, visibility);
    }

    public final void setVisibility(View view, boolean isVisibility) {
        if (view == null) {
            return;
        }
        // This parses as (current == VISIBLE) == isVisibility, so the method returns when the view
        // already matches. For example, an INVISIBLE view asked for false counts as matching and
        // stays INVISIBLE rather than becoming GONE.
        if (view.getVisibility() == View.VISIBLE == isVisibility) {
            return;
        }
        view.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    public final void setVisibility(@IdRes int viewId, boolean isVisibility) {
        View view = findViewById(viewId);
        setVisibility(view, isVisibility);
    }

    /**
     * A missing view counts as not visible here, while isHide reports it as hidden.
     */
    public final boolean isVisible(@IdRes int viewId) {
        View view = findViewById(viewId);
        if (view != null) {
            return view.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    public final boolean isHide(@IdRes int viewId) {
        View view = findViewById(viewId);
        if (view != null) {
            return view.getVisibility() != View.VISIBLE;
        }
        return true;
    }

    public final void setImageResource(ImageView iv, int resId) {
        if (iv != null) {
            iv.setImageResource(resId);
        }
    }

    public final void setBackgroundColor(@IdRes int viewId, int color) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public final void setTextColor(@IdRes int viewId, int color) {
        TextView textview = findViewById(viewId);
        if (textview != null) {
            textview.setTextColor(color);
        }
    }

    public final void setImageResource(@IdRes int viewId, int resId) {
        // Missing ids and views that are not ImageView are ignored.
        View view = findViewById(viewId);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    public final void setText(@IdRes int viewId, CharSequence str) {
        TextView textview = findViewById(viewId);
        if (textview != null) {
            textview.setText(str);
        }
    }

    public final void setText(View view, CharSequence str) {
        // Null and non-TextView views are ignored, because instanceof is false for null.
        if (view instanceof TextView) {
            ((TextView) view).setText(str);
        }
    }

    public final void setSelected(@IdRes int viewId, boolean selected) {
        setSelected(findViewById(viewId), selected);
    }

    public final void setSelected(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    public void displayImageCircle(@IdRes int viewId, String url, int radius) {
        // The id must name an ImageView or the cast throws; a missing id yields null, and then
        // nothing is loaded.
        ImageView iv = (ImageView) findViewById(viewId);
        if (iv != null) {
            imagePresenter.loadImageSized(url, iv, radius);
        }
    }

    public void displayImageWithCacheable(int viewId, String url, int defResId) {
        ImageView iv = (ImageView) findViewById(viewId);
        if (iv != null) {
            imagePresenter.loadImageWithPlaceholder(url, iv, defResId);
        }
    }

    /**
     * Behaves like the three-argument overload called with defResId -1.
     */
    public void displayImageWithCacheable(int viewId, String url) {
        ImageView iv = (ImageView) findViewById(viewId);
        if (iv != null) {
            imagePresenter.loadImageWithPlaceholder(url, iv, -1);
        }
    }

    public void customBus(Object object) {
    }
}
