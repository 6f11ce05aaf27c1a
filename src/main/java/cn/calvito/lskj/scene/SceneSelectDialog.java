/*
 * Lets the user pick one action name of a YKinfo from a grid in an AlertDialog. show() builds the
 * dialog, and tapping an item writes that action back as the YKinfo's saved action and closes the
 * dialog. Every dismissal then reports to the DismissListener. ActionAdapter renders the names and
 * marks the currently saved action in red, so the caller reads the choice from the same YKinfo
 * object it passed in.
 */
package cn.calvito.lskj.scene;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.calvito.lskj.R;

import com.calvito.lskj_base.yk.scene.YKinfo;

import java.util.ArrayList;
import java.util.List;

public class SceneSelectDialog {
    private Context context;
    private AlertDialog dialog;
    private YKinfo ykInfo;
    private int selectedPos;
    private DismissListener listener;

    public SceneSelectDialog(Context context, YKinfo ykInfo, DismissListener listener) {
        this.context = context;
        this.ykInfo = ykInfo;
        this.listener = listener;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_yk_select_fun_btn);
        // Inflated with no parent because AlertDialog supplies its own container.
        View view = LayoutInflater.from(context).inflate(R.layout.yk_dialog_scene_select, null,
                false);
        GridView gv = (GridView) view.findViewById(R.id.gv_select);
        ActionAdapter adapter = new ActionAdapter();
        adapter.setActions(ykInfo.getActionList());
        gv.setAdapter(adapter);
        builder.setView(view);
        dialog = builder.create();
        // Fires for every dismissal, including back or outside taps, and always reports true, even
        // when no item was chosen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.onDismissed(true);
            }
        });
        dialog.show();
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPos = position;
                // The choice is written into the YKinfo the caller holds, so the caller sees it
                // without a return value.
                ykInfo.setSaveAction(ykInfo.getActionList().get(position));
                dialog.dismiss();
            }
        });
    }

    private class ActionAdapter extends BaseAdapter {
        /**
         * Starts empty so getCount() returns 0 before setActions(); setActions() then assigns the
         * caller's list itself.
         */
        List<String> actions = new ArrayList<>();

        public void setActions(List<String> actions) {
            this.actions = actions;
        }

        @Override
        public int getCount() {
            return actions.size();
        }

        @Override
        public String getItem(int i) {
            return actions.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHoler = null;
            // A new row is inflated and its TextView cached in a holder only when there is no
            // recycled view; recycled rows reuse the cached holder.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.yk_item_select_hot_key,
                        viewGroup, false);
                viewHoler = new ViewHolder();
                viewHoler.nameView = (TextView) view.findViewById(R.id.tv_yk_name);
                view.setTag(viewHoler);
            } else {
                viewHoler = (ViewHolder) view.getTag();
            }
            viewHoler.nameView.setText(actions.get(i));
            // The null check comes first so equals() is never called on a null name. Black is set
            // explicitly because a recycled row may still be red from the last item it showed.
            if (actions.get(i) != null && actions.get(i).equals(ykInfo.getSaveAction())) {
                viewHoler.nameView.setTextColor(Color.parseColor("#ff0000"));
            } else {
                viewHoler.nameView.setTextColor(Color.parseColor("#000000"));
            }
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        private class ViewHolder {
            TextView nameView = null;
        }
    }

    public interface DismissListener{
        /**
         * SceneSelectDialog always passes true here.
         */
        void onDismissed(boolean isChanged);
    }
}
