/*
 * Abstract base activity for infrared remote-controller screens that loads the target infrared
 * device and the stored controller, makes sure every key's hex code is known, and sends codes to
 * the device. initData must run first: it reads both from intent extras, fills the two code maps
 * from the saved key list and, when no codes are stored, shows a progress dialog while codes are
 * fetched. Fetching first makes sure the per-type key list is cached, then loadKeyValues runs a
 * background thread that requests each missing key until all arrive or the dialog is dismissed.
 * The result is saved to the database and onKeyLoadFinished runs on the UI thread. sendCode and
 * sendAirMatchCommand both send a "/C002/0-0-" command and then call the subclass hook
 * onCommandSent.
 */
package cn.calvito.plugin.infrared.activity.remote

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.calvito.le_android_sdk.Infrare.InfrareCenter
import base.lib.common.utils.Logger

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo
import cn.calvito.le_android_sdk.NET.client.callback.JsonCallback
import cn.calvito.le_android_sdk.NET.client.NetworkManager
import cn.calvito.le_android_sdk.NET.http.entity.AppException
import cn.calvito.le_android_sdk.NET.http.entity.Request
import cn.calvito.plugin.infrared.InfraredColors
import cn.calvito.plugin.infrared.DrawableResourceIds
import cn.calvito.plugin.infrared.InfraredDimenIds
import cn.calvito.plugin.infrared.StringResourceIds
import cn.calvito.plugin.infrared.bean.DbRemoteController
import cn.calvito.plugin.infrared.bean.DeviceKeyModel
import cn.calvito.plugin.infrared.bean.KeyValBean
import cn.calvito.plugin.infrared.bean.KeyValueBean
import cn.calvito.plugin.infrared.InfraredCache
import cn.calvito.plugin.infrared.config.InfraredUrls
import cn.calvito.plugin.infrared.utils.InfraredDialogs
import cn.calvito.plugin.infrared.utils.InfrareDbCenter
import cn.calvito.plugin.infrared.voice.InfraredVoiceCenter
import cn.calvito.tools.StatusBarUtils
import cn.calvito.tools.ToastUtils

import com.afollestad.materialdialogs.MaterialDialog

import java.util.ArrayList
import java.util.HashMap

/**
 * 公共遥控器的内容
 */

