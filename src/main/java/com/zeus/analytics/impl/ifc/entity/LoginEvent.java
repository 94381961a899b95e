/*
 * Holds a login event's user id, event name and detail; the fields are set-only and read back only
 * through toString, where unset ones print as 'null'.
 */
package com.zeus.analytics.impl.ifc.entity;

/**
 * 登录统计事件
 */
public class LoginEvent {

    private String userId;
    private String event;
    private String detail;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "LoginEvent{userId='" + userId + '\''
                + ", event='" + event + '\''
                + ", detail='" + detail + '\''
                + '}';
    }
}
