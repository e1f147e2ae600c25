package com.youyuan.engine.core.viewmodel;

import androidx.lifecycle.ViewModel;

/**
 * ViewModel whose onCreate runs once, when ViewModelProviderUtil first hands it out.
 */
public abstract class BaseViewModel extends ViewModel {
    boolean created;

    public abstract void onCreate();
}
