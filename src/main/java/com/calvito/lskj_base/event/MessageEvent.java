package com.calvito.lskj_base.event;

/**
 * An event posted on EventCenter: what happened and its data.
 */
public class MessageEvent {
    public final String action;
    public final Object data;

    public MessageEvent(String action, Object data) {
        this.action = action;
        this.data = data;
    }
}
