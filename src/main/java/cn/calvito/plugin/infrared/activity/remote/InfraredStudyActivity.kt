/*
 * Shows a grid of user-learned infrared keys for one remote controller, with a trailing "✚" tile
 * that starts learning a new key. Adding a learned code, renaming a key and deleting a key all
 * follow the same sequence. Each one edits remoteController.keyValueBeanList, serializes it back
 * with keyValueBeanListToString and stores the controller through the DAO's insertOrReplace. It
 * then calls onCommandSent to rebuild the grid and asks InfraredVoiceCenter to update by type id.
 * Grid positions match list indices because onCommandSent builds the names in list order and the
 * plus tile is appended after them, so after each refresh the last position is the plus tile.
 */
package cn.calvito.plugin.infrared.activity.remote

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.TextView

import cn.calvito.le_android_sdk.Infrare.InfrareCenter
import base.lib.common.utils.Logger

import cn.calvito.plugin.infrared.InfraredColors
import cn.calvito.plugin.infrared.ResourceIds
import cn.calvito.plugin.infrared.InfraredLayoutIds
import cn.calvito.plugin.infrared.StringResourceIds
import cn.calvito.plugin.infrared.bean.KeyValueBean
import cn.calvito.plugin.infrared.utils.InfrareDbCenter
import cn.calvito.plugin.infrared.utils.InfraredDialogs
import cn.calvito.plugin.infrared.voice.InfraredVoiceCenter
import cn.calvito.tools.StatusBarUtils

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

class InfraredStudyActivity : BaseRemoteControllerActivity(){
    /**
     * Created in onCreate before the first onCommandSent; onCommandSent reads it, so calling
     * onCommandSent earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var adapter : StudyAdapter

    /**
     * Asks for a name for a freshly learned code and appends it as a new key; the dialog's cancel
     * button leaves the list untouched.
     */
    private fun showNameInputDialog(code: String) {
        MaterialDialog.Builder(this)?.apply {
            title(StringResourceIds.base_rename_txt)
            content(getString(StringResourceIds.infrared_hint_name))
            input(
                getString(StringResourceIds.base_input_name),
                "",
                MaterialDialog.InputCallback { _, input ->
                    val keyValueBean =
                        KeyValueBean()
                    val keyValueBeans =
                        remoteController.keyValueBeanList
                    // The id is taken from the current key count, moving past any id already in
                    // use. For example, with three saved keys the new one gets "Study:3".
                    var next = keyValueBeans.size
                    while (keyValueBeans.any { it.id == "Study:" + next }) next++
                    keyValueBean.id = "Study:" + next
                    // The learned code goes into code, which a tap on the tile later sends;
                    // studyCode is left empty.
                    keyValueBean.name = input.toString()
                    keyValueBean.code = code
                    keyValueBean.studyCode = ""
                    keyValueBeans.add(keyValueBean)
                    // The list is written back into the controller's serialized form before
                    // saving, otherwise insertOrReplace would store the old key set.
                    remoteController.keyValueBeanListToString(
                        keyValueBeans
                    )
                    InfrareDbCenter.getInstance().daoSession.dbRemoteControllerDao.insertOrReplace(
                        remoteController
                    )
                    // Rebuilds the grid so the new key appears just before the plus tile.
                    onCommandSent()
                    //update voice device
                    InfraredVoiceCenter.getInstance().updateDeviceNameAndRuleByType(remoteController.typeId)
                }
            )

            negativeText(StringResourceIds.dialog_canlce_txt)
            show()
        }
    }

    /**
     * position is a grid position below the plus tile, which equals the index in keyValueBeanList;
     * removing shifts later keys down one, and the rebuild afterwards lets tiles and listeners
     * pick up the new indices.
     */
    private fun removeKeyValueBean(position: Int) {
        val keyValueBeans =
            remoteController.keyValueBeanList
        keyValueBeans.removeAt(position)
        remoteController.keyValueBeanListToString(
            keyValueBeans
        )
        InfrareDbCenter.getInstance().daoSession.dbRemoteControllerDao.insertOrReplace(
            remoteController
        )
        onCommandSent()
        //update voice device
        InfraredVoiceCenter.getInstance().updateDeviceNameAndRuleByType(remoteController.typeId)
    }

    /**
     * Rebuilds the tile labels from the current key list and hands the adapter a fresh ArrayList,
     * which is what lets the adapter's notifyDataSetChanged cast it and append the plus tile; with
     * keys named A and B the grid shows A, B, ✚.
     */
    override fun onCommandSent() {
        val keyValueBeans = remoteController.keyValueBeanList
        val names = ArrayList<String>()
        for (keyValueBean in keyValueBeans) {
            names.add(keyValueBean.name)
        }
        adapter.setItems(names)
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        StatusBarUtils.setColor(this, InfraredColors.colorPrimaryDark)
        setContentView(InfraredLayoutIds.infrared_act_study)

        initData()
        // The rest of setup reads remoteController, so it is skipped when initData has left the
        // activity finishing.
        if (isFinishing) return

        val tvTitle = findViewById<TextView>(ResourceIds.tv_title)
        tvTitle.text = remoteController.name
        //bind title editor
        bindRenameEditor(findViewById<TextView>(ResourceIds.tv_title),remoteController)
        bindTitle(findViewById<TextView>(ResourceIds.tv_setting),remoteController)

        // The tv_name view acts as a back button that closes this screen.
        findViewById<TextView>(ResourceIds.tv_name).setOnClickListener(){finish()}

        Logger.log("size: " + remoteController.keyValueBeanList.size + " ")
        adapter = StudyAdapter(this)
        val gvStudy : GridView = findViewById(ResourceIds.gv_infrared_study)
        gvStudy.adapter = adapter

        // First fill of the grid; with no keys it shows the plus tile alone.
        onCommandSent()
    }

