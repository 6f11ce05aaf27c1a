/*
 * A projector infrared remote screen. onCreate colours the status bar, inflates the projection
 * layout, runs initData, fills the header, then calls onKeyLoadFinished. That method binds every
 * key view to an InfraredClickListener with infrareInfo.id and the codeByName entry for its label.
 * Several view ids are shared with the TV layout but bound to projector labels, so a view's id
 * does not tell which code it sends.
 */
package cn.calvito.plugin.infrared.activity.remote

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import cn.calvito.plugin.infrared.InfraredColors
import cn.calvito.plugin.infrared.InfraredClickListener
import cn.calvito.plugin.infrared.InfraredLayoutIds
import cn.calvito.plugin.infrared.ResourceIds
import cn.calvito.tools.StatusBarUtils

class InfraredProjectionActivity : BaseRemoteControllerActivity() {

    /**
     * Each label is looked up once here. A label missing from codeByName leaves that key with a
     * null code.
     */
    override fun onKeyLoadFinished() {
        // Power on and power off are separate keys here, sending "开机" and "关机". There is no single
        // power toggle.
        findViewById<TextView>(ResourceIds.power_on).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["开机"]))

        findViewById<TextView>(ResourceIds.power_off).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["关机"]))

        // The computer and video keys pick the input using the "电脑" and "视频" entries. The info key
        // sends "信号".
        findViewById<TextView>(ResourceIds.computer).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["电脑"]))

        findViewById<TextView>(ResourceIds.video).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["视频"]))

        findViewById<TextView>(ResourceIds.info).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["信号"]))

        findViewById<Button>(ResourceIds.mute).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["静音"]))

        findViewById<Button>(ResourceIds.menu).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["菜单"]))

        // brightness sends "亮度". focus_add and focus_reduce send "变焦+" and "变焦-".
        findViewById<Button>(ResourceIds.brightness).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["亮度"]))

        findViewById<Button>(ResourceIds.focus_add).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["变焦+"]))

        findViewById<Button>(ResourceIds.focus_reduce).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["变焦-"]))

        // exit sends "退出", where the TV and DVD screens have a back key instead.
        findViewById<Button>(ResourceIds.exit).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["退出"]))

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

        // The volume keys use the same "音量+" and "音量-" labels as the TV screen.
        findViewById<Button>(ResourceIds.vol_add).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["音量+"]))

        findViewById<Button>(ResourceIds.vol_reduce).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["音量-"]))

        // The ch_add and ch_reduce ids send "画面+" and "画面-" on this screen, not channel codes.
        findViewById<Button>(ResourceIds.ch_add).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["画面+"]))

        findViewById<Button>(ResourceIds.ch_reduce).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["画面-"]))


    }


    /**
     * Nothing extra happens on this screen after a command is sent.
     */
    override fun onCommandSent() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setColor(
                this,
                InfraredColors.colorPrimaryDark
        );
        setContentView(InfraredLayoutIds.infrared_act_projection)
        initData()
        // If the activity is already finishing after initData, setup stops before any view reads
        // remoteController or codeByName.
        if (isFinishing) return
        val tvTitle = findViewById<TextView>(ResourceIds.tv_title)
        // The header shows the controller's name. The title gets the rename editor and the
        // settings view is bound to the same remoteController.
        tvTitle.text = remoteController.name
        val tvTitleTmp = findViewById<TextView>(ResourceIds.tv_title)
        bindRenameEditor(tvTitleTmp, remoteController)
        val tvSetting = findViewById<TextView>(ResourceIds.tv_setting)
        bindTitle(tvSetting, remoteController)
        // Tapping tv_name closes this screen.
        findViewById<TextView>(ResourceIds.tv_name).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }

        })
        // Keys are bound last, once the layout and the data from initData are both in place.
        onKeyLoadFinished()
    }
}
