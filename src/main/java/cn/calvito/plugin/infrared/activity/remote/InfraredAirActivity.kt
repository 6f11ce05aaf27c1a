/*
 * Drives an infrared air-conditioner remote screen. It keeps the shared InfraredAirState object in
 * step with a per-remote cache entry, rebuilding the labels and the scene grid in onCommandSent
 * after every change. Buttons and option rows change InfraredAirState, then pass the result of
 * applyCommand to sendAirMatchCommand. Scenes are DbRemoteKey rows for this remote, which can be
 * added, sent, renamed or deleted from the grid. Custom option labels are saved under the plain
 * remote id and read back in onCreate. onCreate must fill the label lists and restore the state
 * before the first onCommandSent, because that call reads both.
 */
package cn.calvito.plugin.infrared.activity.remote

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.GridView
import android.widget.TextView

import cn.calvito.le_android_sdk.Infrare.InfrareCenter
import base.lib.common.utils.Logger

import cn.calvito.plugin.infrared.R
import cn.calvito.plugin.infrared.bean.DbRemoteKey
import cn.calvito.plugin.infrared.bean.KeyValueBean
import cn.calvito.plugin.infrared.bean.SceneActionBean
import cn.calvito.plugin.infrared.gen.DbRemoteKeyDao
import cn.calvito.plugin.infrared.utils.InfraredAirState
import cn.calvito.plugin.infrared.utils.InfraredDialogs
import cn.calvito.plugin.infrared.utils.InfrareDbCenter
import cn.calvito.plugin.infrared.voice.InfraredVoiceCenter
import cn.calvito.sdk.MyAES.HexUtils
import cn.calvito.tools.CacheManager
import cn.calvito.tools.StatusBarUtils
import cn.calvito.tools.ToastUtils

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

import com.calvito.lskj_base.adapter.CommonAdapter
import com.calvito.lskj_base.adapter.ViewHolder

import de.hdodenhof.circleimageview.CircleImageView


class InfraredAirActivity : BaseRemoteControllerActivity(), View.OnClickListener {
    // the layout's views (were kotlinx.android.synthetic)
    private val tv_air_mode: TextView get() = findViewById(R.id.tv_air_mode)
    /**
     * Each of these properties calls findViewById every time it is read, so it is only valid after
     * setContentView in onCreate.
     */
    private val tv_temp: TextView get() = findViewById(R.id.tv_temp)
    private val oc: TextView get() = findViewById(R.id.oc)
    private val tv_wind_speed: TextView get() = findViewById(R.id.tv_wind_speed)
    private val tv_wind_dir: TextView get() = findViewById(R.id.tv_wind_dir)
    private val tv_infrared_onoff: TextView get() = findViewById(R.id.tv_infrared_onoff)
    private val tv_title: TextView get() = findViewById(R.id.tv_title)
    private val tv_setting: TextView get() = findViewById(R.id.tv_setting)
    private val tv_name: TextView get() = findViewById(R.id.tv_name)
    private val tv_air_other1: TextView get() = findViewById(R.id.tv_air_other1)
    private val tv_air_other2: TextView get() = findViewById(R.id.tv_air_other2)
    private val tv_air_other3: TextView get() = findViewById(R.id.tv_air_other3)
    private val tv_air_other4: TextView get() = findViewById(R.id.tv_air_other4)
    private val tv_air_other5: TextView get() = findViewById(R.id.tv_air_other5)
    private val gv_air_scene: GridView get() = findViewById(R.id.gv_air_scene)
    private val ll_air_other: View get() = findViewById(R.id.ll_air_other)
    private val btn_temp_add: View get() = findViewById(R.id.btn_temp_add)
    private val btn_temp_reduce: View get() = findViewById(R.id.btn_temp_reduce)
    private val btn_tv_speed: View get() = findViewById(R.id.btn_tv_speed)
    private val btn_tv_wind_dir: View get() = findViewById(R.id.btn_tv_wind_dir)
    private val btn_tv_mode: View get() = findViewById(R.id.btn_tv_mode)
    private val power: View get() = findViewById(R.id.power)


    /**
     * A new adapter is made on every onCommandSent, so this always holds the adapter for the
     * latest database query.
     */
    lateinit var sceneAdapter: SceneAdapter

    /**
     * 风速选项
     */
    var tempSpeedStrings: ArrayList<String> = arrayListOf("", "", "", "")

