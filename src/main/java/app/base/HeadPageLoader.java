/*
 * Background task that loads a page of up to ten messages relative to the first entry of the
 * presenter's list, puts them at the front of that list, then tells the view how many arrived.
 */
package app.base;

import app.collections.ListUtils;
import app.user.profile.UserRequestForm;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.util.MLog;

import java.util.Collections;
import java.util.List;

public final class HeadPageLoader implements Runnable
{
    public final UserRequestForm chatSource;
    public final ChatImagePresenter presenter;

    public HeadPageLoader(UserRequestForm source, ChatImagePresenter provider)
    {
        super();
        chatSource = source;
        presenter = provider;
    }

    @Override
    public final void run()
    {
        // Requires a non-empty list; loadNewerPage schedules this task only when messages has
        // entries.
        ChatMsgDM youngestMsg = presenter.messages.get(0);
        long start = youngestMsg.getCreated_at();
        List<ChatMsgDM> msgs = ChatMsgDM.getMsgsByType(chatSource.getUserId(),
                2, start, 10, false);
        // Fewer than 10 rows marks the end. For example, 3 rows set reachedEnd, are reversed and
        // inserted at index 0, and the view gets dataChange(false, true, 3).
        if (msgs == null || msgs.isEmpty() || msgs.size() < 10) {
            presenter.reachedEnd = true;
            if (msgs == null) {
                msgs = Collections.emptyList();
            }
        }
        if (msgs.size() > 0)
        {
            ListUtils.reverse(msgs);
            presenter.messages.addAll(0, msgs);
        }
        MLog.d("imagepreview", " " + msgs.size() +" time:"+start);
        presenter.getView2().dataChange(false, true, msgs.size());
    }
}
