/*
 * Holds the cloud's reply listing who may use a gateway: a success flag and one entry per user
 * with uid, username and right type, readable only through getters.
 */
package com.iote.domain;

import java.util.List;

/**
 * The cloud's answer to "who may use this gateway".
 */
public class ResponseMember {
    private boolean success;
    /**
     * No method here assigns this list, so check it for null before reading it.
     */
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String uid;
        private String username;
        /** 1 admin, 2 member. */
        private int rightType;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public int getRightType() {
            return rightType;
        }
    }
}
