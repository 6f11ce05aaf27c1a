/*
 * Builds each dialog in code from a vertical column with an optional title, adding text views and
 * full-width buttons and wrapping the column in a title-less Dialog or a MyBaseDialog. Views the
 * caller must reach get fixed ids (edit field, ok, charge, device rows), so the caller finds them
 * on the returned dialog and sets their listeners. Only the goods buttons and the two-button
 * cancel are wired here, and none of the builders shows its dialog.
 */
package cn.calvito.lskj.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvito.lskj_base.utils.DensityUtils;

import java.util.List;

import cn.calvito.lskj.R;
import cn.calvito.lskj.adapter.common.GoodsDialogHelper;
import cn.calvito.lskj.base.Goods;
import cn.calvito.lskj.base.MyBaseDialog;

/**
 * The dialogs the screens open: name editing, device pairing, the voice-alarm charge and
 * confirmations. Each is built here; the caller wires the buttons it looks up by id.
 */
public class DialogUtils {

    /**
     * Only the edit field and the ok button get ids; there is no cancel button, so closing is left
     * to the caller.
     */
    public static Dialog createEditDialog(Activity activity, String title, String hint) {
        LinearLayout root = column(activity, title);
        EditText edit = new EditText(activity);
        edit.setId(R.id.dialog_edit_name_edit);
        edit.setHint(hint);
        root.addView(edit);
        Button ok = button(activity, root, activity.getString(R.string.ok_txt));
        ok.setId(R.id.dialog_edit_btn_ok);
        return dialog(activity, root);
    }

    /** Waits while the gateway pairs a new device. */
    public static Dialog createAddDialog(Activity activity) {
        // These text dialogs have no button at all; the caller dismisses them when the wait ends.
        return textDialog(activity, R.string.hint_adding_device);
    }

    public static Dialog createAddDoorContactDialog(Activity activity) {
        return textDialog(activity, R.string.hint_add_door_contact);
    }

    public static Dialog createAddSecurityLightDialog(Activity activity) {
        return textDialog(activity, R.string.hint_add_security_light);
    }

    public static Dialog createAddInfraredDialog(Activity activity) {
        return textDialog(activity, R.string.hint_add_infrared);
    }

    public static Dialog createAddOtherDevicesDialog(Activity activity) {
        return textDialog(activity, R.string.hint_add_other_devices);
    }

    /** The four kinds of device to add, each a row with its own id. */
    public static Dialog createAddDeviceDialog(Activity activity) {
        LinearLayout root = column(activity, null);
        // ids and names are paired by index, so a new kind needs an entry in both arrays at the
        // same position.
        int[] ids = {R.id.dialog_add_door_contact_llayout, R.id.dialog_add_security_light_llayout,
                R.id.dialog_add_infrared_llayout, R.id.dialog_add_other_devices_llayout};
        int[] names = {R.string.door_magnetic_sensor, R.string.security_light_txt, R.string.infrared_sensor, R.string.other_txt};
        for (int i = 0; i < ids.length; i++) {
            LinearLayout row = new LinearLayout(activity);
            row.setId(ids[i]);
            TextView text = new TextView(activity);
            text.setText(names[i]);
            // These are raw pixels, unlike the dp padding of the column.
            text.setPadding(0, 24, 0, 24);
            row.addView(text);
            // Rows get no listener here; the caller finds each one by its id.
            root.addView(row);
        }
        return dialog(activity, root);
    }

    public static MyBaseDialog createGoodsDialog(Activity activity, List<Goods> goods, String login,
                                                 final GoodsDialogHelper.GoodsClickListener listener) {
        LinearLayout root = column(activity, login);
        for (final Goods g : goods) {
            // One button per goods, labelled with the name then the price; the list order is the
            // order on screen.
            Button b = button(activity, root, g.getName() + " " + g.getPrice());
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the clicked goods to the listener; the dialog stays open unless the
                    // listener closes it.
                    listener.onClick(g);
                }
            });
        }
        return new MyBaseDialog(activity, root);
    }

    /** The remaining voice-alarm calls, with the charge button (R.id.btn_charge). */
    public static MyBaseDialog createVoiceNotifyDialog(Activity activity, List<String> notes, String count) {
        // count is passed to the voice_notify_count text as its format argument.
        LinearLayout root = column(activity, activity.getString(R.string.voice_notify_count, count));
        for (String note : notes) {
            TextView t = new TextView(activity);
            t.setText(note);
            root.addView(t);
        }
        Button charge = button(activity, root, activity.getString(R.string.charge_txt));
        charge.setId(R.id.btn_charge);
        return new MyBaseDialog(activity, root);
    }

    /** A message with a cancel button (closes) and an ok button (R.id.dialog_two_btn_ok). */
    public static Dialog createTwoButtonDialog(Activity activity, String title, String message, String cancel, String ok) {
        LinearLayout root = column(activity, title);
        TextView text = new TextView(activity);
        text.setText(message);
        root.addView(text);
        // The dialog is made before the buttons are added. They still show because the column
        // itself is the content view, and the cancel listener needs this dialog to dismiss.
        final Dialog dialog = dialog(activity, root);
        button(activity, root, cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The ok button gets no listener here; the caller looks it up by its id.
        button(activity, root, ok).setId(R.id.dialog_two_btn_ok);
        return dialog;
    }

    /** A dialog of the layout, w by h dp. */
    public static Dialog createLayoutDialog(Activity activity, int layoutId, int w, int h) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        if (window != null) {
            // w and h are in dp and are converted to pixels here; without a window, the default
            // size is kept.
            window.setLayout(DensityUtils.dp2px(activity, w), DensityUtils.dp2px(activity, h));
        }
        return dialog;
    }

    private static Dialog textDialog(Activity activity, int textId) {
        LinearLayout root = column(activity, null);
        TextView text = new TextView(activity);
        text.setText(textId);
        root.addView(text);
        return dialog(activity, root);
    }

    private static LinearLayout column(Activity activity, String title) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp on every side, converted to pixels because setPadding takes pixels.
        int pad = DensityUtils.dp2px(activity, 16);
        root.setPadding(pad, pad, pad, pad);
        // A null title adds no title view, as in the add and text dialogs.
        if (title != null) {
            TextView t = new TextView(activity);
            t.setText(title);
            // setTextSize(float) takes sp.
            t.setTextSize(18);
            root.addView(t);
        }
        return root;
    }

    private static Button button(Activity activity, LinearLayout root, String text) {
        Button b = new Button(activity);
        b.setText(text);
        // Full width and natural height; buttons stack in the order they are added.
        root.addView(b, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return b;
    }

    private static Dialog dialog(Activity activity, View content) {
        Dialog dialog = new Dialog(activity);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        return dialog;
    }
}
