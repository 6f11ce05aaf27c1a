/*
 * Shows the four switch channels of one BleSwitchDevice, picked by the "INPUT_ID" intent extra,
 * and lets the user change them. Taps on the images, the on/off buttons and the all-on/all-off
 * buttons call changeSwitchState or changeAllSwitchState on the device, and nothing is redrawn at
 * that point. Images change only in refreshState, which runs once in initView and again on each
 * "DEVICE_UPDATE" event from EventCenter. refreshState reloads the device from the store and
 * redraws from its bitmask, where channel i is on when bit i of getSub() is set. The activity
 * registers as an observer at the end of initView and removes itself in finish and onDestroy.
 */
package cn.jaldano.simpleblesdk.activity.bleswitch;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jaldano.simpleblesdk.Drawables;
import cn.jaldano.simpleblesdk.IdRes;
import cn.jaldano.simpleblesdk.LayoutRes;
import cn.jaldano.simpleblesdk.bean.BaseSimpleBleDevice;
import cn.jaldano.simpleblesdk.bean.BleSwitchDevice;
import cn.jaldano.simpleblesdk.view.SimbleOnOffButton;
import cn.calvito.bpmodule.bean.BaseDevice;
import cn.calvito.bpmodule.data.BpDataManager;
import cn.calvito.bpmodule.notify.UpdateEvent;

