/*
 * Forwards screen-on and screen-off broadcasts to one listener through a receiver on the
 * application context. A registered flag makes register() and unregister() safe to repeat: the
 * receiver is added at most once and removed only while added.
 */
package cn.calvito.lskj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenStateManager {
    private Context context;
    private ScreenStateReceiver receiver;
    private ScreenStateListener listener;
    private boolean registered;

    public ScreenStateManager(Context context) {
        // The application context is kept so that registration does not depend on the lifetime of
        // the context passed in.
        this.context = context.getApplicationContext();
        receiver = new ScreenStateReceiver();
    }

    private void registerScreenReceiver() {
        // A repeated register() still replaces the listener, but the receiver is not added a
        // second time.
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    /**
     * Stops forwarding screen broadcasts. The owner calls this when it goes away.
     */
    public void unregister() {
        // Skipping when not registered avoids the IllegalArgumentException Android raises for an
        // unknown receiver.
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public void register(ScreenStateListener listener) {
        this.listener = listener;
        registerScreenReceiver();
    }

    private class ScreenStateReceiver extends BroadcastReceiver {

        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                listener.onScreenOff();
            }
        }

    }

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();
    }
}
