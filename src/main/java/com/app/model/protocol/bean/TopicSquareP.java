package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * The topic square's answer: the topics (talks) it lists.
 */
public class TopicSquareP extends BaseProtocol {
    private List<TopicSquare> talks;

    public List<TopicSquare> getTalks() {
        return talks;
    }
}
