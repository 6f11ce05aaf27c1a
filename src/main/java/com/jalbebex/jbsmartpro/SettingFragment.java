/*
 * Settings screen for the connected device. It shows the device name and serial number kept on
 * MainActivity, lets the user rename the device, and flips an on/off setting with a toggle. Both
 * actions send custom commands through the static MainActivity.mBluzManager and stop early when it
 * is null. The toggle's state is mirrored in mainActivity.isAutoClose, which onResume reads back
 * so the switch matches the last command sent when the screen returns.
 */
package com.jalbebex.jbsmartpro;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actions.ibluz.manager.BluzManager;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jalbebex.myswitch.ToggleButton;

import cn.pedant.SweetAlert.SweetAlertDialog;
import ui.snackbar.widget.Snackbar;

public class SettingFragment extends Fragment implements View.OnClickListener
{
    private TextView booth_name,xulie_tv;

    private ToggleButton mToggleButton;

    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.fragment_setting,container,false);
        // The cast means this fragment must be hosted by MainActivity, or a ClassCastException is
        // thrown here.
        mainActivity = (MainActivity) getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        view.findViewById(IdRes.setting_back_Button_Image).setOnClickListener(this);
        booth_name = (TextView) view.findViewById(IdRes.set_tv_name);
        xulie_tv = (TextView) view.findViewById(IdRes.set_tv_xuliehao);
        mToggleButton = (ToggleButton) view.findViewById(IdRes.connection_state_toggleButton);

        view.findViewById(IdRes.linear_alarm_name).setOnClickListener(this);

        mToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                // With no manager, nothing is sent and isAutoClose keeps its previous value.
                if (MainActivity.mBluzManager==null)return;
                mainActivity.color_type = 89;
                if(on) {
                    // OR-ing with 0x1000000 sets bit 24, so "on" sends 89 + 16777216 = 16777305
                    // and "off" sends plain 89; the low byte is the same in both.
                    int d = mainActivity.color_type | 0x1000000;
                    int buildKey = BluzManager.buildKey(4, 131);
                    MainActivity.mBluzManager.sendCustomCommand(buildKey, 0, d, new byte[0]);
                    mainActivity.isAutoClose = 1;
                }else {
                    int a = mainActivity.color_type;
                    int buildKey = BluzManager.buildKey(4, 131);
                    MainActivity.mBluzManager.sendCustomCommand(buildKey, 0, a, new byte[0]);
                    mainActivity.isAutoClose = 0;
                }


            }
        });

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == IdRes.setting_back_Button_Image) {
            // Back pops the fragment back stack, returning to the screen that added this fragment.
            getFragmentManager().popBackStack();
        } else if (id == IdRes.linear_alarm_name) {
            setRenameDialog();
        }

    }

        private void setRenameDialog() {
            // Without a manager an alert is shown instead of the rename dialog, because the
            // dialog's prefill below reads the connected device's name.
            if(MainActivity.mBluzManager==null) {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mainActivity, 1);
                sweetAlertDialog.setTitleText(getString(StringIds.hint_text)).setContentText(getString(StringIds.nolink)).show();
                return;
            }
            final MaterialDialog.Builder builder = new MaterialDialog.Builder(mainActivity);
            builder.title(getString(StringIds.rename_text));
            builder.content(getString(StringIds.please_text));
            builder.inputType(InputType.TYPE_CLASS_TEXT);
            // The input has an empty hint and is prefilled with the current device name.
            builder.input("", mainActivity.getBluzConnector().getConnectedDevice()
           .getName(), new MaterialDialog.InputCallback() {
                @Override
                public void onInput(MaterialDialog dialog, CharSequence input) {
                    String tt = input.toString();
                    // first byte is the command type, followed by the name bytes
                    byte[] raw = new byte[57];
                    raw[0] = 3;
                    // getBytes uses the platform default charset, so the limits below count
                    // encoded bytes, not characters, and a multi-byte character uses several
                    // slots.
                    byte[] bytes = tt.getBytes();
                    // raw has 56 slots after the leading byte, so longer names are rejected with
                    // an error snackbar and nothing is sent.
                    if(bytes.length>56) {
                        Snackbar errorBar = Snackbar.make(mainActivity, getString(StringIds.name_blue_error), Snackbar.TYPE_ERROR);
                        errorBar.setRootViewId(IdRes.root_setting_view_layout);
                        Snackbar.dismissCurrent();
                        errorBar.show();
                        return;
                    }
                    // Names shorter than 7 bytes are padded with spaces to exactly 7 bytes, so
                    // "ab" gets five spaces. The loop bound uses bytes.length as it was before
                    // padding, so the count stays fixed while tt grows.
                    if(bytes.length<7) {
                        for (int i = 0; i < 7 - bytes.length; i++) {
                            tt += " ";
                        }
                        bytes = tt.getBytes();
                    }
                    // Name bytes fill raw[1] to raw[n], and the rest of the 57-byte buffer stays
                    // zero.
                    for (int i = 0; i < bytes.length; i++) {
                        raw[i + 1] = bytes[i];
                    }
                    MainActivity.mBluzManager.sendCustomCommand(BluzManager.buildKey(4, 128), 0, 0, raw);
                    Snackbar successBar = Snackbar.make(mainActivity, getString(StringIds.rename_success), Snackbar.TYPE_SUCCESS);
                    successBar.setRootViewId(IdRes.root_setting_view_layout);
                    Snackbar.dismissCurrent();
                    successBar.show();
                    // The label shows the padded text, trailing spaces included.
                    booth_name.setText(tt);

                }
            });
            builder.show();
        }


    @Override
    public void onResume() {
        super.onResume();
        if(MainActivity.mBluzManager!=null) {
            booth_name.setText(mainActivity.Device_name);
            // A serial number of 0 leaves whatever text the layout already had.
            if(mainActivity.xulieNumber!=0)xulie_tv.setText(""+ mainActivity.xulieNumber);
        }
        // Any isAutoClose value other than 0 or 1 leaves the toggle as it is.
        if(mainActivity.isAutoClose == 0) {
            mToggleButton.setToggleOff();
        }else if(mainActivity.isAutoClose == 1){
            mToggleButton.setToggleOn();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
