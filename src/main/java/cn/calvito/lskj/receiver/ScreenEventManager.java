/*
 * Forwards screen-on, screen-off and unlock broadcasts to one listener. register() stores the
 * listener and then registers a receiver on the context given to the constructor; unregister()
 * removes that receiver.
 */
package cn.calvito.lskj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenEventManager {
    private Context context;
    private ScreenEventReceiver receiver;
    private ScreenEventListener listener;

    public ScreenEventManager(Context context) {
        this.context = context;
        receiver = new ScreenEventReceiver();
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.USER_PRESENT");
        context.registerReceiver(receiver, filter);
    }

    public void unregister(){
        // Android throws IllegalArgumentException if this receiver is not currently registered, so
        // this must follow register().
        context.unregisterReceiver(receiver);
    }

    public void register(ScreenEventListener listener) {
        // The listener is stored before registration, so the first broadcast already finds it set.
        this.listener = listener;
        registerScreenReceiver();
    }

    private class ScreenEventReceiver extends BroadcastReceiver {

        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            // Any other action is ignored.
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                listener.onUserPresent();
            }
        }

    }

    public interface ScreenEventListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
