/*
 * White-light screen: a wheel sets the white level, and two buttons switch the light on or off.
 * Each action sends a command through MainActivity.mBluzManager under key buildKey(4, 131), built
 * from a BTEncryption of a speed word and a data word. The wheel stores its level in the shared
 * mainActivity.color_white, which the on button resends. So "on" restores the last level chosen
 * here or set by another screen.
 */
package com.jalbebex.jbsmartpro;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actions.ibluz.manager.BluzManager;
import com.jalbebex.widget.WhiteWheelColorView;
import com.example.administrator.btencryption.BTEncryption;

public class WhiteFragment extends Fragment implements View.OnClickListener {

    private MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.fragment_whitelight, container, false);

        mainActivity = (MainActivity) getActivity();

        view.findViewById(IdRes.light_onbn).setOnClickListener(this);
        view.findViewById(IdRes.light_offbn).setOnClickListener(this);

        WhiteWheelColorView whiteWheelColorView = (WhiteWheelColorView) view.findViewById(IdRes.main_color_view);

        whiteWheelColorView.setOnRoundnessWheelColorChangerListener(new WhiteWheelColorView.OnWheelColorChangeListener() {
           @Override
           public void onWheelColorChangle(float val) {
               if (MainActivity.mBluzManager==null)return;
               mainActivity.color_type = 80;

               // For val from 0 to 1: val 0 gives 255, val 1 gives 0, and val 0.5 gives 127 after
               // the cast truncates 127.5.
               mainActivity.color_white = (int) (255*(1-val));
               int speed = mainActivity.color_speed  <<  24;
               // Type sits in bits 0–7 and white in bits 8–15, while the yellow byte (bits 16–23)
               // is left zero, unlike SightFragment's first presets.
               int data = mainActivity.color_type | mainActivity.color_white <<  8;

               int buildKey = BluzManager.buildKey(4, 131);

               byte[] bytes = new byte[4];
               BTEncryption btEncryption = new BTEncryption(speed,data,bytes);
               MainActivity.mBluzManager.sendCustomCommand(buildKey,btEncryption.sendData[1],btEncryption.sendData[2], bytes);

           }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onClick(View v) {
        int type;
        int a;
        int buildKey;
        if (MainActivity.mBluzManager==null)return;
        mainActivity.color_type = 80;

        // Only the on button matches this test, so any other clicked view, here the off button,
        // takes the else branch.
        if(v.getId() == IdRes.light_onbn) {

            buildKey = BluzManager.buildKey(4, 131);
            type =  mainActivity.color_speed  <<  24;
            a =  mainActivity.color_type | mainActivity.color_white <<  8;
            byte[] bytes = new byte[4];
            BTEncryption btEncryption = new BTEncryption(type,a,bytes);
            MainActivity.mBluzManager.sendCustomCommand(buildKey,btEncryption.sendData[1],btEncryption.sendData[2], bytes);
            //发送数据
        }else {
            a=mainActivity.color_type;
            buildKey = BluzManager.buildKey(4, 131);
            byte[] bytes = new byte[4];
            // "Off" sends a zero speed word and a data word holding only color_type, with the
            // white byte zero.
            BTEncryption btEncryption = new BTEncryption(0,a,bytes);
            MainActivity.mBluzManager.sendCustomCommand(buildKey,btEncryption.sendData[1],btEncryption.sendData[2], bytes);
            //发送数据
        }
    }
}
