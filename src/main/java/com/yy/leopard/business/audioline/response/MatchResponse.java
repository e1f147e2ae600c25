package com.yy.leopard.business.audioline.response;

import com.yy.leopard.http.model.BaseResponse;

/**
 * Answer of /audioLine/match: the match started (status 0), or why not: -71002 members only, -71003 phone not bound.
 */
public class MatchResponse extends BaseResponse {
    private String matchId;

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }
}
