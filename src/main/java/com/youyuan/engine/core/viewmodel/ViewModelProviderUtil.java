/*
 * Fetches a ViewModel from the owner's store through a NewInstanceFactory, which needs a public
 * no-argument constructor. It calls onCreate on a BaseViewModel the first time that instance is
 * handed out.
 */
package com.youyuan.engine.core.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Gives the ViewModel of a class kept by an activity or fragment, creating it on first use.
 */
public class ViewModelProviderUtil {

    public static <T extends ViewModel> T get(ViewModelStoreOwner owner, Class<T> modelClass) {
        T model = new ViewModelProvider(owner, new ViewModelProvider.NewInstanceFactory()).get(modelClass);
        // The store returns the same instance to later calls on the same owner, so the created
        // flag holds onCreate to one call per instance.
        if (model instanceof BaseViewModel && !((BaseViewModel) model).created) {
            ((BaseViewModel) model).created = true;
            ((BaseViewModel) model).onCreate();
        }
        return model;
    }

    public static <T extends ViewModel> T getModel(ViewModelStoreOwner owner, Class<T> modelClass) {
        return get(owner, modelClass);
    }

    public static <T extends ViewModel> T getViewModel(ViewModelStoreOwner owner, Class<T> modelClass) {
        return get(owner, modelClass);
    }
}