    internal inner class StudyAdapter(private val context: Context) : BaseAdapter() {
        /**
         * Starts empty until setItems replaces it with the list that notifyDataSetChanged then
         * extends.
         */
        private var items: List<String> = ArrayList()

        /**
         * set items
         *
         * @param items
         */
        fun setItems(items: List<String>) {
            this.items = items
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): String {
            return items[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Reuses convertView and its ViewHolder when given, else inflates a tile and caches its
         * label view in the tag. Click and long-click listeners are rebound on every call because
         * the position they capture changes as views are recycled.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            val item: View
            if (convertView == null) {
                item = LayoutInflater.from(context)
                    .inflate(InfraredLayoutIds.item_infrared_study_item, parent, false)!!
                holder = ViewHolder()
                holder.nameView = item.findViewById<View>(ResourceIds.tv_infrared_name) as TextView
                item.tag = holder
            } else {
                item = convertView
                holder = convertView.tag as ViewHolder
            }

            holder.nameView!!.text = items[position]
            item.setOnClickListener {
                // The last position is the plus tile and opens the learning dialog; runOnUiThread
                // keeps the dismiss and the naming dialog on the UI thread whichever thread
                // reports the result.
                if (position == count - 1) {
                    InfraredDialogs.showStudyDialog(
                        context,
                        infrareInfo,
                        object : InfraredDialogs.OnStudyResultListener{
                            override fun onStudyCode(dialog: MaterialDialog, code: String) {
                                runOnUiThread {
                                    dialog.dismiss()
                                    showNameInputDialog(code)
                                }
                            }
                        }
                    )
                } else {
                    // Any other tile sends the code saved for that index, appended to a fixed
                    // command prefix.
                    InfrareCenter.getInstance().sendCommand(infrareInfo, "/C002/0-0-" + remoteController.keyValueBeanList[position].code)
                }

            }
            item.setOnLongClickListener(ItemLongClickListener(position))
            return item
        }

        /**
         * Appends the plus tile on each call, so each call must follow exactly one setItems;
         * calling it twice on the same list would add a second plus tile.
         */
        override fun notifyDataSetChanged() {
            (items as MutableList<String>).add("✚")
            super.notifyDataSetChanged()
        }

        private inner class ViewHolder {
            var nameView: TextView? = null
        }

        /**
         * Each tile gets its own listener holding its position, and the nested menu, rename and
         * delete callbacks use that same position.
         */
        inner class ItemLongClickListener(private val position: Int) : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // The plus tile has no menu; returning true still consumes the long press.
                if (position == count - 1) {
                    return true
                }
                MaterialDialog.Builder(this@InfraredStudyActivity)?.apply {
                    title(StringResourceIds.hint_txt)
                    items(getString(StringResourceIds.base_rename_txt), getString(StringResourceIds.infrared_delete))
                    itemsCallback(ItemMenuListener())
                    negativeText(StringResourceIds.dialog_canlce_txt)
                    show()
                }
                return true
            }

            inner class ItemMenuListener : MaterialDialog.ListCallback {
                override fun onSelection(dialog: MaterialDialog?, itemView: View?, which: Int, text: CharSequence?) {
                    // Index 0 is the rename entry; any other selection, here the delete entry,
                    // opens a confirmation dialog instead.
                    if (which == 0) {
                        MaterialDialog.Builder(this@InfraredStudyActivity)?.apply {
                            title(StringResourceIds.base_rename_txt)
                            // The input is prefilled with the key's current name so the user edits
                            // rather than retypes it.
                            input(
                                getString(StringResourceIds.base_input_name),
                                remoteController.keyValueBeanList[position].name,
                                RenameInputListener()
                            ).negativeText(StringResourceIds.dialog_canlce_txt)
                            show()
                        }
                    } else {
                        MaterialDialog.Builder(this@InfraredStudyActivity)?.apply {
                            title(StringResourceIds.hint_txt)
                            positiveText(StringResourceIds.base_delete_txt)
                            onPositive(DeleteClickListener())
                            negativeText(StringResourceIds.dialog_canlce_txt)
                            show()
                        }
                    }
                }
            }

            inner class RenameInputListener : MaterialDialog.InputCallback {
                /**
                 * Renames the key in place, keeping its id and code, then follows the same
                 * serialize, save, refresh and voice update sequence as adding.
                 */
                override fun onInput(dialog: MaterialDialog, input: CharSequence) {
                    val keyValueBeans =
                        remoteController.keyValueBeanList
                    val keyValueBean = keyValueBeans[position]
                    keyValueBean.name = input.toString()
                    keyValueBeans[position] = keyValueBean
                    remoteController.keyValueBeanListToString(
                        keyValueBeans
                    )
                    InfrareDbCenter.getInstance().daoSession.dbRemoteControllerDao.insertOrReplace(
                        remoteController
                    )
                    onCommandSent()
                    //update voice device
                    InfraredVoiceCenter.getInstance()
                            .updateDeviceNameAndRuleByType(remoteController.typeId)
                }
            }

            inner class DeleteClickListener : MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                    // Only the positive button reaches this, so cancelling the confirmation leaves
                    // the key list unchanged.
                    removeKeyValueBean(position)
                }
            }
        }
    }
}
