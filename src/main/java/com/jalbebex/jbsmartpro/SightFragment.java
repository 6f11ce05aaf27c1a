/*
 * Grid of twelve preset lighting scenes. Tapping a tile flips it with a short rotation and sends
 * one lighting command through the static MainActivity.mBluzManager. Positions 0 to 2 write white
 * and yellow levels into the shared MainActivity colour fields and pack them together with
 * color_speed. Positions 3 to 11 go through setSightmode with three 0–255 values. Every command is
 * built the same way: two packed ints and an empty 4-byte array go into a BTEncryption, and its
 * sendData[1], sendData[2] and the array are passed to sendCustomCommand under key buildKey(4,
 * 131); nothing is sent while the manager is null.
 */
package com.jalbebex.jbsmartpro;

import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.actions.ibluz.manager.BluzManager;
import com.example.administrator.btencryption.BTEncryption;

import java.util.ArrayList;

public class SightFragment extends Fragment {
    private MainActivity mainActivity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.fragment_sight, container, false);

        mainActivity = (MainActivity) getActivity();

        GridView gridView = (GridView) view.findViewById(IdRes.function_gridview);

        // List order is what binds a tile to a switch case below. The first entry (the sight_06
        // resources) triggers case 0, so reordering entries changes what each tile sends.
        final ArrayList<SightItem> beanArrayList = new ArrayList<SightItem>();
        beanArrayList.add(new SightItem(DrawableIds.sight_06, StringIds.sight_06));
        beanArrayList.add(new SightItem(DrawableIds.sight_01, StringIds.sight_01));
        beanArrayList.add(new SightItem(DrawableIds.sight_02, StringIds.sight_02));
        beanArrayList.add(new SightItem(DrawableIds.sight_03, StringIds.sight_03));
        beanArrayList.add(new SightItem(DrawableIds.sight_04, StringIds.sight_04));
        beanArrayList.add(new SightItem(DrawableIds.sight_05, StringIds.sight_05));
        beanArrayList.add(new SightItem(DrawableIds.sight_07, StringIds.sight_07));
        beanArrayList.add(new SightItem(DrawableIds.sight_08, StringIds.sight_08));
        beanArrayList.add(new SightItem(DrawableIds.sight_09, StringIds.sight_09));
        beanArrayList.add(new SightItem(DrawableIds.sight_10, StringIds.sight_010));
        beanArrayList.add(new SightItem(DrawableIds.sight_11, StringIds.sight_011));
        beanArrayList.add(new SightItem(DrawableIds.sight_12, StringIds.sight_012));
        //实例化自定义的adapter
        final SightAdapter adapter = new SightAdapter(beanArrayList);

        gridView.setAdapter(adapter);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // This redraws the grid; the items themselves do not change.
                adapter.notifyDataSetChanged();

                rotateAnim(view);

                switch (position) {
                    case 0:
                        if (MainActivity.mBluzManager==null)return;
                        mainActivity.color_type =  80;
                        mainActivity.color_white = 25;
                        mainActivity.color_yellow  = 25;
                        // color_speed lands in the top byte of this first word.
                        int speed = mainActivity.color_speed  <<  24;

                        // Packing puts type in bits 0–7, white in bits 8–15 and yellow in bits
                        // 16–23. With 80, 25 and 25 this gives 0x50 | 0x1900 | 0x190000 = 0x191950
                        // (1644880).
                        int data = mainActivity.color_yellow << 16 | mainActivity.color_type | mainActivity.color_white << 8;
                        int buildKey = BluzManager.buildKey(4, 131);
                        byte[] bytes = new byte[4];
                        // A freshly zeroed array is made for each command and handed both to the
                        // constructor and to sendCustomCommand.
                        BTEncryption btEncryption = new BTEncryption(speed, data,bytes);
                        MainActivity.mBluzManager.sendCustomCommand(buildKey,btEncryption.sendData[1],btEncryption.sendData[2], bytes);

                        break;

                    case 1:
                        if (MainActivity.mBluzManager==null)return;
                        mainActivity.color_type =  80;
                        // Same packing as case 0, with white 165 and yellow 90. Only cases 0–2
                        // change color_white and color_yellow, so later commands elsewhere that
                        // read those shared fields pick up the last preset chosen here.
                        mainActivity.color_white = 165;
                        mainActivity.color_yellow  =90;
                        int speed1 = mainActivity.color_speed  <<  24;
                        int data1 = mainActivity.color_yellow << 16 | mainActivity.color_type | mainActivity.color_white << 8;
                        int buildKey1 = BluzManager.buildKey(4, 131);
                        byte[] bytes1 = new byte[4];
                        BTEncryption btEncryption1 = new BTEncryption(speed1, data1,bytes1);
                        MainActivity.mBluzManager.sendCustomCommand(buildKey1,btEncryption1.sendData[1],btEncryption1.sendData[2], bytes1);
                        break;
                    case 2:
                        if (MainActivity.mBluzManager==null)return;
                        mainActivity.color_type = 80;
                        mainActivity.color_white = 90;
                        mainActivity.color_yellow = 165;
                        int speed2 = mainActivity.color_speed << 24;
                        int data2 = mainActivity.color_yellow << 16 | mainActivity.color_type | mainActivity.color_white << 8;
                        int buildKey2 = BluzManager.buildKey(4, 131);
                        byte[] bytes2 = new byte[4];
                        BTEncryption btEncryption2 = new BTEncryption(speed2, data2, bytes2);
                        MainActivity.mBluzManager.sendCustomCommand(buildKey2, btEncryption2.sendData[1], btEncryption2.sendData[2], bytes2);
                        break;
                    case 3:
                        setSightmode(255, 105, 180);
                        break;
                    case 4:
                        setSightmode(34, 139, 34);
                        break;
                    case 5:
                        setSightmode(112, 128, 144);
                        break;
                    case 6:
                        setSightmode(0, 0, 128);
                        break;
                    case 7:
                        setSightmode(220, 20, 60);
                        break;
                    case 8:
                        setSightmode(139, 0, 139);
                        break;
                    case 9:
                        setSightmode(85, 107, 47);
                        break;
                    case 10:
                        setSightmode(0, 255, 0);
                        break;
                    case 11:
                        setSightmode(255, 255, 0);
                        break;
                }

            }
        });
        return view;
    }

    private void rotateAnim(View view) {

        // Rotates the tapped cell once around its horizontal axis, 0 to 360 degrees over 600 ms,
        // so it ends in its original orientation.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,"rotationX", 0.0F, 360.0F)
                .setDuration(600);
        objectAnimator.start();
    }

    /**
     * Unlike cases 0–2, this packs the three values and the speed into the first word and sends
     * color_type alone as the second word. Each value must stay within 0–255, or its bits spill
     * into the neighbouring byte.
     */
    private void setSightmode(int r,int g,int b) {
        if (MainActivity.mBluzManager==null)return;
        mainActivity.color_type = 80;
        // the second value goes into the lowest byte, the third into the next one
        int a = r <<  16 | g | b <<  8| mainActivity.color_speed  <<  24;
        int d = mainActivity.color_type;
        byte[] bytes = new byte[4];

        BTEncryption btEncryption = new BTEncryption(a, d,bytes);
        int buildKey = BluzManager.buildKey(4, 131);
        MainActivity.mBluzManager.sendCustomCommand(buildKey,btEncryption.sendData[1],btEncryption.sendData[2], bytes);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private class SightAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<SightItem> beanArrayList;

        //构造函数
        public SightAdapter(ArrayList<SightItem> beanArrayList){
            this.beanArrayList = beanArrayList;
            // Uses the hosting activity for inflation, so the adapter must be created after
            // mainActivity is assigned in onCreateView, as it is.
            inflater = LayoutInflater.from(mainActivity);
        }

        @Override
        public int getCount() {
            // The count is fixed at the list size, because the list is built once in onCreateView.
            return beanArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return beanArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            SightViewHolder viewHolder;

            if (convertView==null){
                // The cell is inflated without a parent, so layout params on the item's root view
                // are not applied against the grid.
                convertView = inflater.inflate(LayoutIds.function_gridview_item,null);
                viewHolder = new SightViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(IdRes.function_mode_textView);
                viewHolder.imageView = (ImageView) convertView.findViewById(IdRes.mode_image);

                convertView.setTag(viewHolder);
            }else {
                viewHolder = (SightViewHolder) convertView.getTag();
            }

            //赋值
            viewHolder.textView.setText(beanArrayList.get(position).getName());

            // The icon is drawn by the text view instead, so the separate image view is hidden on
            // every bind, including recycled cells.
            viewHolder.imageView.setVisibility(View.GONE);

            // The second argument is the top drawable, so the icon sits above the label.
            viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0,beanArrayList.get(position).getImageId(),0,0);
            //传入资源id所以是imageId

            return convertView;
        }

        //ViewHolder
        private class SightViewHolder{
            private TextView textView;
            private ImageView imageView;
        }

    }

    /**
     * Pairs a drawable resource id with a string resource id for one tile. Both are ints, so
     * swapping the constructor arguments compiles but shows the wrong resources.
     */
    private class SightItem {
        private int imageId;
        private int name;

        public SightItem(int imageId, int name) {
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


}
