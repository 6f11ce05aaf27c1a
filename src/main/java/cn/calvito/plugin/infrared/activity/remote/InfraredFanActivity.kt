/*
 * A fan infrared remote screen that does not bind keys through onKeyLoadFinished. The activity is
 * the click listener for every fan control. Its onClick turns the clicked view's id into a fixed
 * string key, looks that key up in codeById, and passes the result to sendCode. onCreate follows
 * the same setup order as the other remote screens before registering the listeners.
 */
package cn.calvito.plugin.infrared.activity.remote

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.calvito.plugin.infrared.InfraredColors
import cn.calvito.plugin.infrared.InfraredLayoutIds
import cn.calvito.plugin.infrared.ResourceIds
import cn.calvito.tools.StatusBarUtils

class InfraredFanActivity : BaseRemoteControllerActivity(), View.OnClickListener {

    /**
     * Nothing extra happens on this screen after a command is sent.
     */
    override fun onCommandSent() {

    }

    /**
     * The lookup happens at click time, so it uses whatever codeById holds at that moment. The
     * code is not captured when the listener is attached.
     */
    override fun onClick(view: View?) {
        val id = view?.id
        val cmd =
                when (id) {
                    // power is a LinearLayout, registered in onCreate below; all the other
                    // controls are TextViews.
                    ResourceIds.power -> codeById[keyPower]
                    ResourceIds.tv_fan_win_speed -> codeById[keySpeed]
                    ResourceIds.tv_fan_win_dir -> codeById[keyDir]
                    ResourceIds.tv_fan_win_mode -> codeById[keyMode]
                    ResourceIds.tv_fan_time -> codeById[keyTime]
                    ResourceIds.tv_fan_light -> codeById[keyLight]
                    ResourceIds.tv_fan_low -> codeById[keyLow]
                    ResourceIds.tv_fan_mid -> codeById[keyMid]
                    ResourceIds.tv_fan_high -> codeById[keyHigh]
                    else -> return
                }
        // cmd is whatever codeById returned, which is null when the key is absent.
        sendCode(cmd)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setColor(
                this,
                InfraredColors.colorPrimaryDark
        );
        setContentView(InfraredLayoutIds.infrared_act_fan)
        initData()
        // If the activity is already finishing, no title is set and no fan control is registered.
        if (isFinishing) return
        val tvTitle = findViewById<TextView>(ResourceIds.tv_title)
        tvTitle.text = remoteController.name
        val tvTitleTmp = findViewById<TextView>(ResourceIds.tv_title)
        bindRenameEditor(tvTitleTmp, remoteController)
        val tvSetting = findViewById<TextView>(ResourceIds.tv_setting)
        bindTitle(tvSetting, remoteController)
        findViewById<TextView>(ResourceIds.tv_name).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })

        // Every control registered here must also have a branch in onClick, or its taps are
        // silently ignored.
        findViewById<LinearLayout>(ResourceIds.power).setOnClickListener(this)

        findViewById<TextView>(ResourceIds.tv_fan_win_speed).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.tv_fan_win_dir).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.tv_fan_win_mode).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.tv_fan_time).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.tv_fan_light).setOnClickListener(this)

        // Low, mid and high each have their own key, separate from the speed key.
        findViewById<TextView>(ResourceIds.tv_fan_low).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.tv_fan_mid).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.tv_fan_high).setOnClickListener(this)


    }

    /**
     * The keys are strings because they are looked up in codeById. Editing one changes which
     * stored code a button sends, not which button it belongs to.
     */
    companion object {
        // Keys of the fan buttons in codeById
        private val keyPower = "32769"
        private val keySpeed = "32771"
        private val keyDir = "32773"
        private val keyMode = "32775"
        private val keyTime = "32777"
        private val keyLight = "32779"
        private val keyLow = "32807"
        private val keyMid = "32809"
        private val keyHigh = "32811"
    }
}
