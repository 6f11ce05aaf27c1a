/*
 * Edits one infrared scene on a gateway device. initView looks up the device and the scene from
 * intent extras, builds the action list from the scene's stored action names, and wires the
 * rename, add, delete and finish controls. New actions come from a remote-select dialog followed
 * by a key or air-conditioner dialog, and they stay only in the local list until Finish is tapped.
 * Finish starts a background thread that sends every action not yet on the device, then polls the
 * scene until it reports enough actions or isRunning is cleared. Actions already stored carry type
 * "-1", so renaming or deleting them also calls the device, while other actions change only the
 * list.
 */
package cn.calvito.plugin.infrared.activity.scene

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.design.widget.FloatingActionButton
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.TextView

import cn.calvito.le_android_sdk.Infrare.InfrareCenter
import base.lib.common.utils.Logger

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo
import cn.calvito.le_android_sdk.Infrare.bean.InfrareScene
import cn.calvito.plugin.infrared.InfraredLayoutIds
import cn.calvito.plugin.infrared.ResourceIds
import cn.calvito.plugin.infrared.StringResourceIds
import cn.calvito.plugin.infrared.bean.DbRemoteController
import cn.calvito.plugin.infrared.bean.SceneActionBean
import cn.calvito.plugin.infrared.utils.InfraredDialogs
import cn.calvito.plugin.infrared.utils.InfraredUtils
import cn.calvito.tools.ToastUtils

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.calvito.lskj_base.base.BaseAppCompatActivity
import com.calvito.lskj_base.adapter.CommonAdapter
import com.calvito.lskj_base.adapter.ViewHolder

@Suppress("DEPRECATION")
class InfraredEditSceneActivity : BaseAppCompatActivity() {
    /**
     * Set from the "id" extra in initView, or -1 when that extra is missing. It selects the scene,
     * is part of each add command's slot byte, and is passed to rename and delete calls on the
     * device.
     */
    private var sceneId = 0

    fun getSceneId(): Int {
        return sceneId
    }

    /**
     * initView finishes the activity when no scene matches sceneId, so every click handler set up
     * after that check can read this field.
     */
    lateinit var targetSceneInfo: InfrareScene

    /**
     * Built in initView over the actions list. Add, rename and delete all refresh the screen
     * through this adapter.
     */
    lateinit var actionAdapter: SceneActionAdapter

    /**
     * The rawY of the last ACTION_DOWN, which is the reference point for measuring swipe distance.
     */
    private var downY = 0f

    lateinit var addSceneDialog: MaterialDialog
    /**
     * Written on the UI thread by Finish and by the stop button, and read by the sending thread's
     * loop condition, so the write must be visible across threads.
     */
    @Volatile
    var isRunning = false

    /**
     * Stays null only when the device lookup fails, and in that case initView finishes the
     * activity at once.
     */
    var currentInfrared: InfrareInfo? = null
        private set

    /**
     * Filled in initView with the stored actions, and appended to by both add paths.
     */
    val actions: ArrayList<SceneActionBean> = ArrayList()

    /**
     * Counts upward from 1 until it finds an id that no action uses. The add button stops at ten
     * actions, so the search stays short.
     */
    private fun nextFreeActionId(): Int {
        var id = 1
        while (actions.any { it.actionId == id }) id++
        return id
    }

    /**
     * Shows the air-conditioner dialog for the chosen remote. The listener fires only when the
     * user picks an action.
     */
    private fun addAirAction(remoteController: DbRemoteController) {
        InfraredDialogs.showAirConditionerDialog(this, remoteController,
            object : InfraredDialogs.OnActionChosenListener {
                override fun onActionChosen(action: SceneActionBean) {
                    // A new action takes the lowest slot not used by the list, e.g. slots 1 and
                    // 3 in use give slot 2.
                    action.actionId = nextFreeActionId()
                    actions.add(action)
                    actionAdapter.setData(actions)
                }
            })
    }

    /**
     * Same flow as addAirAction, but the action is picked from the remote's key list.
     */
    private fun addRemoteAction(remoteController: DbRemoteController) {
        InfraredDialogs.showKeyPickDialog(this, remoteController,
            object : InfraredDialogs.OnActionChosenListener {
                override fun onActionChosen(action: SceneActionBean) {
                    action.actionId = nextFreeActionId()
                    actions.add(action)
                    actionAdapter.setData(actions)
                }
            })
    }

    /**
     * Splits by remote kind: air conditioners get the air dialog and every other remote gets the
     * key picker.
     */
    private fun chooseAction() {

        InfraredDialogs.showRemoteSelectDialog(this,
            object : InfraredDialogs.OnRemoteChosenListener {
                override fun onRemoteChosen(remoteController: DbRemoteController) {
                    if (remoteController.getIsAir()) {
                        addAirAction(remoteController)
                    } else {
                        addRemoteAction(remoteController)
                    }
                }
            })

    }

