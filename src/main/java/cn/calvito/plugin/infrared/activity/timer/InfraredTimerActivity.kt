/*
 * Lets the user add or edit one timer on an infrared device and sends the result to that device as
 * a text command. initView first resolves the device and the timer slot from the intent, then
 * fills the hour and minute pickers and the seven weekday check boxes. In edit mode it loads them
 * from the stored timer; otherwise it uses the current time. The nested callbacks form a chain of
 * dialogs (action type, then remote or scene, then key or air setting) that ends by setting
 * actionType, actionCode and the action label. onClick reads those fields, the pickers and the
 * check boxes to build the command.
 */
package cn.calvito.plugin.infrared.activity.timer

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import cn.calvito.le_android_sdk.Infrare.InfrareCenter
import base.lib.common.utils.Logger

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo
import cn.calvito.le_android_sdk.Infrare.bean.InfrareScene
import cn.calvito.le_android_sdk.Infrare.bean.InfrareTimer
import cn.calvito.plugin.infrared.R
import cn.calvito.plugin.infrared.bean.DbRemoteController
import cn.calvito.plugin.infrared.bean.SceneActionBean
import cn.calvito.plugin.infrared.utils.InfraredDialogs
import cn.calvito.theme.view.TimerPickerView
import cn.calvito.tools.ToastUtils

import com.afollestad.materialdialogs.MaterialDialog
import com.calvito.lskj_base.base.BaseAppCompatActivity

import java.util.Calendar
import java.util.Locale
import kotlin.math.pow

/**
 * 添加/编辑定时的activity（使用了Kotlin来写）
 */
class InfraredTimerActivity : BaseAppCompatActivity(), View.OnClickListener {
    /**
     * hour and minute hold the chosen time, kept in sync by the picker listeners and read by
     * refreshTime and the save button.
     */
    var hour = 0
    var minute = 0
    /**
     * -1 means no slot was found; otherwise it is the timer number, formatted as two digits in
     * both commands.
     */
    private var timerId = 0
    /**
     * 是否是编辑操作
     */
    var editing = false
    /**
     * 编辑的定时实体类
     */
    var targetTimer: InfrareTimer? = null

    lateinit var currentInfrare: InfrareInfo
    private val weekCheckBoxes = ArrayList<CheckBox>()
    /**
     * An empty actionCode means no action was chosen on this screen; onClick uses that to choose
     * between the time-only command and the full command.
     */
    var actionCode: String = ""
    /**
     * Index of the chosen action type: 0 for a remote command, 1 for a scene, -1 for none. It is
     * also the preselected item in the action dialog.
     */
    var actionType = -1

