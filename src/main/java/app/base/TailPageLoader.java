/*
 * Background task that loads up to ten earlier messages for the chat source, appends them to the
 * presenter's list and signals the view. Its start time comes from the source's timestamp on the
 * first load and from the list's last entry after that.
 */
package app.base;

import app.user.profile.UserRequestForm;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.util.MLog;

import java.util.List;

public final class TailPageLoader implements Runnable
{
    public final UserRequestForm chatSource;
    public final ChatImagePresenter presenter;


    public TailPageLoader(UserRequestForm source, ChatImagePresenter provider)
    {
        super();
        chatSource = source;
        presenter = provider;
    }

    @Override
    public final void run()
    {
        // With no positive timestamp and an empty list, the query starts from the current time.
        long start = System.currentTimeMillis();
        if (chatSource.getTimestamp() > 0 &&
                (presenter.messages == null || presenter.messages.isEmpty()))
        {
            // One past the source's timestamp, e.g. 1000 becomes 1001.
            start = chatSource.getTimestamp() + 1;
        }
        else if (presenter.messages.size() > 0)
        {
            int lastPos = presenter.messages.size() - 1;
            ChatMsgDM oldestMsg = presenter.messages.get(lastPos);
            start = oldestMsg.getCreated_at();
        }
        List<ChatMsgDM> msgs = ChatMsgDM.getMsgsByType(chatSource.getUserId(),
                2, start, 10, true);
        // A page shorter than 10 means no older messages remain. A null result is treated as an
        // empty page.
        if (msgs == null || msgs.isEmpty() || msgs.size() < 10)
        {
            presenter.reachedStart = true;
        }
        if (msgs != null && msgs.size() > 0)
        {
            presenter.messages.addAll(msgs);
        }
        MLog.d("imagepreview", "getPrePage " + (msgs == null ? 0 : msgs.size()) + " time:" + start);
        // Always reports count 0, unlike HeadPageLoader, which passes the number it added.
        presenter.getView2().dataChange(true, false, 0);
    }
}
