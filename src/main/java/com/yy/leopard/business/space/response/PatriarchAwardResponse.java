/*
 * Holds the patriarch award answer: the diamond count, the list of conditions and the single flag
 * for whether they are met. list starts as an empty ArrayList, so callers can iterate it without a
 * null check unless setList is given null.
 */
package com.yy.leopard.business.space.response;

import com.yy.leopard.business.space.bean.AwardConditionItemBean;
import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of /family/patriarchAward: the award in diamonds, its conditions and whether they are met (1).
 */
public class PatriarchAwardResponse extends BaseResponse {
    private int diammond;
    private List<AwardConditionItemBean> list = new ArrayList<>();
    private int awardCondition;

    public int getDiammond() {
        return diammond;
    }

    public void setDiammond(int diammond) {
        this.diammond = diammond;
    }

    public List<AwardConditionItemBean> getList() {
        return list;
    }

    public void setList(List<AwardConditionItemBean> list) {
        this.list = list;
    }

    public int getAwardCondition() {
        return awardCondition;
    }

    public void setAwardCondition(int awardCondition) {
        this.awardCondition = awardCondition;
    }
}
