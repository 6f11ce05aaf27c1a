/*
 * Represents one simple BLE light. User actions become commands sent through SimpleBleSdk with
 * this light's MAC bytes and current group id, and status packets given to parse update its state,
 * name, type flags and group membership. When the inherited isUpdateFirst flag is set, the control
 * methods also update local fields at once and notify the device store; otherwise local state
 * changes only when parse runs. convert binds a list row to toggling, renaming, selection, the
 * control dialog and deletion. delete chains into deleteDbData and posts a refresh event.
 */
package cn.jaldano.simpleblesdk.bean;

import android.app.Dialog;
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
import cn.jaldano.simpleblesdk.activity.debug.SimpleBleDebugActivity;
import cn.jaldano.simpleblesdk.control.ControlDialog;
import cn.jaldano.simpleblesdk.control.ControlDialog2;
import cn.jaldano.simpleblesdk.gen.DaoSession2;
import cn.jaldano.simpleblesdk.utils.MacUtils;
import cn.calvito.bpmodule.BpModuleSdk;
import cn.calvito.bpmodule.bean.BaseDevice;
import cn.calvito.bpmodule.bean.BaseGroup;
import cn.calvito.bpmodule.notify.UpdateEvent;
import cn.calvito.bpmodule.data.BpDataManager;
import cn.calvito.bpmodule.sdk.data.DataType;
import cn.calvito.le_android_sdk.common.SdkApplication;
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

/**
 * 灯的实体
 */

public class SimpleBleDevice extends BaseSimpleBleDevice {
    /**
     * Counts checkPairState calls; isCanCheckPair compares it against 10. Nothing in this class
     * resets it.
     */
    private int checkPairTime = 0;
    private boolean isRGB = false;
    private boolean isY = false;
    /**
     * Brightness as sent by changeBright and decoded in parse: a high and a low byte combined in
     * base 255. allLightMaxMode and nightMode set it to 100 and 5 directly.
     */
    private int bright = 0;
    /**
     * cctW and cctY are the two channel levels from changeCCT, each capped at 128; getCCT turns
     * them back into a colour temperature.
     */
    private int cctW;
    private int cctY;
    private int modeId;

    /**
     * New instances start hidden from the home pager.
     */
    public SimpleBleDevice() {
        setShowInHomePager(false);
    }

    @Override
    public void changeBright(int bright) {
        Logger.log("调节了亮度：" + bright);
        // Splits the value into base-255 digits, not base 256. For example, 600 gives 600/255 = 2
        // and 600%255 = 90, and parse rebuilds 2*255 + 90 = 600.
        sendCmd(8, new byte[]{(byte) (bright / 255), (byte) (bright % 255)});
        // Optimistic update: the local copy and store observers change before any reply arrives;
        // without isUpdateFirst the value waits for the next parse.
        if (isUpdateFirst) {
            this.bright = bright;
            BpDataManager.getInstance().getDeviceStore().notifyChanged();
        }
    }

    @Override
    public void changeCCT(int colorTemp) {
        Logger.log("调节了色温：" + colorTemp);
        int wCCT, yCCT;
        // Maps the range 3000 to 6400 K onto two channels that meet at 128/128 at 4700 K. For 5550
        // K, wCCT = 128 and yCCT = 128*850/1700 = 64. For 3850 K, wCCT = 64 and yCCT = 128. The
        // formulas reach 0 at 3000 K and 6400 K.
        if (colorTemp == 4700) {
            //最中间
            wCCT = 128;
            yCCT = 128;
        } else if (colorTemp > 4700) {
            wCCT = 128;
            yCCT = (int) (128 * (6400 - colorTemp) / 1700f);
        } else {
            wCCT = (int) (128 * (colorTemp - 3000) / 1700f);
            yCCT = 128;
        }
        sendCmd(13, new byte[]{(byte) wCCT, (byte) yCCT});
        if (isUpdateFirst) {
            this.cctW = wCCT;
            this.cctY = yCCT;
            BpDataManager.getInstance().getDeviceStore().notifyChanged();
        }
    }


