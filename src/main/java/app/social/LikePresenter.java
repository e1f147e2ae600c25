/*
 * Sends likes for a dynamic feed, for album photos or for an avatar, and asks for the ring data of
 * the same source, passing each result back to LikeView. The AlbumListForm given to setItem picks
 * the path: its title "from_dynamic" or "from_album" decides which calls are made, so setItem must
 * come first. With no item set, likeAt and requestRing return at once. Positions pass through
 * unchanged so the view can update the matching entry.
 */
package app.social;

import app.api.ApiFactory;
import app.api.ServerApi;
import app.base.view.BaseView;
import app.base.BaseAppController;
import app.user.profile.AlbumListForm;
import app.listener.LikeView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.Ring;

/**
 * 点赞成功后，更新feed点赞数量。
 */

public class LikePresenter extends BaseAppController {
    public ServerApi api;
    public AlbumListForm item;
    public LikeView view;

    public LikePresenter(LikeView view) {
        this.view = view;
        api = ApiFactory.getAccountApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * For "from_dynamic" the form's own id is liked whatever the position. For "from_album" the
     * album at that position is used: an avatar goes to likeUser and any other picture to
     * likeFeed. Any other title sends nothing.
     */
    public void likeAt(int position) {
        if (item == null) return;
        if ("from_dynamic".equals(item.getTitle())) {
            likeFeed(item.getId(), position);
        } else if ("from_album".equals(item.getTitle())) {
            if (item.getAlbums().get(position).isAvatar()) {
                likeAvatar(item.getAlbums().get(position).getId(), position);
                return;
            }
            likeFeed(item.getAlbums().get(position).getId(), position);
        }
    }

    public final void likeAvatar(String id, int position) {
        api.likeUser(id, "avatar", new RequestDataCallback<Like>() {
            @Override
            public void dataCallback(Like object) {
                // On success the avatar like count from the reply is forwarded with the position;
                // a refused like only shows its reason.
                if (checkCallbackData(object, false)) {
                    if (object.isSuccess()) {
                        view.onShareResult(object.getAvatar_like_num(), position);
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    public final void likeFeed(String id, int position) {
        // Uses the item's title as the source argument, so item must be set even when this method
        // is called directly.
        api.likeDynamic(id, item.getTitle(), new RequestDataCallback<Like>() {
            @Override
            public void dataCallback(Like object) {
                if (checkCallbackData(object, false)) {
                    if (object.isSuccess()) {
                        view.onShareResult(object.getLike_num(), position);
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    public void setItem(AlbumListForm item) {
        this.item = item;
    }

    public void requestRing() {
        if (item == null) return;
        if ("from_dynamic".equals(item.getTitle())) {
            // A feed is asked for by user and form id; an album is asked for by user only.
            api.getRingByIndex("feed", item.getUserId(), item.getId(), ringCallback);
        } else if ("from_album".equals(item.getTitle())) {
            api.getRingList("album", item.getUserId(), ringCallback);
        }
    }

    /**
     * Kept as a field so both branches of requestRing share it; an error code of 0 counts as
     * success and leads to onShareCancel.
     */
    public RequestDataCallback<Ring> ringCallback = new RequestDataCallback<Ring>() {
        @Override
        public void dataCallback(Ring object) {
            if (checkCallbackData(object, true)) {
                if (object.getError_code() == 0) {
                    view.onShareCancel();
                } else {
                    view.showToast(object.getError_reason());
                }
            }
        }
    };
}
