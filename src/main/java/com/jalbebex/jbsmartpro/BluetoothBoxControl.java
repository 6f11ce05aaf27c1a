/*
 * Maps media-button key events to the command strings "play-pause", "play", "pause", "next" and
 * "pre", and sends each one as the "command" extra of a broadcast on ACTION.
 */
package com.jalbebex.jbsmartpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Media-button receiver (registered by MainActivity): turns the speaker's play/pause, next and
 * previous keys into the "com.house.lamp.musicservicecommand" broadcast that MainActivity's music
 * control receiver handles.
 */
public class BluetoothBoxControl extends BroadcastReceiver {
    public static final String ACTION = "com.house.lamp.musicservicecommand";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored, so nothing is sent for them.
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) return;
        KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only the key's release counts; the press arrives as a separate event, and reacting to
        // both would send every command twice.
        if (key == null || key.getAction() != KeyEvent.ACTION_UP) return;
        String command;
        switch (key.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            // The headset hook shares the play-pause command, so a one-button headset can toggle
            // playback.
            case KeyEvent.KEYCODE_HEADSETHOOK:
                command = "play-pause";
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                command = "play";
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                command = "pause";
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                command = "next";
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                command = "pre";
                break;
            // Any other key, such as volume or media stop, returns without sending anything.
            default:
                return;
        }
        context.sendBroadcast(new Intent(ACTION).putExtra("command", command));
    }
}