    public void changeRGB(int color) {
        Logger.log("调节了颜色：" + Integer.toHexString(color));
        // Alpha 0 is treated as 255, so a colour built without alpha is sent at full level.
        // Otherwise each channel is scaled by alpha/255. For example, 0x80FF0000 gives r =
        // (int)(128/255*255) = 128. No local state is stored for colour.
        int alphaValue = (color >> 24) & 0xff;
        if (alphaValue == 0) {
            alphaValue = 255;
        }
        int k = alphaValue;
        float a = (k / 255.0f);
        int r = (int) (a * (color >> 16 & 0xff));
        int g = (int) (a * (color >> 8 & 0xff));
        int b = (int) (a * (color & 0xff));
        sendCmd(0x16, new byte[]{(byte) r, (byte) g, (byte) b});
    }


    @Override
    public boolean isPair() {
        return isPair;
    }

    public void cloesAux(int way) {
        // cloesAux and openAux send the same one-byte way argument, under commands 0x10 and 0x0f
        // respectively.
        sendCmd(0x10, new byte[]{(byte) way});
    }

    public void openAux(int way) {
        sendCmd(0x0f, new byte[]{(byte) way});
    }

    public void allLightMaxMode() {
        //所有灯组合的最亮模式
        sendCmd(0x80, new byte[]{(byte) 0xAA, (byte) 0xAA});
        if (isUpdateFirst) {
            this.bright = 100;
            BpDataManager.getInstance().getDeviceStore().notifyChanged();
        }
    }

    public void nightMode() {
        //所有灯组合的最暗模式
        sendCmd(0x12, new byte[]{(byte) 0xAA, (byte) 0xAA});
        if (isUpdateFirst) {
            this.bright = 5;
            BpDataManager.getInstance().getDeviceStore().notifyChanged();
        }
    }

