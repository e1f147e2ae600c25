/*
 * Carries a feed page: dynamics, their comments and likes, a count and tab menus; only the comment
 * and like lists have setters.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.TabMenu;

import java.util.List;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;

public class DynamicListP extends BaseProtocol {
    private List<Dynamic> feeds;
    /**
     * Comments and likes share the DynamicComment type, so code that reads one list can read the
     * other.
     */
    private List<DynamicComment> feed_comments;
    /**
     * An int, so it reads 0 when not set.
     */
    private int num;
    private List<DynamicComment> feed_likes;
    private List<TabMenu> tabs;

    public List<DynamicComment> getFeed_comments() {
        return feed_comments;
    }

    public void setFeed_comments(List<DynamicComment> feed_comments) {
        this.feed_comments = feed_comments;
    }

    public int getNum() {
        return num;
    }

    public List<DynamicComment> getFeed_likes() {
        return feed_likes;
    }

    public void setFeed_likes(List<DynamicComment> feed_likes) {
        this.feed_likes = feed_likes;
    }

    public List<TabMenu> getTabs() {
        return tabs;
    }

    public List<Dynamic> getFeeds() {
        return feeds;
    }
}
