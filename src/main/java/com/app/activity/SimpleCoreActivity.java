/*
 * Base activity that manages a shared title bar with left and right text or image buttons, toasts,
 * a per-id view cache and a list of activity-result listeners. The load methods look up title-bar
 * views the first time a set method needs them. Each button's click listener is also put on the
 * view_top_left or view_top_right view. findViewById goes through viewCaches, which onDestroy
 * clears together with the title-bar fields and the listener list. onCreateContent applies the
 * keep-screen-on setting and the theme colour, and onActivityResult forwards each result to the
 * registered listeners.
 */
package com.app.activity;

import app.base.view.ActivityResultListener;

import app.base.BaseController;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.app.core.R;
import com.app.model.RuntimeData;
import com.app.util.MLog;
import com.bee.beeprobe.BeeProbe;

import java.util.ArrayList;
import java.util.List;

import prompt.ToastManager;

/**
 * 简单的Activity，封装标题栏控件和Toast
 *
 */
@SuppressLint("Override")
public abstract class SimpleCoreActivity extends CoreActivity {
    /**
     * Title bar container, looked up on first use by the title background setters.
     */
    public View viewTitle = null;//title标题
    // 标题控件
    public TextView btnLeft = null;
    public TextView btnRight = null;
    public ImageView ivLeft = null;
    public ImageView ivRight = null;

    public View viewLeft = null;
    public View viewRight = null;

    public TextView txtTitle = null;// 中间标题

    /**
     * Views by id for findViewById; emptied in onDestroy.
     */
    public SparseArray<View> viewCaches = new SparseArray();


    @Override
    public <T extends View> T findViewById(int id) {
        // SparseArray.get returns null both for an absent id and for a stored null, so an id that
        // was not found is looked up again on each call. A view that was found is served from the
        // cache until onDestroy clears it.
        View view = viewCaches.get(id);
        if (view == null) {
            view = super.findViewById(id);
            viewCaches.put(id, view);
        }
        return (T) view;
    }

    public TextView getBtnRight() {
        return btnRight;
    }

