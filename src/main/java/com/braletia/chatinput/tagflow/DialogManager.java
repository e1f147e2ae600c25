/*
 * Adapts TagAdapter for subclasses that implement createView; getView hands every call straight to
 * it with the same parent, position and item.
 */
package com.braletia.chatinput.tagflow;

import android.view.View;

import java.util.List;

/**
 * TagAdapter whose tag views come from createView.
 */
public abstract class DialogManager<T> extends TagAdapter<T> {

    public DialogManager(List<T> datas) {
        super(datas);
    }

    public abstract View createView(FlowLayout parent, int position, T bean);

    @Override
    public View getView(FlowLayout parent, int position, T t) {
        return createView(parent, position, t);
    }
}
