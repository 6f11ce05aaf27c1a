/*
 * A mutable bean for one gateway member, filled through its setters. GatewayAuthDialog shows a
 * right_flag of "0" as admin and any other value, null included, as member.
 */
package com.calvito.lskj_base.base;

/**
 * A member of a gateway: user id, nickname and rights ("0" full, "1" limited).
 */
public class PreBase {
    private String userid;
    private String nickname;
    private String right_flag;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRight_flag() {
        return right_flag;
    }

    public void setRight_flag(String right_flag) {
        this.right_flag = right_flag;
    }
}
