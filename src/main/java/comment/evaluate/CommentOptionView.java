/*
 * Callbacks the evaluation presenter makes into its screen: refresh the list, deliver loaded
 * options, close, and confirm submission.
 */
package comment.evaluate;

import app.base.view.BaseView;

import com.app.model.protocol.CommentOptionListP;

public interface CommentOptionView extends BaseView {

    void notifyDataChanged();

    void onOptionsLoaded(CommentOptionListP p);

    void closeView();

    void onSubmitted();

}
