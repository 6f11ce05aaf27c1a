/*
 * Presents a grid of twelve lighting-effect tiles and a speed slider, and turns each choice into a
 * custom command sent through the static MainActivity.mBluzManager. All effect state lives on the
 * hosting MainActivity: mColor, color_type, color_speed, color_white and color_yellow are read and
 * written here and packed into two 32-bit words. BTEncryption turns those words into the sendData
 * values passed to sendCustomCommand. Tapping a tile sets color_type and sends right away, while
 * releasing the slider converts its position into color_speed for the current color_type and
 * resends. onCreateView must run before onResume, because onResume uses the slider and activity
 * that it stores.
 */
package com.jalbebex.jbsmartpro;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actions.ibluz.manager.BluzManager;
import com.example.administrator.btencryption.BTEncryption;

import java.util.ArrayList;
import java.util.Random;

/**
 * Fragment that owns the effect grid and speed slider. It keeps no effect state of its own, only
 * references to the slider and the host activity.
 */
public class EffectFragment extends Fragment {

    /**
     * Kept as a field so onResume can move the slider to the activity's stored speed.
     */
    private SeekBar speed_SeekBar;

    /**
     * Cast from getActivity() in onCreateView. Every listener and the adapter's inflater depend on
     * it, so the fragment only works inside a MainActivity.
     */
    private MainActivity mainActivity;
    /**
     *动画效果
     **/
    private void rotateAnim(View view){

        // Animates through 1 → 0.5 → 1 over 800 ms. The update listener copies each animated value
        // into alpha and both scales, so a tapped tile fades and shrinks to half size, then
        // returns.
        ObjectAnimator oa = ObjectAnimator.ofFloat(view,"hdr",1f,0.5f,1f).setDuration(800);//新建ObjectAnimator， 持续执行800ms
        oa.start();
        oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                view.setAlpha(value);
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
    }

