/*
 * Read-only pairing of comment options with one User; both stay null until filled, since the class
 * has no setters.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.User;

import com.app.model.protocol.bean.CommentOption;

import java.util.List;

public class CommentOptionListP extends BaseProtocol {
    private List<CommentOption> comment_options;
    private User user;

    public List<CommentOption> getComment_options() {
        return comment_options;
    }

    public User getUser() {
        return user;
    }
}
