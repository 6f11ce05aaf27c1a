/*
 * Models a BLE sensor device. parse decodes its payload into three settings, pairing and group
 * membership. convert binds the device to a swipeable list row with rename, select, open and
 * delete actions. The send methods push commands through SimpleBleSdk, addressed by the reversed
 * MAC bytes and the group id. A renamed name is kept in CacheManager under "name:" plus the MAC
 * address, and parse reads it back on every payload, so the rename survives later updates.
 * setTimeAndSensitivity writes settings in the same little-endian layout that parse reads.
 */
package cn.jaldano.simpleblesdk.bean;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import base.lib.common.utils.Logger;

import cn.jaldano.simpleblesdk.ColorRes;
import cn.jaldano.simpleblesdk.Drawables;
import cn.jaldano.simpleblesdk.IdRes;
import cn.jaldano.simpleblesdk.LayoutRes;
import cn.jaldano.simpleblesdk.SimpleBleSdk;
import cn.jaldano.simpleblesdk.StringResourceIds;
import cn.jaldano.simpleblesdk.activity.sensor.BleSensorActivity;
import cn.jaldano.simpleblesdk.gen.DaoSession2;
import cn.jaldano.simpleblesdk.utils.MacUtils;
import cn.calvito.bpmodule.BpModuleSdk;
import cn.calvito.bpmodule.bean.BaseDevice;
import cn.calvito.bpmodule.bean.BaseGroup;
import cn.calvito.bpmodule.notify.UpdateEvent;
import cn.calvito.bpmodule.data.BpDataManager;
import cn.calvito.bpmodule.sdk.data.DataType;
import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.sdk.MyAES.HexUtils;
import cn.calvito.tools.CacheManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.adapter.ViewHolder;
import com.calvito.lskj_base.event.EventCenter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

/**
 * @description: 感应设备
 */
public class BleSensorDevice extends BaseSimpleBleDevice {

    /**
     * sce, sen and light keep these defaults until the first successful parse overwrites them.
     */
    private int sce = 1;
    private int sen = 10;
    private int light = 9;

    /**
     * The device is flagged for the home pager as soon as it is built, before any payload arrives.
     */
    public BleSensorDevice() {
        setShowInHomePager(true);
    }

