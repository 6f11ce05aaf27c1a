/*
 * Shows a bottom-anchored dialog that lists the songs with their count and scrolls to the song at
 * MainActivity.play_id. show() inflates the layout, then initView finds the widgets and initData
 * fills them, so initData depends on initView running first. Tapping a song stores its index in
 * play_id, tells the activity to play and redraws the list. The dismiss label closes the dialog,
 * and closing it sets the dialog field back to null.
 */
package com.jalbebex.jbsmartpro.musiclist;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbebex.jbsmartpro.IdRes;
import com.jalbebex.jbsmartpro.LayoutIds;
import com.jalbebex.jbsmartpro.Song;
import com.jalbebex.jbsmartpro.MainActivity;
import com.jalbebex.jbsmartpro.MusicListAdapter;
import cn.calvito.tools.ScreenUtils;
import com.jalbebex.jbsmartpro.StyleRes;

import java.util.List;

public class MusicListDialog implements View.OnClickListener {
    public Dialog dialog;
    private MainActivity actContext;


    private ListView lv_music_list;
    private MusicListAdapter musicListAdapter;

    private TextView tv_music_size;

    private List<Song> musicList;
    private TextView tv_dimiss;

    public MusicListDialog(Context actContext,List<Song> musicList) {
        // The cast means the context passed in must be a MainActivity; any other context throws
        // ClassCastException here.
        this.actContext = (MainActivity) actContext;
        this.musicList = musicList;
    }

    private void initData() {
        tv_music_size.setText("播放列表（"+musicList.size()+")");
        musicListAdapter = new MusicListAdapter(actContext, musicList, false);
        lv_music_list.setAdapter(musicListAdapter);
        // Scrolls only when play_id is within the list, so an index left over from a longer list
        // is ignored; for example, play_id 5 with 3 songs skips scrolling.
        if (MainActivity.play_id < musicList.size()) {
            lv_music_list.setSelection(MainActivity.play_id);
        }
        lv_music_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MainActivity.play_id = position;
                actContext.playMusic(4);
                // Rebinds the visible rows after play_id has changed.
                musicListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView(View v) {

        lv_music_list = (ListView) v.findViewById(IdRes.lv_music_list);
        tv_music_size = v.findViewById(IdRes.tv_music_size);
        tv_music_size.setOnClickListener(this);
        tv_dimiss = v.findViewById(IdRes.tv_dimiss);
        tv_dimiss.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == IdRes.tv_dimiss){
            // Uses the dialog field that show() assigned, so this path only works while the dialog
            // exists.
            dialog.dismiss();
        }
    }

    public void show() {
        View v = View.inflate(actContext, LayoutIds.dialog_music_list2, null);
        dialog = new Dialog(actContext, StyleRes.CustomDialog);
        dialog.setContentView(v);

        initView(v);

        initData();

        // Makes the window the full screen width and a fixed 450 dp tall, converted to pixels for
        // the current screen density.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(actContext);
        params.height = ScreenUtils.dpToPx(actContext, 450.0F);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // Clearing the field on dismiss means each call to show() builds a new dialog rather than
        // reusing a closed one.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                dialog = null;
            }
        });
    }
}
