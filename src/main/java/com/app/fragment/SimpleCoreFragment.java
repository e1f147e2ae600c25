/*
 * The static setters write into a fragment's arguments Bundle, creating one when it has none, so
 * parameters can be set before the fragment is shown. The getters read them back and give null
 * when there is no bundle or the value does not fit. The remaining methods show or hide progress
 * and toasts around a request.
 */
package com.app.fragment;

import android.os.Bundle;
import android.view.View;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.app.core.R;
import com.app.activity.CoreActivity;

import java.io.Serializable;

/**
 * CoreFragment with view lookups in its content and the parameters a fragment is made with
 * (kept in its arguments, so they survive re-creation).
 */
public abstract class SimpleCoreFragment extends CoreFragment {
    private static final String PARAMS = "params";
    private static final String PARAM_STR = "param_str";

    public static void setParams(Fragment fragment, Serializable params) {
        arguments(fragment).putSerializable(PARAMS, params);
    }

    public static void setParamStr(Fragment fragment, String param) {
        arguments(fragment).putString(PARAM_STR, param);
    }

    private static Bundle arguments(Fragment fragment) {
        // An existing bundle is reused, so setParams and setParamStr can both be called and
        // neither erases the other.
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            fragment.setArguments(bundle);
        }
        return bundle;
    }

    public void setParams(Serializable params) {
        setParams(this, params);
    }

    @SuppressWarnings("unchecked")
    public <T> T getParams(Class<T> type) {
        Bundle bundle = getArguments();
        if (bundle == null) return null;
        Object value = bundle.getSerializable(PARAMS);
        // A stored value of another class gives null instead of a cast failure: params saved as a
        // String, asked for as a List, return null.
        return type.isInstance(value) ? (T) value : null;
    }

    public String getParamStr() {
        Bundle bundle = getArguments();
        return bundle == null ? null : bundle.getString(PARAM_STR);
    }

    public <T extends View> T findViewById(int id) {
        // Before the content view exists, every lookup gives null.
        if (rootView == null) return null;
        return rootView.findViewById(id);
    }

    public void startRequestData() {
        showProgress();
    }

    public void requestDataFail(String message) {
        hideProgress();
        // A failure with an empty message only hides the progress.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    public void netUnable() {
        CoreActivity activity = getCurrentActivity();
        if (activity != null) {
            activity.netUnable();
        }
    }

    public void netUnablePrompt() {
        hideProgress();
        showToast(R.string.net_unable_prompt);
    }
}