    /**
     * Inflates the layout, wires the slider to resend the current effect with a new speed, and
     * fills the grid with twelve effect tiles whose taps select and send an effect.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_effect, container, false);
        // Stored before any listener or the adapter is created, because all of them dereference
        // mainActivity.
        mainActivity = (MainActivity)getActivity();
        GridView gridView = (GridView)view.findViewById(R.id.function_gridview);

        speed_SeekBar = (SeekBar)view.findViewById(R.id.speend_seekbar);
        // Only the release of the slider does any work, so a drag sends one command instead of one
        // per progress step.
        speed_SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Converts the slider position into color_speed using a scale that depends on the
            // active color_type, then sends mColor, the speed and the type to the device.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // With no manager the method returns before touching color_speed, so the stored
                // speed stays as it was.
                if (MainActivity.mBluzManager == null){
                    return;
                }

                // Each group of effect types has its own speed encoding. The code treats a
                // progress of 100 as full scale.
                switch (mainActivity.color_type){
                    // Linear 0–255 mapping. For example, progress 50 gives (int)(0.5 × 255) = 127.
                    case 80:
                        mainActivity.color_speed = (int)((seekBar.getProgress()/100f) * 255);
                        break;
                    // Clamped and linear mapping from 5 to 30. Below 20 it gives 5 and above 80 it
                    // gives 30. Progress 50 gives 5 + (int)(30/60 × 25) = 5 + 12 = 17.
                    case 81:
                        if (seekBar.getProgress() < 20)
                            mainActivity.color_speed = 5;
                        else if (seekBar.getProgress() > 80)
                            mainActivity.color_speed = 30;
                        else
                            mainActivity.color_speed = 5 +(int)(((seekBar.getProgress() - 20)/60f)*25);
                        break;
                    // These types take a 0–15 speed in the high nibble with 4 fixed in the low
                    // nibble. Progress 50 gives (int)7.5 = 7, then 7 << 4 | 4 = 0x74.
                    case 82:
                    case 83:
                    case 84:
                    case 86:
                    case 90:
                    case 92:
                    case 93:
                    case 94:
                    case 95:
                        mainActivity.color_speed = (int)((seekBar.getProgress()/100f) * 15) << 4 | 4;
                        break;
                    // Type 91 takes a 0–240 speed with a floor of 3, so progress 0 gives 3 and
                    // progress 50 gives 120. It sends its own command and returns without reaching
                    // the shared send below.
                    case 91:
                        mainActivity.color_speed = (int)((seekBar.getProgress()/100f) * 240);
                        if (mainActivity.color_speed < 3)
                            mainActivity.color_speed =3;

                        // Same layout as the shared packing below: red stays in bits 16–23, green
                        // moves to bits 0–7, blue to bits 8–15, and speed fills the top byte.
                        int cmdmsg_b = (mainActivity.mColor & 0x00FF0000) |
                                (((mainActivity.mColor >> 8) & 0xFF)) |
                                (((mainActivity.mColor & 0xFF)) << 8) |
                                (mainActivity.color_speed << 24) ;
                        // Unlike the shared path, this word leaves bit 31 clear.
                        int cmdmsg_a = (mainActivity.color_yellow << 16) |
                                mainActivity.color_type |
                                (mainActivity.color_white << 8);
                        int cmdid = BluzManager.buildKey(4, 0x83);
                        byte[] retdata = new byte[4];
                        BTEncryption bt =new BTEncryption(cmdmsg_b,cmdmsg_a,retdata);
                        // Only entries 1 and 2 of the encoder's sendData are sent. retdata is a
                        // 4-byte buffer given both to the encoder and to the call.
                        MainActivity.mBluzManager.sendCustomCommand(cmdid, bt.sendData[1], bt.sendData[2],retdata);
                        return;

                        // Types not listed here, such as 85, keep their current color_speed and
                        // are resent unchanged through the shared path.
                        default:
                        break;
                }
                // Packs the color and speed, dropping mColor's alpha byte. For example, mColor
                // 0xFF112233 with speed 0x74 gives 0x00110000 | 0x22 | 0x3300 | 0x74000000 =
                // 0x74113322.
                int cmdmsg_b = (mainActivity.mColor & 0x00FF0000) |
                        (((mainActivity.mColor >> 8) & 0xFF)) |
                        (((mainActivity.mColor & 0xFF)) << 8) |
                        (mainActivity.color_speed << 24) ;


                // Bit 31 is set, yellow goes in bits 16–23, white in bits 8–15 and the effect type
                // in the low byte. Type 82 with no white or yellow gives 0x80000052.
                int cmdmsg_a = 0x80000000|(mainActivity.color_yellow << 16) |
                        mainActivity.color_type |
                        (mainActivity.color_white << 8);
                // The same key from buildKey(4, 0x83) is used by every command in this file.
                int cmdid = BluzManager.buildKey(4, 0x83);
                byte[] retdata = new byte[4];
                BTEncryption bt =new BTEncryption(cmdmsg_b,cmdmsg_a,retdata);
                MainActivity.mBluzManager.sendCustomCommand(cmdid, bt.sendData[1], bt.sendData[2],retdata);
            }
        });

        // The list order fixes the tile positions that the click switch below depends on. Note
        // that position 6 shows effect_08 and position 7 shows effect_07.
        ArrayList<EffectFragment.GridItem> gridImages = new ArrayList<EffectFragment.GridItem>();
        gridImages.add(new GridItem(R.drawable.emergency, R.string.effect_01));
        gridImages.add(new GridItem(R.drawable.frsc_pattern_01, R.string.effect_02));
        gridImages.add(new GridItem(R.drawable.frsc_pattern_13, R.string.effect_03));
        gridImages.add(new GridItem(R.drawable.jianbian, R.string.effect_04));
        gridImages.add(new GridItem(R.drawable.dcson, R.string.effect_05));
        gridImages.add(new GridItem(R.drawable.xindong, R.string.effect_06));
        gridImages.add(new GridItem(R.drawable.modes_2, R.string.effect_08));
        gridImages.add(new GridItem(R.drawable.modes_1, R.string.effect_07));
        gridImages.add(new GridItem(R.drawable.mode_4, R.string.effect_09));
        gridImages.add(new GridItem(R.drawable.mode_5, R.string.effect_010));
        gridImages.add(new GridItem(R.drawable.mode_6, R.string.effect_011));
        gridImages.add(new GridItem(R.drawable.mode_3, R.string.effect_012));
        // The adapter inflates through mainActivity, so it has to be created after that field is
        // set.
        EffectFragment.GridAdapter gridAdapter = new EffectFragment.GridAdapter(gridImages);
        gridView.setAdapter(gridAdapter);
        // A tap seeds a colour when needed, clears any white or yellow, animates the tile, then
        // sets color_type for that position and sends the effect. The toast is built during the
        // switch and shown at the end.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast toast = null;
                // A zero mColor gets a random colour, except on tile 4 (type 81), which is sent
                // with mColor as it is. The colour is only replaced when a manager exists.
                if ((mainActivity.mColor == 0) && (position != 4)){
                    if (MainActivity.mBluzManager != null) {
                        int r, g, b;
                        // Each channel comes from a fresh Random and nextInt(255), so it falls in
                        // 0–254. Color.rgb sets alpha to 0xFF, so mColor is nonzero afterwards.
                        Random rand = new Random();
                        r = rand.nextInt(255);
                        rand = new Random();
                        g = rand.nextInt(255);
                        rand = new Random();
                        b = rand.nextInt(255);
                        mainActivity.mColor = Color.rgb(r, g, b);
                    }
                }

                // If white or yellow is active, both are zeroed before packing. The command sent
                // here therefore carries only the colour and the previous color_type, with no
                // speed byte and bit 31 clear. The selected effect is sent by the switch below.
                if ((mainActivity.color_white != 0) || (mainActivity.color_yellow != 0))
                {
                    mainActivity.color_white = 0;
                    mainActivity.color_yellow = 0;
                    int cmdid = BluzManager.buildKey(4, 0x83);
                    int cmdmsg_b = (mainActivity.mColor & 0x00FF0000) |
                            (((mainActivity.mColor >> 8) & 0xFF)) |
                            (((mainActivity.mColor & 0xFF)) << 8) ;

                    int cmdmsg_a = (mainActivity.color_yellow << 16) |
                            mainActivity.color_type |
                            (mainActivity.color_white << 8);

                    byte[] retdata = new byte[4];
                    BTEncryption bt =new BTEncryption(cmdmsg_b,cmdmsg_a,retdata);
                    MainActivity.mBluzManager.sendCustomCommand(cmdid, bt.sendData[1], bt.sendData[2],retdata);
                }
                // Runs on every tap, whatever the position or connection state.
                rotateAnim(view);
                int cmdmsg_b, cmdmsg_a, cmdid;
                byte[] retdata;
                BTEncryption bt;
                // Each of positions 0–10 checks the connection, sets its type and sends the shared
                // packing. Without a manager it shows the no-link toast immediately and leaves
                // color_type unchanged. Positions map to types 82, 83, 84, 92, 81, 86, 91, 94, 95,
                // 90 and 93.
                switch (position){
                    case 0:
                        if (MainActivity.mBluzManager == null){
                            Toast.makeText(mainActivity, R.string.nolink, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        toast = Toast.makeText(mainActivity, R.string.effect_01_n, Toast.LENGTH_SHORT);
                        mainActivity.color_type = 82;
                        cmdmsg_b = (mainActivity.mColor & 0x00FF0000) |
                                (((mainActivity.mColor >> 8) & 0xFF)) |
                                (((mainActivity.mColor & 0xFF)) << 8) |
                                (mainActivity.color_speed << 24) ;

                        // Bit 31 is set for this position, as it is for every position except 6
                        // and 8.
                        cmdmsg_a = 0x80000000|(mainActivity.color_yellow << 16) |
                                mainActivity.color_type |
                                (mainActivity.color_white << 8);


                        cmdid = BluzManager.buildKey(4, 0x83);
                        retdata = new byte[4];
                        bt =new BTEncryption(cmdmsg_b,cmdmsg_a,retdata);
                        MainActivity.mBluzManager.sendCustomCommand(cmdid, bt.sendData[1], bt.sendData[2],retdata);
                        break;
                    case 1:
                        if (MainActivity.mBluzManager == null){
                            Toast.makeText(mainActivity, R.string.nolink, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        toast = Toast.makeText(mainActivity, R.string.effect_03_n, Toast.LENGTH_SHORT);
                        mainActivity.color_type = 83;
                        cmdmsg_b = (mainActivity.mColor & 0x00FF0000) |
                                (((mainActivity.mColor >> 8) & 0xFF)) |
                                (((mainActivity.mColor & 0xFF)) << 8) |
                                (mainActivity.color_speed << 24) ;

                        cmdmsg_a = 0x80000000|(mainActivity.color_yellow << 16) |
                                mainActivity.color_type |
                                (mainActivity.color_white << 8);


                        cmdid = BluzManager.buildKey(4, 0x83);
                        retdata = new byte[4];
                        bt =new BTEncryption(cmdmsg_b,cmdmsg_a,retdata);
                        MainActivity.mBluzManager.sendCustomCommand(cmdid, bt.sendData[1], bt.sendData[2],retdata);
                        break;
                    case 2:
                        if (MainActivity.mBluzManager == null){
                            Toast.makeText(mainActivity, R.string.nolink, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        toast = Toast.makeText(mainActivity, R.string.effect_02_n, Toast.LENGTH_SHORT);
                        mainActivity.color_type = 84;
                        cmdmsg_b = (mainActivity.mColor & 0x00FF0000) |
                                (((mainActivity.mColor >> 8) & 0xFF)) |
                                (((mainActivity.mColor & 0xFF)) << 8) |
                                (mainActivity.color_speed << 24) ;

                        cmdmsg_a = 0x80000000|(mainActivity.color_yellow << 16) |
                                mainActivity.color_type |
                                (mainActivity.color_white << 8);


                        cmdid = BluzManager.buildKey(4, 0x83);
                        retdata = new byte[4];
                        bt =new BTEncryption(cmdmsg_b,cmdmsg_a,retdata);
                        MainActivity.mBluzManager.sendCustomCommand(cmdid, bt.sendData[1], bt.sendData[2],retdata);
                        break;
                    case 3:
                        if (MainActivity.mBluzManager == null){
                            Toast.makeText(mainActivity, R.string.nolink, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        toast = Toast.makeText(mainActivity, R.string.effect_04_n, Toast.LENGTH_SHORT);
                        mainActivity.color_type = 92;
                        cmdmsg_b = (mainActivity.mColor & 0x00FF0000) |
                                (((mainActivity.mColor >> 8) & 0xFF)) |
                                (((mainActivity.mColor & 0xFF)) << 8) |
                                (mainActivity.color_speed << 24) ;

                        cmdmsg_a = 0x80000000|(mainActivity.color_yellow << 16) |
                                mainActivity.color_type |
                                (mainActivity.color_white << 8);


                        cmdid = BluzManager.buildKey(4, 0x83);
                        retdata = new byte[4];
                        bt =new BTEncryption(cmdmsg_b,cmdmsg_a,retdata);
                        MainActivity.mBluzManager.sendCustomCommand(cmdid, bt.sendData[1], bt.sendData[2],retdata);
                        break;
                    // This position selects type 81, which is the one skipped by the random-colour
                    // seeding above.
                    case 4:
                        if (MainActivity.mBluzManager == null){
                            Toast.makeText(mainActivity, R.string.nolink, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        toast = Toast.makeText(mainActivity, R.string.effect_05_n, Toast.LENGTH_SHORT);
                        mainActivity.color_type = 81;
                        cmdmsg_b = (mainActivity.mColor & 0x00FF0000) |
                                (((mainActivity.mColor >> 8) & 0xFF)) |
                                (((mainActivity.mColor & 0xFF)) << 8) |
                                (mainActivity.color_speed << 24) ;

                        cmdmsg_a = 0x80000000|(mainActivity.color_yellow << 16) |
                                mainActivity.color_type |
                                (mainActivity.color_white << 8);


                        cmdid = BluzManager.buildKey(4, 0x83);
                        retdata = new byte[4];
                        bt =new BTEncryption(cmdmsg_b,cmdmsg_a,retdata);
                        MainActivity.mBluzManager.sendCustomCommand(cmdid, bt.sendData[1], bt.sendData[2],retdata);

                        break;
                    case 5:
                        if (MainActivity.mBluzManager == null){
                            Toast.makeText(mainActivity, R.string.nolink, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        toast = Toast.makeText(mainActivity, R.string.effect_06_n, Toast.LENGTH_SHORT);
                        mainActivity.color_type = 86;
                        cmdmsg_b = (mainActivity.mColor & 0x00FF0000) |
                                (((mainActivity.mColor >> 8) & 0xFF)) |
                                (((mainActivity.mColor & 0xFF)) << 8) |
                                (mainActivity.color_speed << 24) ;

                        cmdmsg_a = 0x80000000|(mainActivity.color_yellow << 16) |
                                mainActivity.color_type |
                                (mainActivity.color_white << 8);
                        cmdid = BluzManager.buildKey(4, 0x83);
                        retdata = new byte[4];
                        bt =new BTEncryption(cmdmsg_b,cmdmsg_a,retdata);
                        MainActivity.mBluzManager.sendCustomCommand(cmdid, bt.sendData[1], bt.sendData[2],retdata);
                        break;
                    // Type 91 is packed with bit 31 clear, matching the slider path for 91.
                    case 6:
                        if (MainActivity.mBluzManager == null){
                            Toast.makeText(mainActivity, R.string.nolink, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        toast = Toast.makeText(mainActivity, R.string.effect_08_n, Toast.LENGTH_SHORT);
                        mainActivity.color_type = 91;
                        cmdmsg_b = (mainActivity.mColor & 0x00FF0000) |
                                (((mainActivity.mColor >> 8) & 0xFF)) |
                                (((mainActivity.mColor & 0xFF)) << 8) |
                                (mainActivity.color_speed << 24) ;

                        cmdmsg_a = (mainActivity.color_yellow << 16) |
                                mainActivity.color_type |
                                (mainActivity.color_white << 8);


                        cmdid = BluzManager.buildKey(4, 0x83);
                        retdata = new byte[4];
                        bt =new BTEncryption(cmdmsg_b,cmdmsg_a,retdata);
                        MainActivity.mBluzManager.sendCustomCommand(cmdid, bt.sendData[1], bt.sendData[2],retdata);
                        break;
                    case 7:
                        if (MainActivity.mBluzManager == null){
                            Toast.makeText(mainActivity, R.string.nolink, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        toast = Toast.makeText(mainActivity, R.string.effect_07_n, Toast.LENGTH_SHORT);
                        mainActivity.color_type = 94;
                        cmdmsg_b = (mainActivity.mColor & 0x00FF0000) |
                                (((mainActivity.mColor >> 8) & 0xFF)) |
                                (((mainActivity.mColor & 0xFF)) << 8) |
                                (mainActivity.color_speed << 24) ;

                        cmdmsg_a = 0x80000000|(mainActivity.color_yellow << 16) |
                                mainActivity.color_type |
                                (mainActivity.color_white << 8);
                        cmdid = BluzManager.buildKey(4, 0x83);
                        retdata = new byte[4];
                        bt =new BTEncryption(cmdmsg_b,cmdmsg_a,retdata);
                        MainActivity.mBluzManager.sendCustomCommand(cmdid, bt.sendData[1], bt.sendData[2],retdata);
                        break;
                    // Type 95 is also packed with bit 31 clear, although the slider path for 95
                    // sets it.
                    case 8:
                        if (MainActivity.mBluzManager == null){
                            Toast.makeText(mainActivity, R.string.nolink, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        toast = Toast.makeText(mainActivity, R.string.effect_09_n, Toast.LENGTH_SHORT);
                        mainActivity.color_type = 95;
                        cmdmsg_b = (mainActivity.mColor & 0x00FF0000) |
                                (((mainActivity.mColor >> 8) & 0xFF)) |
                                (((mainActivity.mColor & 0xFF)) << 8) |
                                (mainActivity.color_speed << 24) ;

                        cmdmsg_a = (mainActivity.color_yellow << 16) |
                                mainActivity.color_type |
                                (mainActivity.color_white << 8);


                        cmdid = BluzManager.buildKey(4, 0x83);
                        retdata = new byte[4];
                        bt =new BTEncryption(cmdmsg_b,cmdmsg_a,retdata);
                        MainActivity.mBluzManager.sendCustomCommand(cmdid, bt.sendData[1], bt.sendData[2],retdata);
                        break;
                    case 9:
                        if (MainActivity.mBluzManager == null){
                            Toast.makeText(mainActivity, R.string.nolink, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        toast = Toast.makeText(mainActivity, R.string.effect_010_n, Toast.LENGTH_SHORT);
                        mainActivity.color_type = 90;
                        cmdmsg_b = (mainActivity.mColor & 0x00FF0000) |
                                (((mainActivity.mColor >> 8) & 0xFF)) |
                                (((mainActivity.mColor & 0xFF)) << 8) |
                                (mainActivity.color_speed << 24) ;

                        cmdmsg_a = 0x80000000|(mainActivity.color_yellow << 16) |
                                mainActivity.color_type |
                                (mainActivity.color_white << 8);


                        cmdid = BluzManager.buildKey(4, 0x83);
                        retdata = new byte[4];
                        bt =new BTEncryption(cmdmsg_b,cmdmsg_a,retdata);
                        MainActivity.mBluzManager.sendCustomCommand(cmdid, bt.sendData[1], bt.sendData[2],retdata);
                        break;
                    case 10:
                        if (MainActivity.mBluzManager == null){
                            Toast.makeText(mainActivity, R.string.nolink, Toast.LENGTH_SHORT).show();
                            break;
                        }
                        toast = Toast.makeText(mainActivity, R.string.effect_011_n, Toast.LENGTH_SHORT);
                        mainActivity.color_type = 93;
                        cmdmsg_b = (mainActivity.mColor & 0x00FF0000) |
                                (((mainActivity.mColor >> 8) & 0xFF)) |
                                (((mainActivity.mColor & 0xFF)) << 8) |
                                (mainActivity.color_speed << 24) ;

                        cmdmsg_a = 0x80000000|(mainActivity.color_yellow << 16) |
                                mainActivity.color_type |
                                (mainActivity.color_white << 8);


                        cmdid = BluzManager.buildKey(4, 0x83);
                        retdata = new byte[4];
                        bt =new BTEncryption(cmdmsg_b,cmdmsg_a,retdata);
                        MainActivity.mBluzManager.sendCustomCommand(cmdid, bt.sendData[1], bt.sendData[2],retdata);
                        break;
                    // The last tile only shows a message. It sends nothing and changes no state,
                    // apart from the white and yellow reset above.
                    case 11:
                        toast = Toast.makeText(mainActivity, R.string.more_mode, Toast.LENGTH_SHORT);
                        break;

                }
                // The toast stays null on the no-link path, because that toast has already been
                // shown.
                if (toast != null)
                    toast.show();
            }
        });


        return view;
    }


    /**
     * Does nothing beyond the framework call.
     */
    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Refreshes the slider whenever the fragment comes back into view.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The stored speed, which is in device units such as 0x74 or 127, is used as the progress
        // directly. It is not converted back through the mapping above.
        speed_SeekBar.setProgress(mainActivity.color_speed);

    }

    /**
     * Pairs a drawable resource id with a string resource id for one tile.
     */
    private class GridItem {
        private int imageId;
        private int name;

        public GridItem(int imageId, int name) {
            this.imageId = imageId;
            this.name = name;
        }

        public int getImageId() {
            return imageId;
        }

        public int getName() {
            return name;
        }
    }

    /**
     * Adapts the GridItem list to grid cells, reusing recycled cells through a ViewHolder kept in
     * each view's tag.
     */
    private class GridAdapter extends BaseAdapter{

        private ArrayList<EffectFragment.GridItem> beanArrayList;
        private LayoutInflater inflater;

        public GridAdapter(ArrayList<EffectFragment.GridItem> beanArrayList) {
            this.beanArrayList = beanArrayList;
            // Uses mainActivity, so the adapter must be built after onCreateView has set it.
            inflater = LayoutInflater.from(mainActivity);
        }

        @Override
        public int getCount() {
            return beanArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return beanArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds or reuses a cell and shows the item's label with its drawable above the text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new cell is inflated and its views looked up once. The holder is then stored in
            // the tag so recycled cells skip findViewById.
            if (convertView == null){
                convertView = inflater.inflate(R.layout.function_gridview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView)convertView.findViewById(R.id.function_mode_textView);
                viewHolder.imageView = (ImageView)convertView.findViewById(R.id.mode_image);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            viewHolder.textView.setText(beanArrayList.get(position).getName());
            // The separate image view is hidden in every cell, because the icon is shown as a
            // compound drawable on the text instead.
            viewHolder.imageView.setVisibility(View.GONE);
            // A zero id means no drawable, so only the top drawable is set.
            viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, beanArrayList.get(position).getImageId(), 0, 0);
            return convertView;
        }

        /**
         * Caches one cell's two child views.
         */
        private class ViewHolder{
            private ImageView imageView;
            private TextView textView;
        }
    }

}
