/*
 * Keeps an in-memory list of chat messages for one chat source and extends it from either end on
 * the IO pool. loadPreviousPage hands off to TailPageLoader, which appends at the tail, and
 * loadNewerPage hands off to HeadPageLoader, which inserts at the head. The loaders write messages
 * and the reachedStart/reachedEnd flags directly, then report through the DataChangeView.
 * setChatSource must run first, or neither load starts any work.
 */
package app.base;

import app.base.view.BaseView;
import app.base.view.DataChangeView;
import app.threadpool.AppExecutors;
import app.user.profile.UserRequestForm;
import com.app.model.dao.bean.ChatMsgDM;

import java.util.ArrayList;

public final class ChatImagePresenter extends BaseAppController
{
    public final DataChangeView view;

    /**
     * Set by TailPageLoader after a short page; once true, loadPreviousPage only reports to the
     * view and queries nothing.
     */
    public boolean reachedStart;

    public boolean reachedEnd;

    public UserRequestForm chatSource;

    public ArrayList<ChatMsgDM> messages = new ArrayList<>();

    public ChatImagePresenter(DataChangeView iView)
    {
        view = iView;
    }

    public final ChatMsgDM getMessage(int position)
    {
        // Out-of-range positions, such as -1 or getMessageCount(), yield null instead of throwing.
        return (position >= 0 && position < messages.size())? messages.get(position) : null;
    }

    public final int getMessageCount()
    {
        return messages.size();
    }

    public final void setChatSource(UserRequestForm chatSource)
    {
        this.chatSource = chatSource;
    }

    public final UserRequestForm getChatSource()
    {
        return chatSource;
    }

    public final void loadPreviousPage()
    {
        if (reachedStart) {
            view.dataChange(true, false, 0);
        }
        else if (chatSource != null)
        {
            AppExecutors.getInstance().getIoPool().execute( new TailPageLoader(chatSource, this));
        }
    }

    public final void loadNewerPage()
    {
        // An empty list is answered at once because HeadPageLoader anchors its query on
        // messages.get(0).
        if (messages == null || messages.isEmpty() || reachedEnd)
        {
            view.dataChange(false, true, 0);
        }
        else if (chatSource != null)
        {
            AppExecutors.getInstance().getIoPool().execute( new HeadPageLoader(chatSource, this));
        }
    }

    public final DataChangeView getView2()
    {
        return view;
    }

    @Override
    public BaseView getView()
    {
        return view;
    }
}
