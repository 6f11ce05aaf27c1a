/*
 * A DVD infrared remote screen. onCreate colours the status bar, inflates the DVD layout, runs
 * initData, fills the header, then calls onKeyLoadFinished. That method binds each key view to an
 * InfraredClickListener with infrareInfo.id and the codeByName entry for the key's label. No click
 * handling is done by the activity itself. Because key binding reads state that initData fills,
 * the call order in onCreate has to be kept.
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

class InfraredDvdActivity : BaseRemoteControllerActivity() {

    /**
     * Each label is looked up once at binding time. A label missing from codeByName gives that key
     * a null code.
     */
    override fun onKeyLoadFinished() {
        // The power key sends the "电源" entry. Unlike the TV screen, there is no "待机" fallback
        // here.
        findViewById<TextView>(ResourceIds.power_on).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["电源"]))

        // The open_cloes view sends the "开关仓" entry.
        findViewById<TextView>(ResourceIds.open_cloes).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["开关仓"]))

        findViewById<Button>(ResourceIds.mute).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["静音"]))

        // The menu button sends the "标题" entry rather than "菜单", so its code comes from a
        // different entry than the TV screen's menu key.
        findViewById<Button>(ResourceIds.menu).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["标题"]))

        // The mode button sends the "制式" entry.
        findViewById<Button>(ResourceIds.mode).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["制式"]))

        // quick_back and quick_go send the "快退" and "快进" entries.
        findViewById<Button>(ResourceIds.quick_back).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["快退"]))

        findViewById<Button>(ResourceIds.quick_go).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["快进"]))

        findViewById<Button>(ResourceIds.back).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["返回"]))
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

        // The transport row is made of TextViews. These five keys send "上一曲", "播放", "暂停", "停止" and
        // "下一曲".
        findViewById<TextView>(ResourceIds.tv_dvd_last).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["上一曲"]))

        findViewById<TextView>(ResourceIds.tv_dvd_play).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["播放"]))

        findViewById<TextView>(ResourceIds.tv_dvd_pause).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["暂停"]))

        findViewById<TextView>(ResourceIds.tv_dvd_stop).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["停止"]))

        findViewById<TextView>(ResourceIds.tv_dvd_next).setOnClickListener(
                InfraredClickListener(infrareInfo.id,
                        codeByName["下一曲"]))
    }

    /**
     * Nothing extra happens on this screen after a command is sent.
     */
    override fun onCommandSent() {

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The setup order matches the other remote screens: status bar colour, layout, initData,
        // then the header. The isFinishing check stops everything after initData if the activity
        // is already closing.
        super.onCreate(savedInstanceState)
        StatusBarUtils.setColor(
                this,
                InfraredColors.colorPrimaryDark
        );
        setContentView(InfraredLayoutIds.infrared_act_dvd)
        initData()
        if (isFinishing) return
        val tvTitle = findViewById<TextView>(ResourceIds.tv_title)
        // The header shows the controller's name and gets the rename editor and settings binding,
        // all using the remoteController that initData set.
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
        // Keys are bound last, from onCreate, once the layout and data are ready.
        onKeyLoadFinished()
    }
}
