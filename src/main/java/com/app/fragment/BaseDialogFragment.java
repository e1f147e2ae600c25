/*
 * Dialog fragment base that keeps an active flag, cleared on dismiss and on destroy, and on
 * destroy cancels the requests of whatever controller getPresenter returns; the default
 * getPresenter returns null, so only a subclass override supplies one.
 */
package com.app.fragment;

import app.base.BaseController;

import android.annotation.SuppressLint;

import androidx.fragment.app.DialogFragment;

@SuppressLint("ValidFragment")
public class BaseDialogFragment extends DialogFragment {
    public boolean active = true;

    public BaseDialogFragment() {
        getPresenter();
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getActive() {
        return active;
    }

    @Override
    public void dismiss() {
        // The flag is cleared before the superclass dismisses.
        setActive(false);
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        setActive(false);
        super.onDestroy();
        BaseController baseController = getPresenter();
        if (baseController != null) {
            baseController.cancelRequests();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    public BaseController getPresenter() {
        return null;
    }

}
