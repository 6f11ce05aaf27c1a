package com.calvito.lskj_base.event;

/**
 * An event posted on the app's event bus (EventCenter): a tag saying what happened and its data.
 */
public class MessageEvent {
    public String tag;
    public Object data;

    public MessageEvent(String tag, Object data) {
        this.tag = tag;
        this.data = data;
    }
}
