/*
 * Lets the user pick the model of an infrared remote for one device type and brand, test it
 * through an infrared hub, then name and save it. initView reads the hub, type, brand and name
 * from the intent, and loadBrandModels fetches the brand's model rows; until that reply sets rows,
 * onClick and sendAirCommand do nothing. The prev and next buttons step through rows and send a
 * test code for the current row via queryKeyCode and sendIrCode. For the air type, the panel's
 * controls build codes with InfraredAirState from hex codes that fetchKeyValue caches in codeMap.
 * On confirm, uploadRemote polls on a worker thread until codeMap holds every key of the chosen
 * row. It uploads the remote when a user token exists, and saveRemoteLocally stores it and returns
 * its local id as the result.
 */
package cn.calvito.plugin.infrared.activity.addRemote

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.ToggleButton

import cn.calvito.le_android_sdk.Infrare.InfrareCenter
import base.lib.common.utils.Logger

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo
import cn.calvito.le_android_sdk.NET.client.NetworkManager
import cn.calvito.le_android_sdk.NET.client.callback.JsonCallback
import cn.calvito.le_android_sdk.NET.http.entity.AppException
import cn.calvito.le_android_sdk.NET.http.entity.Request
import cn.calvito.le_android_sdk.common.SdkApplication
import cn.calvito.plugin.infrared.InfraredCache
import cn.calvito.plugin.infrared.InfraredDimenIds
import cn.calvito.plugin.infrared.InfraredLayoutIds
import cn.calvito.plugin.infrared.ResourceIds
import cn.calvito.plugin.infrared.StringResourceIds
import cn.calvito.plugin.infrared.bean.BrandDeviceNumModel
import cn.calvito.plugin.infrared.bean.DbRemoteController
import cn.calvito.plugin.infrared.bean.DeviceKeyModel
import cn.calvito.plugin.infrared.bean.KeyValBean
import cn.calvito.plugin.infrared.bean.KeyValueBean
import cn.calvito.plugin.infrared.config.InfraredUrls
import cn.calvito.plugin.infrared.utils.InfraredAirState
import cn.calvito.plugin.infrared.utils.InfraredCloudSync
import cn.calvito.plugin.infrared.utils.InfrareDbCenter
import cn.calvito.tools.ToastUtils

import com.afollestad.materialdialogs.MaterialDialog
import com.iote.domain.ResponseMessage
import com.iote.service.bean.InfraredRemoteBean
import com.calvito.lskj_base.base.BaseAppCompatActivity
import com.calvito.lskj_base.config.AppSettings
import com.github.stuxuhai.jpinyin.ChineseHelper

class SelectRemoteDeviceActivity : BaseAppCompatActivity(), View.OnClickListener {

    // 当前品牌可选的型号行号
    var rows: MutableList<Int>? = null
    /**
     * Zero-based position in rows of the model being tried; the counter shows it plus one, so
     * index 2 of 5 rows reads 3/5. Only onClick changes it, wrapping at both ends.
     */
    var currentIndex: Int = 0
        private set

    /**
     * Device type, brand and default remote name, taken from the intent extras id, row and name in
     * initView; name is replaced by the dialog input before saving.
     */
    lateinit var typeId: String
    lateinit var brandId: String
    lateinit var name: String

    /**
     * Progress dialog of the save; it is built on the first uploadRemote and reused on later ones,
     * and whether it is showing decides if saveRemoteLocally finishes the activity.
     */
    var dialog: MaterialDialog? = null
        private set
    /**
     * Cancel mark set by the save dialog's button; the polling loop and saveRemoteLocally each
     * check it, and whichever sees it first clears it and stops the save.
     */
    var saving = false
    lateinit var currenInfrare: InfrareInfo
    lateinit var deviceKeyModel: DeviceKeyModel
    /**
     * Record filled by uploadRemote and written to the local database by saveRemoteLocally; the
     * same instance is reused across save attempts.
     */
    val remoteController: DbRemoteController = DbRemoteController()

    // 对应的4个按键值
    private val keyValues = intArrayOf(0, 0, 0, 0)
    /**
     * Button labels matching keyValues slot for slot; for the air type, queryKeyCode also passes
     * the label to InfraredAirState.parseCommandCode.
     */
    val keyNames = arrayOf("", "", "", "")

