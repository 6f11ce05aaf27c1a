/*
 * Models one lighting area: a group of BLE devices that is switched, dimmed and colour-tuned with
 * commands sent through SimpleBleSdk.sendFFCmd, each addressed by the group id. After an on/off
 * command, the area's own open flag and its member devices' flags in BpDataManager's device store
 * are updated, but only when the static flag BaseSimpleBleDevice.isUpdateFirst is set. In that
 * mode the list row, the control dialog and the detail activity also use their newer variants.
 * updateData rebuilds the open flag from the members. Rename and delete go through MaterialDialog
 * prompts and then persist through SimpleBleSdk and the group store.
 */
package cn.jaldano.simpleblesdk.bean;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import base.lib.common.utils.Logger;

import cn.jaldano.simpleblesdk.ColorRes;
import cn.jaldano.simpleblesdk.IdRes;
import cn.jaldano.simpleblesdk.LayoutRes;
import cn.jaldano.simpleblesdk.SimpleBleSdk;
import cn.jaldano.simpleblesdk.StringResourceIds;
import cn.jaldano.simpleblesdk.activity.group.NewSimpleGroupActivity;
import cn.jaldano.simpleblesdk.activity.group.SimpleGroupActivity;
import cn.jaldano.simpleblesdk.control.ControlDialog;
import cn.calvito.bpmodule.bean.BaseDevice;
import cn.calvito.bpmodule.bean.BaseGroup;
import cn.calvito.bpmodule.notify.UpdateEvent;
import cn.calvito.bpmodule.data.BpDataManager;
import cn.calvito.bpmodule.sdk.data.DataType;
import cn.calvito.le_android_sdk.common.SdkApplication;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.adapter.ViewHolder;
import com.calvito.lskj_base.event.EventCenter;
import com.calvito.lskj_base.util.GroupIconUtils;

import me.codeboy.android.aligntextview.AlignTextView;

/**
 * 区域灯光
 */

public class SimpleGroup extends BaseGroup {
    /**
     * Works only when isUpdateFirst is set and the area has members. Each BaseSimpleBleDevice
     * member gets the new state and is put back into the device store under its int id. Other
     * device types are skipped. An empty area keeps its previous isOpen.
     */
    private void setAllDeviceState(boolean isOpen) {
        if (BaseSimpleBleDevice.isUpdateFirst) {
            if (getDevicesList().size() > 0) {
                for (BaseDevice baseDevice : getDevicesList()) {
                    if (baseDevice instanceof BaseSimpleBleDevice) {
                        BaseSimpleBleDevice simpleBleDevice = (BaseSimpleBleDevice) baseDevice;
                        simpleBleDevice.isOpen = isOpen;
                        BpDataManager.getInstance().getDeviceStore().put(simpleBleDevice.get_id().intValue(), simpleBleDevice);
                    }
                }

                this.isOpen = isOpen;


            }
        }
    }

    /**
     * Closing sends command 0x01 with the single byte 0xAA to the group, then marks the members
     * closed locally.
     */
    @Override
    public void cloesGroup() {
        BaseApplication.instance.playClickFeedback();
        SimpleBleSdk.getInstance().sendFFCmd(0x01, new byte[]{(byte) 0xAA}, getGroupId(), 400);
        setAllDeviceState(false);

    }

    /**
     * Splits bright with base 255, not 256. For example, 600 gives high 2 and low 90, since 600 -
     * 2*255 = 90. The byte cast keeps only the low 8 bits of each part.
     */
    @Override
    public void controlBright(int bright) {
        // 设置区域亮度
        // 高位/255    低位%255
        byte highByte = (byte) (bright / 255);
        byte lowByte = (byte) (bright % 255);

        SimpleBleSdk.getInstance().sendFFCmd(0x08, new byte[]{highByte, lowByte}, getGroupId(), 400);
    }