    /**
     * Only binds when item is a SimpleBleDevice. Displayed state (isPair, isOpen, isSelected,
     * isEditMode, isUpdateFirst) is read from this object, while toggles and store writes go
     * through item.
     */
    @Override
    public void convert(ViewHolder holder, BaseDevice item) {
        if (item instanceof SimpleBleDevice) {
            SimpleBleDevice simpleBleDevice = (SimpleBleDevice) item;
            SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) holder.getView(IdRes.smllayout_item);
            holder.getTextView(IdRes.tv_item_name).setText(item.get_name());
            // With isUpdateFirst the icon is fixed and no icon click listener is attached here;
            // otherwise the icon reflects isOpen and toggles the light when paired.
            if (isUpdateFirst) {
                holder.getImageView(IdRes.iv_item_icon).setImageResource(Drawables.btn_light);
            } else {
                holder.getImageView(IdRes.iv_item_icon)
                        .setImageResource(isOpen ? Drawables.btn_light : Drawables.btn_lightrgb_a);
                holder.getImageView(IdRes.iv_item_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SimpleBleDevice.this.isPair) {
                            item.turnOnOff();
                        } else {
                            ToastUtils.show(v.getContext().getString(StringResourceIds.sim_hint_unpair_device));
                        }
                    }
                });
            }
            // Forcing the flag picks the command direction, because turnOnOff branches on isOpen.
            // Setting false makes it send the on command 0x00/0x01 whatever the previous state
            // was. With isUpdateFirst it then flips isOpen to true.
            holder.getView(IdRes.btn_simble_on).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setOpen(false);
                    item.turnOnOff();
                }
            });
            // Mirror of the on button: setting true makes turnOnOff send the off command
            // 0x01/0xAA.
            holder.getView(IdRes.btn_simble_off).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setOpen(true);
                    item.turnOnOff();
                }
            });
            //重命名
            View.OnClickListener renameListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(v.getContext());
                    builder.title(StringResourceIds.sim_rename_device);
                    // Accepts names of 2 to 20 characters and marks the length in red when out of
                    // range.
                    builder.inputRangeRes(2, 20, ColorRes.material_red_500);
                    builder.input(v.getContext().getString(StringResourceIds.sim_hint_input_name),
                            simpleBleDevice.get_name(), new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    String name = input.toString();
                                    // The key "name:" + MAC is the same one parse reads and
                                    // deleteDbData removes, so the name survives new status
                                    // packets. The device is then written back to the store and a
                                    // name-change event is posted.
                                    CacheManager.getInstance().put("name:" + simpleBleDevice.get_macAddress(), (Object) name);
                                    simpleBleDevice.set_name(name);
                                    BpDataManager.getInstance().getDeviceStore().put(simpleBleDevice.get_id(), simpleBleDevice);
                                    EventCenter.getInstance()
                                            .post(new UpdateEvent("NAME_CHANGE_LISTENER", DataType.DEVICES, -1));
                                }
                            });
                    builder.show();
                    swipeMenuLayout.quickClose();
                }
            };
            // In edit mode, tapping the name (marked with a pen icon) renames and the row click is
            // cleared. In normal mode the name is not clickable and the row opens the control
            // dialog.
            if (isEditMode) {
                holder.getView(IdRes.iv_device_right).setVisibility(View.GONE);
                holder.getView(IdRes.iv_select_device).setVisibility(View.VISIBLE);
                holder.getView(IdRes.tv_item_name).setOnClickListener(renameListener);
                holder.getView(IdRes.llayout_item_device).setOnClickListener(null);
                Drawable drawable = holder.getConvertView().getContext().getResources()
                        .getDrawable(Drawables.ic_pen_32px_grey);
                // setCompoundDrawables draws using the drawable's own bounds, so they must be set
                // first or the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.getTextView(IdRes.tv_item_name).setCompoundDrawables(null, null, drawable, null);
            } else {
                holder.getView(IdRes.iv_device_right).setVisibility(View.VISIBLE);
                holder.getView(IdRes.iv_select_device).setVisibility(View.GONE);
                holder.getView(IdRes.tv_item_name).setOnClickListener(null);
                holder.getView(IdRes.tv_item_name).setClickable(false);
                holder.getTextView(IdRes.tv_item_name).setCompoundDrawables(null, null, null, null);
                holder.getView(IdRes.llayout_item_device).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SimpleBleDevice.this.isPair) {
                            Dialog dialog;
                            // With isUpdateFirst, ControlDialog always opens. Otherwise a closed
                            // light only shows a toast, and an open one gets ControlDialog2.
                            if (isUpdateFirst) {
                                dialog = new ControlDialog(v.getContext(), simpleBleDevice);
                            } else {
                                if (!simpleBleDevice.isOpen()) {
                                    ToastUtils.show(v.getContext().getString(StringResourceIds.sim_device_cloes));
                                    return;
                                }
                                dialog = new ControlDialog2(v.getContext(), simpleBleDevice);
                            }
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        } else {
                            ToastUtils.show(v.getContext().getString(StringResourceIds.sim_hint_unpair_device));
                        }
                    }
                });
            }
            ImageView selectView = holder.getImageView(IdRes.iv_select_device);
            selectView.setImageResource(isSelected() ? Drawables.base_ic_device_select
                    : Drawables.base_ic_device_dis_select);
            selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles based on this object's selection state and stores item back under
                    // its id so observers see the change.
                    item.setSelected(!SimpleBleDevice.this.isSelected());
                    BpDataManager.getInstance().getDeviceStore().put(item.get_id(), item);
                }
            });
            // The debug entry is hidden, though its click handler still opens
            // SimpleBleDebugActivity with the device id.
            holder.getView(IdRes.tv_debug).setVisibility(View.GONE);
            holder.getView(IdRes.tv_debug).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), SimpleBleDebugActivity.class);
                    intent.putExtra("id", simpleBleDevice.get_id());
                    v.getContext().startActivity(intent);
                }
            });
            holder.getView(IdRes.btnReName).setOnClickListener(renameListener);
            holder.getView(IdRes.btnDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(v.getContext());
                    builder.title(StringResourceIds.sim_hint_delete_device);
                    builder.positiveText(StringResourceIds.sim_sure);
                    builder.negativeText(StringResourceIds.sim_cancel);
                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // delete runs at once. The progress dialog and the removal from the
                            // device store happen only when BpModuleSdk.handler is non-null, and
                            // then only after 2000 ms.
                            simpleBleDevice.delete();
                            if (BpModuleSdk.handler != null) {
                                MaterialDialog.Builder progressBuilder = new MaterialDialog.Builder(v.getContext());
                                progressBuilder.content(StringResourceIds.sim_hint_deleting);
                                progressBuilder.progress(true, 0);
                                MaterialDialog progressDialog = progressBuilder.show();
                                //延时后关闭进度框并移除设备
                                BpModuleSdk.handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                        BpDataManager.getInstance().getDeviceStore().remove(simpleBleDevice.get_id().intValue());
                                    }
                                }, 2000L);
                            }
                        }
                    });
                    builder.show();
                    swipeMenuLayout.quickClose();
                }
            });
        }
    }

    @Override
    public void delete() {
        Logger.log("删除：" + get_macAddress());
        sendCmd(0xFA, new byte[]{(byte) 0xAA}, 1000);
        for (int i = 0; i < BpDataManager.getInstance().getGroupStore().size(); i++) {
            BaseGroup baseGroup = BpDataManager.getInstance().getGroupStore().valueAt(i);
            // indexOf and remove both match through equals on the group's device list.
            if (baseGroup.getDevicesList().indexOf(this) != -1) {
                baseGroup.getDevicesList().remove(this);
            }
        }
        //删除缓存中的名字
        deleteDbData();
        EventCenter.getInstance().post(new UpdateEvent("device_refresh", null, -1));
    }


    @Override
    public void deleteDbData() {
        CacheManager.getInstance().remove("name:" + get_macAddress());
        // Without a DAO session only the cached name is removed. Otherwise all rows are loaded and
        // the first one whose MAC equals this device's is deleted; the break means at most one row
        // goes per call.
        DaoSession2 daoSession = SimpleBleSdk.getInstance().getDaoSession();
        if (daoSession != null) {
            AbstractDao<SimpleDevoceDbBean, Long> dao = daoSession.getSimpleDevoceDbBeanDao();
            List<SimpleDevoceDbBean> list = dao.queryBuilder().list();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getMac().equals(get_macAddress())) {
                    dao.delete(list.get(i));
                    break;
                }
            }
        }
    }

    public int getBright() {
        return bright;
    }

    public int getCCT() {
        // Inverts changeCCT. When cctW is 128 the warm-side formula applies: cctY = 64 gives 6400
        // - 850 = 5550, and 128/128 gives 4700. Otherwise integer math applies: cctW = 64 gives
        // 64*1700/128 + 3000 = 3850.
        return Math.round(cctW == 128 ? 6400f - cctY * 1700f / 128f : cctW * 1700 / 128 + 3000);
    }

    public int getCctW() {
        return cctW;
    }

    public int getCctY() {
        return cctY;
    }

    public void setBright(int bright) {
        this.bright = bright;
    }

    public void setCctW(int cctW) {
        this.cctW = cctW;
    }

    public void setCctY(int cctY) {
        this.cctY = cctY;
    }

    public int getModeId() {
        return modeId;
    }

    public void setModeId(int modeId) {
        this.modeId = modeId;
    }

    //需要查询是否配对
    public boolean isCanCheckPair() {
        // True for the first ten checks; checkPairState increments before sending, so after ten
        // calls this returns false.
        return checkPairTime < 10;
    }

    //对码
    public void pariCmd() {
        Logger.log("对码--------");
        // Sends the same code and payload (0 with 1) that turnOnOff uses for switching on.
        sendCmd(0, new byte[]{1});
    }

    //查询是否需要配对
    public void checkPairState() {
        checkPairTime++;
        sendCmd(0xF7, new byte[]{(byte) 0xAA});
    }

    @Override
    public byte[] getLastUpdateBytes() {
        // Writes the on/off state into the first byte of the array super returns, using 2 for open
        // and 1 for closed, the same encoding parse reads from byte 11. A null result is passed
        // through unchanged.
        byte[] u = super.getLastUpdateBytes();
        if (u != null) {
            u[0] = (byte) (isOpen ? 2 : 1);
        }
        return u;
    }

    @Override
    protected int getItemLayoutId() {
        return LayoutRes.simble_ble_item_device;
    }

    @Override
    public byte[] getMacByte() {
        return macByte;
    }

    public boolean isRGB() {
        return isRGB;
    }

    public boolean isY() {
        return isY;
    }

    //解析数据
    @Override
    public void parse(final byte[] data, final boolean skipState) {
        // The packet must hold at least 21 bytes, since indexes up to 20 are read. Byte 8 gives
        // the type, byte 9 the group, byte 11 on/off, bytes 12 and 13 the brightness, 14 and 15
        // the two CCT channels, and 20 the mode.
        byte[] data2 = new byte[4];
        //前4字节与手机地址一致则说明已配对
        System.arraycopy(data, 0, data2, 0, 4);
        // parse can only set isPair to true; it never clears it. When skipState is set, pairing is
        // not updated.
        if (MacUtils.bytesEquals(data2, SimpleBleSdk.getInstance().getPhoneMacDevice()) && !skipState) {
            isPair = true;
        }
        isOpen = (data[11] == 0x02);

        // Reverses changeBright's base-255 split: bytes 2 and 90 give 600.
        bright = (((int) data[12] & 0xff) * 255) + ((int) data[13] & 0xff);
        cctW = (int) data[14] & 0xff;
        cctY = (int) data[15] & 0xff;
        modeId = (int) data[20] & 0xff;
        //读取缓存中的名字
        String name = CacheManager.getInstance().getString("name:" + get_macAddress());
        // When the cached name is "unKown", a default name is picked from type byte 8 (0x01, 0x03
        // or 0x08); it is set on the device but not written to the cache.
        if (name.equals("unKown")) {
            if (((int) data[8] & 0xff) == 0x01) {
                name = "WY light";
            } else if (((int) data[8] & 0xff) == 0x03) {
                name = "RGB light";
            } else if (((int) data[8] & 0xff) == 0x08) {
                name = "RGB+CCT light";
            } else {
                name = "unkown device";
            }
        }

        // The type flags are only ever set to true here. Type 0x08 sets both isY and isRGB.
        if ((((int) data[8] & 0xff) == 0x01)) {
            isY = true;
        } else if ((((int) data[8] & 0xff) == 0x03)) {
            isRGB = true;
        } else if ((((int) data[8] & 0xff) == 0x08)) {
            isRGB = true;
            isY = true;
        }
        set_name(name);
        // skipState keeps on/off, brightness, CCT, mode and name updates but skips pairing and
        // group membership.
        if (!skipState) {
            // The group is the high nibble kept in place. Masking with 0xf0 also drops the sign
            // bits from byte promotion, so ids are 16, 32 and so on up to 240. A zero nibble
            // leaves the previous groupId.
            if ((data[9] & 0xf0) != 0) {
                groupId = (data[9] & 0xf0);
            }
            //所在组  解析组id
            if (groupId != 0) {
                // A group missing from the store is created, named from the database or as "group
                // " + groupId/16 (0x30 gives "group 3"), and persisted before this light is added.
                BaseGroup group = BpDataManager.getInstance().getGroupStore().getById(groupId);
                if (group == null) {
                    SimpleGroup simpleGroup = new SimpleGroup();
                    group = simpleGroup;
                    //如果这个组数据库中存在，那么就用数据库中存的名字
                    SimpleGroupDbBean simpleGroupDbBean = SimpleBleSdk.getInstance().getGroupDbById(groupId);
                    simpleGroup.setName(simpleGroupDbBean != null ? simpleGroupDbBean.getName() : ("group " + groupId / 16));
                    group.setGroupId(groupId);
                    SimpleBleSdk.getInstance().insertOrReplaceGroup(group);
                }
                group.addLight(this);
                group.updateData();
                BpDataManager.getInstance().getGroupStore().put(group.getGroupId(), group);
            }
            //都有一个全部分组
            BaseGroup all = BpDataManager.getInstance().getGroupStore().getById(0);
            if (all == null) {
                SimpleGroup simpleGroup = new SimpleGroup();
                all = simpleGroup;
                simpleGroup.setName(SdkApplication.getInstance().getString(StringResourceIds.sim_all_lamp));
                all.setGroupId(0);
                SimpleBleSdk.getInstance().insertOrReplaceGroup(all);
            }
            all.addLight(this);
            all.updateData();
            BpDataManager.getInstance().getGroupStore().put(all.getGroupId(), all);
        }
    }

    @Override
    public void turnOnOff() {
        // Plays the click feedback, then sends the off command 0x01/0xAA when open or the on
        // command 0x00/0x01 when closed.
        BaseApplication.instance.playClickFeedback();
        if (isOpen) {
            sendCmd(0x01, new byte[]{(byte) 0xAA});
        } else {
            sendCmd(0x00, new byte[]{(byte) 0x01});
        }
        if (isUpdateFirst) {
            isOpen = !isOpen;
            BpDataManager.getInstance().getDeviceStore().notifyChanged();
        }
    }

    public void sendCmd(int cmd, byte[] data) {
        // Without MAC bytes the command is only logged and dropped. The current groupId travels
        // with every command.
        if (macByte != null) {
            Logger.log("地址：" + cn.calvito.sdk.MyAES.HexUtils.bytesToHex(macByte));
            SimpleBleSdk.getInstance().sendCmd(cmd, data, macByte, groupId);
        } else {
            Logger.log("mac地址为空");
        }
    }

    public void sendCmd(int cmd, byte[] data, long time) {
        if (macByte != null) {
            Logger.log("地址：" + cn.calvito.sdk.MyAES.HexUtils.bytesToHex(macByte));
            // Same as the two-argument form but passes the time argument through to SimpleBleSdk.
            SimpleBleSdk.getInstance().sendCmd(cmd, data, macByte, groupId, time);
        } else {
            Logger.log("mac地址为空");
        }
    }


    public void setRGB(boolean RGB) {
        isRGB = RGB;
    }

    public void setY(boolean Y) {
        isY = Y;
    }

    @Override
    public void setGroupId(int id) {
        // Changes the group id that later sendCmd calls pass along.
        groupId = id;
    }

    @Override
    public String toString() {
        return "SimpleBleDevice{" +
                "checkPairTime=" + checkPairTime +
                ", isRGB=" + isRGB +
                ", isY=" + isY +
                ", bright=" + bright +
                ", cctW=" + cctW +
                ", cctY=" + cctY +
                ", modeId=" + modeId +
                '}';
    }

    @Override
    public void loadScene(int sceneId) {
        // saveScene sends the same payload under 0x8E, which is 0x0E with the top bit set.
        sendCmd(0x0E, new byte[]{(byte) sceneId, (byte) 0xAA, (byte) 0xAA});
    }

    @Override
    public void saveScene(int sceneId) {
        sendCmd(0x8E, new byte[]{(byte) sceneId, (byte) 0xAA, (byte) 0xAA});
    }

    public void fanSpeed(int level) {
        // The level is truncated to one byte.
        sendCmd(0x21, new byte[]{(byte) level, (byte) 0xAA, (byte) 0xAA});
    }

    public void fanTime(int h) {
        // Encodes h as two big-endian bytes from four hex digits. For example, 300 gives "012c",
        // which becomes 0x01 and 0x2C after a leading zero byte.
        byte[] h_byte = MacUtils.hexToBytes(String.format("%04x", h));
        sendCmd(0x22, new byte[]{(byte) 0, h_byte[0], h_byte[1]});
    }

}