import com.calvito.lskj_base.BaseApplication;
import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.calvito.lskj_base.event.EventCenter;
import cn.calvito.tools.ToastUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class BleSwitchActivity extends BaseAppCompatActivity implements View.OnClickListener, Observer {

    private ImageView switchImage1;
    private ImageView switchImage2;
    private ImageView switchImage3;
    private ImageView switchImage4;

    /**
     * The position in this list is both the channel number and the bit position in getSub(), so
     * the add order in initView must follow the switch order.
     */
    private ArrayList<ImageView> switchImages;

    private Button allOnButton;
    private Button allOffButton;

    private SimbleOnOffButton onOffButton1;
    private SimbleOnOffButton onOffButton2;
    private SimbleOnOffButton onOffButton3;
    private SimbleOnOffButton onOffButton4;

    /**
     * Same indexing as switchImages: position i drives channel i through SwitchOnOffListener.
     */
    private ArrayList<SimbleOnOffButton> onOffButtons;

    /**
     * refreshState replaces this with the store's current instance. The listeners read the field
     * at click time, so they act on whichever instance is held then.
     */
    private BleSwitchDevice device;

    private LinearLayout onOffLayout1;
    private LinearLayout onOffLayout2;
    private LinearLayout buttonLayout1;
    private LinearLayout buttonLayout2;

    /**
     * Each listener captures its list position as the channel index. This must run after initView
     * has filled both lists.
     */
    private void bindListeners() {
        allOffButton.setOnClickListener(this);
        allOnButton.setOnClickListener(this);
        for (int i = 0; i < switchImages.size(); i++) {
            switchImages.get(i).setOnClickListener(new ToggleClickListener(i));
        }
        for (int i = 0; i < onOffButtons.size(); i++) {
            onOffButtons.get(i).setOnOffClickListener(new SwitchOnOffListener(i));
        }
    }

    /**
     * 开关触摸事件切换
     */
    class ToggleClickListener implements View.OnClickListener {
        int index;
        public ToggleClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            // The mask for this channel, e.g. index 2 gives 4. With getSub() = 5 (binary 0101), 5
            // & 4 = 4, so channel 2 counts as on and is switched off. The test uses the state last
            // loaded, and the image only changes when refreshState runs again.
            int open = (int) Math.pow(2, index);
            if ((device.getSub() & open) == open) {
                device.changeSwitchState(index, false);
            } else {
                device.changeSwitchState(index, true);
            }
            BaseApplication.instance.playClickFeedback();
        }
    }

    class SwitchOnOffListener implements SimbleOnOffButton.OnOffClickListener {
        int index;

        public SwitchOnOffListener(int index) {
            this.index = index;
        }

        @Override
        public void onSwitchOn() {
            // Unlike the image toggle, the target state comes from the button itself, not from
            // getSub().
            device.changeSwitchState(index, true);
            BaseApplication.instance.playClickFeedback();
        }

        @Override
        public void onSwitchOff() {
            device.changeSwitchState(index, false);
            BaseApplication.instance.playClickFeedback();
        }
    }

    private void refreshState(){
        if(device!=null){
            // Looks the device up again by id so a newer instance from the store replaces the held
            // one. If the store returns null, the old instance and the current images stay as they
            // are. The cast assumes the entry is still a BleSwitchDevice.
            BaseDevice baseDevice = BpDataManager.getInstance().getDeviceStore().getById(device.get_id().intValue());
            if(baseDevice!=null){
                device = (BleSwitchDevice) baseDevice;
                int stat = device.getSub();
                for (int i = 0; i < switchImages.size(); i++) {
                    // Same bit test as the toggle: with stat = 6 (0110), channels 1 and 2 get the
                    // on drawable and channels 0 and 3 the off drawable. Only the images are
                    // redrawn; the on/off buttons are not touched here.
                    int sw = (int) Math.pow(2, i);
                    switchImages.get(i).setImageResource((stat&sw)==sw? Drawables.ic_tough_switch_on_256px:Drawables.ic_tough_switch_off_256px);
                }
            }

        }
    }

    @Override
    public void finish() {
        // Removes the observer as soon as the activity finishes, ahead of the matching call in
        // onDestroy.
        EventCenter.getInstance().deleteObserver(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        EventCenter.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return LayoutRes.simble_activity_switch;
    }

    @Override
    protected void initView() {
        // -1 means no id was passed. An id that is not found, or that belongs to another device
        // type, also ends in the error path below.
        int id = getIntent().getIntExtra("INPUT_ID", -1);
        boolean canShow = false;
        if (id != -1) {
            BaseDevice baseDevice = BpDataManager.getInstance().getDeviceStore().getById(id);
            if (baseDevice instanceof BleSwitchDevice) {
                device = (BleSwitchDevice) baseDevice;
                canShow = true;
                initByBaseToolbar(device.get_name());
            }
        }

        // Returning here keeps the view lookups, listeners and observer registration from running
        // without a device.
        if(!canShow){
            ToastUtils.show("error");
            finish();
            return;
        }


        switchImage1 = (ImageView) findViewById(IdRes.iv_tough_s_botton1);
        switchImage2 = (ImageView) findViewById(IdRes.iv_tough_s_botton2);
        switchImage3 = (ImageView) findViewById(IdRes.iv_tough_s_botton3);
        switchImage4 = (ImageView) findViewById(IdRes.iv_tough_s_botton4);

        switchImages = new ArrayList<>();
        switchImages.add(switchImage1);
        switchImages.add(switchImage2);
        switchImages.add(switchImage3);
        switchImages.add(switchImage4);

        buttonLayout1 = (LinearLayout) findViewById(IdRes.llayout_button_1);
        buttonLayout2 = (LinearLayout) findViewById(IdRes.llayout_button_2);

        onOffLayout1 = (LinearLayout) findViewById(IdRes.llayout_onoff_1);
        onOffLayout2 = (LinearLayout) findViewById(IdRes.llayout_onoff_2);

        onOffButton1 = (SimbleOnOffButton) findViewById(IdRes.onoff_btn_1);
        onOffButton2 = (SimbleOnOffButton) findViewById(IdRes.onoff_btn_2);
        onOffButton3 = (SimbleOnOffButton) findViewById(IdRes.onoff_btn_3);
        onOffButton4 = (SimbleOnOffButton) findViewById(IdRes.onoff_btn_4);

        onOffButtons = new ArrayList<>();
        onOffButtons.add(onOffButton1);
        onOffButtons.add(onOffButton2);
        onOffButtons.add(onOffButton3);
        onOffButtons.add(onOffButton4);

        allOnButton = (Button)findViewById(IdRes.sim_btn_all_on);
        allOffButton = (Button)findViewById(IdRes.sim_btn_all_off);

        // The static flag picks one of two control sets. When set, the button layouts are hidden;
        // otherwise the on/off layouts are.
        if (BaseSimpleBleDevice.isUpdateFirst) {
            buttonLayout1.setVisibility(View.GONE);
            buttonLayout2.setVisibility(View.GONE);
        } else {
            onOffLayout1.setVisibility(View.GONE);
            onOffLayout2.setVisibility(View.GONE);
        }
        // The first draw runs before listeners and the observer are attached. Registering last
        // means update can only call refreshState once the lists exist.
        refreshState();
        bindListeners();
        EventCenter.getInstance().addObserver(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two all-state buttons are handled. Any other view id returns before the click
        // feedback.
        if(v.getId() == IdRes.sim_btn_all_on){
            device.changeAllSwitchState(true);
        }else if(v.getId() == IdRes.sim_btn_all_off){
            device.changeAllSwitchState(false);
        }else{
            return;
        }
        BaseApplication.instance.playClickFeedback();
    }

    @Override
    public void update(Observable o, Object arg) {
        if(arg instanceof UpdateEvent){
            if(((UpdateEvent) arg).type.equals("DEVICE_UPDATE")){
                // refreshState touches views, so it is posted to the UI thread rather than run on
                // whatever thread delivered the event.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshState();
                    }
                });
            }
        }
    }
}