    /**
     * Maps a colour temperature onto the white (w) and yellow (y) channels, where 128 is full. At
     * 4700 both are 128. Above it, y falls, so 5550 gives y = 850*128/1700 = 64 and 6400 gives 0.
     * Below it, w falls, so 3850 gives w = 64 and 3000 gives 0. Every branch sets both channels.
     */
    @Override
    public void controlcct(int cct) {
        int w = 128;
        int y = 128;

        Logger.log("区域控制：" + cct);
        if (cct == 4700) {
            //中间值，两个通道各占一半，都为128
            w = 128;
            y = 128;
        } else if (cct > 4700) {
            //黄色递减
            w = 128;

            y = (int) ((6400 - cct) * 128 / 1700f);
        } else {
            //白色递减
            y = 128;
            w = (int) ((cct - 3000) * 128 / 1700f);
        }
        // Command 13 carries w then y. (byte)128 sends the bit pattern 0x80.
        SimpleBleSdk.getInstance().sendFFCmd(13, new byte[]{(byte) w, (byte) y}, getGroupId(), 400);
    }

    /**
     * Binds one list row. The icon's behaviour depends on isUpdateFirst, while the on/off buttons,
     * the tap-to-open and the long-press menu are bound the same way in both modes.
     */
    @Override
    public void convert(ViewHolder holder, final BaseGroup item) {
        final Context context = holder.getConvertView().getContext();
        ((AlignTextView) holder.getView(IdRes.tv_item_name)).setText(item.getName());
        holder.getTextView(IdRes.tv_item_num).setText(SdkApplication.getInstance().getString(StringResourceIds.sim_device_nums) + getDevicesList().size());
        // Newer mode: the device count is hidden, the first icon id is always shown, and tapping
        // the icon opens a control dialog for the whole area.
        if (BaseSimpleBleDevice.isUpdateFirst) {
            holder.getTextView(IdRes.tv_item_num).setVisibility(View.GONE);
            holder.getImageView(IdRes.sim_iv_item_icon).setImageResource(item.getIconRedId()[0]);
            if (item instanceof SimpleGroup) {
                final SimpleGroup simpleGroup = (SimpleGroup) item;
                holder.getImageView(IdRes.sim_iv_item_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isUpdateFirst is read again at click time, so the second path runs only
                        // if the flag was cleared after the row was bound.
                        SimpleBleDevice firstOffDevice = simpleGroup.getSimpleBleDevice();
                        if (BaseSimpleBleDevice.isUpdateFirst) {
                            // The dialog gets a fresh SimpleBleDevice carrying the group id, the
                            // fixed address string and the area name, with both RGB and Y enabled,
                            // rather than a real member.
                            SimpleBleDevice tempOnDevice = new SimpleBleDevice();
                            tempOnDevice.setGroupId(simpleGroup.getGroupId());
                            tempOnDevice.set_macAddress("FFFFFFFF");
                            tempOnDevice.set_name(simpleGroup.getName());
                            tempOnDevice.setRGB(true);
                            tempOnDevice.setY(true);
                            ControlDialog dialog = new ControlDialog(context, tempOnDevice);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        } else {
                            if (firstOffDevice != null) {
                                // Starts the dialog from the first SimpleBleDevice member's
                                // brightness and CCT values. Capabilities come from
                                // initGroupDeviceType. Nothing opens if there is no such member or
                                // the area is closed.
                                SimpleBleDevice tempOnDevice = new SimpleBleDevice();
                                tempOnDevice.setGroupId(simpleGroup.getGroupId());
                                tempOnDevice.set_macAddress("FFFFFFFF");
                                tempOnDevice.set_name(simpleGroup.getName());
                                tempOnDevice.setBright(firstOffDevice.getBright());
                                tempOnDevice.setCctW(firstOffDevice.getCctW());
                                tempOnDevice.setCctY(firstOffDevice.getCctY());
                                initGroupDeviceType(tempOnDevice);
                                if (simpleGroup.isOpen()) {
                                    cn.jaldano.simpleblesdk.control.ControlDialog2 dialog = new cn.jaldano.simpleblesdk.control.ControlDialog2(context, tempOnDevice);
                                    dialog.setCanceledOnTouchOutside(true);
                                    dialog.show();
                                }
                            }
                        }
                    }
                });
            }
        } else {
            // Older mode: icon index 0 means open and index 1 means closed, and tapping toggles
            // the area.
            holder.getTextView(IdRes.tv_item_num).setVisibility(View.VISIBLE);
            holder.getImageView(IdRes.sim_iv_item_icon).setImageResource(item.isOpen() ? item.getIconRedId()[0] : item.getIconRedId()[1]);
            if (item.getDevicesList().size() > 0) {
                holder.getImageView(IdRes.sim_iv_item_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Logger.log("点击了：" + item.getGroupId());
                        if (item.isOpen()) {
                            item.cloesGroup();
                        } else {
                            item.openGroup();
                        }
                    }
                });
            } else {
                // Rows are recycled, so an empty area must drop any toggle listener left from a
                // previous binding.
                holder.getImageView(IdRes.sim_iv_item_icon).setOnClickListener(null);
            }
        }

        holder.getView(IdRes.btn_simble_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.openGroup();
            }
        });

        holder.getView(IdRes.btn_simble_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.cloesGroup();
            }
        });

        holder.getView(IdRes.sim_llayout_item_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.onClickIntent(view.getContext());
            }
        });

        // The area with id 0 gets no rename/delete menu. delete also removes devices from that
        // area's list.
        if (item.getGroupId().intValue() == 0) {
            holder.getView(IdRes.sim_llayout_item_device).setOnLongClickListener(null);
        } else {
            holder.getView(IdRes.sim_llayout_item_device).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(view.getContext());
                    builder.title(StringResourceIds.sim_hint_txt);
                    builder.content(StringResourceIds.sim_edit_what);
                    builder.positiveText(StringResourceIds.base_rename_txt);
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            // The menu acts only on SimpleGroup items, since rename and delete
                            // prompts are defined here.
                            if (item instanceof SimpleGroup) {
                                SimpleGroup simpleGroup = (SimpleGroup) item;
                                simpleGroup.showReNameDialog(dialog.getContext());
                            }
                        }
                    });
                    builder.negativeText(StringResourceIds.sim_delete_txt);
                    builder.negativeColor(view.getContext().getResources().getColor(ColorRes.material_red_500));
                    builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (item instanceof SimpleGroup) {
                                SimpleGroup simpleGroup = (SimpleGroup) item;
                                simpleGroup.delete(dialog.getContext());
                            }

                        }
                    });
                    builder.show();
                    return true;
                }
            });

        }

    }

    /**
     * The confirmation text warns when the area still has devices. Deletion goes ahead either way
     * once confirmed.
     */
    @Override
    public void delete(Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(StringResourceIds.sim_hint_txt);
        int tempResId = StringResourceIds.sim_sure_to_del_area;
        if (getDevicesList().size() > 0) {
            tempResId = StringResourceIds.sim_area_has_devices;
        }
        builder.content(context.getString(tempResId));
        builder.positiveText(StringResourceIds.sim_delete_txt);
        builder.positiveColor(context.getResources().getColor(ColorRes.material_red_500));
        builder.negativeText(StringResourceIds.base_cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Command 250 with 0xAA removes the group on the devices' side. It is sent before
                // any local data is touched.
                SimpleBleSdk.getInstance().sendFFCmd(250, new byte[]{(byte) 0xAA}, getGroupId(), 800);
                // Each deleted device is also taken out of area 0's list. A missing area 0 is
                // tolerated.
                BaseGroup baseGroup = BpDataManager.getInstance().getGroupStore().getById(0);
                // For each member, its database rows are deleted (BaseSimpleBleDevice only), then
                // it is evicted from the device store.
                for (BaseDevice device : getDevicesList()) {
                    //删除db表数据
                    if (device instanceof BaseSimpleBleDevice) {
                        ((BaseSimpleBleDevice) device).deleteDbData();
                    }
                    //删除缓存
                    BpDataManager.getInstance().getDeviceStore().remove(device.get_id().intValue());
                    if (baseGroup != null) {
                        baseGroup.getDevicesList().remove(device);
                    }

                }
                // The area's own database record and cache entry are removed last, after its
                // members.
                SimpleBleSdk.getInstance().deleteGroupDb(SimpleGroup.this);
                BpDataManager.getInstance().getGroupStore().remove(getGroupId());
            }
        });
        builder.show();
    }

    @Override
    protected int getItemLayoutId() {
        return LayoutRes.simble_ble_item_group;
    }

    /**
     * Returns the first member that is a SimpleBleDevice, or null for an empty area or one without
     * such members.
     */
    @Nullable
    public SimpleBleDevice getSimpleBleDevice() {
        if (getDevicesList().size() > 0) {
            for (BaseDevice baseDevice : getDevicesList()) {
                if (baseDevice instanceof SimpleBleDevice) {
                    return (SimpleBleDevice) baseDevice;
                }
            }
        }
        return null;
    }

    /**
     * Turns on Y and RGB on groupDevice if any member has them. It never clears a flag, and it
     * stops scanning once both are found.
     */
    public void initGroupDeviceType(SimpleBleDevice groupDevice) {
        boolean isYAlreadySet = false;
        boolean isRGBAlreadySet = false;

        for (BaseDevice baseDevice : getDevicesList()) {
            if (baseDevice instanceof SimpleBleDevice) {
                SimpleBleDevice simpleBleDevice = (SimpleBleDevice) baseDevice;
                if (!isYAlreadySet) {
                    if (simpleBleDevice.isY()) {
                        groupDevice.setY(true);
                        isYAlreadySet = true;
                    }
                }
                if (!isRGBAlreadySet) {
                    if (simpleBleDevice.isRGB()) {
                        groupDevice.setRGB(true);
                        isRGBAlreadySet = true;
                    }
                }
                if (isYAlreadySet && isRGBAlreadySet) {
                    break;
                }
            }
        }

    }

    /**
     * Recomputes the open state from the members before returning it, so a stale flag is never
     * reported.
     */
    @Override
    public boolean isOpenMethod() {
        updateData();
        return isOpen;
    }

    /**
     * The detail activity reads the area id from the "input_id" extra, and isUpdateFirst picks
     * which activity is started.
     */
    @Override
    public void onClickIntent(Context context) {
        Intent intent = null;
        if (BaseSimpleBleDevice.isUpdateFirst) {
            intent = new Intent(context, NewSimpleGroupActivity.class);
        } else {
            intent = new Intent(context, SimpleGroupActivity.class);
        }

        intent.putExtra("input_id", getGroupId());
        context.startActivity(intent);
    }

    /**
     * Opening sends command 0x00 with bytes 0x01, 0xAA, while closing uses command 0x01 with only
     * 0xAA. The members are then marked open locally.
     */
    @Override
    public void openGroup() {
        BaseApplication.instance.playClickFeedback();
        SimpleBleSdk.getInstance().sendFFCmd(0x00, new byte[]{0x01, (byte) 0xAA}, getGroupId(), 400);
        setAllDeviceState(true);

    }

    @Override
    public void reFreshData() {

    }

    /**
     * Order matters here. setName refreshes the icon ids first, then the record is persisted and
     * re-cached, and the NAME_CHANGE_LISTENER event tells group views to reload.
     */
    @Override
    public void rename(String name) {
        setName(name);
        SimpleBleSdk.getInstance().insertOrReplaceGroup(this);
        BpDataManager.getInstance().getGroupStore().put(getGroupId(), this);
        EventCenter.getInstance().post(new UpdateEvent("NAME_CHANGE_LISTENER", DataType.GROUPS, -1));
    }

    /**
     * Icon ids are derived from the name, so every rename can change the area's icon.
     */
    @Override
    public void setName(String name) {
        super.setName(name);
        iconRedId = GroupIconUtils.getIconIds(name);
    }

    public void showReNameDialog(Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(StringResourceIds.sim_rename_device);

        // Input of 2 to 20 characters is accepted, and the red colour marks a length outside that
        // range.
        builder.inputRange(2, 20, context.getResources().getColor(ColorRes.material_red_500));

        builder.input(context.getString(StringResourceIds.sim_hint_input_name), getName(),
                new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        String newName = input.toString();
                        // The new name is applied only through rename, so the database, cache and
                        // listeners all see it.
                        rename(newName);
                    }
                });

        builder.show();
    }

    /**
     * An area is open if at least one BaseSimpleBleDevice member is open. An empty area, or one
     * with only other device types, counts as closed. The loop stops at the first open member.
     */
    @Override
    public void updateData() {
        super.updateData();
        isOpen = false;
        for (int i = 0; i < getDevicesList().size(); i++) {
            BaseDevice baseDevice = getDevicesList().get(i);
            if (baseDevice instanceof BaseSimpleBleDevice) {
                BaseSimpleBleDevice simpleBleDevice = (BaseSimpleBleDevice) baseDevice;
                if (simpleBleDevice.isOpen()) {
                    isOpen = true;
                    break;
                }
            }
        }
    }
}
