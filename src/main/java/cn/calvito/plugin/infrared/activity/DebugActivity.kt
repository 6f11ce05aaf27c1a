/*
 * Lets the user type raw command strings, send them to one infrared device picked by the "id"
 * intent extra, and watch that device's replies. initView finds the device in InfrareCenter's list
 * and closes the screen if none matches. Otherwise it wires the send and preset buttons and
 * registers this activity as the center's single listener. onDataReceived keeps only messages for
 * the chosen device and appends them to an on-screen log, and finish removes the listener again.
 */
package cn.calvito.plugin.infrared.activity

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView

import cn.calvito.le_android_sdk.Infrare.InfrareCenter
import base.lib.common.utils.Logger

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo
import cn.calvito.plugin.infrared.R

import com.calvito.lskj_base.base.BaseAppCompatActivity

class DebugActivity : BaseAppCompatActivity(), InfrareCenter.InfrareCenterListener {

    /**
     * The device matched in initView. If it is still null after the lookup, the activity finishes.
     * Its id filters incoming data in onDataReceived.
     */
    private var infrareInfo: InfrareInfo? = null
    /**
     * Text shown in tv_debug. Each received message adds one line, so "start" followed by "abc"
     * becomes "start\nabc". It keeps growing for the life of the activity.
     */
    var log = "start"

    override fun getLayoutResId(): Int {
        return R.layout.infrared_activity_debug
    }

    override fun initView() {
        initByBaseToolbar("Debug")
        Logger.log("$this" + "initView")
        val stringExtra = intent.getStringExtra("id")
        val center = InfrareCenter.getInstance()
        // The first device whose id equals the extra wins; the break ignores any later device with
        // the same id.
        for (infrareInfo in center.getInfrareList()) {
            if (infrareInfo.id == stringExtra) {
                Logger.log("设置了监听")
                this.infrareInfo = infrareInfo
                break
            }
        }
        // Returning here means no button handler or listener is attached when there is no device
        // to talk to.
        if (infrareInfo == null) {
            finish()
            return
        }
        //3 发送指令按钮事件处理
        mRootView.findViewById<Button>(R.id.btn_infrared_send).setOnClickListener {
            val et = mRootView.findViewById<EditText>(R.id.et_infrared_cmd)
            // The field's text is sent exactly as typed, including when it is empty.
            val cmd: String = et.text.toString()
            // 通过指定通信地址，发送指令
            InfrareCenter.getInstance().sendCommand(infrareInfo, cmd)
        }
        //1 注册通信中心监听
        InfrareCenter.getInstance().setListener(this)

        // 修改备注
        mRootView.findViewById<Button>(R.id.btn_rename).setOnClickListener {
            // Each preset button only fills the command field. Nothing is sent until
            // btn_infrared_send is tapped, so a preset can be edited first.
            findViewById<EditText>(R.id.et_infrared_cmd).setText("/C005/0-0-测试")
        }
        // 获取所有情景
        mRootView.findViewById<Button>(R.id.btn_query_scene).setOnClickListener {
            findViewById<EditText>(R.id.et_infrared_cmd).setText("/C150/6")
        }
        mRootView.findViewById<Button>(R.id.btn_query_time).setOnClickListener {
            findViewById<EditText>(R.id.et_infrared_cmd).setText("/C150/0")
        }
        mRootView.findViewById<Button>(R.id.btn_start_learn).setOnClickListener {
            findViewById<EditText>(R.id.et_infrared_cmd).setText("/C007/0-0-1")
        }
        mRootView.findViewById<Button>(R.id.btn_end_learn).setOnClickListener {
            findViewById<EditText>(R.id.et_infrared_cmd).setText("/C007/0-0-0")
        }
        mRootView.findViewById<Button>(R.id.btn_add_scene).setOnClickListener {
            findViewById<EditText>(R.id.et_infrared_cmd).setText("/C008/01-1-情景1")
        }
        mRootView.findViewById<Button>(R.id.btn_add_scene_action).setOnClickListener {
            findViewById<EditText>(R.id.et_infrared_cmd).setText("/C008/11-情景动作1-0102030405060708")
        }
        mRootView.findViewById<Button>(R.id.btn_add_time).setOnClickListener {
            findViewById<EditText>(R.id.et_infrared_cmd).setText("/C010/0-2-0-定时1-1-2359-FF-01020304")
        }
    }

    override fun finish() {
        // Detaches from InfrareCenter so it stops delivering data to this activity once the screen
        // closes through finish.
        InfrareCenter.getInstance().setListener(null)
        super.finish()
    }

    override fun onDataReceived(id: String?, data: String?) {
        //4 收到该透传设备发来的消息
        if (id == infrareInfo?.id) {
            // The view updates are posted with runOnUiThread so they run on the main thread. After
            // the text is set, the ScrollView is scrolled to the bottom so the newest line stays
            // visible.
            runOnUiThread {
                Logger.log("$this" + "收到:" + data)
                log += "\n$data"
                Logger.log("$this" + "收到:" + log)
                findViewById<TextView>(R.id.tv_debug).text = log
                (mRootView.findViewById<ScrollView>(R.id.scroll))
                    .fullScroll(View.FOCUS_DOWN)
            }
        }


    }

}
