package cn.calvito.bpmodule.notify.bean;

import android.content.Context;

/**
 * An error for the home's banner; with hasAction its button shows buttonText and runs action,
 * and the banner hides itself after delay ms.
 */
public abstract class ErrorMsgObj {
    public String message;
    public boolean hasAction;
    public String buttonText;
    public long delay;

    public ErrorMsgObj(String message, boolean hasAction, String buttonText, long delay) {
        this.message = message;
        this.hasAction = hasAction;
        this.buttonText = buttonText;
        this.delay = delay;
    }

    public abstract void action(Context context);
}
