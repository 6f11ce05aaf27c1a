/*
 * Builds an infrared scene of up to ten actions for the device named by the "infraredId" extra,
 * then writes it to that device on a background thread. initView takes the first free scene number
 * from 1 to 10, fills in a default name and wires the action list, the add button and the name
 * field. Actions come from a remote-picker dialog followed by a key or air-conditioner dialog, and
 * each one is appended to actionList. The finish button checks the name, shows a progress dialog
 * that cannot be dismissed, sets adding and starts SceneSyncTask, which creates the scene slot and
 * then sends each action until the device reports them all or Stop clears adding. The result
 * returns to the UI thread, which closes the dialog and finishes the activity.
 */
package cn.calvito.plugin.infrared.activity.scene

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.support.design.widget.FloatingActionButton
import android.view.View
import android.widget.ListView
import android.widget.TextView

import cn.calvito.le_android_sdk.Infrare.InfrareCenter
import base.lib.common.utils.Logger

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo
import cn.calvito.le_android_sdk.Infrare.bean.InfrareScene
import cn.calvito.plugin.infrared.R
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

class InfraredAddSceneActivity : BaseAppCompatActivity() {

    /**
     * Set in initView from InfrareCenter before any listener can run; the sync thread reads it to
     * address every command.
     */
    lateinit var currentInfrare: InfrareInfo
    private lateinit var addSceneDialog: MaterialDialog
    /**
     * Volatile because the UI thread writes it (finish click, Stop button) while the sync thread
     * polls it as its loop condition.
     */
    @Volatile
    private var adding = false
    /**
     * -1 means no free scene number was found; otherwise it holds the number from 1 to 10 that
     * this activity creates.
     */
    private var sceneIndex = -1
    val actionList = ArrayList<SceneActionBean>()
    private lateinit var actionAdapter: ActionAdapter
    private var touchStartY = 0f

    /**
     * The new action's id is the list size plus one, so a third action gets id 3; SceneSyncTask
     * later renumbers all ids from list position anyway.
     */
    private fun addAirActions(controller: DbRemoteController) {
        InfraredDialogs.showAirConditionerDialog(this, controller, object : InfraredDialogs.OnActionChosenListener {
            override fun onActionChosen(bean: SceneActionBean) {
                bean.setActionId(actionList.size + 1)
                actionList.add(bean)
                actionAdapter.setData(actionList)
            }

        })
    }

    private fun addRemoteActions(controller: DbRemoteController) {
        InfraredDialogs.showKeyPickDialog(this, controller, object : InfraredDialogs.OnActionChosenListener {
            override fun onActionChosen(bean: SceneActionBean) {
                bean.setActionId(actionList.size + 1)
                actionList.add(bean)
                actionAdapter.setData(actionList)
            }

        })

    }

    /**
     * Routes the chosen controller to the air-conditioner dialog or the plain key picker,
     * according to getIsAir.
     */
    private fun openControllerPicker() {
        InfraredDialogs.showRemoteSelectDialog(this, object : InfraredDialogs.OnRemoteChosenListener {
            override fun onRemoteChosen(controller: DbRemoteController) {
                if (controller.getIsAir()) {
                    addAirActions(controller)//添加空调
                } else {
                    addRemoteActions(controller)//添加遥控器
                }
            }
        })
    }

