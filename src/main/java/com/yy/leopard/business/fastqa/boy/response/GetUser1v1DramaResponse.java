/*
 * Carries the list of BaseQuestion items for a 1v1 round. The list starts empty, so a reader can
 * loop over it before setBaseQuestionList is called, and the setter keeps whatever reference it is
 * given.
 */
package com.yy.leopard.business.fastqa.boy.response;

import com.yy.leopard.business.fastqa.boy.bean.BaseQuestion;
import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the 1v1 drama game: the questions of the round.
 */
public class GetUser1v1DramaResponse extends BaseResponse {
    private List<BaseQuestion> baseQuestionList = new ArrayList<>();

    public List<BaseQuestion> getBaseQuestionList() {
        return baseQuestionList;
    }

    public void setBaseQuestionList(List<BaseQuestion> baseQuestionList) {
        this.baseQuestionList = baseQuestionList;
    }
}