    // Swiping down shows the add button, swiping up hides it
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A null event matches no branch and goes straight to super.
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // Worked example: a press at rawY 500 that moves to 750 gives 250 and shows the
                // button, moving to 250 gives -250 and hides it, and anything within ±200 changes
                // nothing.
                val distance = ev.rawY - downY
                // The button is looked up again on each move event rather than kept in a field.
                val addButton = findViewById<FloatingActionButton>(ResourceIds.ftn_infrared_add_action)
                if (distance > 200) {
                    if (addButton.visibility == View.GONE) {
                        addButton.visibility = View.VISIBLE
                    }

                } else if (distance < -200) {
                    if (addButton.visibility == View.VISIBLE) {
                        addButton.visibility = View.GONE
                    }

                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun getLayoutResId(): Int {
        return InfraredLayoutIds.infrared_act_add_scene
    }

    override fun initView() {
        // The device is found by the "infraredId" extra. A missing or unknown key shows an error
        // toast and closes the screen.
        val irKey = intent.getStringExtra("infraredId")
        currentInfrared = InfrareCenter.getInstance().getInfrareInfo(irKey)
        if (currentInfrared == null) {
            ToastUtils.show("error info")
            finish()
            return
        }
        sceneId = intent.getIntExtra("id", -1)
        val listScene = InfrareCenter.getInstance().getScenes(currentInfrared?.id)
        // A plain return inside forEach would leave initView, so there is no early exit here;
        // every scene is scanned and the last one matching sceneId wins.
        run {
            listScene.forEach {
                if (it.id == sceneId) {
                    targetSceneInfo = it
                }
            }
        }

        // No matching scene means the lateinit field was never set, so the screen closes before
        // any code touches it.
        if (!this@InfraredEditSceneActivity::targetSceneInfo.isInitialized) {
            finish()
            return
        }

        initByBaseToolbar(getString(StringResourceIds.infrared_scene_detail))

        val tvName = findViewById<TextView>(ResourceIds.add_scene_name_edit)
        tvName.setText(targetSceneInfo.name)


        // Stored actions are keyed by slot strings "1" to "10". Missing keys are skipped, so gaps
        // stay in place: keys "1" and "4" give actions 1 and 4.
        for (i in 1..10) {
            val name = targetSceneInfo.actionNames[i.toString()]
            if (name != null) {
                // Type "-1" marks an action already on the device. Its code is set to "00" because
                // the stored code is not read here.
                val action = SceneActionBean().apply {
                    actionId = i
                    this.name = name
                    type = "-1"
                    code = "00"
                }
                actions.add(action)
            }

        }

        val tvAction = findViewById<TextView>(ResourceIds.tv_action_sum)
        // The counter is set once here; later changes update it through the adapter's
        // notifyDataSetChanged.
        tvAction.setText("(" + actions.size + "/10)")

        actionAdapter = SceneActionAdapter(this, actions)
        val repeatList = findViewById<ListView>(ResourceIds.lv_infrared_action_list)
        repeatList.setAdapter(actionAdapter)

        val addAction = findViewById<FloatingActionButton>(ResourceIds.ftn_infrared_add_action)

        addAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The limit is checked against the adapter's count, so a deletion frees room for a
                // new add.
                if (actionAdapter.getCount() < 10) {
                    chooseAction()
                } else {
                    ToastUtils.show(StringResourceIds.infrared_most_10_action)
                }

            }
        })

        val tvFinish = findViewById<TextView>(ResourceIds.tv_infrared_finish)
        tvFinish.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val etName = findViewById<TextView>(ResourceIds.add_scene_name_edit)
                // Counts bytes, not characters, in the platform charset (UTF-8 on Android). Five
                // three-byte characters make 15 and pass; a sixth makes 18 and is refused.
                val name = etName.getText().toString().toByteArray().size

                if (name > 15) {
                    ToastUtils.show(StringResourceIds.infrared_name_to_long)
                    return
                }

                Logger.log("修改情景ID:" + sceneId)
                Logger.log("修改情景Name:" + etName.getText().toString())

                val dialogBuilder = MaterialDialog.Builder(this@InfraredEditSceneActivity)
                dialogBuilder.title(getString(StringResourceIds.infrared_hint_adding))
                dialogBuilder.content(getString(StringResourceIds.infrared_plz_wait))
                // Shows an indeterminate spinner, since the sending loop reports no progress
                // count.
                dialogBuilder.progress(true, 0)
                dialogBuilder.negativeText(getString(StringResourceIds.infrared_stop))
                // Clearing isRunning only ends the loop at its next condition check, so a pass
                // already sending finishes first.
                dialogBuilder.onNegative(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(materialDialog: MaterialDialog, dialogAction: DialogAction) {
                        isRunning = false
                    }

                })
                addSceneDialog = dialogBuilder.show()
                // Tapping outside or the back key cannot close the dialog, so the stop button is
                // the only way to end the loop early.
                addSceneDialog.setCancelable(false)

                // Set before the thread starts so that the loop's first check passes.
                isRunning = true

                // Sends the actions the gateway does not have yet until it reports all of them
                Thread(object : Runnable {
                    override fun run() {
                        var sceneAllIn = false
                        while (isRunning && !sceneAllIn) {
                            var editSceneInfo: InfrareScene? = null

                            // A fresh scene list is read on each pass so that the loop sees
                            // actions the device has stored since the last pass.
                            val irList = InfrareCenter.getInstance().getScenes(currentInfrared?.id)
                            run {
                                irList.forEach {
                                    if (it.id == sceneId) {
                                        editSceneInfo = it
                                        return@run
                                    }
                                }
                            }

                            actionAdapter.getData().forEach {
                                // Stored actions (type "-1") are never resent. A new action is
                                // sent only when the device's scene lacks its slot key.
                                if (it.type != "-1") {
                                    var temp = false
                                    // If the scene is not found in this pass, temp stays false and
                                    // every new action is sent.
                                    if (editSceneInfo != null) {
                                        temp = editSceneInfo!!.actionNames
                                            .containsKey(it.actionId.toString())
                                    }
                                    if (temp) {
                                        Logger.log("已经添加过了 ${it.actionId} ${it.name}")
                                    } else {
                                        Logger.log("需要添加 ${it.name} ${it.actionId}")
                                        var sb = StringBuilder()

                                        sb.append("/C008/")
                                        // The slot byte is actionId*16+sceneId written as two
                                        // uppercase hex digits. For example, action 2 in scene 3
                                        // gives 35, which is "23", and action 10 in scene 5 gives
                                        // 165, which is "A5".
                                        sb.append(String.format("%02x", (it.actionId * 16 + sceneId)).uppercase())
                                        sb.append("-1-")
                                        sb.append(it.name)
                                        sb.append('-')
                                        sb.append(it.code)

                                        InfrareCenter.getInstance().sendCommand(currentInfrared, sb.toString())
                                        // Waits 250 ms between commands, so a pass with several
                                        // new actions takes that long per send.
                                        Thread.sleep(250)
                                    }

                                }

                            }
                            currentInfrared?.sceneList

                            // Gives the device a second to report back before the scene is read
                            // again.
                            Thread.sleep(1000)
                            val irListTemp = InfrareCenter.getInstance().getScenes(currentInfrared?.id)
                            run {
                                irListTemp.forEach {
                                    // Completion compares counts, not ids: the scene is done once
                                    // it holds at least as many action names as the list has
                                    // entries.
                                    if (it.id == sceneId && it.actionNames.size >= actionAdapter.getData().size) {
                                        sceneAllIn = true
                                        Logger.log("------------情景修好了-----------------")
                                        return@run
                                    }
                                }
                            }

                        }

                        // Dialogs and navigation must run on the UI thread. After a stop the
                        // dialog is only dismissed, and the screen stays open with no result set.
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                if (addSceneDialog.isShowing) {
                                    addSceneDialog.dismiss()
                                }
                                if (!sceneAllIn) {
                                    return
                                }
                                ToastUtils.show(getString(StringResourceIds.infrared_edit_success))
                                setResult(RESULT_OK)
                                finish()
                            }

                        })
                    }

                }).start()
            }

        })

        // Renaming the scene takes effect at once, unlike actions, which wait for Finish.
        tvName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val builder = MaterialDialog.Builder(this@InfraredEditSceneActivity)
                builder.title(StringResourceIds.infrared_named)
                builder.input(
                    getString(StringResourceIds.infrared_input_name),
                    targetSceneInfo.name, false,
                    object : MaterialDialog.InputCallback {
                        override fun onInput(dialog: MaterialDialog, input: CharSequence?) {
                            val name = input.toString()
                            val tvName = findViewById<TextView>(ResourceIds.add_scene_name_edit)
                            tvName.setText(name)
                            targetSceneInfo.name = name

                            // indexOf depends on InfrareScene equality. When a match is found, the
                            // entry in a freshly fetched scene list is renamed too.
                            val index = InfrareCenter.getInstance().getScenes(currentInfrared?.id)
                                .indexOf(targetSceneInfo)
                            if (index != -1) {
                                val target = InfrareCenter.getInstance().getScenes(currentInfrared?.id)
                                    .get(index) as InfrareScene
                                target.name = name
                            }

                            // Index 0 is passed as the action slot, which this code uses for the
                            // scene's own name; action slots start at 1.
                            currentInfrared?.renameSceneAction(targetSceneInfo.id, 0, name)

                        }

                    })
                builder.show()
            }

        })


    }

    /**
     * An inner class so that its handlers can reach sceneId, currentInfrared and the activity's
     * getString and findViewById.
     */
    inner class SceneActionAdapter(
        context: Context,
        datas: List<SceneActionBean>
    ) : CommonAdapter<SceneActionBean>(context, datas, InfraredLayoutIds.item_infrared_scene_action) {
        override fun convert(helper: ViewHolder?, bean: SceneActionBean?) {
            if (bean == null) return
            helper?.getTextView(ResourceIds.tv_infrared_scene_action_icon)?.text = bean.actionId.toString()
            // The slot number is written but the view is hidden, so only the name shows.
            helper?.getTextView(ResourceIds.tv_infrared_scene_action_icon)?.visibility = View.GONE
            helper?.getTextView(ResourceIds.tv_infrared_scene_action_name)?.text = bean.name
            helper?.getTextView(ResourceIds.tv_infrared_scene_action_name)
                ?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val dialogBuilder = MaterialDialog.Builder(
                            this@SceneActionAdapter.context
                        )
                        dialogBuilder.title(StringResourceIds.infrared_named)
                        val inputHint = getString(StringResourceIds.infrared_input_name)
                        dialogBuilder.input(inputHint, bean.name,
                            object : MaterialDialog.InputCallback {
                                override fun onInput(dialog: MaterialDialog, input: CharSequence?) {
                                    bean.name = input.toString()
                                    // Only stored actions are renamed on the device; a new action
                                    // carries its new name when Finish sends it.
                                    if (bean.type == "-1") {
                                        currentInfrared?.renameSceneAction(
                                            sceneId, bean.actionId,
                                            input.toString()
                                        )
                                    }
                                    notifyDataSetChanged()

                                }

                            })
                        dialogBuilder.show()

                    }

                })

            helper?.getView(ResourceIds.iv_action_delete)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val builder = MaterialDialog.Builder(this@SceneActionAdapter.context)
                    builder.title(StringResourceIds.infrared_tip)
                    builder.content(getString(StringResourceIds.infrared_sure_to_del_action))
                    builder.positiveText(StringResourceIds.infrared_confim)
                    builder.positiveColor(Color.RED)
                    builder.onPositive(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(materialDialog: MaterialDialog, dialogAction: DialogAction) {
                            // The action is removed from the adapter's data. The device is called
                            // only for stored actions, since new ones were never sent.
                            getData().remove(bean)
                            if (bean.type == "-1") {
                                currentInfrared?.deleteSceneAction(sceneId, bean.actionId)
                            }
                            notifyDataSetChanged()
                        }

                    })
                    builder.negativeText(StringResourceIds.infrared_canlce)
                    builder.show()

                }

            })

            // Type label and send button appear only for new actions, which hold a real key code;
            // stored ones have only the "00" code.
            if (bean.type != "-1") {
                helper?.getTextView(ResourceIds.tv_infrared_scene_acion_type)?.visibility = View.VISIBLE

                val typeName = InfraredUtils.getTypeName(context, bean.type)
                helper?.getTextView(ResourceIds.tv_infrared_scene_acion_type)?.text = typeName

                helper?.getView(ResourceIds.iv_action_send)?.visibility = View.VISIBLE

            } else {
                helper?.getTextView(ResourceIds.tv_infrared_scene_acion_type)?.visibility = View.GONE
                helper?.getView(ResourceIds.iv_action_send)?.visibility = View.GONE
            }

            helper?.getView(ResourceIds.iv_action_send)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Sends the key code to the device right away as a test, and the toast reports
                    // the boolean that sendCommand returns.
                    val success = InfrareCenter.getInstance().sendCommand(currentInfrared,
                        "/C002/0-0-" + bean.code)
                    val tip = if (success) {
                        StringResourceIds.infrared_send_success
                    } else {
                        StringResourceIds.infrared_send_fail
                    }
                    ToastUtils.show(getString(tip))
                }

            })
        }

        @SuppressLint("SetTextI18n")
        override fun notifyDataSetChanged() {
            super.notifyDataSetChanged()
            val tvAction = findViewById<TextView>(ResourceIds.tv_action_sum)
            tvAction.setText("(" + getCount() + "/10)")
        }

    }
}