    /**
     * A vertical drag of more than 200 px from the press point shows the add button when dragging
     * down and hides it when dragging up, e.g. a press at rawY 500 moved to 750 gives delta 250,
     * which shows it. The event is always passed on to super, so the list still scrolls.
     */
    override fun dispatchTouchEvent(event: android.view.MotionEvent?): Boolean {
        when (event?.action) {
            android.view.MotionEvent.ACTION_DOWN -> {
                touchStartY = event.rawY
            }
            android.view.MotionEvent.ACTION_MOVE -> {
                var delta = event.rawY - touchStartY
                if (delta > 200) {
                    val fab = findViewById<FloatingActionButton>(R.id.ftn_infrared_add_action)
                    if (fab.visibility == android.view.View.GONE) {
                        fab.visibility = android.view.View.VISIBLE
                    }
                }
                if (delta < -200) {
                    val fab = findViewById<FloatingActionButton>(R.id.ftn_infrared_add_action)
                    if (fab.visibility == android.view.View.VISIBLE) {
                        fab.visibility = android.view.View.GONE
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun getLayoutResId(): Int {
        return R.layout.infrared_act_add_scene
    }

    override fun initView() {
        initByBaseToolbar(getString(R.string.infrared_add_scene_title))
        val infraredId = intent.getStringExtra("infraredId")
        val found: InfrareInfo? = InfrareCenter.getInstance().getInfrareInfo(infraredId)
        // The early return keeps the lateinit currentInfrare from being read while unset once
        // finish has been requested.
        if (found == null) {
            ToastUtils.show("error info")
            finish()
            return
        }
        currentInfrare = found

        //检测使用过的情景编号
        for (i in 1..10) {
            val infrareScene = InfrareScene()
            infrareScene.setId(i)
            if (InfrareCenter.getInstance().getScenes(currentInfrare.getId()).contains(infrareScene)) {
                continue
            }
            sceneIndex = i
            break
        }

        // All ten numbers are in use, so no scene can be added.
        if (sceneIndex == -1) {
            ToastUtils.show(getString(R.string.infrared_hint_most_10_scene))
            finish()
            return
        }

        // The default name is the localized scene word followed by the number, e.g. that word plus
        // "3".
        val sceneName = "${getString(R.string.infrared_scene)}$sceneIndex"//默认的情景名称
        val addSceneNameEdit = findViewById<TextView>(R.id.add_scene_name_edit)
        addSceneNameEdit.text = sceneName

        actionAdapter = ActionAdapter(this, actionList)
        val lv_infrared_action_list = findViewById<ListView>(R.id.lv_infrared_action_list)
        lv_infrared_action_list.adapter = actionAdapter

        val fab_add_action = findViewById<FloatingActionButton>(R.id.ftn_infrared_add_action)
        fab_add_action.setOnClickListener {
            // Caps a scene at ten actions, the same limit that the "(n/10)" counter shows.
            if (actionAdapter.count < 10) {
                openControllerPicker()
            } else ToastUtils.show(getString(R.string.infrared_most_10_action))
        }
        val tv_infrared_finish = findViewById<TextView>(R.id.tv_infrared_finish)
        tv_infrared_finish.setOnClickListener(FinishClickListener(this))

        val add_scene_name_edit = findViewById<TextView>(R.id.add_scene_name_edit)
        add_scene_name_edit.setOnClickListener {

            val dialogBuilder = MaterialDialog.Builder(this)
            dialogBuilder.title(R.string.infrared_named)
            val input = getString(R.string.infrared_input_name)
            val add_scene_name_edit = findViewById<TextView>(R.id.add_scene_name_edit)
            // The third argument disallows empty input, so the dialog cannot submit a blank name;
            // the current text is the prefill.
            dialogBuilder.input(input, add_scene_name_edit.text, false
            ) { dialog, input ->
                val textView = findViewById<TextView>(R.id.add_scene_name_edit)
                textView.text = input.toString()
            }


            dialogBuilder.show()
        }
    }

    /**
     * Handles the finish button: it checks the name, opens the blocking progress dialog and starts
     * the sync thread.
     */
    private class FinishClickListener(val activity: InfraredAddSceneActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            val findViewById = activity.findViewById<TextView>(R.id.add_scene_name_edit)
            val sceneName = findViewById.text.toString()
            // The device limit is counted in UTF-8 bytes, so 15 ASCII letters or five three-byte
            // characters pass, while six such characters (18 bytes) are rejected.
            if (sceneName.toByteArray(charset("utf-8")).size > 15) {
                ToastUtils.show(activity.getString(R.string.infrared_name_to_long))
                return
            }

            Logger.log("添加情景ID:${activity.sceneIndex}")
            Logger.log("添加情景Name:$sceneName")

            val builder = MaterialDialog.Builder(activity)
            builder.title(activity.getString(R.string.infrared_hint_adding))
            builder.content(activity.getString(R.string.infrared_plz_wait))
            builder.progress(true, 0)
            builder.negativeText(activity.getString(R.string.infrared_stop))
            builder.onNegative(StopButtonListener())
            activity.addSceneDialog = builder.show()
            // Outside touches and back cannot close the dialog, so Stop is the only way to end the
            // sync loop early.
            activity.addSceneDialog.setCanceledOnTouchOutside(false)
            activity.addSceneDialog.setCancelable(false)
            // Must be true before the thread starts, or its while condition fails at once and
            // nothing is sent.
            activity.adding = true
            val thread = Thread(SceneSyncTask(sceneName))
            thread.start()
        }


        private inner class SceneSyncTask(val sceneName: String) : Runnable {
            override fun run() {
                var added = false//情景编号对应的坑位是否已创建
                // The scene number is written as two lowercase hex digits, e.g. 3 becomes "03",
                // followed by "-1-" and the name.
                val createSceneCmd = "/C008/${String.format("%02x", activity.sceneIndex)}-1-$sceneName"
                var allActionDone = false
                while (activity.adding) {
                    if (allActionDone && added) {
                        break
                    }
                    Logger.log("${activity.adding}+$added+$allActionDone")
                    // Phase one resends the create command on each pass, waiting 400 ms each time,
                    // until the device's scene list shows this number.
                    if (!added) {
                        InfrareCenter.getInstance().sendCommand(activity.currentInfrare, createSceneCmd)
                        Thread.sleep(400)
                        for (scene in InfrareCenter.getInstance().getScenes(activity.currentInfrare.getId())) {
                            if (scene.getId() == activity.sceneIndex) {
                                added = true
                                break
                            }
                        }
                    } else {
                        Logger.log("------------坑位添加好了-----------------")
                        Thread.sleep(200)
                        val scenes = InfrareCenter.getInstance().getScenes(activity.currentInfrare.getId())
                        var currentScene: InfrareScene? = null
                        // Holds the lock on the scenes collection while looking up the slot, to
                        // find which actions the device already stores.
                        synchronized(scenes) {
                            val iterator = InfrareCenter.getInstance().getScenes(activity.currentInfrare.getId())
                                    .iterator()
                            while (iterator.hasNext()) {
                                val next = iterator.next()
                                if (next.getId() == activity.sceneIndex) {
                                    currentScene = next
                                    break
                                }
                            }
                        }

                        // Ids are reassigned from list position, so after deletions the actions
                        // are numbered 1 to n again.
                        for (bean in activity.actionAdapter.getData()) {
                            val indexOf = activity.actionAdapter.getData().indexOf(bean)
                            bean.setActionId(indexOf + 1)
                            // Actions already stored under their id are skipped, so later passes
                            // resend only the ones still missing.
                            if (currentScene != null && currentScene!!.actions!!.containsKey(bean.getActionId().toString())) {
                                Logger.log("已经添加过了 " + "${bean.getActionId()} ${bean.name}")
                                continue
                            }
                            // The action id goes in the high hex digit and the scene number in the
                            // low one: action 2 in scene 3 gives 2*16+3 = 35, sent as "23"; the
                            // largest value, 10*16+10, is "aa".
                            val wordIndex = String.format("%02x", bean.getActionId() * 16 + activity.sceneIndex)
                            val cmdAddKey = "/C008/" + wordIndex + "-1-${bean.name}-${bean.code}"
                            InfrareCenter.getInstance().sendCommand(activity.currentInfrare, cmdAddKey)
                            Thread.sleep(250)
                        }

                        // The device's scene list is requested and given a second to arrive before
                        // the check below reads it.
                        activity.currentInfrare.getSceneList()
                        Thread.sleep(1000)

                        for (scene in InfrareCenter.getInstance().getScenes(activity.currentInfrare.getId())) {
                            // The scene counts as complete once the device holds at least as many
                            // actions as the list does.
                            if (scene.getId() == activity.sceneIndex && scene.actions.size >= activity.actionAdapter.getData().size) {
                                Logger.log("------------情景添加好了-----------------")
                                allActionDone = true
                                break
                            }
                        }
                    }
                }

                // Posted to the UI thread because dismissing the dialog and finishing the activity
                // must run there.
                activity.runOnUiThread(SyncDoneRunnable(allActionDone, added))
            }

            /**
             * Closes the activity after a success or a stop; the success toast appears only when
             * both the slot and all actions were confirmed, but RESULT_OK is set in either case.
             */
            private inner class SyncDoneRunnable(val allActionDone: Boolean, val added: Boolean) :
                    Runnable {
                override fun run() {
                    if (activity.addSceneDialog.isShowing) activity.addSceneDialog.dismiss()
                    if (allActionDone && added) {
                        ToastUtils.show(activity.getString(R.string.infrared_add_success))
                    }
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            }

        }


        /**
         * Clearing adding makes the sync thread leave its loop at the next check, after the
         * current pass's sends and sleeps have finished.
         */
        private inner class StopButtonListener : MaterialDialog.SingleButtonCallback {
            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                activity.adding = false
            }
        }
    }

    /**
     * Shows each action's name and type, with buttons to rename, delete and test-send it; it also
     * keeps the action counter up to date.
     */
    private inner class ActionAdapter(context: Context, datas: List<SceneActionBean>)
        : CommonAdapter<SceneActionBean>(context, datas, R.layout.item_infrared_scene_action) {
        override fun convert(holder: ViewHolder?, bean: SceneActionBean?) {
            val indexOf = getData().indexOf(bean)
            holder?.getTextView(R.id.tv_infrared_scene_action_icon)?.text = indexOf.toString()
            holder?.getTextView(R.id.tv_infrared_scene_action_icon)?.visibility = View.GONE
            holder?.getTextView(R.id.tv_infrared_scene_action_name)?.text = bean?.name
            holder?.getTextView(R.id.tv_infrared_scene_acion_type)?.text = InfraredUtils.getTypeName(context, bean?.type)

            // Rename dialog with the current name prefilled; inputRange limits the new name to 1
            // to 5 characters.
            holder?.getTextView(R.id.tv_infrared_scene_action_name)?.setOnClickListener {
                val dialogBuilder = MaterialDialog.Builder(context)
                dialogBuilder.title(R.string.infrared_named)
                val input = getString(R.string.infrared_input_name)
                dialogBuilder.input(input, bean!!.name
                ) { dialog, input ->
                    bean!!.name = input.toString()
                    this.notifyDataSetChanged()
                }
                dialogBuilder.inputRange(1, 5)
                dialogBuilder.show()
            }
            // Deletes the action only after the red confirm button is pressed, then refreshes the
            // list and the counter.
            holder?.getView(R.id.iv_action_delete)?.setOnClickListener {
                val dialogBuilder = MaterialDialog.Builder(context)
                dialogBuilder.title(R.string.infrared_tip)
                dialogBuilder.content(getString(R.string.infrared_sure_to_del_action))
                dialogBuilder.positiveText(R.string.infrared_confim)
                dialogBuilder.positiveColor(Color.RED)
                dialogBuilder.onPositive(MaterialDialog.SingleButtonCallback { dialog, which ->
                    getData().remove(bean)
                    this.notifyDataSetChanged()
                })
                dialogBuilder.negativeText(R.string.infrared_canlce)
                dialogBuilder.show()
            }
            // Sends the action's code once with the "/C002/0-0-" prefix, and the toast reports the
            // boolean result of sendCommand.
            holder?.getView(R.id.iv_action_send)?.setOnClickListener {

                val result = InfrareCenter.getInstance().sendCommand(currentInfrare, "/C002/0-0-${bean?.code}")
                val message = if (result) R.string.infrared_send_success else R.string.infrared_send_fail
                ToastUtils.show(getString(message))
            }
        }

        /**
         * Every refresh also rewrites the counter, e.g. "(3/10)" for three actions.
         */
        @SuppressLint("SetTextI18n")
        override fun notifyDataSetChanged() {
            super.notifyDataSetChanged()
            val tv_action_sum = this@InfraredAddSceneActivity.findViewById<TextView>(R.id.tv_action_sum)
            tv_action_sum.text = "(" + count + "/10)"
        }
    }

}
