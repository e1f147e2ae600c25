/*
 * Wraps the list of feedback type options a response returns, null until set.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.FeedBackType;

import java.util.List;

public class FeedBackTypeListP extends BaseProtocol {

    private List<FeedBackType> options;

    public List<FeedBackType> getOptions() {
        return this.options;
    }

    public void setOptions(List<FeedBackType> options) {
        this.options = options;
    }


}