    /**
     * Hex codes keyed by typeId, row and key value joined with no separator, e.g. typeId 49152,
     * row 3 and key 49153 give 49152349153. fetchKeyValue fills it from request callbacks, while
     * worker threads read it.
     */
    val codeMap = HashMap<String, String>()

    override fun getLayoutResId(): Int {
        return InfraredLayoutIds.infrared_activity_select_remote_device
    }

    /**
     * Sets up the screen from the intent; an unknown hub id shows a toast and closes the activity
     * before any other field is set. InfraredCache must already hold a deviceKeyModel for typeId,
     * otherwise the !! lookup throws.
     */
    @SuppressLint("")
    override fun initView() {
        initByBaseToolbar(getString(StringResourceIds.infrared_pair_remote))

        val infraredId = intent.getStringExtra("infraredId")
        val found: InfrareInfo? = InfrareCenter.getInstance().getInfrareInfo(infraredId)
        if (found == null) {
            ToastUtils.show("error info")
            finish()
            return
        }
        currenInfrare = found
        typeId = intent.getStringExtra("id") as String
        brandId = intent.getStringExtra("row") as String
        name = intent.getStringExtra("name") as String
        // The air type shows the air-conditioner panel in place of the four test buttons.
        if (isAirRemote()) {
            findViewById<LinearLayout>(ResourceIds.ll_air).visibility = View.VISIBLE
            findViewById<LinearLayout>(ResourceIds.linearLayout).visibility = View.GONE
            mRootView.findViewById<TextView>(ResourceIds.tv_air_type_name).text = ""
        } else {
            findViewById<LinearLayout>(ResourceIds.ll_air).visibility = View.GONE
            findViewById<LinearLayout>(ResourceIds.linearLayout).visibility = View.VISIBLE
        }

        deviceKeyModel = InfraredCache.getInstance().deviceKeyMap[typeId]!!
        // Slot 0 takes the kv and name of the last key whose name passes this test.
        for (bean in deviceKeyModel.root) {
            if (bean.name == "" || bean.name == "") {
                keyValues[0] = (bean.kv)
                keyNames[0] = bean.name
            }
        }
        // Each key fills only the first slot whose value is still 0, because once it fills a slot
        // its name is in keyNames and the later empty slots skip it. For keys A, B, C, D, E with
        // distinct names and slot 0 unset, the slots get A to D and E is left out.
        for (bean in deviceKeyModel.root) {
            for ((index, item) in keyValues.withIndex()) {
                if (item == 0) {
                    if (!keyNames.contains(bean.name)) {
                        keyValues[index] = bean.kv
                        keyNames[index] = (bean.name)
                    }
                }
            }
        }
        mRootView.findViewById<TextView>(ResourceIds.btn_power).text = keyNames[0]
        mRootView.findViewById<TextView>(ResourceIds.btn_other1).text = keyNames[1]
        mRootView.findViewById<TextView>(ResourceIds.btn_other2).text = keyNames[2]
        mRootView.findViewById<TextView>(ResourceIds.btn_other3).text = keyNames[3]

        // The counter and air prefetch are set only when this reply arrives; clicks made before
        // then are dropped because onClick returns while rows is null.
        loadBrandModels(typeId, brandId)
        mRootView.findViewById<ImageView>(ResourceIds.btn_next).setOnClickListener(this)
        mRootView.findViewById<TextView>(ResourceIds.btn_power).setOnClickListener(this)
        mRootView.findViewById<TextView>(ResourceIds.btn_other1).setOnClickListener(this)
        mRootView.findViewById<TextView>(ResourceIds.btn_other2).setOnClickListener(this)
        mRootView.findViewById<TextView>(ResourceIds.btn_other3).setOnClickListener(this)
        mRootView.findViewById<ImageView>(ResourceIds.btn_prev).setOnClickListener(this)
        mRootView.findViewById<Button>(ResourceIds.btn_yes).setOnClickListener(this)
        mRootView.findViewById<TextView>(ResourceIds.tv_type_name).text =
            getString(StringResourceIds.infrared_pari_desc_1) + "\n" + getString(StringResourceIds.infrared_pari_desc_2)
        setupListeners()
        // Clears the shared air-conditioner state before its controls are used.
        if (isAirRemote()) {
            InfraredAirState.resetState()
        }
    }

