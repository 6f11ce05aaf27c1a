/*
 * A TV-style infrared remote screen. onCreate colours the status bar, inflates the layout, calls
 * initData and fills the header, then onKeyLoadFinished gives each key view an
 * InfraredClickListener. Each listener carries infrareInfo.id and the code that codeByName holds
 * for that key's label. The activity's own onClick handles only the two tab labels, which switch
 * between the normal key panel and the number panel. Key binding reads codeByName and infrareInfo,
 * so it must run after initData and after the isFinishing check.
 */
package cn.calvito.plugin.infrared.activity.remote

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.calvito.plugin.infrared.InfraredColors
import cn.calvito.plugin.infrared.InfraredClickListener
import cn.calvito.plugin.infrared.InfraredLayoutIds
import cn.calvito.plugin.infrared.ResourceIds
import cn.calvito.tools.StatusBarUtils

/**
 * Is both a remote screen and the click listener for its two tab labels; every other key gets its
 * own InfraredClickListener.
 */
class InfraredControllerActivity : BaseRemoteControllerActivity(), View.OnClickListener {

    /**
     * Each codeByName lookup is evaluated once, here, and its result is handed to the listener. If
     * codeByName changes later, keys keep their old codes until this method runs again. A label
     * missing from the map passes null to the listener.
     */
    override fun onKeyLoadFinished() {
        // Power falls back to the "待机" entry when there is no "电源" entry. The power view's text is
        // switched to "待机" so the label matches the code it sends. If neither entry exists,
        // powerCode stays null and is still bound.
        var powerCode = codeByName["电源"]
        if (powerCode == null) {
            powerCode = codeByName["待机"]
            val powerTv = findViewById<TextView>(ResourceIds.power)
            powerTv.text = "待机"
        }

        // The power view is bound after the fallback, so it gets whichever code the check above
        // settled on.
        findViewById<TextView>(ResourceIds.power).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        powerCode))

        // The signal key sends the "AV/TV" entry.
        findViewById<TextView>(ResourceIds.signal).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["AV/TV"]))
        findViewById<Button>(ResourceIds.mute).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["静音"]))

        findViewById<Button>(ResourceIds.menu).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["菜单"]))

        findViewById<Button>(ResourceIds.back).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["返回"]))
        // The four direction keys and OK use the same labels as the DVD and projection screens, so
        // one code table naming scheme serves all three.
        findViewById<Button>(ResourceIds.left).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["左"]))

        findViewById<Button>(ResourceIds.right).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["右"]))

        findViewById<Button>(ResourceIds.up).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["上"]))

        findViewById<Button>(ResourceIds.down).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["下"]))

        findViewById<Button>(ResourceIds.ok).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["OK"]))

        findViewById<Button>(ResourceIds.vol_add).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["音量+"]))
        findViewById<Button>(ResourceIds.vol_reduce).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["音量-"]))
        findViewById<Button>(ResourceIds.ch_add).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["频道+"]))
        findViewById<Button>(ResourceIds.ch_reduce).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["频道-"]))
        // The number pad views are ImageViews, not Buttons. Their map keys are the plain digit
        // strings "0" to "9".
        findViewById<ImageView>(ResourceIds.btn_num_1).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["1"]))
        findViewById<ImageView>(ResourceIds.btn_num_2).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["2"]))
        findViewById<ImageView>(ResourceIds.btn_num_3).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["3"]))
        findViewById<ImageView>(ResourceIds.btn_num_4).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["4"]))
        findViewById<ImageView>(ResourceIds.btn_num_5).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["5"]))
        findViewById<ImageView>(ResourceIds.btn_num_6).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["6"]))
        findViewById<ImageView>(ResourceIds.btn_num_7).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["7"]))
        findViewById<ImageView>(ResourceIds.btn_num_8).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["8"]))
        findViewById<ImageView>(ResourceIds.btn_num_9).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["9"]))
        findViewById<ImageView>(ResourceIds.btn_num_0).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["0"]))

        // The channels key sends the "-/--" entry.
        findViewById<TextView>(ResourceIds.btn_channels).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["-/--"]))

    }


    /**
     * Nothing extra happens on this screen after a command is sent.
     */
    override fun onCommandSent() {

    }

    /**
     * Only the views this activity registered itself on reach this method, which are the two tab
     * labels set up at the end of onCreate.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            ResourceIds.power->{

            }
            // Showing the normal panel sets the number panel to GONE, so the hidden panel takes no
            // layout space. The number tab below mirrors this, so only one panel shows after
            // either tap.
            ResourceIds.tv_infrared_control_narmal->{
                val llyout_infrared_control_normal = findViewById<LinearLayout>(ResourceIds.llyout_infrared_control_normal)
                llyout_infrared_control_normal.visibility=View.VISIBLE
                val llyout_infrared_control_number = findViewById<LinearLayout>(ResourceIds.llyout_infrared_control_number)
                llyout_infrared_control_number.visibility=View.GONE
            }
            ResourceIds.tv_infrared_control_number->{
                val llyout_infrared_control_normal = findViewById<LinearLayout>(ResourceIds.llyout_infrared_control_normal)
                llyout_infrared_control_normal.visibility=View.GONE
                val llyout_infrared_control_number = findViewById<LinearLayout>(ResourceIds.llyout_infrared_control_number)
                llyout_infrared_control_number.visibility=View.VISIBLE
            }

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar colour is set before the layout is inflated.
        StatusBarUtils.setColor(
                this,
                InfraredColors.colorPrimaryDark
        );
        setContentView(InfraredLayoutIds.infrared_act_tv)
        // initData runs before anything reads remoteController, codeByName or infrareInfo. Keep
        // it ahead of the title and key binding.
        initData()
        // If the activity is already finishing at this point, setup stops. No title is set and no
        // key is bound.
        if (isFinishing) return
        val tvTitle = findViewById<TextView>(ResourceIds.tv_title)
        // The header shows the controller's name.
        tvTitle.text = remoteController.name
        val tvTitleTmp = findViewById<TextView>(ResourceIds.tv_title)
        // The title view gets a rename editor and the settings view is bound, both tied to the
        // same remoteController loaded by initData.
        bindRenameEditor(tvTitleTmp, remoteController)
        val tvSetting = findViewById<TextView>(ResourceIds.tv_setting)
        bindTitle(tvSetting, remoteController)
        // Tapping tv_name closes this screen.
        findViewById<TextView>(ResourceIds.tv_name).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })
        // Keys are bound synchronously from onCreate, once the layout and initData are in place.
        onKeyLoadFinished()
        // The tab listeners are attached last. Until one is tapped, the panels keep the visibility
        // set in the layout.
        findViewById<TextView>(ResourceIds.tv_infrared_control_number).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.tv_infrared_control_narmal).setOnClickListener(this)
    }
}
