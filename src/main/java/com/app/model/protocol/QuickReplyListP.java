/*
 * Carries quick replies plus the limits and tips for creating one; only the reply list can be
 * replaced, the rest is read-only.
 */
package com.app.model.protocol;

import java.util.List;

import com.app.model.protocol.bean.QuickReply;

public class QuickReplyListP extends BaseProtocol {
    private List<QuickReply> quick_replies;
    private String remark_tip;
    /**
     * Length and duration bounds read 0 when unset, so callers cannot tell an unset bound from a
     * real zero.
     */
    private int max_length;
    private int min_length;
    private String create_tip;
    private int min_duration;
    private int max_duration;

    public List<QuickReply> getQuick_replies() {
        return quick_replies;
    }

    public void setQuick_replies(List<QuickReply> quick_replies) {
        this.quick_replies = quick_replies;
    }

    public String getRemark_tip() {
        return remark_tip;
    }

    public int getMax_length() {
        return max_length;
    }

    public int getMin_length() {
        return min_length;
    }

    public String getCreate_tip() {
        return create_tip;
    }

    public int getMin_duration() {
        return min_duration;
    }

    public int getMax_duration() {
        return max_duration;
    }
}