    override fun getLayoutResId(): Int {
        return R.layout.infrared_act_timer
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        initByBaseToolbar(getString(R.string.infrared_add_timer))
        // The device comes from the "infraredId" string extra; without a matching device the
        // screen closes before any view is set up.
        val found: InfrareInfo? = InfrareCenter.getInstance().getInfrareInfo(intent.getStringExtra("infraredId"))
        if (found == null) {
            ToastUtils.show("error info")
            finish()
            return
        }
        currentInfrare = found
        // An "id" extra other than -1 means edit mode for that existing timer.
        timerId = intent.getIntExtra("id", -1)
        if (timerId != -1) {
            // 编辑定时
            editing = true
            // return@run leaves the forEach at the first timer with the same id. If none matches,
            // targetTimer stays null and the defaults from the current clock are used.
            run {
                InfrareCenter.getInstance().getTimers(currentInfrare.id).forEach {
                    if (it.id == timerId) {
                        targetTimer = it
                        return@run
                    }
                }
            }
        } else {
            // Takes the lowest slot from 1 to 16 whose id-only probe timer is not in the device's
            // list. If all 16 are taken, the screen closes without sending anything.
            for (i in 1..16) {
                val timer = InfrareTimer()
                timer.id = i
                if (!InfrareCenter.getInstance().getTimers(currentInfrare.id).contains(timer)) {
                    timerId = i
                    break
                }
            }
            if (timerId == -1) {
                ToastUtils.show("error info")
                finish()
                return
            }
            mRootView.findViewById<TextView>(R.id.tv_timer_name_edit).text =
                "" + getString(R.string.infrared_lable) + timerId
        }

        val hours = ArrayList<String>()
        /*创建了一个24小时的*/
        for (i in 0..23) {
            // Labels are zero-padded ("07") so the picker text reads like the time display and
            // still parses back with toInt.
            hours.add(if (i < 10) "0$i" else i.toString())
        }
        val pvHour = mRootView.findViewById<TimerPickerView>(R.id.pv_hour)
        pvHour.setData(hours)
        mRootView.findViewById<TimerPickerView>(R.id.pv_min).setData((0..59).map { String.format("%02d", it) })

        // The add order sets the bit order: checkbox i stands for bit i of the week mask, Sunday
        // being bit 0 and Saturday bit 6.
        weekCheckBoxes.add(mRootView.findViewById<CheckBox>(R.id.cb_week_sun))
        weekCheckBoxes.add(mRootView.findViewById<CheckBox>(R.id.cb_week_mon))
        weekCheckBoxes.add(mRootView.findViewById<CheckBox>(R.id.cb_week_tue))
        weekCheckBoxes.add(mRootView.findViewById<CheckBox>(R.id.cb_week_wed))
        weekCheckBoxes.add(mRootView.findViewById<CheckBox>(R.id.cb_week_thu))
        weekCheckBoxes.add(mRootView.findViewById<CheckBox>(R.id.cb_week_fir))
        weekCheckBoxes.add(mRootView.findViewById<CheckBox>(R.id.cb_week_sat))

        if (editing && targetTimer != null) {
            targetTimer?.apply {
                // The stored time string starts with four digits HHmm, e.g. "0730" gives hour 7
                // and minute 30.
                hour = timer.substring(0, 2).toInt()
                minute = timer.substring(2, 4).toInt()
                mRootView.findViewById<TextView>(R.id.tv_timer_name_edit).text = name
                val weeks = weekFlag
                for (i in 0..6) {
                    // weekFlag is read as hex. For "85" (0x85), the bits 1 and 4 are set, so
                    // Sunday and Tuesday are checked. Bit 7 is above the seven days and is
                    // ignored.
                    val test = 2.0.pow(i).toInt()
                    weekCheckBoxes[i].isChecked = weeks.toInt(16) and test == test
                }
                actionType = type
            }
        } else {
            val calendar = Calendar.getInstance()
            hour = calendar[Calendar.HOUR_OF_DAY]
            minute = calendar[Calendar.MINUTE]
        }

        /*设置默认选中的时间项目*/
        mRootView.findViewById<TimerPickerView>(R.id.pv_hour).setSelected(hour)
        mRootView.findViewById<TimerPickerView>(R.id.pv_min).setSelected(minute)
        refreshTime()
        mRootView.findViewById<TimerPickerView>(R.id.pv_hour).setOnSelectListener { text ->
            hour = text.toInt()
            refreshTime()
        }
        mRootView.findViewById<TimerPickerView>(R.id.pv_min).setOnSelectListener { text ->
            minute = text.toInt()
            refreshTime()
        }
        mRootView.findViewById<LinearLayout>(R.id.ll_timer_select_action).setOnClickListener(this)
        mRootView.findViewById<Button>(R.id.btn_ok).setOnClickListener(this)
        // Editing an existing timer sends the rename command at once, apart from the save button.
        // For a new timer the name is only kept in the text view and sent later inside the save
        // command.
        mRootView.findViewById<TextView>(R.id.tv_timer_name_edit).setOnClickListener {
            val builder = MaterialDialog.Builder(this@InfraredTimerActivity)
            builder.title(R.string.infrared_named)
            // The false argument makes the dialog reject empty input, so the name field is never
            // blanked.
            builder.input(getString(R.string.infrared_input_lable),
                mRootView.findViewById<TextView>(R.id.tv_timer_name_edit).text, false
            ) { dialog, input ->
                if (editing && targetTimer != null) {
                    InfrareCenter.getInstance().sendCommand(currentInfrare, targetTimer!!.getRenameCmd(input.toString()))
                }
                mRootView.findViewById<TextView>(R.id.tv_timer_name_edit).text = input
            }
            builder.show()
        }
    }

    private fun refreshTime() {
        // Shows the time as HH:mm, e.g. hour 9 and minute 5 become "09:05".
        val view_hour: String = String.format("%02d", this.hour)
        val view_min: String = String.format("%02d", this.minute)
        val timeText = mRootView.findViewById<TextView>(R.id.tv_timer_time)
        timeText.text = "$view_hour:$view_min"
    }

