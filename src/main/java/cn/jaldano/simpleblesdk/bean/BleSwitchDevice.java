/*
 * Models a multi-channel Bluetooth switch. It binds the device to a swipe list row, parses its
 * broadcast bytes into pairing, on/off state, a per-channel bitmask and group membership, and
 * sends on/off and delete commands through SimpleBleSdk. parse fills isPair, isOpen, sub and
 * groupId. convert reads these to draw the row, and the change methods use them to address their
 * commands. State is mirrored into BpDataManager's device and group stores, into CacheManager
 * names keyed by "name:" plus the MAC, and into the greenDAO device table, and changes are
 * announced over EventCenter.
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
import cn.jaldano.simpleblesdk.activity.bleswitch.BleSwitchActivity;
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
import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.adapter.ViewHolder;
import com.calvito.lskj_base.event.EventCenter;
import cn.calvito.tools.ToastUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import org.greenrobot.greendao.AbstractDao;

import java.util.List;

public class BleSwitchDevice extends BaseSimpleBleDevice {
    public BleSwitchDevice() {
        setShowInHomePager(true);
    }

    /**
     * Bitmask of the individual channel states, with bit n standing for channel n. parse loads it
     * from byte 16 of the packet, and the change methods adjust it locally when isUpdateFirst is
     * set.
     */
    private int sub = 0b0000_0000;

    @Override
    protected int getItemLayoutId() {
        return LayoutRes.simble_ble_item_device;
    }

    /**
     * Binds one list row. Every listener, visibility and icon is set on both branches, so a reused
     * row view does not keep the state of the item it showed before.
     */
    @Override
    public void convert(final ViewHolder holder, BaseDevice item) {
        final BleSwitchDevice sensorDevice = (BleSwitchDevice) item;
        final SwipeMenuLayout smllayout_item = (SwipeMenuLayout) holder.getView(IdRes.smllayout_item);
        holder.getTextView(IdRes.tv_item_name).setText(item.get_name());
        // While isUpdateFirst is set, the icon shows the plain switch image and ignores taps.
        // Otherwise it reflects isOpen, and a tap flips all channels, but only once the device is
        // paired.
        if (isUpdateFirst) {
            holder.getImageView(IdRes.iv_item_icon).setImageResource(Drawables.ic_switch);
            holder.getImageView(IdRes.iv_item_icon).setOnClickListener(null);
            holder.getImageView(IdRes.iv_item_icon).setClickable(false);
        } else {
            holder.getImageView(IdRes.iv_item_icon).setClickable(true);
            holder.getImageView(IdRes.iv_item_icon).setImageResource(sensorDevice.isOpen ? Drawables.ic_switch : Drawables.ic_switch_b);
            holder.getImageView(IdRes.iv_item_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPair) {
                        sensorDevice.changeAllSwitchState(!sensorDevice.isOpen);
                        BaseApplication.instance.playClickFeedback();
                    } else {
                        ToastUtils.show(v.getContext().getString(StringResourceIds.sim_hint_unpair_device));
                    }
                }
            });
        }
        /**
         * 设置点击事件
         */
        View.OnClickListener createListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // 修改名称

                MaterialDialog.Builder builder = new MaterialDialog.Builder(v.getContext());
                // The name must be 2 to 20 characters, and the dialog uses the red colour for an
                // out-of-range length. The new name is cached under "name:" plus the MAC so that
                // parse can restore it, written back to the device store, and announced with
                // NAME_CHANGE_LISTENER.
                builder.title(StringResourceIds.sim_rename_device).inputRangeRes(2, 20, ColorRes.material_red_500).input(v.getContext().getString(StringResourceIds.sim_hint_input_name), sensorDevice.get_name(), new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        String name = input.toString();
                        // 保存设备名称
                        CacheManager.getInstance().put("name:" + sensorDevice.get_macAddress(), (Object) name);
                        // 更新本地
                        sensorDevice.set_name(name);
                        BpDataManager.getInstance().getDeviceStore().put(sensorDevice.get_id(), sensorDevice);
                        EventCenter.getInstance().post(new UpdateEvent("NAME_CHANGE_LISTENER", DataType.DEVICES, -1));

                    }
                });
                builder.show();
                smllayout_item.quickClose();
            }
        };
        // Edit mode swaps the arrow for a selection box, makes a tap on the name open the rename
        // dialog with a pen icon beside it, and drops the row tap. Normal mode reverses each of
        // these and makes the row open BleSwitchActivity.
        if (isEditMode) {
            holder.getView(IdRes.iv_device_right).setVisibility(View.GONE);
            holder.getView(IdRes.iv_select_device).setVisibility(View.VISIBLE);
            holder.getView(IdRes.tv_item_name).setOnClickListener(createListener);
            holder.getView(IdRes.tv_item_name).setClickable(true);
            holder.getView(IdRes.llayout_item_device).setOnClickListener(null);
            Drawable drawable = holder.getConvertView().getContext().getResources().getDrawable(Drawables.ic_pen_32px_grey);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.getTextView(IdRes.tv_item_name).setCompoundDrawables(null, null, drawable, null); //画在右边
        } else {
            holder.getView(IdRes.iv_device_right).setVisibility(View.VISIBLE);
            holder.getView(IdRes.iv_select_device).setVisibility(View.GONE);
            holder.getView(IdRes.tv_item_name).setOnClickListener(null);
            holder.getView(IdRes.tv_item_name).setClickable(false);
            holder.getTextView(IdRes.tv_item_name).setCompoundDrawables(null, null, null, null);
            holder.getView(IdRes.llayout_item_device).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity looks the device up by the id passed as INPUT_ID.
                    Intent intent = new Intent(holder.getConvertView().getContext(), BleSwitchActivity.class);
                    intent.putExtra("INPUT_ID", sensorDevice.get_id());
                    holder.getConvertView().getContext().startActivity(intent);
                }
            });
        }
        // The rename button in the swipe menu opens the same dialog in both modes.
        holder.getView(IdRes.btnReName).setOnClickListener(createListener);
        ImageView iv_select_device = holder.getImageView(IdRes.iv_select_device);
        iv_select_device.setImageResource(isSelected() ? Drawables.base_ic_device_select : Drawables.base_ic_device_dis_select);
        iv_select_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the selection flips, the item is written back into the device store, keyed
                // by its id cast to int.
                item.setSelected(!isSelected());
                BpDataManager.getInstance().getDeviceStore().put((int) item.get_id(), item);
            }
        });
        // 删除事件
        holder.getView(IdRes.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(v.getContext());
                builder.title(StringResourceIds.sim_hint_delete_device).positiveText(StringResourceIds.sim_sure).negativeText(StringResourceIds.sim_cancel);
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // delete() sends the removal command and clears the cache, groups and
                        // database records. The row leaves the device store only after the 2000 ms
                        // wait, and only when BpModuleSdk.handler exists; with no handler the
                        // device stays in the store.
                        sensorDevice.delete();
                        if (BpModuleSdk.handler != null) {

                            //显示等待对话框
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(v.getContext());
                            builder.content(StringResourceIds.sim_hint_deleting);
                            builder.progress(true, 0);
                            final MaterialDialog waittingDialog = builder.show();

                            BpModuleSdk.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    waittingDialog.dismiss();
                                    BpDataManager.getInstance().getDeviceStore().remove(sensorDevice.get_id());
                                }
                            }, 2000);
                        }
                    }
                });
                builder.show();
                smllayout_item.quickClose();
            }
        });
    }


    /**
     * Reads at least 17 bytes. Bytes 0-3 hold the address, the high nibble of byte 9 the group,
     * byte 11 the on/off state and byte 16 the channel mask. When isLocal is true, pairing and
     * group membership are left untouched.
     */
    @Override
    public void parse(byte[] data, boolean isLocal) {
        //设备虚拟地址
        byte[] device_mac_byte = new byte[4];
        System.arraycopy(data, 0, device_mac_byte, 0, 4);
        //判断此设备是否已经配对
        if (MacUtils.bytesEquals(device_mac_byte, SimpleBleSdk.getInstance().getPhoneMacDevice()) && !isLocal) {
            isPair = true;
        }


        // Byte 11 equal to 0x02 means on; any other value means off.
        isOpen = (data[11] == (byte) 0x02);
        // 设备地址
        String macAddress = get_macAddress();
        // 设备名字
        String name = CacheManager.getInstance().getString("name:" + macAddress);
        // A name still holding the cache's "unKown" value is replaced with a default label.
        if (name.equals("unKown"))
            name = "未命名 开关";
        this.set_name(name);
        // Masking with 0xff reads the byte as unsigned, so the mask ranges from 0 to 255.
        sub = data[16] & 0xff;
        //如果不是本地数据，处理组 逻辑
        if (!isLocal) {
            // The group id is the high nibble of byte 9 kept in place, so it is a multiple of 16.
            // For example, data[9] = 0x35 gives groupId 0x30 = 48, and a newly created group would
            // be named "group 3". A zero nibble leaves the previous groupId.
            if ((data[9] & 0xf0) != 0) {
                groupId = data[9] & 0xf0;
            }
            if (groupId != 0) {
                BaseGroup group = BpDataManager.getInstance().getGroupStore().getById(groupId);
                // A group missing from the store is created, named from its database row when one
                // exists, and saved through insertOrReplaceGroup before the device is added to it.
                if (group == null) {
                    SimpleGroup simpleGroup = new SimpleGroup();
                    group = simpleGroup;
                    SimpleGroupDbBean simpleGroupDbById = SimpleBleSdk.getInstance().getGroupDbById(groupId);
                    if (simpleGroupDbById != null) {
                        simpleGroup.setName(simpleGroupDbById.getName());
                    } else {
                        simpleGroup.setName("group " + groupId / 16);
                    }
                    group.setGroupId(groupId);
                    SimpleBleSdk.getInstance().insertOrReplaceGroup(group);
                }
                group.addLight(this);
                group.updateData();
                BpDataManager.getInstance().getGroupStore().put(group.getGroupId(), group);
            }
            // Every non-local parse also adds the device to group 0. Unlike numbered groups, a
            // newly created group 0 is put in the store but never passed to insertOrReplaceGroup.
            BaseGroup group = BpDataManager.getInstance().getGroupStore().getById(0);
            if (group == null) {
                SimpleGroup simpleGroup = new SimpleGroup();
                group = simpleGroup;
                simpleGroup.setName(SdkApplication.getInstance().getString(StringResourceIds.sim_all_lamp));
                group.setGroupId(0);
            }
            group.addLight(this);
            group.updateData();
            BpDataManager.getInstance().getGroupStore().put(group.getGroupId(), group);
        }
    }

    /**
     * Bit n set means channel n is on; for example, 5 means channels 0 and 2 are on.
     */
    public int getSub() {
        return sub;
    }

    @Override
    public void delete() {
        // Command 250 with payload 0xAA is sent with a 1000 ms delay argument, before the local
        // records are cleared.
        sendCmd(250, new byte[]{(byte) 0xAA}, 1000);
        // 删除名字
        CacheManager.getInstance().remove("name:" + get_macAddress());
        // Removes this device from the device list of every group in the store, group 0 included.
        for (int i = 0; i < BpDataManager.getInstance().getGroupStore().size(); i++) {
            BaseGroup baseGroup = BpDataManager.getInstance().getGroupStore().valueAt(i);
            if (baseGroup.getDevicesList().indexOf(this) != -1) {
                baseGroup.getDevicesList().remove(this);
            }
        }
        // Deletes only the first database row whose MAC matches. When there is no session, this
        // step is skipped.
        DaoSession2 daoSession = SimpleBleSdk.getInstance().getDaoSession();
        if (daoSession != null) {
            AbstractDao<SimpleDevoceDbBean, Long> simpleDevoceDbBeanDao = daoSession.getSimpleDevoceDbBeanDao();
            List<SimpleDevoceDbBean> list = simpleDevoceDbBeanDao.queryBuilder().list();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getMac().equals(get_macAddress())) {
                    simpleDevoceDbBeanDao.delete(list.get(i));
                    break;
                }
            }
        }
        // 通知订阅者刷新设备
        EventCenter.getInstance().post(new UpdateEvent("device_refresh", null, -1));
    }


    /**
     * 改变所有开关的状态
     */
    public void changeAllSwitchState(boolean isOpen) {
        // Command 0 switches all channels at once, with payload 0x01 for on and 0x00 for off.
        if (isOpen)
            sendCmd(0, new byte[]{(byte) 0x01});
        else
            sendCmd(0, new byte[]{(byte) 0x00});
        // When isUpdateFirst is set, the mask is updated without waiting for the device. On sets
        // the seven low bits (0x7F = 127), off clears every bit, and the store is told to refresh.
        if (isUpdateFirst) {
            if (isOpen)
                sub = 0b0111_1111;
            else sub = 0b0000_0000;
            BpDataManager.getInstance().getDeviceStore().notifyChanged();
        }
    }

    /**
     * 改变单个开关的状态
     *
     * @param position 开关的位置，从0开始
     */
    public void changeSwitchState(int position, boolean isOpen) {
        Logger.log("改变开关状态：" + position + "_" + isOpen);
        // Command 15 turns a channel on and 16 turns it off. The payload numbers channels from 1,
        // so position 0 is sent as 1.
        if (isOpen)
            sendCmd(15, new byte[]{(byte) (position + 1)});
        else
            sendCmd(16, new byte[]{(byte) (position + 1)});
        if (isUpdateFirst) {
            // Tests bit 2^position. For position 2 the mask is 4: if that bit is set and isOpen is
            // false, 4 is subtracted; if it is clear and isOpen is true, 4 is added. A request
            // that matches the current bit leaves sub unchanged.
            if (((int) Math.pow(2, position)) == (sub & ((int) Math.pow(2, position)))) {
                if (!isOpen)
                    sub = sub - ((int) Math.pow(2, position));
            } else {
                if (isOpen)
                    sub = sub + ((int) Math.pow(2, position));
            }
            BpDataManager.getInstance().getDeviceStore().notifyChanged();
        }

    }

    /**
     * Sends without a delay argument. When macByte is null, the command is only logged and
     * dropped.
     */
    private void sendCmd(int cmd, byte[] content) {
        Logger.log("想发送了：" + HexUtils.bytesToHex(content));
        if (macByte != null) {
            SimpleBleSdk.getInstance().sendCmd(cmd, content, macByte, groupId);
        } else {
            Logger.log("mac地址为空");
        }
    }

    /**
     * Works like the private overload but passes the delay on to SimpleBleSdk, and logs the
     * address in place of the payload.
     */
    public void sendCmd(int cmd, byte[] content, long delay) {
        if (macByte != null) {
            Logger.log("地址：" + HexUtils.bytesToHex(macByte));
            SimpleBleSdk.getInstance().sendCmd(cmd, content, macByte, groupId, delay);
        } else {
            Logger.log("mac地址为空");
        }
    }
}