    override fun onClick(v: View?) {
        if (rows == null) {
            return
        }
        when (v?.id) {
            ResourceIds.btn_yes -> {
                // The default name is converted to traditional Chinese when the app setting asks
                // for it, before it is offered in the dialog.
                if (AppSettings.convertText) {
                    name = ChineseHelper.convertToTraditionalChinese(name)
                }
                MaterialDialog.Builder(this).apply {
                    title(getString(StringResourceIds.infrared_named))
                    content(getString(StringResourceIds.infrared_a_name_remote))
                    // The name must be 1 to remote_name_len characters long; the callback runs
                    // only on submit, and uploadRemote then saves under the entered name.
                    inputRange(1, resources.getInteger(InfraredDimenIds.remote_name_len))
                    input(getString(StringResourceIds.infrared_input_name), this@SelectRemoteDeviceActivity.name, false) { materialDialog, charSequence ->
                        this@SelectRemoteDeviceActivity.name = charSequence.toString()
                        uploadRemote()
                    }
                }.show()
            }
            ResourceIds.btn_prev -> {
                // Steps back with wraparound: from index 0 with 5 rows it goes to 4, and the
                // counter reads 5/5.
                currentIndex--
                if (currentIndex < 0) {
                    currentIndex = rows!!.size - 1
                }
                mRootView.findViewById<TextView>(ResourceIds.tv_num).text = "${currentIndex + 1}/${rows?.size}"
                val row = rows!![currentIndex].toString()
                Logger.log("${typeId} row=${row} key=${keyValues[0]}")
                // Pending tasks are dropped, so quick clicks send only the last row's test code,
                // 200 ms after the last click; the code sent is slot 0, the key shown on
                // btn_power.
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed({
                    queryKeyCode(row, 0)
                }, 200)

                // For the air type, all codes of the new row are fetched with the loading dialog,
                // and the previous row's codes are prefetched silently; this prefetch does not
                // wrap past index 0.
                if (!isAirRemote()) {
                    return
                }
                fetchAllKeyCodes(rows!![currentIndex].toString(), true)
                if (currentIndex - 1 < 0) {
                    return
                }
                fetchAllKeyCodes(rows!![currentIndex - 1].toString(), false)
            }
            // Each test button resends its slot's code for the current row without delay.
            ResourceIds.btn_power -> {
                queryKeyCode(rows!![currentIndex].toString(), 0)
            }
            ResourceIds.btn_other1 -> {
                queryKeyCode(rows!![currentIndex].toString(), 1)
            }
            ResourceIds.btn_other2 -> {
                queryKeyCode(rows!![currentIndex].toString(), 2)
            }
            ResourceIds.btn_other3 -> {
                queryKeyCode(rows!![currentIndex].toString(), 3)
            }
            ResourceIds.btn_next -> {
                // Steps forward with wraparound: index 4 of 5 rows goes back to 0.
                currentIndex++
                if (currentIndex >= rows!!.size) {
                    currentIndex = 0
                }
                mRootView.findViewById<TextView>(ResourceIds.tv_num).text = "${currentIndex + 1}/${rows?.size}"

                val row = rows!![currentIndex].toString()
                Logger.log("${typeId} row=${row} key=${keyValues[0]}")

                handler.removeCallbacksAndMessages(null)
                handler.postDelayed({
                    queryKeyCode(row, 0)
                }, 200)

                // For the air type, the next row is also prefetched without the dialog, except
                // from the last index.
                if (!isAirRemote()) {
                    return
                }
                fetchAllKeyCodes(rows!![currentIndex].toString(), true)
                if (currentIndex + 1 >= rows!!.size) {
                    return
                }
                fetchAllKeyCodes(rows!![currentIndex + 1].toString(), false)
            }
        }
    }