    /**
     *  模式选项
     */
    var modeStrings: ArrayList<String> = arrayListOf("", "", "", "", "")

    /**
     *  风向选项
     */
    var directionStrings: ArrayList<String> = arrayListOf("", "", "", "")

    /**
     * other选项
     */
    val otherTextViews: ArrayList<TextView> = ArrayList()

    /**
     * Tracks which option row fills ll_air_other: 0 means none, 1 wind speed, 2 wind direction and
     * 3 mode. onClick reads it to decide whether a button shows its row or hides the panel.
     */
    private var curOther = 0


    override fun finish() {
        super.finish()
        // Clears the voice listener so later voice callbacks no longer update this closing screen.
        // The state is then saved, so the next visit resumes from it.
        InfraredVoiceCenter.getInstance().setAirControlListner(null)
        saveAirState()
    }


    /**
     * 将缓存中的数据还原到对象中
     */
    private fun applyAirState() {
        Logger.log("[InfraredAirActivity]reSetState")
        // The state is kept per remote under the key "AirState:" plus the remote id, which
        // saveAirState writes.
        val cash = CacheManager.getInstance().getString("AirState:" + remoteController.id)
        // The cache hands back the string "unKown" when nothing is stored, and the state is then
        // reset instead of restored.
        if (cash != "unKown") {
            InfraredAirState.restoreState(cash)
        } else {
            InfraredAirState.resetState()
        }
    }

    /**
     * 将对象中的数据保存到缓存
     */
    private fun saveAirState() {
        // Writes the encoded form of the shared InfraredAirState to the cache key that
        // applyAirState reads.
        CacheManager.getInstance().put("AirState:" + remoteController.id, InfraredAirState.encodeState())
    }

    /**
     * Redraws every label from InfraredAirState and reloads the scene grid from the database. It
     * runs after each command, after scene edits, on voice callbacks and once at the end of
     * onCreate.
     */
    override fun onCommandSent() {
        // Modes 1 to 5 map to modeStrings positions 0 to 4. For example, mode 3 shows
        // modeStrings[2]. Any other value shows the generic "other" text, and each branch also
        // sets the temperature text colours.
        tv_air_mode.text = getString(R.string.infrared_dialog_mode) + when (InfraredAirState.mode) {
            1 -> {
                tv_temp.setTextColor(Color.parseColor(""))
                oc.setTextColor(Color.parseColor(""))
                modeStrings[0]
            }
            2 -> {
                tv_temp.setTextColor(Color.parseColor("#FFFFFF"))
                oc.setTextColor(Color.parseColor("#FFFFFF"))
                modeStrings[1]
            }
            3 -> {
                tv_temp.setTextColor(Color.parseColor(""))
                oc.setTextColor(Color.parseColor(""))
                modeStrings[2]
            }
            4 -> {
                tv_temp.setTextColor(Color.parseColor(""))
                oc.setTextColor(Color.parseColor(""))
                modeStrings[3]
            }
            5 -> {
                tv_temp.setTextColor(Color.parseColor("#FFFFFF"))
                oc.setTextColor(Color.parseColor("#FFFFFF"))
                modeStrings[4]
            }
            else -> {
                tv_temp.setTextColor(Color.parseColor(""))
                oc.setTextColor(Color.parseColor(""))
                getString(R.string.infrared_type_other)
            }

        }
        tv_temp.text = InfraredAirState.temperature.toString()
        // Wind speed 1 to 4 maps to tempSpeedStrings positions 0 to 3, so speed 2 shows
        // tempSpeedStrings[1]. Other values show the "other" text.
        tv_wind_speed.text = getString(R.string.infrared_dialog_wind_speed) + when (InfraredAirState.windSpeed) {
            4 -> tempSpeedStrings[3]
            3 -> tempSpeedStrings[2]
            2 -> tempSpeedStrings[1]
            1 -> tempSpeedStrings[0]
            else -> getString(R.string.infrared_type_other)
        }
        // When autoMode is 1 the auto label is shown, whatever windDirection holds. Otherwise
        // direction 1 to 3 shows directionStrings at that same position.
        tv_wind_dir.text = getString(R.string.infrared_dialog_wind_dir) + if (InfraredAirState.autoMode == 1) getString(R.string.infrared_auto) else when (InfraredAirState.windDirection) {
            3 -> directionStrings[3]
            2 -> directionStrings[2]
            1 -> directionStrings[1]
            else -> getString(R.string.infrared_type_other)
        }
        //刷新开关状态
        tv_infrared_onoff.text = getString(if (InfraredAirState.power == 1) R.string.infrared_turn_off else {
            // When power is not 1, the temperature colours are reset inside this branch before the
            // turn-on label is chosen.
            tv_temp.setTextColor(Color.parseColor(""))
            oc.setTextColor(Color.parseColor(""))
            R.string.infrared_turn_on
        })


        val infrareDbCenter = InfrareDbCenter.getInstance()
        val daoSession = infrareDbCenter.daoSession
        val dbRemoteKeyDao = daoSession.dbRemoteKeyDao
        val queryBuilder = dbRemoteKeyDao.queryBuilder()
        // Only the scene keys stored for the current remote id are listed.
        queryBuilder.where(DbRemoteKeyDao.Properties.RemoteId.eq(remoteController.id))
        val dbRemoteKeys = queryBuilder.list()

        // The adapter receives the list fresh from the query. The add tile is appended once, by
        // the notifyDataSetChanged call below.
        sceneAdapter = SceneAdapter(this@InfraredAirActivity, dbRemoteKeys)

        gv_air_scene.adapter = sceneAdapter

        // This overridden call appends the add tile and then refreshes the grid.
        sceneAdapter.notifyDataSetChanged()
    }