    public BaseController getCurrentPresenter() {
        return getPresenter();
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    /**
     * 获取左按钮背景
     */
    public Drawable getLeftBackgroudDrawable() {
        if (null != btnLeft) {
            return btnLeft.getBackground();
        }
        return null;
    }

    /**
     * 获取右按钮背景
     */
    public Drawable getRightBackgroudDrawable() {
        if (null != btnRight) {
            return btnRight.getBackground();
        }
        return null;
    }

    /**
     * 获取标题背景
     */
    public Drawable getTitleBackgroudDrawable() {
        if (null != txtTitle) {
            return txtTitle.getBackground();
        }
        return null;
    }

    /**
     * 隐藏左侧按钮
     */
    public void hiddenLeft() {
        if (null != btnLeft) {
            btnLeft.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏左侧图片按钮
     */
    public void hiddenLeftImage() {
        if (null != ivLeft) {
            ivLeft.setVisibility(View.GONE);
            ivLeft.setOnClickListener(null);
        }
    }


    /**
     * 隐藏右侧按钮
     */
    public void hiddenRight() {
        // Both the text and the image on the right are hidden, and the viewRight listener is
        // cleared in either branch. viewRight is used without a check here, so it must have been
        // loaded whenever btnRight or ivRight was.
        MLog.i("mira", "hiddenRight btnRight:" + btnRight);
        if (null != btnRight) {
            btnRight.setVisibility(View.GONE);
            btnRight.setOnClickListener(null);
            viewRight.setOnClickListener(null);
        }
        if (null != ivRight) {
            ivRight.setVisibility(View.GONE);
            viewRight.setOnClickListener(null);
        }
    }

    /***
     * 隐藏右侧图片按钮
     */
    public void hideRightImage() {
        // Unlike hiddenRight, this hides only the image and checks viewRight for null.
        if (null != ivRight) {
            ivRight.setVisibility(View.GONE);
            if (viewRight != null) {
                viewRight.setOnClickListener(null);
            }
        }
    }

    /**
     * 隐藏右侧文字按钮
     */
    public void hideRightText() {
        if (null != btnRight) {
            btnRight.setVisibility(View.GONE);
            if (viewRight != null) {
                viewRight.setOnClickListener(null);
            }
        }
    }

    /**
     * 加载左侧按钮
     */
    public void loadLeftButton() {
        // The left text button is looked up only once. Both left loaders set viewLeft to the same
        // view_top_left view.
        if (null == btnLeft) {
            View view = findViewById(R.id.btn_top_left);
            if (null != view) {
                btnLeft = (TextView) view;
                viewLeft = findViewById(R.id.view_top_left);
            }
        }
    }

    public void loadLeftImageView() {
        if (null == ivLeft) {
            View view = findViewById(R.id.iv_top_left);
            if (null != view) {
                ivLeft = (ImageView) view;
                viewLeft = findViewById(R.id.view_top_left);
            }
        }
    }

    /**
     * 加载右侧按钮
     */
    public void loadRightButton() {
        // Unlike the left side, the right button is looked up on every call; repeat lookups come
        // from the view cache.
        View view = findViewById(R.id.btn_top_right);
        if (null != view) {
            btnRight = (TextView) view;
            viewRight = findViewById(R.id.view_top_right);
        }
    }

    public void loadRightImageView() {
        View view = findViewById(R.id.iv_top_right);
        if (null != view) {
            ivRight = (ImageView) view;
            viewRight = findViewById(R.id.view_top_right);
        }
    }


    /**
     * Listeners that receive every onActivityResult. The list is created on the first registration
     * and dropped in onDestroy.
     */
    private List<ActivityResultListener> iActivityResults;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (iActivityResults != null) {
            // Each listener sees every result in registration order and has to check requestCode
            // itself. A listener registered twice is called twice.
            for (ActivityResultListener iActivityResult : iActivityResults) {
                iActivityResult.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // The keep-screen-on flag comes from the app configuration and is set before
        // super.onCreateContent runs.
        if (RuntimeData.getInstance().getAppConfig().isKeepScreenOn){//设置是否保持屏幕常亮
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        super.onCreateContent(savedInstanceState);
        View viewCenter = findViewById(R.id.txt_top_center);
        if (null != viewCenter) {
            txtTitle = (TextView) viewCenter;
        }
        if (findViewById(R.id.layout_title) == null){
            // 没有标题，直接返回
            return;
        }
        // The theme colour is applied only when a title bar exists. txtTitle is then used without
        // a check, so such a layout must also contain txt_top_center. Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        if (RuntimeData.getInstance().getThemeConfig()!=null){
            if(!android.text.TextUtils.isEmpty(RuntimeData.getInstance().getThemeConfig().getTheme().getThemeColor())){
                txtTitle.setBackgroundColor(Color.parseColor(RuntimeData.getInstance().getThemeConfig().getTheme().getThemeColor()));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the cache and nulling the view fields drops this activity's references to its
        // views. The listener list goes too, so no listener is called for results that arrive
        // after this.
        if (null != viewCaches) {
            viewCaches.clear();
        }
        viewTitle = null;
        btnLeft = null;
        btnRight = null;
        viewLeft = null;
        viewRight = null;

        txtTitle = null;
        iActivityResults = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 访问下一个页面调用此函数，传递ActivityResultListener
     */
    public void registerActivityResult(ActivityResultListener iActivityResult) {
        // Call before starting the next screen so that its result is forwarded. The list keeps
        // duplicates.
        if (iActivityResults == null) {
            iActivityResults = new ArrayList<>();
        }
        iActivityResults.add(iActivityResult);
    }

    public void callBack() {
    }

    /**
     * 开始数据请求
     */
    public void startRequestData() {
    }

    //获取数据失败
    public void requestDataFail(String strMsg) {
        // Progress is always hidden, but the toast appears only for a message that is neither null
        // nor empty.
        hideProgress();
        if (!TextUtils.isEmpty(strMsg)) {
            showToast(strMsg);
        }
    }

    /**
     * 设置左侧按钮背景
     */

    public void setLeftBackgroudResourceId(int id) {
        if (null != btnLeft) {
            btnLeft.setBackgroundResource(id);
        }
    }

    public void setLeftPic(int resId, View.OnClickListener listener) {
        // Loads the left image on demand and shows resId as its background, not its image source.
        // A given listener goes to both the image and viewLeft, which is then used unchecked. A
        // null listener leaves earlier listeners in place.
        loadLeftImageView();
        if (ivLeft != null) {
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setBackgroundResource(resId);
            if (listener != null) {
                ivLeft.setOnClickListener(listener);
                viewLeft.setOnClickListener(listener);
            }
        }
    };

    /**
     * 设置左侧按钮文字
     */
    public void setLeftText(int resourceID) {
        // The string is resolved through getResString and no listener is passed, so an earlier
        // click listener stays.
        setLeftText(getResString(resourceID));
    }

    public void setLeftText(String title) {
        setLeftText(title, null);
    }

    /**
     * 设置右侧按钮背景
     */
    public void setRightBackgroudResourceId(int id) {
        if (null != btnRight) {
            btnRight.setBackgroundResource(id);
        }
    }

    /**
     * 设置右侧按钮图片
     *
     * */
    public void setRightPic(int resId, View.OnClickListener listener) {
        // Right-side counterpart of setLeftPic, with the same listener handling on ivRight and
        // viewRight.
        loadRightImageView();
        if (ivRight != null) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setBackgroundResource(resId);
            if (listener != null) {
                ivRight.setOnClickListener(listener);
                viewRight.setOnClickListener(listener);
            }
        }
    }

    /**
     * 设置右侧按钮文字
     */
    public void setRightText(int resourceID) {
        setRightText(getResString(resourceID));
    }

    public void setRightText(String title) {
        setRightText(title, null);
    }

    /**
     * 设置右侧按钮文字颜色和大小
     */
    public void setRightTextColor(int color, float  size) {
        // Loads the right text button if needed but does not make it visible. btnRight is used
        // unchecked afterwards, so the layout must contain btn_top_right. The size is in scaled
        // pixels, the TextView default.
        if (null == btnRight) loadRightButton();
        btnRight.setTextColor(color);
        btnRight.setTextSize(size);
        btnRight.getPaint().setFakeBoldText(false);
    }

    /**
     * @param viewd    Where to set selected
     * @param selected selected state
     */
    public final void setSelected(View viewd,boolean selected){
        if (null != viewd) viewd.setSelected(selected);
    }

    public final void setSelected(int id, boolean selected) {
        // The view comes through the cache; an unknown id gives null, which the other overload
        // ignores.
        setSelected(findViewById(id), selected);
    }

    public final void setText(@IdRes  int id, CharSequence charSequence) {
        View view = findViewById(id);
        // Ids that are not found and views that are not TextViews are ignored.
        if (view instanceof TextView) {
            setText((TextView) view,charSequence);
        }
    }

    public final void setText(TextView textView, CharSequence charSequence) {
        if (null != textView) textView.setText(charSequence);
    }

    /**
     * Writes to the custom title text view rather than calling super, and does nothing if the
     * layout has no txt_top_center.
     */
    @Override
    public void setTitle(int resourceID) {
        if (null != txtTitle) {
            txtTitle.setText(resourceID);
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(SpannableString spannableString) {
        if (null != txtTitle) {
            txtTitle.setText(spannableString);
        }
    }

    public void setTitle(String title) {
        if (null != txtTitle) {
            txtTitle.setText(title);
        }
    }



    /**
     * 设置标题背景
     */
    public void setTitleBackgroudResourceId(int id) {
        if (null != txtTitle) {
            txtTitle.setBackgroundResource(id);
        }
    }

    /**
     * 设置标题背景颜色
     */
    public void setTitleBackgroundColor(int color) {
        // layout_title is looked up only on first use and kept in viewTitle until onDestroy.
        if (viewTitle == null) {
            viewTitle = findViewById(R.id.layout_title);
        }
        if (null != viewTitle) viewTitle.setBackgroundColor(color);
    }

    public void setTitleBackgroundResource(int resourceID) {
        if (viewTitle == null) {
            viewTitle = findViewById(R.id.layout_title);
        }
        if (null != viewTitle) {
            viewTitle.setBackgroundResource(resourceID);
        }
    }

    /**
     * 设置标题字体颜色
     *
     */
    public void setTitleTextColor(int color) {
        if (null != txtTitle) {
            txtTitle.setTextColor(color);
        }
    }

    public void setTitleTextSize(float size, boolean bold) {
        if (null != txtTitle) {
            txtTitle.setTextSize(size);
            txtTitle.getPaint().setFakeBoldText(bold);
        }
    }

    /**
     * @param view                 Where to set onClickListener
     * @param onClickListener      onClickListener
     * @param disableAccessibility If true, disable accessibility of the view through BeeProbe
     */
    public final void setViewOnClick(View view, View.OnClickListener onClickListener, boolean disableAccessibility) {
        // Every setViewOnClick overload ends here. A null view is ignored, and BeeProbe is asked
        // to disable accessibility only when the flag is true.
        if (view != null) {
            view.setOnClickListener(onClickListener);
            if (disableAccessibility)
                BeeProbe.instance().disableAccessibility(view);
        }
    }
    /**
     * @param view Where to set onClickListener
     */
    public final void setViewOnClick(View view, View.OnClickListener onClickListener) {
        setViewOnClick(view, onClickListener, false);
    }


    public final void setViewOnClick(int id, View.OnClickListener onClickListener, boolean disableAccessibility) {
        setViewOnClick(findViewById(id), onClickListener, disableAccessibility);
    }

    public final void setViewOnClick(int id, View.OnClickListener onClickListener) {
        setViewOnClick(findViewById(id), onClickListener, false);
    }

    /**
     * 设置visibility
     *
     */
    public final void setVisibility(@IdRes int id, int visibility) {
        View view = findViewById(id);
        if (view != null)
            view.setVisibility(visibility);

    }


    /**
     * showLeftBack, showLeftClose and showRightRefresh are setLeftPic or setRightPic with fixed
     * icons.
     */
    public void showLeftBack(View.OnClickListener listener) {
        setLeftPic(R.mipmap.icon_title_back, listener);
    }

    public void showLeftClose(View.OnClickListener listener) {
        setLeftPic(R.mipmap.close_icon_white, listener);
    }

    public void showRightRefresh(View.OnClickListener listener) {
        setRightPic(R.mipmap.refresh, listener);
    }

    @Override
    public void showToast(int stringID) {
        showToast(getResources().getString(stringID));
    }

    @Override
    public void showToast(String msg) {
        // The toast helpers differ only in gravity: CENTER here, BOTTOM and TOP below. Each passes
        // the application context, the toast_msg layout and -1 for both duration and background
        // colour to ToastManager.
        showToast(msg, -1, -1);
    }

    public void showToastBottom(String msg) {
        showToastBottom(msg, -1, -1);
    }

    public void showToastBottom(String msg, int duration, int bgColor) {
        int screenLocation = Gravity.BOTTOM;
        ToastManager mbu = ToastManager.getInstance();
        mbu.show(getApplicationContext(), msg, R.layout.toast_msg, R.id.txt_toast_message, screenLocation, duration, bgColor);
    }

    public void showToastTop(String msg, int duration, int bgColor) {
        int screenLocation = Gravity.TOP;
        ToastManager mbu = ToastManager.getInstance();
        mbu.show(getApplicationContext(), msg, R.layout.toast_msg, R.id.txt_toast_message, screenLocation, duration, bgColor);
    }

    public void showToastTop(String msg) {
        showToastTop(msg, -1, -1);
    }

    public void showToast(String msg, int duration, int bgColor) {
        int screenLocation = Gravity.CENTER;
        MLog.d("mira", "显示toast CustomToast :" + msg);
        ToastManager mbu = ToastManager.getInstance();
        mbu.show(getApplicationContext(), msg, R.layout.toast_msg, R.id.txt_toast_message, screenLocation, duration, bgColor);
    }
    /**
     * Shows the left text button with the given text. As with the picture setters, a listener goes
     * to both the button and viewLeft, and a null listener leaves earlier ones in place.
     */
    public void setLeftText(String title, View.OnClickListener listener) {
        loadLeftButton();
        if (btnLeft != null) {
            btnLeft.setVisibility(View.VISIBLE);
            btnLeft.setText(title);
            if (listener != null) {
                btnLeft.setOnClickListener(listener);
                viewLeft.setOnClickListener(listener);
            }
        }
    };

    public void setLeftText(int resourceID, View.OnClickListener listener) {
        setLeftText(getResString(resourceID),listener);
    }



    public void setRightText(int resourceID, View.OnClickListener listener) {
        setRightText(getResString(resourceID),listener);
    }



    public void setRightText(String title, View.OnClickListener listener) {
        // Right-side counterpart of setLeftText with a title and a listener.
        loadRightButton();
        if (btnRight != null) {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setText(title);
            if (listener != null) {
                btnRight.setOnClickListener(listener);
                viewRight.setOnClickListener(listener);
            }
        }
    }

    public void setRightText(int resourceID, int textColorResId, int size, View.OnClickListener listener) {
        // btnRight is used unchecked after this call, so the layout must contain btn_top_right.
        setRightText(getResString(resourceID),listener);
        // textColorResId is a colour resource id, not a colour value; size is in dp, unlike
        // setRightTextColor, which uses the default unit.
        btnRight.setTextColor(getResources().getColor(textColorResId));
        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        btnRight.getPaint().setFakeBoldText(false);
    }

    /**
     * 移除已注册的ActivityResultListener
     */
    public void unregisterActivityResult(ActivityResultListener iActivityResult) {
        // List.remove drops only the first equal entry, so a listener registered twice must be
        // removed twice. Nothing happens after onDestroy has dropped the list.
        if (iActivityResults != null) {
            iActivityResults.remove(iActivityResult);
        }
    }
}
