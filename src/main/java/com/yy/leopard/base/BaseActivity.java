package com.yy.leopard.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;

import com.app.model.RuntimeData;

/**
 * A screen of com.yy whose layout is a data binding layout: the subclass names the layout and
 * fills in its views, listeners and observers.
 */
public abstract class BaseActivity<T extends ViewDataBinding> extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    protected T mBinding;
    private static BaseActivity<?> sInterceptOwner;
    private static String sInterceptUserId;
    private static String sInterceptMsgType;

    public abstract int getContentViewId();

    public abstract void initViews();

    public abstract void initEvents();

    public void initDataObserver() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, getContentViewId());
        mBinding.setLifecycleOwner(this);
        initViews();
        initDataObserver();
        initEvents();
    }

    /**
     * In front, this screen is the app's current one: the app's router opens its pages from it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RuntimeData.getInstance().setCurrentActivity(this);
    }

    /**
     * While this screen is in front, new messages from interceptUserId (any user when empty) of
     * the type interceptMsgType are not announced: the screen shows them itself.
     */
    public void setInterceptMsgInfo(String interceptUserId, String interceptMsgType) {
        sInterceptOwner = this;
        sInterceptUserId = interceptUserId;
        sInterceptMsgType = interceptMsgType;
    }

    public static boolean isInterceptedMsg(String userId, String msgType) {
        return sInterceptOwner != null
                && sInterceptOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)
                && sInterceptMsgType != null && sInterceptMsgType.equals(msgType)
                && (sInterceptUserId == null || sInterceptUserId.isEmpty() || sInterceptUserId.equals(userId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sInterceptOwner == this) {
            sInterceptOwner = null;
            sInterceptUserId = null;
            sInterceptMsgType = null;
        }
    }

    /**
     * Sets the listener on each view of the layout with one of the ids.
     */
    public void addClick(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