    /**
     * 点击事件实现（链接到具体的dialog）
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_timer_select_action -> {
                val builder = MaterialDialog.Builder(this)
                builder.title(getString(R.string.infrared_select_action))
                builder.items(
                    listOf(
                        getString(R.string.infrared_send_a_cmd),
                        getString(R.string.infrared_open_scene)
                    )
                )
                // actionType preselects the item; with -1 nothing is preselected.
                builder.itemsCallbackSingleChoice(
                    actionType,
                    ActionTypeListener(this)
                )
                builder.show()
            }

            R.id.btn_ok -> {
                val root = mRootView
                val tv_timer_name = root.findViewById<TextView>(R.id.tv_timer_name_edit).text.toString()
                // Each checked day adds its bit. Sunday and Tuesday give 1 + 4 = 5, then adding
                // 0x80 gives 0x85, formatted as "85".
                var weekBit = 0
                for ((i, v) in weekCheckBoxes.withIndex()) {
                    if (v.isChecked) {
                        weekBit += 2.0.pow(i).toInt() // 第i位对应一天
                    }
                }
                weekBit += 0x80 // +0x80表示使能
                val view_hour: String = String.format("%02d", hour)
                val view_min: String = String.format("%02d", minute)
                val time_value = view_hour + view_min
                // In edit mode with no new action picked, only the slot, time and week mask are
                // sent. The name and the action already stored on the device are not part of this
                // command.
                if (editing && actionCode == "") {
                    //only edit time
                    Logger.log("仅仅修改时间")
                    val on_off_action: String = String.format("%02d", timerId)
                    val week_action = String.format("%02x", weekBit)
                    // Example: slot 3 at 07:05 with mask 0x85 gives "/C003/03-02-070500" + "85".
                    val cmd = "/C003/" + on_off_action + "-02-" + time_value + "00" + week_action
                    // The screen closes with RESULT_OK only if sendCommand returns true; on false
                    // it stays open with no message.
                    if (InfrareCenter.getInstance().sendCommand(
                            currentInfrare,
                            cmd.uppercase(Locale.getDefault())
                        )
                    ) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                    return
                }
                // A new timer, or an edit that changes the action, cannot be saved until the
                // dialog chain has set actionCode.
                if (actionCode == "") {
                    ToastUtils.show(getString(R.string.infrared_plz_select_action))
                    return
                }
                val timer_key: String = String.format("%02d", timerId)
                val week_action = String.format("%02x", weekBit)
                // The name text is put into the command as typed, and the uppercase call then
                // applies to it too.
                var cmd = "/C010/" + timer_key + "-02-" + actionType + "-" + tv_timer_name + "-1-" +
                        time_value + "-" + week_action + "-" + actionCode
                cmd = cmd.uppercase(Locale.getDefault())
                // Shows the full command text to the user before it is sent.
                ToastUtils.show(cmd)
                if (InfrareCenter.getInstance().sendCommand(
                        currentInfrare,
                        cmd
                    )
                ) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    /**
     * Sends the chosen item to a second dialog. Item 0 opens the remote picker and any other item
     * opens the scene picker for this device. The index and label are passed along, so the
     * activity fields only change when the last dialog reports a choice.
     */
    class ActionTypeListener(val activity: InfraredTimerActivity) : MaterialDialog.ListCallbackSingleChoice {

        override fun onSelection(dialog: MaterialDialog?, view: View?, i: Int, charSequence: CharSequence?): Boolean {
            if (i == 0) {
                InfraredDialogs.showRemoteSelectDialog(activity, ControllerSelectCallback(this, i, charSequence));
            } else {
                InfraredDialogs.showSceneSelectDialog(
                    activity,
                    activity.currentInfrare.id,
                    SceneSelectCallback(this, i, charSequence)
                );
            }
            // Returning true accepts the selection in the single-choice dialog.
            return true
        }

        /**
         * Last step of the scene path: records the index, shows the label and stores the scene id
         * as the action code.
         */
        class SceneSelectCallback(
            val listener: ActionTypeListener,
            val index: Int,
            val label: CharSequence?
        ) : InfraredDialogs.OnSceneChosenListener {
            override fun onSceneChosen(scene: InfrareScene) {
                listener.activity.actionType = index
                listener.activity.mRootView.findViewById<TextView>(R.id.tv_timer_action_name).text = label
                // The scene id is zero-padded to two digits, e.g. 3 becomes "03".
                listener.activity.actionCode = String.format("%02d", scene.sceneId)
            }
        }

        class ControllerSelectCallback(
            val listener: ActionTypeListener,
            val index: Int,
            val label: CharSequence?
        ) : InfraredDialogs.OnRemoteChosenListener {
            /**
             * Air-conditioner remotes get the air settings dialog and other remotes get the key
             * picker. Both lead to a callback that sets the same three activity fields.
             */
            override fun onRemoteChosen(controller: DbRemoteController) {
                if (controller.isAir) {
                    InfraredDialogs.showAirConditionerDialog(
                        listener.activity,
                        controller,
                        AirCommandCallback(this)
                    )
                } else {
                    InfraredDialogs.showKeyPickDialog(
                        listener.activity,
                        controller,
                        RemoteCommandCallback(this)
                    )
                }
            }

            /**
             * Takes the code built by the air settings dialog as the timer's action code, along
             * with the index and label of the first dialog.
             */
            class AirCommandCallback(private val outer: ControllerSelectCallback) : InfraredDialogs.OnActionChosenListener {
                override fun onActionChosen(bean: SceneActionBean) {
                    outer.listener.activity.actionType = outer.index
                    outer.listener.activity.mRootView.findViewById<TextView>(R.id.tv_timer_action_name).text = outer.label
                    outer.listener.activity.actionCode = bean.code
                }
            }

            /**
             * Takes the code of the picked remote key as the timer's action code, in the same way
             * as the air callback.
             */
            class RemoteCommandCallback(private val outer: ControllerSelectCallback) : InfraredDialogs.OnActionChosenListener {
                override fun onActionChosen(bean: SceneActionBean) {
                    outer.listener.activity.actionType = outer.index
                    outer.listener.activity.mRootView.findViewById<TextView>(R.id.tv_timer_action_name).text = outer.label
                    outer.listener.activity.actionCode = bean.code
                }
            }
        }
    }
}