    /**
     * Wires the air-conditioner panel; every control sends through sendAirCommand with a command
     * number and the key whose cached code it builds on.
     */
    private fun setupListeners() {
        findViewById<ToggleButton>(ResourceIds.tbtn_power).setOnClickListener {
            sendAirCommand(1, "49153", true)
        }

        findViewById<Button>(ResourceIds.btn_turn_on).setOnClickListener {
            // Stores power 0 before sending the power command; the off button stores 1 instead.
            InfraredAirState.power = 0
            sendAirCommand(1, "49153", true)
        }
        findViewById<Button>(ResourceIds.btn_turn_off).setOnClickListener {
            InfraredAirState.power = 1
            sendAirCommand(1, "49153", true)
        }

        // 设置升温按钮点击事件监听器
        findViewById<Button>(ResourceIds.btn_add).setOnClickListener {
            InfraredAirState.power = 1
            // The shown temperature goes up by one, capped at 30, while the state gets one less
            // than the shown value. For example, 25 becomes 26 on screen and 25 in the state, and
            // at 30 the state gets 29. isOn is false, so readAirSettings does not overwrite this
            // value.
            val increase = findViewById<TextView>(ResourceIds.tv_temp).text.toString().toInt() + 1
            var temp = increase
            if (temp > 30) {
                temp = 30
            }
            findViewById<TextView>(ResourceIds.tv_temp).text = (temp).toString()
            InfraredAirState.temperature = temp - 1
            sendAirCommand(3, "49163", false)
        }
        findViewById<Button>(ResourceIds.btn_reduce).setOnClickListener {
            InfraredAirState.power = 1

            // Mirrors the raise button with a floor of 16, and the state gets one above the shown
            // value: 20 becomes 19 on screen and 20 in the state.
            val reduce = findViewById<TextView>(ResourceIds.tv_temp).text.toString().toInt() - 1
            var temp = reduce
            if (temp < 16) {
                temp = 16
            }
            findViewById<TextView>(ResourceIds.tv_temp).text = (temp).toString()
            InfraredAirState.temperature = temp + 1
            sendAirCommand(4, "49165", false)
        }

        // 设置模式选择器点击事件监听器
        findViewById<Spinner>(ResourceIds.sp_air_mode).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Only mode positions 1 and 4 show the temperature row. Mode changes pass command 2,
            // so sendAirCommand neither shows the waiting toast nor adds 1 to the mode in
            // readAirSettings.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                InfraredAirState.power = 1
                if (position == 1 || position == 4) {
                    findViewById<LinearLayout>(ResourceIds.ll_air_temp).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(ResourceIds.ll_air_temp).visibility = View.GONE
                }
                sendAirCommand(2, "49155", true)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Any speed change sends command 6; readAirSettings then reads which speed button is
        // checked.
        findViewById<RadioGroup>(ResourceIds.rg_speed).setOnCheckedChangeListener { radioGroup, i ->
            sendAirCommand(6, "49157", true)
        }
        findViewById<RadioGroup>(ResourceIds.rg_dir).setOnCheckedChangeListener { radioGroup, i ->
            InfraredAirState.power = 1
            // Direction changes send command 7, except the auto button, which sends command 5.
            var command = 7
            var key = ""
            if (i == ResourceIds.rbtn_air_dir_auto) {
                command = 5
                key = ""
            }
            sendAirCommand(command, key, true)
        }
    }

    /**
     * Builds and sends an air-conditioner code for the current row. When the key's code is cached,
     * isOn first copies the panel into InfraredAirState, then applyCommand turns the stored code
     * into bytes that are sent as uppercase two-digit hex, e.g. bytes 10 and 255 give 0AFF.
     * Otherwise it only requests that code, so the user has to press again once it arrives.
     */
    private fun sendAirCommand(command: Int, key: String, isOn: Boolean) {
        Logger.log("[airOnClickControl]${command}")
        if (rows == null) {
            return
        }
        if (codeMap.containsKey(typeId + "${rows!![currentIndex]}$key")) {
            if (isOn) {
                readAirSettings(command != 2)
            }
            var code = ""
            InfraredAirState.applyCommand(command, KeyValueBean.getIntCode(codeMap[typeId + "${rows!![currentIndex]}$key"])).forEach { b ->
                code += String.format("%02x", b).toUpperCase()
            }
            sendIrCode(code)
        } else {
            if (command != 2) {
                ToastUtils.show("正在获取码值,请稍后再试")
            }
            fetchKeyValue(rows!![currentIndex].toString(), key)
        }
    }

