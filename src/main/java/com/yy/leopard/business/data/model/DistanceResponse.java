/*
 * Carries the distances the server returned, as a list of UserDistance pairs of user id and
 * distance text. RequestDistanceModel copies every pair into SystemUserLocProvider.
 */
package com.yy.leopard.business.data.model;

import com.yy.leopard.http.model.BaseResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of /user/distance: distances of users from the signed-in user.
 */
public class DistanceResponse extends BaseResponse {
    private List<UserDistance> list = new ArrayList<>();

    public List<UserDistance> getList() {
        return list;
    }

    public void setList(List<UserDistance> list) {
        this.list = list;
    }

    /**
     * Both fields are strings. The distance is stored without parsing, so it keeps whatever format
     * the server sent.
     */
    public static class UserDistance {
        private String userId;
        private String distance;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
}
