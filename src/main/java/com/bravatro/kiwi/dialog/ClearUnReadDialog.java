package com.bravatro.kiwi.dialog;

import android.content.Context;
import android.view.View;

import com.app.dialog.BaseDialog;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatListDMDao;
import com.bravatro.kiwi.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks before marking every chat of the mailbox as read; on confirm the unread counts are cleared
 * and the chat lists are told to refresh (event 24).
 */
public class ClearUnReadDialog extends BaseDialog {

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_confirm) {
                for (ChatListDM chat : ChatListDM.dao().queryBuilder()
                        .where(ChatListDMDao.Properties.UnReadCount.gt(0)).list()) {
                    chat.resetUnReadCount();
                }
                EventBus.getDefault().post(24);
            }
            dismiss();
        }
    };

    public ClearUnReadDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_clear_unread);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
    }
}