    /**
     * The air type is fixed by typeId 49152; loadBrandModels decides its prefetch with
     * InfraredAirState.isAirType instead.
     */
    private fun isAirRemote(): Boolean {
        return typeId == "49152"
    }

    /**
     * Starts the save after the name dialog. It fills remoteController from the current row, then
     * a worker polls every 2 s. Each pass requests the row's codes still missing from codeMap and
     * collects those present, and polling stops once a pass finds all of them. Cancel stops the
     * loop at its next check.
     */
    private fun uploadRemote() {
        // The progress dialog is created once; its only button sets saving, which acts as cancel.
        if (dialog == null) {
            dialog = MaterialDialog.Builder(this).apply {
                title(StringResourceIds.infrared_pari_save_title)
                content(StringResourceIds.infrared_pari_get_key_value)
                progress(true, 0)
                positiveText(StringResourceIds.infrared_canlce)
                onPositive { _, _ ->
                    saving = true
                }
            }.show()
        } else {
            dialog!!.show()
        }

        Logger.log("$typeId")
        Logger.log("$brandId")
        // The model saved is the row shown when the name was confirmed; later clicks do not change
        // this local value.
        val currentModeId: String = rows!![currentIndex].toString() // 当前需要上传的型号
        Logger.log("$currentModeId")
        remoteController.name = name  // 在当前手机下的名字
        remoteController.typeId = typeId  // 设备类型
        remoteController.brandId = brandId  //设备品牌
        remoteController.modelId = currentModeId  // 设备型号
        remoteController.parentId = currenInfrare.id // 红外转发器Id
        remoteController.setIsAir(isAirRemote())

        InfrareCenter.getInstance().getExecutor().execute { // 线程周期查询码值是否都获取了
            val root = mutableListOf<KeyValueBean>()
            var allFetched = false
            while (!allFetched) {
                Thread.sleep(2000)
                if (saving) { // cancelled: stop asking for codes and save nothing
                    saving = false
                    return@execute
                }
                allFetched = true
                // The key list is read from InfraredCache again on each pass and must still hold
                // typeId, else the !! throws on the worker.
                for (bean in InfraredCache.getInstance().deviceKeyMap[typeId]?.root!!) {
                    val key = typeId + currentModeId + bean.kv.toString()
                    val s = codeMap[key]
                    if (s == null) {
                        Logger.log("马上获取码值:" + bean.name + "_" + bean.kv)
                        // A missing code is requested and the pass is marked incomplete; a failed
                        // request leaves the code missing, so the next pass asks again.
                        fetchKeyValue(currentModeId, bean.kv.toString())
                        allFetched = false
                        continue
                    }
                    Logger.log("" + bean.name + "_" + bean.kv + "_" + s)
                    KeyValueBean().apply {
                        id = "${bean.kv}"
                        this.name = bean.name
                        code = s
                        // A bean equal to one already in root is skipped, so a key found on
                        // several passes is listed once.
                        if (!root.contains(this)) {
                            root.add(this)
                        }
                    }
                }
            }

            // The collected codes are stored on the record as text before it is uploaded or saved.
            remoteController.keyValueBeanListToString(root)
            Logger.log("${remoteController}")

            val infraredRemoteBean = InfraredRemoteBean()
            infraredRemoteBean.gwId = currenInfrare.id
            infraredRemoteBean.name = name
            infraredRemoteBean.typeId = typeId
            infraredRemoteBean.brandId = brandId
            infraredRemoteBean.modelId = currentModeId

            // Without a user token the remote is only saved locally; with one it is uploaded first
            // and then saved locally whatever the reply.
            if (TextUtils.isEmpty(SdkApplication.instance.getUserToken())) { // 未登陆
                saveRemoteLocally()
            } else {
                InfraredCloudSync.uploadRemote(infraredRemoteBean, object : JsonCallback<ResponseMessage>() {
                    // Without a devId the remote is still saved here; syncToCloud uploads it later.
                    override fun onFailure(e: AppException) {
                        Logger.log("" + e.message)
                        saveRemoteLocally()
                    }

                    override fun onSuccess(result: ResponseMessage) {
                        Logger.log("保存遥控器成功:$result")
                        if (result.isSuccess) {
                            Logger.log("保存遥控器成功:${result.result}")
                            // The result of a successful reply is stored as devId before the local
                            // save.
                            remoteController.devId = result.result.toString()
                        }
                        saveRemoteLocally()
                    }
                })
            }
        }
    }

