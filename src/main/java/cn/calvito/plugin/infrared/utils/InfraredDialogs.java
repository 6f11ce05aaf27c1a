/*
 * Static builders for the infrared plugin's learning and selection dialogs, each handing its
 * result to a one-method listener declared at the end. The learning dialog registers a LAN data
 * listener with InfrareCenter, sends a command to the gateway and forwards replies tagged 300
 * until it is dismissed. The air conditioner and key pickers turn a DbRemoteController into a
 * SceneActionBean with name, code and type. The gateway, remote and scene pickers list names from
 * InfrareCenter or the database and map the tapped row back to its object by index.
 */
package cn.calvito.plugin.infrared.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.calvito.le_android_sdk.Infrare.InfrareCenter;

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo;
import cn.calvito.le_android_sdk.Infrare.bean.InfrareScene;
import cn.calvito.le_android_sdk.LAN.listener.LanDataListener;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.plugin.infrared.R;
import cn.calvito.plugin.infrared.bean.DbRemoteController;
import cn.calvito.plugin.infrared.bean.KeyValueBean;
import cn.calvito.plugin.infrared.bean.SceneActionBean;
import cn.calvito.tools.ToastUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import java.util.ArrayList;
import java.util.List;

public class InfraredDialogs {

    /**
     * The LAN listener lives only as long as the dialog: it is added before the command is sent,
     * so no early reply is missed, and the dismiss handler sends the command again and removes it.
     */
    public static void showStudyDialog(final Context context, final InfrareInfo info, final OnStudyResultListener listener){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_infrared_study_ing, null, false);
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.LIGHT);
        builder.customView(view, true);
        builder.title(R.string.infrared_tip);
        final MaterialDialog dialog = builder.show();

        view.findViewById(R.id.cancel).setVisibility(View.VISIBLE);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Outside taps are ignored; every close, by Cancel or by the receiver, still runs the
        // dismiss handler below.
        dialog.setCanceledOnTouchOutside(false);
        final LanDataListener lanDataListener=new LanDataListener() {
            @Override
            public void onDataReceived(Object content, int socketTag) {
                // Only data tagged 300 counts as a learned code; content is passed on as its
                // toString text, along with the dialog so the receiver can close it.
                if (socketTag == 300) {
                    if (listener != null) {
                        listener.onStudyCode(dialog,content.toString());
                    }
                }
            }
        };
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InfrareCenter.getInstance().sendCommand(info,"");
                InfrareCenter.getInstance().removeDataListener(lanDataListener);
            }
        });
        InfrareCenter.getInstance().addDataListener(lanDataListener);
        InfrareCenter.getInstance().sendCommand(info,"");

    }

    /**
     * Lets the user set power, mode and temperature, then on save builds one SceneActionBean whose
     * code comes from InfraredAirState.transformHex.
     */
    public static void showAirConditionerDialog(Context context, final DbRemoteController remote, final OnActionChosenListener listener){
        final View view = View.inflate(context, R.layout.dialog_infrared_scene_action_air_select, null);
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.LIGHT);
        builder.customView(view, true);
        builder.title(R.string.infrared_set_air_state);
        final MaterialDialog dialog = builder.show();

         // Temperature is held only as this view's text and parsed on each use, so the layout must
         // start it with a whole number.
         final TextView tempView = (TextView) view.findViewById(R.id.tv_temp);

        view.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped to 30 at the top, e.g. 30 plus 1 stays 30.
                int temp = Integer.parseInt(tempView.getText().toString()) + 1;
                if (temp > 30) temp = 30;
                tempView.setText(temp + "");
            }
        });

        view.findViewById(R.id.btn_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clamped to 16 at the bottom, e.g. 16 minus 1 stays 16.
                int temp = Integer.parseInt(tempView.getText().toString()) - 1;
                if (temp < 16) temp = 16;
                tempView.setText(temp + "");
            }
        });


         final Spinner modeSpinner = (Spinner) view.findViewById(R.id.sp_air_mode);
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                // The temperature row shows only for spinner positions 1 and 4; the save still
                // reads the temperature text either way.
                if (position == 1 || position == 4) {
                    view.findViewById(R.id.ll_air_temp).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.ll_air_temp).setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        view.findViewById(R.id.btn_save_air).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog first, then builds and reports the action.
                dialog.dismiss();
                String keyValueBeanName = "";
                // Walks every key and keeps the code of the last one whose name matches; with no
                // match the initial value stays.
                for (KeyValueBean keyValueBean : remote.getKeyValueBeanList()) {
                    if (keyValueBean.getName().contains("")) {
                        keyValueBeanName = keyValueBean.getCode();
                    }
                }

                ToggleButton tbPower = (ToggleButton) view.findViewById(R.id.tbtn_power);
                RadioGroup rgWind = (RadioGroup) view.findViewById(R.id.rg_speed);
                RadioGroup rgDir = (RadioGroup) view.findViewById(R.id.rg_dir);
                int airMode = modeSpinner.getSelectedItemPosition();
                int airWind = rgWind.getCheckedRadioButtonId();
                int airDir = rgDir.getCheckedRadioButtonId();


                // These fields are static and shared; a checked power toggle gives 0 and an
                // unchecked one 1, and mode is the spinner position plus one, e.g. position 2
                // gives mode 3.
                InfraredAirState.power = !tbPower.isChecked() ? 1 : 0;
                InfraredAirState.mode = airMode + 1;


                InfraredAirState.temperature = Integer.parseInt(tempView.getText().toString());

                // Called only after all InfraredAirState fields above are set, with 1 as first
                // argument and the chosen key code.
                String code = InfraredAirState.transformHex(1, keyValueBeanName);

                SceneActionBean sceneActionBean = new SceneActionBean();
                // Names up to 15 bytes in the platform charset, UTF-8 on Android, are kept; longer
                // ones are cut to their first 5 characters, e.g. a 6-character Chinese name takes
                // 18 bytes and is cut to 5 characters.
                if (remote.getName().getBytes().length <= 15) {
                    sceneActionBean.setName(remote.getName());
                } else {
                    String name = remote.getName().substring(0, 5);

                    sceneActionBean.setName(name);
                }
                sceneActionBean.setType(remote.getTypeId());
                sceneActionBean.setCode(code);

                if (listener != null) {
                    listener.onActionChosen(sceneActionBean);
                }
            }
        });
    }

    /**
     * Lists only gateways that InfrareCenter reports available; each entry is cast to GatewayInfo
     * for that check and then to InfrareInfo.
     */
    public static void showInfrareSelectDialog(Context context, final OnInfrareChosenListener listener){
        final List<String> spinnerItems = new ArrayList<>();
        final List infoList = InfrareCenter.getInstance().getInfrareList();
        // gateways in the order they are listed in the dialog
        final List<InfrareInfo> shownInfos = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            if (InfrareCenter.getInstance().isAvailable((GatewayInfo) infoList.get(i))) {
                InfrareInfo info = (InfrareInfo) infoList.get(i);
                spinnerItems.add(info.getTitle());
                shownInfos.add(info);
            }
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.infrared_select_infrared_title);

        builder.content(R.string.infrared_plz_select_one);
        // spinnerItems and shownInfos grow in the same step, so the tapped index picks the
        // matching InfrareInfo, e.g. row 0 is the first available gateway even if an unavailable
        // one comes before it in infoList.
        builder.items(spinnerItems);


        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                if (listener != null) {
                    listener.onInfrareChosen(dialog, shownInfos.get(which));
                }
            }
        });
        builder.show();
    }

    /**
     * Reads every stored remote controller through the DAO; with none it shows a toast and opens
     * no dialog.
     */
    public static void showRemoteSelectDialog(final Context context, final OnRemoteChosenListener listener){
        final List<DbRemoteController> remotes = InfrareDbCenter.getInstance().getDaoSession().getDbRemoteControllerDao().queryBuilder()
                .list();
        if (remotes.size() == 0) {
            ToastUtils.show(context.getString(R.string.infrared_no_remote_select));
            return;
        }
        List<String> remoteNames = new ArrayList<>();
        for (DbRemoteController remote : remotes) {
            // Row text joins the remote name with its type name from InfraredUtils, one row per
            // remote in query order, so the tapped index points straight into remotes.
            remoteNames.add(remote.getName() + "" + InfraredUtils.getTypeName(context, remote.getTypeId()) + "");
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.infrared_select_one_remote);
        builder.items(remoteNames);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                if (listener != null) {
                    listener.onRemoteChosen(remotes.get(which));
                }
            }
        });
        builder.show();

    }

    /**
     * Shows the scene names of one gateway, or a toast and no dialog when it has none.
     */
    public static void showSceneSelectDialog(final Context context, final String gatewayId, final OnSceneChosenListener listener){
        List<InfrareScene> sceneList = InfrareCenter.getInstance().getScenes(gatewayId);
        if (sceneList.size() == 0) {
            ToastUtils.show(context.getString(R.string.infrared_no_scene_select));
            return;
        }
        List<String> sceneNameList = new ArrayList<>();
        for (InfrareScene scene : InfrareCenter.getInstance().getScenes(gatewayId)) {
            sceneNameList.add(scene.getName());
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.infrared_select_scene);
        builder.items(sceneNameList);
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                if (listener != null) {
                    // Fetches the scene list again and takes the tapped index, so it lines up with
                    // the shown names only while that list keeps its order.
                    listener.onSceneChosen(InfrareCenter.getInstance().getScenes(gatewayId).get(which));
                }
            }
        });
        builder.show();
    }

    /**
     * Shows the remote's keys in a grid; a tap only marks a key, and the OK button turns the
     * marked key into a SceneActionBean.
     */
    public static void showKeyPickDialog(Context context, final DbRemoteController remote, final OnActionChosenListener listener){
        AlertDialog.Builder hotKeyBuilder = new AlertDialog.Builder(context);
        hotKeyBuilder.setTitle(R.string.infrared_plz_select_one_key);
        final View view_hot_key = View.inflate(context, R.layout.dialog_infrared_scene_action_key_select, null);
        final GridView gvSelect = (GridView) view_hot_key.findViewById(R.id.gv_select);
        final KeyPickAdapter adapter = new KeyPickAdapter(context);
        adapter.setKeyValues(remote.getKeyValueBeanList());
        gvSelect.setAdapter(adapter);
        hotKeyBuilder.setView(view_hot_key);
        hotKeyBuilder.setNegativeButton(R.string.base_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        hotKeyBuilder.setPositiveButton(R.string.base_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int idx = adapter.selectedIndex;
                // -1 means no key was tapped, and OK then closes without calling the listener.
                if (idx != -1) {
                    SceneActionBean sceneActionBean = new SceneActionBean();
                    String keyName = remote.getKeyValueBeanList().get(idx).getName();
                    // Remote name plus key name is used only below 15 bytes, e.g. TV plus Power
                    // gives TVPower at 7 bytes; exactly 15 bytes already falls back to the key
                    // name, unlike the 15-byte limit in the air conditioner dialog.
                    if ((remote.getName() + keyName).getBytes().length < 15) {
                        sceneActionBean.setName(remote.getName() + keyName);
                    } else {
                        sceneActionBean.setName(keyName);
                    }

                    sceneActionBean.setCode(remote.getKeyValueBeanList().get(idx).getCode());
                    sceneActionBean.setType(remote.getTypeId());
                    if (listener != null) {
                        listener.onActionChosen(sceneActionBean);
                    }
                }
            }
        });
        hotKeyBuilder.create().show();

        gvSelect.setAdapter(adapter);
        // Stores the tapped position and redraws the grid so getView can recolor the items.
        gvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Backs the key grid with the remote's key list and holds selectedIndex, which both the item
     * click and the OK handler use.
     */
    static class KeyPickAdapter extends BaseAdapter {
        private Context context;
        List<KeyValueBean> keyValues = new ArrayList<>();

        public KeyPickAdapter(Context c) {
            this.context = c;
        }

        /**
         * Stores the given list reference, not a copy.
         */
        public void setKeyValues(List<KeyValueBean> keyValues) {
            this.keyValues = keyValues;
        }

        /**
         * -1 while nothing is picked; otherwise a position in keyValues.
         */
        int selectedIndex = -1;

        @Override
        public int getCount() {
            return keyValues.size();
        }

        @Override
        public KeyValueBean getItem(int position) {
            return keyValues.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            KeyViewHolder viewHolder;
            // Inflates a row only when there is no view to reuse; the holder kept in the tag saves
            // the findViewById lookup on reused rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_infrared_select_hot_key, parent, false);
                viewHolder = new KeyViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_infrared_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (KeyViewHolder) convertView.getTag();

            }
            viewHolder.nameView.setText(keyValues.get(position).getName());
            // The text color is chosen by whether this position is the selected one.
            if (selectedIndex == position) {
                viewHolder.nameView.setTextColor(Color.parseColor(""));
            } else {
                viewHolder.nameView.setTextColor(Color.parseColor(""));
            }
            return convertView;
        }

        class KeyViewHolder {
            TextView nameView;
        }
    }

    public interface OnActionChosenListener {
        void onActionChosen(SceneActionBean scene);
    }

    public interface OnSceneChosenListener {
        void onSceneChosen(InfrareScene scene);
    }

    public interface OnRemoteChosenListener {
        void onRemoteChosen(DbRemoteController remote);
    }

    /**
     * Gets the open list dialog along with the chosen gateway.
     */
    public interface OnInfrareChosenListener {
        void onInfrareChosen(MaterialDialog dialog, InfrareInfo selectedInfo);
    }

    /**
     * Gets the learning dialog with each tagged reply; dismissing that dialog sends the command
     * again and unregisters the LAN listener.
     */
    public interface OnStudyResultListener {
        void onStudyCode(MaterialDialog dialog, String response);
    }
}
