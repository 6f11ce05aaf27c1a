/*
 * Keeps the button flags in memory, loaded once when the class is first used. They are written
 * back, one character per flag, only when save() is called.
 */
package cn.calvito.lskj.utils;

import cn.calvito.tools.CacheManager;

/** The on/off state of the notification widget buttons, kept in CacheManager as "0"/"1" per button. */
public class ButtonStates {
    public static boolean[] states = load();

    private static boolean[] load() {
        boolean[] s = new boolean[64];
        String saved = CacheManager.getInstance().getString("button_states");
        // A shorter saved string leaves the later flags off; for example, "101" turns on flags 0
        // and 2 only.
        for (int i = 0; i < s.length && i < saved.length(); i++) {
            s[i] = saved.charAt(i) == '1';
        }
        return s;
    }

    public static void save() {
        StringBuilder b = new StringBuilder();
        for (boolean on : states) {
            b.append(on ? '1' : '0');
        }
        // Writes one character for each entry of states, so changes made without calling save()
        // are lost.
        CacheManager.getInstance().put("button_states", b.toString());
    }
}