    @Override
    public void parse(byte[] business, boolean isResp) {
        // The payload needs at least 27 bytes, because index 26 is read. A shorter array throws,
        // and the catch below skips every later step, so fields set before the failure keep their
        // new values.
        try {
            //是否配对
            byte[] macLightTmp = new byte[4];
            //复制前4个字节
            System.arraycopy(business, 0, macLightTmp, 0, 4);
            //判断是否配对
            if (MacUtils.bytesEquals(macLightTmp, SimpleBleSdk.getInstance().getPhoneMacDevice())) {
                // Pairing is set only from unsolicited reports. Nothing in this method sets it
                // back to false.
                if (!isResp) {
                    isPair = true;
                }
            }

            // Every payload resets isOpen to false, whatever it contains.
            isOpen = false;
            //获取到保存的更新名字
            String name = CacheManager.getInstance().getString("name:" + get_macAddress());
            // The cached "unKown" marker is swapped for a fixed default label before it is used as
            // the display name.
            name = name.equals("unKown") ? "未命名 红外" : name;
            set_name(name);

            // The bytes are swapped to read them little-endian. For example, business[23]=0x2C and
            // business[24]=0x01 give "012C", which is 300.
            String staBard = HexUtils.bytesToHex(new byte[]{business[24], business[23]});
            sce = Integer.parseInt(staBard, 16);

            String staBard2 = HexUtils.bytesToHex(new byte[]{business[26], business[25]});
            sen = Integer.parseInt(staBard2, 16);

            // The mask gives an unsigned value from 0 to 255.
            light = business[17] & 0XFF;


            Logger.log("解析：" + sce + "_" + sen + "_" + light);
            if (!isResp) {
                // 取第9字节的高4位作为组ID
                if ((business[9] & 0xF0) != 0) {
                    // The group id keeps only the high nibble, so it is a multiple of 16 from 16
                    // to 240. If the nibble is zero, the earlier groupId is kept. For example,
                    // business[9]=0x35 gives 48.
                    groupId = business[9] & 0xF0;
                }

                if (groupId != 0) {
                    BaseGroup mGroup = BpDataManager.getInstance().getGroupStore().getById(groupId);
                    if (mGroup == null) {
                        //说明没有名字 去数据库获取
                        SimpleGroup simpleGroup = new SimpleGroup();
                        mGroup = simpleGroup;
                        SimpleGroupDbBean mDbGroup = SimpleBleSdk.getInstance().getGroupDbById(groupId);
                        //如果数据库存在 就获取 不存在则默认
                        String groupName = mDbGroup != null ? mDbGroup.getName() : "group " + groupId / 16;
                        simpleGroup.setName(groupName);
                        mGroup.setGroupId(groupId);
                        // Only a newly created group is stored here. A group already in the store
                        // is reused as it is.
                        SimpleBleSdk.insertOrReplaceGroup(mGroup);
                    }

                    // The device is added to its group on every report, so this depends on
                    // addLight handling a device that is already there.
                    mGroup.addLight(this);
                    mGroup.updateData();
                }

                //不管是否分组，默认都在ALL分组
                BaseGroup mGroupAll = BpDataManager.getInstance().getGroupStore().getById(0);
                // Group id 0 is the all-devices group. It is created on first use with a localized
                // name.
                if (mGroupAll == null) {
                    SimpleGroup simpleGroupAll = new SimpleGroup();
                    mGroupAll = simpleGroupAll;
                    simpleGroupAll.setName(SdkApplication.getInstance().getString(StringResourceIds.sim_all_lamp));
                    mGroupAll.setGroupId(0);
                }

                mGroupAll.addLight(this);
                mGroupAll.updateData();
                // The all-devices group is written back to the store after each report, whether it
                // is new or not.
                BpDataManager.getInstance().getGroupStore().put(mGroupAll.getGroupId(), mGroupAll);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("[BleSensorDevice] parse finish");

    }

    @Override
    public void convert(ViewHolder holder, BaseDevice item) {

        // convert reads the fields of the object it is called on, such as isEditMode and
        // isSelected, while the listeners below act on item.
        final BleSensorDevice sensorDevice = ((BleSensorDevice) item);

        final SwipeMenuLayout smllayout_item = (SwipeMenuLayout) holder.getView(IdRes.smllayout_item);
        holder.getTextView(IdRes.tv_item_name).setText(item.get_name());
        holder.getImageView(IdRes.iv_item_icon).setImageResource(Drawables.ic_switch_256px);


        // One rename listener is shared by the name text in edit mode and by the swipe-menu rename
        // button.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialDialog.Builder mDialogBuilder = new MaterialDialog.Builder(view.getContext());
                mDialogBuilder.title(StringResourceIds.sim_rename_device);
                // The dialog accepts names from 2 to 20 characters.
                mDialogBuilder.inputRangeRes(2, 20, ColorRes.material_red_500);
                mDialogBuilder.input(view.getContext().getString(StringResourceIds.sim_hint_input_name), sensorDevice.get_name(), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        String newName = input.toString();
                        // The new name is saved under the same cache key parse reads, so the next
                        // payload does not revert it.
                        CacheManager.getInstance().put("name:" + sensorDevice.get_macAddress(), (Object) newName);
                        sensorDevice.set_name(newName);
                        BpDataManager.getInstance().getDeviceStore().update(sensorDevice.get_id(), sensorDevice);
                        // -1 is passed with DEVICES so listeners refresh after a name change.
                        EventCenter.getInstance().post(new UpdateEvent("NAME_CHANGE_LISTENER", DataType.DEVICES, -1));
                    }
                });
                mDialogBuilder.show();
                smllayout_item.quickClose();
            }
        };

        //根据是否是编辑模式显示不同的 view
        if (isEditMode) {

            holder.getView(IdRes.iv_device_right).setVisibility(View.GONE);
            holder.getView(IdRes.iv_select_device).setVisibility(View.VISIBLE);
            holder.getView(IdRes.tv_item_name).setOnClickListener(clickListener);
            holder.getView(IdRes.llayout_item_device).setOnClickListener(null);

            Drawable nav_up = holder.getConvertView().getContext().getResources().getDrawable(Drawables.ic_pen_32px_grey);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            holder.getTextView(IdRes.tv_item_name).setCompoundDrawables(null, null, nav_up, null);
        } else {
            holder.getView(IdRes.iv_device_right).setVisibility(View.VISIBLE);
            holder.getView(IdRes.iv_select_device).setVisibility(View.GONE);

            holder.getView(IdRes.tv_item_name).setOnClickListener(null);
            holder.getView(IdRes.tv_item_name).setClickable(false);
            holder.getTextView(IdRes.tv_item_name).setCompoundDrawables(null, null, null, null);

            holder.getView(IdRes.llayout_item_device).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(holder.getConvertView().getContext(), BleSensorActivity.class);
                    // The sensor screen receives the device id under the "INPUT_ID" key.
                    intent.putExtra("INPUT_ID", sensorDevice.get_id());
                    holder.getConvertView().getContext().startActivity(intent);
                }
            });
        }

        holder.getView(IdRes.btnReName).setOnClickListener(clickListener);

        final ImageView selectView = holder.getImageView(IdRes.iv_select_device);
        selectView.setImageResource(isSelected() ? Drawables.base_ic_device_select : Drawables.base_ic_device_dis_select);
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle negates this object's isSelected and writes the result to item, then
                // updates the store so the row can be redrawn.
                item.setSelected(!isSelected());
                BpDataManager.getInstance().getDeviceStore().update(item.get_id(), item);
            }
        });

        holder.getView(IdRes.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                MaterialDialog.Builder mDialogBuilder = new MaterialDialog.Builder(v.getContext());
                mDialogBuilder.title(StringResourceIds.sim_hint_delete_device);
                mDialogBuilder.positiveText(StringResourceIds.sim_sure);
                mDialogBuilder.negativeText(StringResourceIds.sim_cancel);
                mDialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // delete runs at once. The store entry is removed only if
                        // BpModuleSdk.handler exists, two seconds later, while a progress dialog
                        // is shown.
                        sensorDevice.delete();
                        if (BpModuleSdk.handler != null) {
                            final MaterialDialog.Builder builder2 = new MaterialDialog.Builder(v.getContext());
                            builder2.content(StringResourceIds.sim_hint_deleting);
                            builder2.progress(true, 0);
                            final MaterialDialog mDialog = builder2.show();

                            BpModuleSdk.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mDialog.dismiss();
                                    BpDataManager.getInstance().getDeviceStore().remove(sensorDevice.get_id());
                                }
                            }, 2000);
                        }

                    }
                });
                mDialogBuilder.show();
                smllayout_item.quickClose();
            }
        });
    }

    @Override
    protected int getItemLayoutId() {
        // This row layout supplies every view id that convert looks up.
        return LayoutRes.simble_ble_item_device;
    }

    public void pairOther() {
        // Command 0 carries one flag byte: 1 here, 0 in unPairOther.
        sendCmd(0, new byte[]{0x01});
    }

    public void unPairOther() {
        sendCmd(0, new byte[]{0x00});
    }

    @Override
    public void delete() {
        byte[] pairByte = new byte[]{(byte) 0xAA};
        // Command 250 is queued with a 1000 ms delay, before the local cleanup below runs.
        sendCmd(250, pairByte, 1000);

        // The cached name is cleared, so a device added again shows the default label.
        CacheManager.getInstance().remove("name:" + get_macAddress());

        //从组中删除
        for (int i = 0; i < BpDataManager.getInstance().getGroupStore().size(); i++) {
            BaseGroup mGroup = BpDataManager.getInstance().getGroupStore().valueAt(i);
            if (mGroup.getDevicesList().indexOf(BleSensorDevice.this) != -1) {
                mGroup.getDevicesList().remove(BleSensorDevice.this);
            }
        }


        DaoSession2 daoSession = SimpleBleSdk.getInstance().getDaoSession();
        if (daoSession != null) {
            AbstractDao<SimpleDevoceDbBean, Long> mDeviceDao = daoSession.getSimpleDevoceDbBeanDao();
            List<SimpleDevoceDbBean> dbDevices = mDeviceDao.queryBuilder().list();
            for (int i = 0; i < dbDevices.size(); i++) {
                // Only the first database row whose MAC matches is deleted, and the loop then
                // stops.
                if (((SimpleDevoceDbBean) dbDevices.get(i)).getMac().equals(get_macAddress())) {
                    mDeviceDao.delete(dbDevices.get(i));
                    break;
                }
            }
        }
        // The refresh event is posted even when no database session exists.
        EventCenter.getInstance().post(new UpdateEvent("device_refresh", null, -1));

    }


    /**
     * Sending needs macByte, which set_macAddress builds. Without it, the command is only logged
     * and dropped.
     */
    private void sendCmd(int cmd, byte[] data) {
        Logger.log("想发送了：" + HexUtils.bytesToHex(data));
        if (macByte != null) {
            SimpleBleSdk.getInstance().sendCmd(cmd, data, macByte, groupId);
        } else {
            Logger.log("mac地址为空");
        }
    }

    /**
     * This works like the private overload, but passes a delay to SimpleBleSdk. delete uses it
     * with 1000 ms.
     */
    public void sendCmd(int cmd, byte[] data, long delay) {
        if (macByte != null) {
            Logger.log("地址：" + HexUtils.bytesToHex(macByte));
            SimpleBleSdk.getInstance().sendCmd(cmd, data, macByte, groupId, delay);
        } else {
            Logger.log("mac地址为空");
        }
    }


    public int getSce() {
        return sce;
    }

    public int getSen() {
        return sen;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    /**
     * @param time 时间
     * @param sen  灵敏度
     */
    public void setTimeAndSensitivity(int time, int sen, int light) {
        // Each value must fit in 0 to 65535 so that "%04x" gives exactly two bytes. For example,
        // time 300 gives "012c", which becomes {0x01, 0x2C}.
        String hexTime = String.format("%04x", time);
        byte[] timeArr = HexUtils.hexToBytes(hexTime);


        String hexSen = String.format("%04x", sen);
        byte[] senSen = HexUtils.hexToBytes(hexSen);

        System.out.println("设置：" + hexTime + "_" + hexSen);

        // Each pair is sent low byte first, matching how parse reads offsets 23 to 26. light is
        // cast to a byte, so only its low 8 bits are sent.
        this.sendCmd(0x31, new byte[]{timeArr[1], timeArr[0], senSen[1], senSen[0], (byte) light});
    }
}
