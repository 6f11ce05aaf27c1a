/*
 * Binds the widgets of a door contact settings screen from a given root view into fields, then
 * adds live checks to the name field. Most fields are public and only assigned here, so any code
 * reading them needs initView to have run first. Checking happens on each text change: the clear
 * icon shows only while the name is non-empty, and an error is set when the name is too long in
 * bytes or fails NameUtils.isValidName.
 */
package cn.calvito.lskj.activity.security.doorcontact;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.calvito.lskj.R;
import cn.calvito.lskj.activity.base.BaseDoorContactActivity;
import cn.calvito.lskj.utils.NameUtils;

import com.calvito.lskj_base.view.BatteryView;

public class DoorContactActivity extends BaseDoorContactActivity {

    public CheckBox infraredStatusA;
    public CheckBox infraredStatusB;
    public CheckBox infraredStatusC;
    public LinearLayout linkButtonLayout;
    public LinearLayout linkCloseLayout;
    public RadioGroup brightLevelGroup;
    public RadioButton radioMidNight;
    public RadioButton radioAllDay;
    public CheckBox openLinkBox;
    public EditText nameEdit;
    private ImageView deleteImage;
    public TextView linkTitle;
    public SeekBar brightSeekBar;
    public BatteryView batteryView;
    public TextView batteryText;
    public LinearLayout brightLayout;
    public ImageView stateImage;
    public TextView stateText;
    public TextView doorATxt;
    public TextView doorBTxt;
    public TextView doorCTxt;
    public TextView linkATxt;
    public TextView linkBTxt;
    public TextView linkCTxt;
    public TextView linkADesc;
    public TextView linkBDesc;
    public TextView linkCDesc;
    public ImageView delImageA;
    public ImageView delImageB;
    public ImageView delImageC;
    public Button okButton;

    /**
     * Every lookup below expects the root view to contain that id; a missing id leaves the field
     * null, and the listener setup at the end would then throw on nameEdit or deleteImage.
     */
    @Override
    protected void initView(View view) {
        nameEdit = view.findViewById(R.id.activity_door_contact_name_edit);
        deleteImage = view.findViewById(R.id.door_contact_edit_delete_img);
        batteryView = view.findViewById(R.id.bv_door_contact);
        batteryText = view.findViewById(R.id.tv_door_battery);
        brightLayout = view.findViewById(R.id.llayout_bright);
        stateImage = view.findViewById(R.id.iv_door_contact_state);
        stateText = view.findViewById(R.id.tv_door_contact_state);
        brightSeekBar = view.findViewById(R.id.activity_door_contact_bright_sb);
        linkTitle = view.findViewById(R.id.tv_a_link_title);
        brightLevelGroup = view.findViewById(R.id.rg_bright_level);
        radioAllDay = view.findViewById(R.id.rb_all_day);
        radioMidNight = view.findViewById(R.id.rb_mid_night);

        LinearLayout linkOpenLayout = view.findViewById(R.id.llayout_link_open);
        linkCloseLayout = view.findViewById(R.id.llayout_link_cloes);
        linkButtonLayout = view.findViewById(R.id.llayout_link_button);

        linkATxt = view.findViewById(R.id.activity_door_contact_a_link_txt);
        linkBTxt = view.findViewById(R.id.activity_door_contact_b_link_txt);
        linkCTxt = view.findViewById(R.id.activity_door_contact_c_link_txt);
        delImageA = view.findViewById(R.id.iv_door_contact_del_a);
        delImageB = view.findViewById(R.id.iv_door_contact_del_b);
        delImageC = view.findViewById(R.id.iv_door_contact_del_c);
        doorATxt = view.findViewById(R.id.activity_door_a_txt);
        doorBTxt = view.findViewById(R.id.activity_door_b_txt);
        doorCTxt = view.findViewById(R.id.activity_door_c_txt);
        linkADesc = view.findViewById(R.id.tv_link_a_desc);
        linkBDesc = view.findViewById(R.id.tv_link_b_desc);
        linkCDesc = view.findViewById(R.id.tv_link_c_desc);
        openLinkBox = view.findViewById(R.id.cb_is_open_link);
        infraredStatusA = view.findViewById(R.id.cb_infrared_status_a);
        infraredStatusB = view.findViewById(R.id.cb_infrared_status_b);
        infraredStatusC = view.findViewById(R.id.cb_infrared_status_c);
        okButton = view.findViewById(R.id.activity_door_contact_ok_btn);

        // The checks run on every keystroke, so the error shows while typing rather than when the
        // name is submitted.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text skips both checks and only hides the clear icon, so an empty name
                // never gets an error here.
                if (s.length() > 0) {
                    deleteImage.setVisibility(View.VISIBLE);
                    // The limit counts encoded bytes, not characters: getBytes() uses the default
                    // charset, which is UTF-8 on Android. Sixteen ASCII letters give 16 bytes and
                    // fail; five three-byte CJK characters give 15 and pass, six give 18 and fail.
                    if (s.toString().getBytes().length > 15) {
                       nameEdit.requestFocus();
                       nameEdit.setError(context.getString(R.string.hint_door_name_error));
                    }
                    // This check runs after the length check, so when both fail, this message
                    // replaces the length message as the one shown.
                    if (!NameUtils.isValidName(s.toString())) {
                        nameEdit.requestFocus();
                        nameEdit.setError(context.getString(R.string.hint_rename_error));
                    }
                } else {
                    deleteImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged with length 0, which hides this same icon
                // through the watcher.
                nameEdit.setText("");
            }
        });

    }
}
