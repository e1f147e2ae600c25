/*
 * Shows the chat list as a bottom sheet that fills the full width and two thirds of the screen
 * height, with a transparent background and the area behind it dimmed. The list itself is a
 * ChatListFragment in dialog mode, held as a child fragment inside R.id.fragment. onCreateView
 * inflates the layout and sets up the window. onViewCreated reuses or creates the child fragment
 * and attaches it, and onDestroyView removes it again.
 */
package com.fenmevio.msblkn;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.app.fragment.BaseDialogFragment;
import com.app.util.DisplayHelper;

public class ChatListDialog extends BaseDialogFragment {

    /**
     * Outlives the dialog's view: onDestroyView removes it from the child manager but keeps the
     * reference, so the next onViewCreated adds the same instance back.
     */
    public ChatListFragment chatListFragment;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.ThemeOverlay_Material_ActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_chat_list,container);
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.Float_Up_Down_Translucent);
                WindowManager.LayoutParams params = window.getAttributes();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                params.gravity= Gravity.BOTTOM;
                params.width= ViewGroup.LayoutParams.MATCH_PARENT;//设置dialog占屏比例
                // Multiplying before dividing keeps integer precision: a real height of 2400 gives
                // 2400 * 2 / 3 = 1600, while 2 / 3 alone would already be 0.
                params.height= DisplayHelper.getWindowRealHeight(getContext()) * 2 / 3;
                // Dims the content behind the dialog by half.
                params.dimAmount=0.5f;
                window.setAttributes(params);

            }
            getDialog().setCancelable(true);
            getDialog().setCanceledOnTouchOutside(true);//设置点击外部区域返回事件的window是不是自动隐藏，默认true
        }
        View dialogCancleTv = contentView.findViewById(R.id.iv_dialog_close);
        dialogCancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Without this removal, the child would stay registered while the dialog's view is torn
        // down.
        if (chatListFragment != null) {
            getChildFragmentManager().beginTransaction().remove(chatListFragment).commitAllowingStateLoss();
        }
        super.onDestroyView();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set when the child manager already holds a ChatListFragment in R.id.fragment, as after
        // state restoration. In that case adding it again would place a second copy in the
        // container.
        boolean restored = false;
        if(chatListFragment == null){
            Fragment existing = getChildFragmentManager().findFragmentById(R.id.fragment);
            if (existing instanceof ChatListFragment) {
                chatListFragment = (ChatListFragment) existing;
                restored = true;
            } else {
                chatListFragment = ChatListFragment.newInstance(ChatListPresenter.ChatMode.DIALOG);
            }
        }
        FragmentTransaction FragmentTransaction = getChildFragmentManager().beginTransaction();
        if (!restored) {
            FragmentTransaction.add(R.id.fragment, chatListFragment);
        }
        FragmentTransaction.show(chatListFragment);
        // Allows the commit even if the host state has already been saved.
        FragmentTransaction.commitAllowingStateLoss();
    }
}
