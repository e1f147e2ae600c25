package com.yy.leopard.business.fastqa.boy.bean;

import com.yy.leopard.business.space.bean.MultiMediaBean;

/**
 * One question of a fast-QA game: its text and the picture, voice or video that goes with it.
 */
public class BaseQuestion {
    private String questionId;
    private String questionContent;
    private MultiMediaBean ugcView;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public MultiMediaBean getUgcView() {
        return ugcView;
    }

    public void setUgcView(MultiMediaBean ugcView) {
        this.ugcView = ugcView;
    }
}
