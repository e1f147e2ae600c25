package dynamic;

import com.app.model.protocol.bean.Dynamic;

import app.base.view.BaseView;

/**
 * The create-dynamic page: text, up to nine pictures or one video, optionally a voice clip.
 */
public interface CreateDynamicView extends BaseView {

    /** The picked media changed ({@code isEmpty}: none picked). */
    void onDataChanged(boolean isEmpty);

    /** The picked medium at {@code position} is to be removed. */
    void delete(int position);

    /** A media cell was tapped; the cell after the last medium is the "add" cell. */
    void onMediaClick(int position);

    /** The voice clip limits (from the publish configuration) are known. */
    void updateAudioLimits();

    /** The dynamic was published. */
    void onPublished(Dynamic dynamic);

    /** Publishing failed (upload or server). */
    void onPublishError();

    /** The topics were asked for ({@code loaded}: the list arrived). */
    default void showTopicList(boolean loaded) {
    }
}