    /**
     * Writes the record and ends the screen with its id. If the cancel mark is set, nothing is
     * written and the mark is cleared. insertOrReplace runs on whatever thread calls this, and the
     * activity finishes only if the progress dialog is still showing.
     */
    private fun saveRemoteLocally() {
        if (saving) { // cancelled: skip this save and clear the mark for the next one
            saving = false
            return
        }
        val daoSession = InfrareDbCenter.getInstance().daoSession
        val localId = daoSession.dbRemoteControllerDao.insertOrReplace(remoteController)
        runOnUiThread {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
                finishWithRemoteId(localId)
            }
        }
    }

    /**
     * Returns RESULT_OK with the local row id under the extra id.
     */
    private fun finishWithRemoteId(localId: Long) {
        setResult(Activity.RESULT_OK, Intent().putExtra("id", localId))
        finish()
    }

    /**
     * Sends a test code for slot i on the given row. The code comes straight from the server and
     * is not cached in codeMap. For the air type, it first goes through applyCommand with the
     * command parsed from that slot's name. Failed requests are ignored.
     */
    private fun queryKeyCode(row: String, i: Int) {
        keyValues[i].toString().apply {
            val url = InfraredUrls.urlKeyValue + typeId + "&row=$row&key=$this"
            Logger.log(url)
            val request = Request(url, Request.RequestMethod.GET)
            request.setCallback(object : JsonCallback<KeyValBean>() {
                override fun onFailure(e: AppException?) {

                }

                override fun onSuccess(keyValBean: KeyValBean?) {
                    var code = ""
                    if (isAirRemote()) {
                        val command = InfraredAirState.parseCommandCode(keyNames[i])
                        Logger.log("${command}")
                        InfraredAirState.applyCommand(command, keyValBean!!.root.toIntArray()).forEach {
                            code += String.format("%02x", it).toUpperCase()
                        }
                    } else {
                        for (byte in keyValBean!!.root) {
                            code += String.format("%02x", byte).toUpperCase()
                        }
                    }
                    Logger.log("========== $code")
                    sendIrCode(code)

                }
            })
            NetworkManager.getInstance().sendRequest(request)
        }
    }

    @Synchronized
    private fun fetchAllKeyCodes(row: String, isShow: Boolean) {
        if (isShow) {
            loadingDialog.show()
        }

        Logger.log("${row}")
        Thread {
            for (keyValueBean in deviceKeyModel.root) {
                Logger.log("${keyValueBean.name}_${keyValueBean.kv}")
                if (!codeMap.containsKey(typeId + row + "${keyValueBean.kv}") && !isFinishing) {
                    fetchKeyValue(row, "${keyValueBean.kv}")
                }
                Thread.sleep(50)
            }
            Logger.log("[获取码值成功]${row}")
            runOnUiThread {
                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
            }
        }.start()
    }

    /**
     * Fetches the model row numbers for the type and brand into rows and shows the counter, which
     * reads 1/N on first load. When InfraredAirState.isAirType accepts typeId, the codes for the
     * first two rows are prefetched, each with the loading dialog. A failed request leaves rows
     * null, so onClick and sendAirCommand stay inactive.
     */
    private fun loadBrandModels(typeId: String, brandId: String) {
        val url = InfraredUrls.urlDeviceCount + typeId + "&brand=$brandId"
        Logger.log(url)
        val request = Request(url, Request.RequestMethod.GET)
        request.setCallback(object : JsonCallback<BrandDeviceNumModel>() {
            override fun onFailure(e: AppException?) {

            }

            override fun onSuccess(brandDeviceNumModel: BrandDeviceNumModel?) {
                rows = brandDeviceNumModel?.root
                mRootView.findViewById<TextView>(ResourceIds.tv_num).text = "${currentIndex + 1}/${rows?.size}"

                if (InfraredAirState.isAirType(typeId)) {
                    fetchAllKeyCodes(rows!![0].toString(), true)
                    if (rows!!.size > 1) {
                        fetchAllKeyCodes(rows!![1].toString(), true)
                    }
                }
            }
        })
        NetworkManager.getInstance().sendRequest(request)
    }

    /**
     * Copies the panel into InfraredAirState. Mode is the spinner position plus 1 when
     * needAddPower: position 2 gives 3 for other commands but 2 for mode changes. Speed maps auto,
     * low, mid and high to 0 to 3. Direction maps high to 0, mid to 1, and both down and auto to
     * 2, with autoMode 1 only for auto.
     */
    private fun readAirSettings(needAddPower: Boolean) {

        InfraredAirState.mode = findViewById<Spinner>(ResourceIds.sp_air_mode).selectedItemPosition + if (needAddPower) 1 else 0
        InfraredAirState.temperature = findViewById<TextView>(ResourceIds.tv_temp).text.toString().toInt()
        InfraredAirState.windSpeed = when {
            findViewById<RadioButton>(ResourceIds.rbtn_air_speed_auto).isChecked -> 0
            findViewById<RadioButton>(ResourceIds.rbtn_air_speed_low).isChecked -> 1
            findViewById<RadioButton>(ResourceIds.rbtn_air_speed_mid).isChecked -> 2
            findViewById<RadioButton>(ResourceIds.rbtn_air_speed_high).isChecked -> 3
            else -> 0
        }
        InfraredAirState.windDirection = when {
            findViewById<RadioButton>(ResourceIds.rbtn_air_dir_auto).isChecked -> 2
            findViewById<RadioButton>(ResourceIds.rbtn_air_dir_down).isChecked -> 2
            findViewById<RadioButton>(ResourceIds.rbtn_air_dir_mid).isChecked -> 1
            findViewById<RadioButton>(ResourceIds.rbtn_air_dir_high).isChecked -> 0
            else -> 2
        }
        InfraredAirState.autoMode = if (findViewById<RadioButton>(ResourceIds.rbtn_air_dir_auto).isChecked) 1 else 0
    }

    /**
     * Requests one key's code for a row and caches it in codeMap as uppercase hex under typeId,
     * row and key; a failed request caches nothing.
     */
    private fun fetchKeyValue(row: String, key: String) {
        val url = InfraredUrls.urlKeyValue + typeId + "&row=$row&key=$key"
        Logger.log(url)
        val request = Request(url, Request.RequestMethod.GET)
        request.setCallback(object : JsonCallback<KeyValBean>() {
            override fun onFailure(e: AppException?) {

            }

            override fun onSuccess(keyValBean: KeyValBean?) {
                var code = ""
                for (byte in keyValBean!!.root) {
                    code += String.format("%02x", byte).toUpperCase()
                }
                Logger.log("${key}_${code}")
                codeMap.put(typeId + row + key, code)
            }
        })
        NetworkManager.getInstance().sendRequest(request)
    }

    /**
     * Bound to the looper of the thread that constructs the activity; onClick clears all its
     * pending tasks, both delayed queries and LED resets.
     */
    val handler: Handler = Handler()

    /**
     * Sends the hex code through the hub as /C002/0-0- followed by the code. When sendCommand
     * returns true, the LED view turns red and goes back to black 100 ms later.
     */
    private fun sendIrCode(code: String) {
        if (currenInfrare == null) {
            ToastUtils.show(getString(StringResourceIds.infrared_not_connect_infrared))
            return
        }
        if (InfrareCenter.getInstance().sendCommand(currenInfrare, "/C002/0-0-$code")) {
            runOnUiThread {
                this.mRootView.findViewById<ImageView>(ResourceIds.tv_remote_led).setBackgroundColor(Color.argb(255, 255, 0, 0))
                handler.postDelayed({
                    this.mRootView.findViewById<ImageView>(ResourceIds.tv_remote_led).setBackgroundColor(Color.argb(255, 0, 0, 0))
                }, 100)
            }
        }
    }

    /**
     * The save dialog is dismissed after finishing so that its window does not outlive the
     * activity.
     */
    override fun finish() {
        super.finish()
        dialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }

}
