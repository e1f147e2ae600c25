/*
 * Keeps the paged word list for one screen: refresh and loadMore send the current paging object
 * through api with one shared callback, which replaces or extends words and tells the view whether
 * it is empty. The adapter reads rows from the same list, and selection and deletion go by row
 * index.
 */
package pellatix.ui;

import app.api.ApiFactory;
import app.api.LikeApi;

import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.PellaTixListP;
import com.app.model.protocol.bean.PellaTix;

import java.util.ArrayList;
import java.util.List;

public class WidgetPresenter extends BaseAppController {

    public PellaTixListP wordList;
    public List<PellaTix> words;
    public LikeApi api;
    public WidgetView view;

    /**
     * Shared by refresh and loadMore; requestDataFinish runs first so the view's loading state
     * ends even when the reply is rejected or reports an error.
     */
    public RequestDataCallback<PellaTixListP> requestCallback = new RequestDataCallback<PellaTixListP>(false, true, this) {
        @Override
        public void dataCallback(PellaTixListP data) {
            view.requestDataFinish();
            if (!checkCallbackData(data, false)) {
                return;
            }
            if (data.isErrorNone()) {
                // This check must come before wordList is replaced: refresh nulls the old fast
                // words, so its reply clears and replaces the rows, while a further page is
                // appended.
                if (wordList.getFast_words() == null) {
                    words.clear();
                }
                wordList = data;
                if (data.getFast_words() != null) {
                    words.addAll(data.getFast_words());
                }
                view.showEmpty(words.isEmpty());
            } else {
                view.showToast(data.getError_reason());
            }
        }
    };

    public WidgetPresenter(WidgetView view) {
        this.view = view;
        api = ApiFactory.getAccountApi();
        words = new ArrayList<>();
        wordList = new PellaTixListP();
    }

    public PellaTixListP getWordList() {
        return wordList;
    }

    public void selectWord(int position) {
        PellaTix word = getWord(position);
        if (word == null) {
            return;
        }
        view.onWordSelected(word);
    }

    /**
     * Any exception, such as an index outside 0..size-1, yields null, and callers treat null as
     * nothing to act on.
     */
    public PellaTix getWord(int position) {
        try {
            return words.get(position);
        } catch (Exception e) {
        }
        return null;
    }


    public void deleteWord(final int position, int id) {
        // On success the row at the captured position is removed and the empty state updated; the
        // reason text is toasted whether or not the call succeeded.
        api.getOnlineCount(id, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (!checkCallbackData(data, false)) {
                    return;
                }
                if (data.isErrorNone()) {
                    words.remove(position);
                    view.showEmpty(words.isEmpty());
                }
                view.showToast(data.getError_reason());
            }
        });
    }

    public void delete(int position) {
        PellaTix word = getWord(position);
        if (word == null) {
            return;
        }
        deleteWord(position, word.getId());
    }


    public List<PellaTix> getWords() {
        return words;
    }

    public void loadMore() {
        // On the last page no request is sent, but requestDataFinish still ends the view's loading
        // state.
        if (wordList.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        api.updatePellaTixList(wordList, requestCallback);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void refresh() {
        wordList.setFast_words(null);
        api.updatePellaTixList(wordList, requestCallback);
    }
}