abstract class BaseRemoteControllerActivity : Activity() {
    /**
     * Assigned only in initData when a stored controller's id matches the "remoteId" extra; every
     * later read assumes that happened.
     */
    lateinit var remoteController: DbRemoteController
    lateinit var infrareInfo: InfrareInfo
    lateinit var progressDialog: MaterialDialog
    /**
     * Written on the UI thread by the dialog's dismiss listener and read by the loader thread, so
     * dismissing the dialog stops the fetch loop.
     */
    @Volatile
    var isLoading: Boolean = false
    /**
     * Holds only the keys fetched in the current loading session; it is guarded by the codeById
     * lock and serialized into the controller when loading ends.
     */
    val keyValueBeans: ArrayList<KeyValueBean> = ArrayList()
    /**
     * Keyed by key id; its size is compared with the type's key count to detect completion, and
     * the map also serves as the lock for all three collections.
     */
    val codeById: HashMap<String, String> = HashMap()//每一个KEY与其对应16进制码
    val codeByName: HashMap<String, String> = HashMap()//每一个KEY与其对应16进制码

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setColor(this, InfraredColors.colorPrimaryDark)
    }

    /**
     * 初始化数据
     */
    fun initData() {
        val infrareId = intent.getStringExtra("infraredId")
        val info: InfrareInfo? = InfrareCenter.getInstance().getInfrareInfo(infrareId)

        // Without a device nothing else is set up; the activity shows a toast and closes.
        if (info == null) {
            ToastUtils.show("error info")
            finish()
            return
        }
        infrareInfo = info
        // The default of -1 means no stored controller is looked up.
        val remoteId = intent.getLongExtra("remoteId", -1)
        if (remoteId != -1L) {
            val daoSession = InfrareDbCenter.getInstance().daoSession
            // Loads every stored controller and scans them in order; the first one with a matching
            // non-null id is used.
            val list = daoSession.dbRemoteControllerDao.queryBuilder().list()
            for (controller in list) {
                val id = controller.id
                if (id == null || id != remoteId) {
                    continue
                }
                remoteController = controller
                break
            }
        }
        Logger.log("=== " + remoteController.toString())
        val keyValueBeanList = remoteController.keyValueBeanList
        keyValueBeanList.forEach {
            Logger.log("${it.id} ${it.name} ${it.code}")
            codeById[it.id] = it.code
            codeByName[it.name] = it.code
        }

        // Controllers whose type or model id is "-3", or whose brand id is "-1", never trigger
        // network loading.
        if (remoteController.typeId != "-3" &&
                remoteController.modelId != "-3") {
            if (remoteController.brandId != "-1") {
                // Fetching happens only when the stored key list gave no codes at all.
                if (codeByName.size == 0) {//没有数据
                    isLoading = true
                    val builder = MaterialDialog.Builder(this)
                    builder.title(StringResourceIds.infrared_plz_wait)
                    builder.content(getString(StringResourceIds.infrared_get_other_code))
                    builder.positiveText(StringResourceIds.infrared_canlce)
                    builder.progress(true, 0)
                    progressDialog = builder.show()
                    // Clearing the flag here is what ends the background loop when the user
                    // presses the cancel button.
                    progressDialog.setOnDismissListener { isLoading = false }
                    progressDialog.setCanceledOnTouchOutside(false)
                    val deviceKeyMap = InfraredCache.getInstance().deviceKeyMap
                    //已经获取过了
                    val deviceKeyModel = deviceKeyMap[remoteController.typeId]
                    // A key model cached by an earlier screen for the same type is reused without
                    // a request.
                    if (deviceKeyModel != null) {
                        Logger.log("已经拿到动作的键值对了")
                        //加载
                        loadKeyValues()
                    } else {
                        //获取每个类型的动作KEY
                        val deviceKeyRequest = Request(
                                InfraredUrls.urlDeviceKey + remoteController.typeId, Request.RequestMethod.GET)
                        deviceKeyRequest.setCallback(object : JsonCallback<DeviceKeyModel>() {

                            override fun onSuccess(deviceKeyModel: DeviceKeyModel?) {
                                Logger.log("已经拿到动作的键值对了")
                                // Cached under the type id so later controllers of this type skip
                                // this request.
                                InfraredCache.getInstance().deviceKeyMap[remoteController.typeId] = deviceKeyModel
                                //加载
                                loadKeyValues()
                            }

                            // On failure the dialog stays open until the user cancels it.
                            override fun onError(e: AppException?) {
                                Logger.log(e?.message)
                            }
                        })
                        NetworkManager.getInstance().sendRequest(deviceKeyRequest)
                    }
                }
            }
        }
    }

    private fun loadKeyValues() {
        keyValueBeans.clear()
        val deviceKeyMap: MutableMap<String, DeviceKeyModel> = InfraredCache.getInstance().deviceKeyMap
        val rootBean: DeviceKeyModel? = deviceKeyMap[remoteController.typeId]//获取所有动作KEY

        if (rootBean != null) {
            // Example: a type with 10 keys and 4 codes already in codeById makes the loop request
            // the other 6.
            val total = rootBean.root.size
            Thread(Runnable {
                // Each pass rescans the whole key list. Responses arrive asynchronously, so a key
                // whose answer is still pending can be requested again on the next pass.
                while (synchronized(codeById) { codeById.size } < total && isLoading) {
                    rootBean.root?.forEach {
                        if (!synchronized(codeById) { codeById.containsKey(it.kv.toString()) }) {
                            Logger.log("获取 ${it.name} ${it.kv}")
                            //没有记录，去激发获取
                            fetchKeyCode(it)
                            // Spaces requests 100 ms apart, so a pass over 6 missing keys takes at
                            // least 0.6 s.
                            Thread.sleep(100)//延迟
                        }
                    }
                }
                // Reached when all codes are present or loading was cancelled; whatever was
                // fetched so far is saved either way.
                isLoading = false
                // Serializes under the lock so a late network callback cannot change the list
                // while it is being written.
                synchronized(codeById) { remoteController.keyValueBeanListToString(keyValueBeans) }
                val daoSession = InfrareDbCenter.getInstance().daoSession
                daoSession.dbRemoteControllerDao.insertOrReplace(remoteController)
                runOnUiThread {
                    progressDialog.dismiss()
                    onKeyLoadFinished()
                }
            }).start()
        } else {
            // Without a cached key model the dialog just closes, and onKeyLoadFinished is not
            // called.
            runOnUiThread({ progressDialog.dismiss() })
        }
    }

    /**
     * 当动作获取成功了
     */
    open fun onKeyLoadFinished() {

    }

    /**
     * Requests one key's code; the query combines the type id, the model id passed as row and the
     * key value.
     */
    private fun fetchKeyCode(kv: DeviceKeyModel.RootBean) {
        val url = InfraredUrls.urlKeyValue +
                remoteController.typeId + "&row=" +
                remoteController.modelId + "&key=${kv.kv}"
        Logger.log(url)
        val request = Request(url, Request.RequestMethod.GET)
        request.setCallback(object : JsonCallback<KeyValBean>() {
            override fun onSuccess(keyValBean: KeyValBean?) {
                var code = ""
                // Each int becomes two uppercase hex digits, e.g. [0x1A, 0x05] gives "1A05".
                keyValBean!!.root.forEach { code += String.format("%02x", it).toUpperCase() }
                Logger.log("获取成功:${kv.kv}_$code")
                synchronized(codeById) {
                    // A duplicate response for a key that was requested twice is dropped, so each
                    // key is recorded only once.
                    if (codeById.containsKey(kv.kv.toString())) return
                    codeById[kv.kv.toString()] = code
                    codeByName[kv.name] = code

                    val keyValueBean = KeyValueBean()
                    keyValueBean.name = kv.name
                    keyValueBean.id = kv.kv.toString()
                    keyValueBean.code = code
                    keyValueBeans.add(keyValueBean)
                }
            }

            // Failures are ignored; while loading continues, the loop requests the key again on
            // its next pass.
            override fun onError(e: AppException?) {}
        })
        NetworkManager.getInstance().sendRequest(request)
    }

    /**
     * 当命令发送成功
     */
    abstract fun onCommandSent()

    /**
     * Tapping the title lets the user pick another infrared device, and later commands go to the
     * one picked.
     */
    fun bindTitle(tv: TextView, remoteController: DbRemoteController) {
        tv.text = infrareInfo.title
        tv.setOnClickListener {
            InfraredDialogs.showInfrareSelectDialog(this) { _, info ->
                infrareInfo = info
                tv.text = infrareInfo.title
            }
        }
    }

    /**
     * Adds a pen icon at the end of the text and opens a rename dialog on tap.
     */
    fun bindRenameEditor(tv: TextView, remoteController: DbRemoteController) {
        val pen = resources.getDrawable(DrawableResourceIds.ic_pen_32px_white)
        pen.setBounds(0, 0, pen.minimumWidth, pen.minimumHeight)
        tv.setCompoundDrawables(null, null, pen, null)
        tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val builder = MaterialDialog.Builder(view.context)
                builder.title(StringResourceIds.infrared_named)
                builder.input(getString(StringResourceIds.infrared_input_name), remoteController.name, object : MaterialDialog.InputCallback {
                    override fun onInput(dialog: MaterialDialog, input: CharSequence) {
                        tv.text = input.toString()
                        // The new name is saved at once, and the voice center is refreshed for the
                        // controller's type.
                        this@BaseRemoteControllerActivity.remoteController.name = input.toString()
                        val daoSession = InfrareDbCenter.getInstance().daoSession
                        daoSession.dbRemoteControllerDao.insertOrReplace(this@BaseRemoteControllerActivity.remoteController)
                        InfraredVoiceCenter.getInstance().updateDeviceNameAndRuleByType(this@BaseRemoteControllerActivity.remoteController.typeId)
                    }
                })
                // Names must be between 1 character and the length set in the remote_name_len
                // resource.
                builder.inputRange(1, resources.getInteger(InfraredDimenIds.remote_name_len))
                builder.show()
            }
        })
    }

    /**
     * A null code is ignored entirely, and onCommandSent is not called.
     */
    fun sendCode(code: String?) {
        if (code == null) return
        if (infrareInfo != null) {
            InfrareCenter.getInstance().sendCommand(infrareInfo, "/C002/0-0-$code")
        } else {
            ToastUtils.show(StringResourceIds.infrared_dis_connected)
        }
        onCommandSent()
    }

    /**
     * Hex-encodes the int array the same way fetched key codes are encoded, then sends it with the
     * same command prefix.
     */
    fun sendAirMatchCommand(airMatchCmd: IntArray) {
        var code = ""
        airMatchCmd.forEach { code += String.format("%02x", it).toUpperCase() }
        if (infrareInfo != null) {
            InfrareCenter.getInstance().sendCommand(infrareInfo, "/C002/0-0-$code")
        } else {
            ToastUtils.show(StringResourceIds.infrared_dis_connected)
        }
        // The hook runs after either branch.
        onCommandSent()
    }
}