    /**
     * Shows the saved scene keys as tiles, with one add tile always placed last. Tapping a scene
     * sends its stored code, and a long press offers delete or rename.
     */
    inner class SceneAdapter(context: Context, list: List<DbRemoteKey>) : CommonAdapter<DbRemoteKey>(context, list, R.layout.itme_infrared_air_scene) {
        override fun convert(holder: ViewHolder?, info: DbRemoteKey?) {
            // The position found by indexOf decides the tile type, because the add tile appended
            // in notifyDataSetChanged is the last element of data.
            val index = data.indexOf(info)

            val sceneName = holder!!.getTextView(R.id.tv_infrared_air_scene_name)
            sceneName.text = info?.name

            if (index == data.size - 1) {
                // add按钮
                val item = holder.getView(R.id.tv_infrared_air_scene) as CircleImageView

                item.setImageResource(R.drawable.infrared_btn_addgrey)

                holder.getView(R.id.ll_air_scene).setOnClickListener {
                    val dialog = MaterialDialog.Builder(context)
                    dialog.title(getString(R.string.infrared_set_scene_name))
                    // The entered name must be between 1 and the name_len integer resource in
                    // length.
                    dialog.inputRange(1, resources.getInteger(R.integer.name_len))
                    dialog.input(getString(R.string.infrared_input_name), "", object : MaterialDialog.InputCallback {
                        override fun onInput(dialog: MaterialDialog, input: CharSequence) {
                            val dbRemoteKey = DbRemoteKey()
                            dbRemoteKey.remoteId = remoteController.id
                            dbRemoteKey.name = input.toString()
                            // The current state is cached before the air-conditioner dialog opens.
                            // applyAirState then reloads it once an action is chosen, so changes
                            // the dialog makes to the shared InfraredAirState are replaced by the
                            // saved copy.
                            saveAirState()
                            InfraredDialogs.showAirConditionerDialog(context, remoteController, object : InfraredDialogs.OnActionChosenListener {
                                override fun onActionChosen(action: SceneActionBean?) {
                                    applyAirState()
                                    // The chosen action's code becomes the scene code.
                                    // insertOrReplace stores the new row, and onCommandSent
                                    // reloads the grid so the tile appears.
                                    dbRemoteKey.code = action!!.code
                                    val infrareDbCenter = InfrareDbCenter.getInstance()
                                    val daoSession = infrareDbCenter.daoSession
                                    daoSession.dbRemoteKeyDao.insertOrReplace(dbRemoteKey)
                                    onCommandSent()
                                }
                            })
                        }
                    })
                    dialog.show()
                }

            } else {
                val item = holder.getView(R.id.tv_infrared_air_scene) as CircleImageView
                // item项目
                item.setImageResource(InfraredAirState.sceneResId(info?.name))

                holder.getView(R.id.ll_air_scene).setOnClickListener {
                    val code = info!!.code
                    // For codes whose length is not 460, the screen state is rebuilt from the
                    // decoded bytes before sending. The code must then decode to at least 11
                    // bytes, because index 10 is read.
                    if (code.length != 460) {
                        val bts = HexUtils.hexToBytes(code)
                        // Bytes 8, 4, 5, 6, 7 and 10 are taken in that order, turned back into a
                        // hex string of 12 characters and passed to restoreState. For example,
                        // bytes 0x00 to 0x0A would give "080405060" followed by "70A".
                        InfraredAirState.restoreState(HexUtils.bytesToHex(byteArrayOf(bts[8], bts[4], bts[5], bts[6], bts[7], bts[10])))
                        onCommandSent()
                    }
                    // The command string is "/C002/0-0-" followed by the stored code. The success
                    // toast appears only when sendCommand returns true.
                    if (InfrareCenter.getInstance().sendCommand(infrareInfo, "/C002/0-0-" + code)) {
                        ToastUtils.show(getString(R.string.infrared_load_success))
                    }
                }
                holder.getView(R.id.ll_air_scene).setOnLongClickListener {
                    val dialog = MaterialDialog.Builder(context)
                    dialog.title(R.string.infrared_tip)
                    dialog.content(getString(R.string.infrared_select_what_to))
                    dialog.negativeText(getString(R.string.infrared_delete))
                    dialog.positiveText(R.string.infrared_rename)
                    dialog.onNegative(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            val infrareDbCenter = InfrareDbCenter.getInstance()
                            val daoSession = infrareDbCenter.daoSession
                            // The row is removed from the database, and onCommandSent rebuilds the
                            // adapter so the tile disappears.
                            daoSession.dbRemoteKeyDao.delete(info)
                            onCommandSent()
                        }
                    })
                    dialog.onPositive(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            val dialog = MaterialDialog.Builder(context)
                            dialog.title(R.string.infrared_rename)
                            dialog.inputRange(1, resources.getInteger(R.integer.name_len))
                            dialog.input(getString(R.string.infrared_input_name), "", object : MaterialDialog.InputCallback {
                                override fun onInput(dialog: MaterialDialog, input: CharSequence) {
                                    // The name is changed on the same DbRemoteKey object, and
                                    // insertOrReplace writes it back under its existing id.
                                    info?.name = input.toString()
                                    val infrareDbCenter = InfrareDbCenter.getInstance()
                                    val daoSession = infrareDbCenter.daoSession
                                    daoSession.dbRemoteKeyDao.insertOrReplace(info)
                                    onCommandSent()
                                }
                            })
                            dialog.show()
                        }
                    })
                    dialog.show()
                    // Returning true consumes the long press, so no normal click also fires after
                    // it.
                    true
                }
            }
        }

        override fun notifyDataSetChanged() {
            val item = DbRemoteKey()
            // The add tile has id -1 and is never written to the database. It only sits at the end
            // of the adapter's data.
            item.id = (-1).toLong()
            item.name = getString(R.string.infrared_add)
            // Each call appends another tile. The tile stays single only because every adapter is
            // notified once, in onCommandSent, before it is replaced.
            data.add(item)
            super.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.power -> {   //开关指令
                // As used in this class, the first argument to applyCommand selects the action: 1
                // power, 2 mode, 3 temperature up, 4 temperature down, 5 auto wind, 6 wind speed
                // and 7 wind direction. The second is the learned code found in codeById for that
                // action's key.
                sendAirMatchCommand(InfraredAirState.applyCommand(1, KeyValueBean.getIntCode(codeById[powerKey])))
            }
            R.id.btn_temp_add -> {
                // Temperature steps are only sent in modes 2 and 5. Power is set to 1 first so the
                // command is built for a running unit.
                if (InfraredAirState.mode == 2 || InfraredAirState.mode == 5) {
                    InfraredAirState.power = 1
                    sendAirMatchCommand(InfraredAirState.applyCommand(3, KeyValueBean.getIntCode(codeById[tempAddKey])))
                } else {
                    ToastUtils.show(R.string.infrared_air_in_error_mode)
                }
            }
            R.id.btn_temp_reduce -> {
                if (InfraredAirState.mode == 2 || InfraredAirState.mode == 5) {
                    InfraredAirState.power = 1
                    sendAirMatchCommand(InfraredAirState.applyCommand(4, KeyValueBean.getIntCode(codeById[tempReduceKey])))
                } else {
                    ToastUtils.show(R.string.infrared_air_in_error_mode)
                }
            }

            R.id.btn_tv_speed -> {
                // Pressing the button of the row already shown hides the panel and resets curOther
                // to 0. Pressing another button fills the same panel with that row's options.
                if (curOther != 1) {
                    ll_air_other.visibility = View.VISIBLE
                    showWindSpeedOptions()
                } else {
                    curOther = 0
                    ll_air_other.visibility = View.GONE
                }
            }
            R.id.btn_tv_wind_dir -> {
                if (curOther != 2) {
                    ll_air_other.visibility = View.VISIBLE
                    showWindDirOptions()
                } else {
                    curOther = 0
                    ll_air_other.visibility = View.GONE
                }
            }
            R.id.btn_tv_mode -> {
                if (curOther != 3) {
                    ll_air_other.visibility = View.VISIBLE
                    showModeOptions()
                } else {
                    curOther = 0
                    ll_air_other.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtils.setColor(this@InfraredAirActivity, R.color.colorPrimaryDark)
        setContentView(R.layout.infrared_act_air)
        initData()
        // Stops setup when the activity is already finishing after initData, so no views,
        // listeners or state are set up.
        if (isFinishing) return
        bindRenameEditor(tv_title, remoteController)
        bindTitle(tv_setting, remoteController)
        // 初始化速度数据
        tempSpeedStrings.clear()
        // The defaults come from string-array resources, replacing the placeholder lists the
        // fields start with.
        val sResources = resources.getStringArray(R.array.air_speed)
        for (resource in sResources) {
            tempSpeedStrings.add(resource)
        }
        // 初始化模式数据
        modeStrings.clear()
        val mResources = resources.getStringArray(R.array.air_mode)
        for (resource in mResources) {
            modeStrings.add(resource)
        }
        // 初始化方向数据
        directionStrings.clear()
        val dResources = resources.getStringArray(R.array.air_dir)
        for (resource in dResources) {
            directionStrings.add(resource)
        }
        //缓存提取数据
        val cash = CacheManager.getInstance().getString("" + remoteController.id)
        if (cash != "unKown") {
            Logger.log(" " + cash)
            val other = InfraredAirState.parsePayload(cash)
            //清空数据
            tempSpeedStrings.clear()
            directionStrings.clear()
            modeStrings.clear()
            //存入数据
            tempSpeedStrings.addAll(other.codes)
            directionStrings.addAll(other.names)
            modeStrings.addAll(other.types)
        }
        // 还原空调状态
        applyAirState()
        // 初始化界面头部
        tv_title.text = remoteController.name
        // 设置点击事件
        tv_name.setOnClickListener({ finish() })
        btn_temp_add.setOnClickListener(this)
        btn_temp_reduce.setOnClickListener(this)
        btn_tv_speed.setOnClickListener(this)
        btn_tv_wind_dir.setOnClickListener(this)
        btn_tv_mode.setOnClickListener(this)
        power.setOnClickListener(this)
        // ll_air_other选项
        otherTextViews.add(tv_air_other1)
        otherTextViews.add(tv_air_other2)
        otherTextViews.add(tv_air_other3)
        otherTextViews.add(tv_air_other4)
        otherTextViews.add(tv_air_other5)

        ll_air_other.visibility = View.GONE
        // Draws the restored state and loads the scene grid for the first time.
        onCommandSent()
        InfraredVoiceCenter.getInstance().setAirControlListner(object : InfraredVoiceCenter.AirControlListener {
            override fun onAirStateChanged(remoteid: String) {
                // Voice updates for other remotes are ignored. Matching ones are redrawn through
                // runOnUiThread so the views are changed on the main thread.
                if (remoteid == remoteController.id.toString()) {
                    Logger.log("[InfraredAirActivity]收到回调$remoteid")
                    runOnUiThread {
                        onCommandSent()
                    }
                }
            }
        })

    }

    /**
     * 显示风速选项
     */
    private fun showWindSpeedOptions() {
        curOther = 1
        // Options beyond the list's size are hidden and lose their long-press handler. For
        // example, with four speed labels the fifth view is hidden.
        otherTextViews.forEachIndexed { textIndex, textView ->

            if (textIndex >= tempSpeedStrings.size) {
                textView.visibility = View.GONE
                textView.setOnLongClickListener(null)
            } else {
                textView.text = tempSpeedStrings[textIndex]
                textView.visibility = View.VISIBLE

                textView.setOnClickListener {
                    InfraredAirState.power = 1
                    // The tapped position is stored as the wind speed before the command is built
                    // from it.
                    InfraredAirState.windSpeed = textIndex
                    sendAirMatchCommand(InfraredAirState.applyCommand(6, KeyValueBean.getIntCode(codeById[windSpeedKey])))
                }
                textView.setOnLongClickListener(OptionLongClickListener(curOther, textIndex))
            }
        }

    }

    /**
     * 显示风向选项
     */
    private fun showWindDirOptions() {
        curOther = 2

        otherTextViews.forEachIndexed { textIndex, textView ->
            if (textIndex >= directionStrings.size) {
                textView.visibility = View.GONE
                textView.setOnLongClickListener(null)
            } else {
                textView.text = directionStrings[textIndex]
                textView.visibility = View.VISIBLE
                // Position 0 sends the auto wind action without changing windDirection. Position n
                // sets windDirection to n - 1, so the third option sets it to 1.
                if (textIndex == 0) {
                    //自动风
                    textView.setOnClickListener {
                        InfraredAirState.power = 1
                        sendAirMatchCommand(InfraredAirState.applyCommand(5, KeyValueBean.getIntCode(codeById[windAutoKey])))
                    }
                } else {
                    // 指定风向
                    textView.setOnClickListener {
                        InfraredAirState.power = 1
                        InfraredAirState.windDirection = textIndex - 1
                        sendAirMatchCommand(InfraredAirState.applyCommand(7, KeyValueBean.getIntCode(codeById[windDirKey])))
                    }
                }

                textView.setOnLongClickListener(OptionLongClickListener(curOther, textIndex))
            }
        }
    }

    /**
     * 显示模式选项
     */
    private fun showModeOptions() {
        curOther = 3
        otherTextViews.forEachIndexed { textIndex, textView ->
            if (textIndex >= modeStrings.size) {
                textView.visibility = View.GONE
                textView.setOnLongClickListener(null)
            } else {
                textView.text = modeStrings[textIndex]
                textView.visibility = View.VISIBLE
                textView.setOnClickListener {
                    InfraredAirState.power = 1
                    // The tapped position is stored as the mode before the command is built.
                    InfraredAirState.mode = textIndex
                    sendAirMatchCommand(InfraredAirState.applyCommand(2, KeyValueBean.getIntCode(codeById[modeKey])))
                }
                textView.setOnLongClickListener(OptionLongClickListener(curOther, textIndex))
            }
        }
    }

    /**
     * These keys select entries of codeById for each button's learned code. They are variables
     * shared by every instance of the activity.
     */
    companion object AirKeys {
        var windAutoKey = ""
        var modeKey = "49155"
        var powerKey = "49153"
        var windSpeedKey = "49157"
        var windDirKey = "49159"
        var tempAddKey = "49163"
        var tempReduceKey = "49165"
    }

    /**
     * Renames one option label through an input dialog. It keeps the row number and position it
     * was made with, so the rename goes to the list that was shown when it was set.
     */
    inner class OptionLongClickListener(curOther: Int, text: Int) : View.OnLongClickListener {

        private var curOther2 = curOther
        private var other = text


        override fun onLongClick(v: View?): Boolean {
            val dialog = MaterialDialog.Builder(this@InfraredAirActivity)
            dialog.title(R.string.infrared_named)
            dialog.content(getString(R.string.infrared_name_not_too_long))
            dialog.inputRange(1, resources.getInteger(R.integer.name_len))
            dialog.input("", "", object : MaterialDialog.InputCallback {
                override fun onInput(dialog: MaterialDialog, input: CharSequence) {
                    when (curOther2) {
                        // Only rows 1 to 3 update a list. For any other row number only the view
                        // text changes, and the unchanged lists are still saved.
                        1 -> tempSpeedStrings[other] = input.toString()
                        2 -> directionStrings[other] = input.toString()
                        3 -> modeStrings[other] = input.toString()
                    }
                    // Only the visible view changes at once. The other views pick the new label up
                    // the next time a show method fills them.
                    otherTextViews[other].text = input.toString()
                    //存入cashManger
                    CacheManager.getInstance().put(remoteController.id.toString(), InfraredAirState.toJson(tempSpeedStrings, directionStrings, modeStrings))
                }
            })
            dialog.show()

            // Returning true stops the long press from also firing the view's click handler.
            return true
        }
    }
}
