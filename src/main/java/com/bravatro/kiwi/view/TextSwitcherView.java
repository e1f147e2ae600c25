/*
 * Rotates chat entries through a ViewSwitcher, filling avatar, name and last message, and advances
 * every intervalMillis through a handler that holds the view only weakly. setSwitcherLayout must
 * run first so the factory creates the child views, whose first three children must be an
 * ImageView and two TextViews. setData copies the list, then starts rotation for more than one
 * entry and stops it otherwise. currentIndex points one past the entry on screen, which is why a
 * click reads currentIndex - 1, passes that entry's user id and avatar to openUser, and removes it
 * from the list.
 */
package com.bravatro.kiwi.view;

import app.api.ApiFactory;
import app.base.ImagePresenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.form.UserForm;
import com.app.util.BaseUtil;
import com.app.util.MLog;
import com.bravatro.kiwi.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TextSwitcherView extends ViewSwitcher {

    public List<ChatListDM> items = new ArrayList<>();        // 数据
    public int currentIndex = 0;  // 当前索引
    /**
     * The weak reference lets the view be collected while a delayed message is still pending.
     */
    public TextSwitcherHandler handler = new TextSwitcherHandler(this);
    public long intervalMillis = 3000;

    public OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example: after items[2] is shown currentIndex is 3, so a click targets index 2; a
            // stale index outside the list is only logged.
            int newIndex = currentIndex - 1;
            if (newIndex >= 0 && newIndex < items.size()) {
                ChatListDM bean = items.get(newIndex);
                // currentIndex is not adjusted: with [A,B,C] showing B (index 2), removal leaves
                // [A,C], and the next tick finds 2 >= size 2 and wraps to A.
                items.remove(newIndex);
                UserForm userForm = new UserForm();
                userForm.setUserid(bean.getUserId());
                userForm.setAvatar_url(bean.getAvatar_url());
                ApiFactory.getConfigStore().openUser(userForm);
                return;
            }
            MLog.i("devlog", "点击位置错误 newIndex:" + newIndex + " size:" + items.size());
        }
    };

    public boolean isAutoScrolling = false;  // 控制是否自动滚动

    public ImagePresenter imageLoader;

    // 构造函数
    public TextSwitcherView(Context context) {
        this(context, null);
    }

    public TextSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAnimations(context);
        imageLoader = new ImagePresenter(-1);
    }

    // 设置动画
    public final void setAnimations(Context context) {
        setInAnimation(context, R.anim.push_up_in);
        setOutAnimation(context, R.anim.push_up_out);
    }

    public void startAutoScroll() {
        // Calling it again while rotation is running does nothing.
        if (isAutoScrolling) return; // 防止重复启动

        isAutoScrolling = true;
        showNextItem();  // 执行第一次滚动
    }

    // 停止自动滚动
    public void stopAutoScroll() {
        isAutoScrolling = false;
        // A null token removes every pending message and callback on this handler.
        handler.removeCallbacksAndMessages(null);  // 移除所有回调
    }

    // 显示下一个项目
    public final void showNextItem() {
        // An empty list schedules no further tick, so the rotation ends here.
        if (items.size() <= 0) {
            return;
        }
        if (currentIndex >= items.size()) {
            currentIndex = 0;
        }
        // Clearing first keeps only one tick queued, even when this is reached from both
        // startAutoScroll and the handler.
        handler.removeCallbacksAndMessages(null);  // 移除所有回调
        setText(items.get(currentIndex));
        currentIndex++;
        // The message code 0 is not read; the handler simply calls showNextItem again.
        handler.sendEmptyMessageDelayed(0, intervalMillis);  // 通过handler和间隔时间控制循环
    }


    //设置数据
    public void setData(List<ChatListDM> items) {
        this.items.clear();
        this.items.addAll(items);
        // Example: three entries start rotation; one entry stops it and refreshSingleItem shows it
        // once; zero entries stop it and show nothing.
        if (this.items.size() > 1) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
        refreshSingleItem(false);
    }

    public final void setSwitcherLayout(int layoutId) {
        setFactory(new ViewFactory() {
            @Override
            public View makeView() {
                // ViewSwitcher calls the factory for each of its two children, and this inflates a
                // fresh copy of the layout every time.
                return LayoutInflater.from(getContext()).inflate(layoutId, null);
            }
        });

        setOnClickListener(itemClickListener);
    }

    public void setText(final ChatListDM text) {
        // Fills the hidden view and then showNext animates it in; the casts rely on the child
        // order described above.
        ViewGroup showView = (ViewGroup) getNextView();

        if (showView != null) {
            ImageView iv_head = (ImageView) showView.getChildAt(0);
            TextView tv_nickname = (TextView) showView.getChildAt(1);
            TextView tvc_last_msg = (TextView) showView.getChildAt(2);

            imageLoader.loadImageWithPlaceholder(text.getAvatar_url(),
                    iv_head,
                    BaseUtil.getDefaultAvatar(text.getSex()));
            tv_nickname.setText(text.getShowName());
            if (!TextUtils.isEmpty(text.getLastContent())) {
                // Last content is rendered as HTML; empty or null content clears the line.
                tvc_last_msg.setText(Html.fromHtml(text.getLastContent()));
            } else {
                tvc_last_msg.setText("");
            }
        }
        // gotoNextView
        showNext();

    }

    /**
     * With isNext true, the visible view is rewritten in place without animation; with false, the
     * entry goes through setText and animates in. Lists with any size other than 1 are left
     * untouched.
     */
    public void refreshSingleItem(boolean isNext) {
        if (items.size() == 1) {
            if (isNext) {
                final ChatListDM item = items.get(0);
                ViewGroup showView = (ViewGroup) getCurrentView();

                if (showView != null) {
                    ImageView iv_head = (ImageView) showView.getChildAt(0);
                    TextView tv_nickname = (TextView) showView.getChildAt(1);
                    TextView tvc_last_msg = (TextView) showView.getChildAt(2);

                    imageLoader.loadImageWithPlaceholder(item.getAvatar_url(),
                            iv_head,
                            BaseUtil.getDefaultAvatar(item.getSex()));
                    tv_nickname.setText(item.getShowName());
                    if (!TextUtils.isEmpty(item.getLastContent())) {
                        tvc_last_msg.setText(Html.fromHtml(item.getLastContent()));
                    } else {
                        tvc_last_msg.setText("");
                    }

                }
            } else {
                setText(items.get(0));
            }
            // currentIndex is set to 1 so that a click targets the only entry, at index 0.
            currentIndex = 1;
        }

    }

    public List<ChatListDM> getData() {

        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public class TextSwitcherHandler extends Handler {

        public WeakReference<TextSwitcherView> viewRef;

        public TextSwitcherHandler(TextSwitcherView view) {
            viewRef = new WeakReference<TextSwitcherView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // An exception thrown before the next tick is scheduled is printed and ends the
            // rotation instead of crashing the looper.
            super.handleMessage(msg);
            try {
                if (viewRef == null) {
                    return;
                }
                TextSwitcherView textSwitcherView = viewRef.get();
                if (textSwitcherView != null) {
                    textSwitcherView.showNextItem();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
