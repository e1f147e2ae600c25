/*
 * Base fragment that ties a page to a controller, a set of widgets and page-view analytics.
 * Lifecycle callbacks fan out to the presenter and to every registered CoreWidget, while
 * onPageStart and onPageEnd report to MobclickAgent through a static currentTag shared by all
 * instances, so only one page is counted at a time. fragmentIsReady turns visibility changes from
 * setUserVisibleHint and onHiddenChanged into a single onFirstLoad followed by
 * onFragmentVisibleChange calls, once onCreate has run. Subclasses supply their view through
 * setContentView and may return a widget from onCreateWidget, whose presenter then replaces the
 * one from getPresenter.
 */
package com.app.fragment;

import app.api.ApiProvider;

import app.base.BaseController;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.activity.CoreActivity;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.widget.CoreWidget;
import com.umeng.analytics.MobclickAgent;

import prompt.ToastManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class CoreFragment extends Fragment {
    /**
     * Set from getPresenter in onBeforeCreate, replaced by the widget's presenter in
     * onAfterCreate, and cleared in onDestroy.
     */
    private BaseController presenter;
    public Activity activity;
    /**
     * Static, so shared by every CoreFragment: the class name of the page analytics is currently
     * counting, or null when none is.
     */
    private static String currentTag;

    private CoreWidget iWidget;
    /**
     * Null until registerWidget first runs, which is why every fan-out loop checks it.
     */
    private Set<CoreWidget> widgetSet;
    public boolean isPageStart;
    private boolean isNeedStatistical;
    /**
     * The shared tag as it stood at pause time; onResume restarts analytics only if it was empty
     * or named this fragment.
     */
    private String lastTag;
    private boolean hasDestroy;
    private boolean isCreated = false;
    /**
     * True until onFirstLoad has fired once while visible.
     */
    private boolean isFirst = true;

    public CoreFragment() {
        this.presenter = null;
        this.activity = null;
        iWidget = null;
        widgetSet = null;
        isPageStart = false;
        isNeedStatistical = true;
        lastTag = null;
        hasDestroy = false;
        isCreated = false;
        isFirst = true;
    }

    /**
     * Example: setUserVisibleHint(true) before onCreate is ignored here, then onCreate replays the
     * current hint and fires onFirstLoad; while isFirst holds, an invisible call does nothing, so
     * onFragmentVisibleChange never comes before onFirstLoad.
     */
    private void fragmentIsReady(boolean isVisible) {
        if (!isCreated) {
            return;
        }

        if (isFirst && isVisible) {
            onFirstLoad();
            isFirst = false;
        } else if (!isFirst) {
            onFragmentVisibleChange(isVisible);
        }
    }

    public abstract BaseController getPresenter();

    public void cancelProgress() {
        if (this.widgetSet != null) {
            for (CoreWidget obj : widgetSet) {
                obj.hideProgress();
            }
        }
        hideProgress();
    }

    public void cancelToast() {
        ToastManager.getInstance().cancel();
    }

    public CoreActivity getCurrentActivity() {
        // Reads the app-wide current activity from RuntimeData rather than this fragment's host,
        // and yields null if it is not a CoreActivity.
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (currentActivity instanceof CoreActivity) {
            return (CoreActivity) currentActivity;
        }

        return null;
    }

    public String getFragmentTAG() {
        // The class name serves as the analytics page name and the log prefix.
        return this.getClass().getName();
    }

    public <T> T getParam() {
        // Needs onAttach to have run, since that is where activity is set.
        Intent intent = this.activity.getIntent();
        return getParam(intent);
    }

    public int getResColor(int id) {
        if (Util.isActivityUseable(this.activity)) {
            return this.activity.getResources().getColor(id);
        }
        return -1;
    }

    public String getResString(int id) {
        if (Util.isActivityUseable(this.activity)) {
            return this.activity.getString(id);
        }

        return "";
    }

    /**
     * Unlike the one-argument form, this falls back to the application context before giving an
     * empty string.
     */
    public String getResString(int id, Object... args) {
        if (Util.isActivityUseable(this.activity)) {
            return this.activity.getString(id, args);
        }
        Context context = RuntimeData.getInstance().getContext();
        if (context != null) {
            return context.getString(id, args);
        }

        return "";
    }

    public void goTo(Class<? extends Activity> activityClass) {
        // Chains down to goTo(class, null, -1), so a null form reaches startActivityWithForm.
        goTo(activityClass, -1);
    }

    public void goTo(Class<? extends Activity> activityClass, int requestCode) {
        goTo(activityClass, null, requestCode);
    }

    /**
     * The String overload goes through startActivityWithData instead of the form path.
     */
    public void goTo(Class<? extends Activity> cls, String param) {
        ApiProvider.getPrimaryApi().startActivityWithData(cls, param);
    }

    public void goTo(Class<? extends Activity> activityClass, Form form) {
        goTo(activityClass, form, -1);
    }

    public void goTo(Class<? extends Activity> activityClass, Form form, int requestCode) {
        ApiProvider.getPrimaryApi().startActivityWithForm(activityClass, form, false, requestCode);
    }

    public void goToForResult(Class<? extends Activity> activityClass, int requestCode) {
        goToForResult(activityClass, null, requestCode);
    }

    public void goToForResult(Class<? extends Activity> activityClass, Form form, int code) {
        // A null form picks startActivityForResult; otherwise the form travels with the request
        // code.
        if (form != null) {
            ApiProvider.getPrimaryApi().startForResultWithForm(activityClass, form, code);
            return;
        }
        ApiProvider.getPrimaryApi().startActivityForResult(activityClass, code);
    }


    public boolean hasDestroy() {
        return this.hasDestroy;
    }

    public void hideProgress() {
        CoreActivity coreActivity = getCurrentActivity();
        if (coreActivity != null) {
            coreActivity.hideProgress();
        }
    }

    /**
     * Acts on the child at getCurrentFragmentIndex in the child fragment manager: true ends its
     * analytics page, false starts it, and the default index -1 makes the whole call do nothing.
     */
    public void notifyFragmentInViewPager(boolean parent) {
        if (!isAdded()) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null && fragmentList.size() > 0) {
            int curInx = getCurrentFragmentIndex();
            if (curInx > -1 && curInx < fragmentList.size()) {
                Fragment curFragment = fragmentList.get(curInx);
                if (curFragment instanceof CoreFragment) {
                    CoreFragment curLikeFragment = (CoreFragment) curFragment;
                    if (parent) {
                        curLikeFragment.onPageEnd();
                    } else {
                        curLikeFragment.onPageStart();
                    }
                }
            }
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onAfterCreate runs here because it reads getActivity().getIntent() and needs the host
        // activity.
        onAfterCreate(savedInstanceState);

        MLog.i("fragment", this.getFragmentTAG() + " onActivityCreated  ");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onAfterCreate(Bundle savedInstanceState) {
        this.iWidget = onCreateWidget();
        // registerWidget runs even with a null widget, so widgetSet exists from this point on.
        registerWidget(iWidget);

        if (this.iWidget != null) {
            BaseController presenter = this.iWidget.getPresenter();
            // The widget's presenter replaces the one from onBeforeCreate and is attached to the
            // activity.
            this.presenter = presenter;
            presenter.onAttach(getActivity());
        }

        if (this.iWidget != null) {
            this.iWidget.onIntent(getActivity().getIntent());
        }

        addViewAction();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public void onBeforeCreate(Bundle savedInstanceState) {
        this.presenter = getPresenter();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBeforeCreate(savedInstanceState);
        MLog.i("fragment", getFragmentTAG() + " oncreate  ");
        if (this.presenter != null) {
            presenter.onAttach(getActivity());
        }

        // Content is built before isCreated is set, so visibility changes arriving earlier are
        // ignored and the current hint is replayed once below.
        onCreateContent(savedInstanceState);

        isCreated = true;
        fragmentIsReady(getUserVisibleHint());
    }

    public void onCreateContent(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns whatever setContentView inflated, or null if a subclass never called it.
        return this.rootView;
    }


    public CoreWidget onCreateWidget() {
        return null;
    }

    public void onDestroy() {
        // The flags are set before anything else so hasDestroy() and fragmentIsReady reflect
        // destruction during the teardown below.
        hasDestroy = true;
        isCreated = false;
        super.onDestroy();
        if (presenter != null) {
            presenter.cancelRequests();
            presenter = null;
        }
        cancelProgress();
        if (this.widgetSet != null) {
            for (CoreWidget obj : widgetSet) {
                obj.onDestroy();
            }
        }
    }

    public void onFirstLoad() {
    }

    public void onFragmentVisibleChange(boolean isVisible) {
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        MLog.i("fragment", this.getFragmentTAG() + " onHiddenChanged  " + hidden);

        // Children are told first, with hidden as the parent flag: hiding ends the child's page
        // and showing starts it.
        notifyFragmentInViewPager(hidden);
        if (hidden) {
            onPageEnd();
        } else {
            onPageStart();
        }
        // Hidden changes feed the same first-load and visibility logic as setUserVisibleHint.
        fragmentIsReady(!hidden);
    }

    public boolean onKeyDownWidget(int keyCode, KeyEvent event) {
        if (this.widgetSet == null) {
            return false;
        }
        // Every widget receives the key, and the result is true if any widget returned true, so
        // HashSet order does not change it.
        boolean is = false;
        for (CoreWidget obj : widgetSet) {
            if (is) {
                obj.onKeyDown(keyCode, event);
            } else {
                is = obj.onKeyDown(keyCode, event);
            }
        }

        return is;
    }

    public boolean onKeyUpWidget(int keyCode, KeyEvent event) {
        if (this.widgetSet == null) {
            return false;
        }

        boolean is = false;
        // Same any-true rule as onKeyDownWidget.
        Iterator it = widgetSet.iterator();
        while (it.hasNext()) {
            CoreWidget widget = (CoreWidget) it.next();
            if (is) {
                widget.onKeyUp(keyCode, event);
            } else {
                is = widget.onKeyUp(keyCode, event);
            }
        }

        return is;
    }

    public void onNewIntent(Intent intent) {
        if (this.widgetSet != null) {
            for (CoreWidget obj : widgetSet) {
                obj.onNewIntent(intent);
            }
        }
    }

    public synchronized void onPageEnd() {
        // Ends only a page this instance started, then frees the shared tag for the next fragment.
        if (this.isNeedStatistical) {
            if (this.isPageStart) {
                this.isPageStart = false;
                MLog.i("fragment", "结束 " + currentTag);
                MobclickAgent.onPageEnd(currentTag);
                currentTag = null;
            }
        }
    }

    public synchronized void onPageStart() {
        if (this.isNeedStatistical) {
            if (!this.isPageStart) {
                String tag = this.getFragmentTAG();
                // Starts only when no other fragment holds the shared tag, so a second visible
                // fragment is not counted until the first one ends.
                if (TextUtils.isEmpty(currentTag)) {
                    this.isPageStart = true;
                    currentTag = tag;
                    MLog.i("fragment", "开始 " + currentTag);
                    MobclickAgent.onPageStart(currentTag);
                }
            }
        }
    }

    public void onPause() {
        super.onPause();

        cancelToast();
        if (this.presenter != null) {
            presenter.onPause();
        }

        // Captured before onPageEnd clears the shared tag, so onResume can tell whether this
        // fragment or another was being counted.
        lastTag = currentTag;
        onPageEnd();
        notifyFragmentInViewPager(true);

        if (this.widgetSet != null) {
            for (CoreWidget obj : widgetSet) {
                obj.onPause();
            }
        }
    }

    public void onResume() {
        super.onResume();

        if (this.presenter != null) {
            presenter.onResume();
        }

        // Example: fragment A paused while B held the tag stores lastTag B, so A does not restart
        // counting on resume; an empty lastTag or A's own name restarts it.
        if (TextUtils.isEmpty(lastTag) || lastTag.equals(getFragmentTAG())) {
            onPageStart();
            notifyFragmentInViewPager(false);
        }

        if (this.widgetSet != null) {
            for (CoreWidget obj : widgetSet) {
                obj.onResume();
            }
        }
    }

    public void onStart() {
        super.onStart();

        if (this.widgetSet != null) {
            for (CoreWidget obj : widgetSet) {
                obj.onStart();
            }
        }
    }

    public void onStop() {
        super.onStop();

        if (this.widgetSet != null) {
            for (CoreWidget obj : widgetSet) {
                obj.onStop();
            }
        }
    }

    public void registerWidget(CoreWidget widget) {
        if (widgetSet == null) {
            // A HashSet keeps each widget once and gives no fixed order for the lifecycle fan-out.
            widgetSet = new HashSet<>();
        }

        if (widget != null && !widgetSet.contains(widget)) {
            widgetSet.add(widget);
        }
    }

    public void requestDataFinish() {
        hideProgress();
    }

    /**
     * Set by setContentView and returned from onCreateView; SimpleBindingFragment replaces it with
     * the binding root.
     */
    public View rootView;

    public void setContentView(int layoutId) {
        // Inflated with a null parent, so the root element's layout params are not applied against
        // a container.
        this.rootView = LayoutInflater.from(this.getContext()).inflate(layoutId, null);
    }

    public void setNeedStatistical(boolean flag) {
        this.isNeedStatistical = flag;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        MLog.i("fragment", getFragmentTAG() + " setUserVisibleHint  " + isVisibleToUser);

        // The pager hint drives analytics directly, then the same hint goes to fragmentIsReady.
        if (isVisibleToUser) {
            onPageStart();
        } else {
            onPageEnd();
        }
        fragmentIsReady(getUserVisibleHint());

    }

    public void showProgress() {
        // The no-argument form is cancelable, unlike showProgress(String), which passes false.
        showProgress("", true, false);
    }


    public void showProgress(int messageId) {
        showProgress(getResString(messageId));
    }

    public void showProgress(int messageId, boolean isCanCancel) {
        showProgress(getResString(messageId), isCanCancel, false);
    }

    public void showProgress(int messageId, boolean isCanCancel, boolean isOutsideCanCancel) {
        showProgress(getResString(messageId), isCanCancel, isOutsideCanCancel);
    }

    public void showProgress(String message) {
        showProgress(message, false, false);
    }

    public void showProgress(String message, boolean cancelable, boolean outsideCancel) {
        // Shown on the app-wide current activity, and nothing happens if that is not a
        // CoreActivity.
        CoreActivity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            currentActivity.showProgress(message, cancelable, outsideCancel);
        }
    }

    public void showToast(int resId) {
        String resString = getResString(resId);
        showToast(resString);
    }

    public void showToast(String message) {
        ToastManager.getInstance().show(this.activity, message);
    }

    public <T> T getParam(Intent intent) {
        return ApiProvider.getPrimaryApi().parseParam(intent);
    }


    public void addViewAction() {
    }

    public int getCurrentFragmentIndex() {
        // -1 turns notifyFragmentInViewPager off; a subclass with child pages returns the visible
        // index.
        return -1;
    }
}
