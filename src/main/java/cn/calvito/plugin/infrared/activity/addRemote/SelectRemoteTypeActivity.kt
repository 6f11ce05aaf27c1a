/*
 * Lets the user pick an appliance category for an infrared hub, then either continue to brand
 * selection or create a custom remote, and returns the new remote's row id to the caller. On start
 * it resolves the hub from the "id" extra, shows the cached category list if there is one, and
 * then requests the list from the server. Each successful response is cached as JSON and goes
 * through the same populate path. That path registers categories in InfraredCache, appends a
 * custom entry, and creates or refreshes the grid adapter. Both selection routes end in
 * finishWithId.
 */
package cn.calvito.plugin.infrared.activity.addRemote

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.GridView

import cn.calvito.le_android_sdk.Infrare.InfrareCenter
import base.lib.common.utils.Logger
import base.lib.view.refresh.PtrRefreshBinder

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo
import cn.calvito.le_android_sdk.NET.client.NetworkManager
import cn.calvito.le_android_sdk.NET.client.callback.JsonCallback
import cn.calvito.le_android_sdk.NET.http.entity.AppException
import cn.calvito.le_android_sdk.NET.http.entity.Request
import cn.calvito.plugin.infrared.InfraredCache
import cn.calvito.plugin.infrared.R
import cn.calvito.plugin.infrared.bean.ApplianceTypeModel
import cn.calvito.plugin.infrared.bean.DbRemoteController
import cn.calvito.plugin.infrared.config.InfraredUrls
import cn.calvito.plugin.infrared.utils.InfrareDbCenter
import cn.calvito.plugin.infrared.utils.InfraredUtils
import cn.calvito.tools.CacheManager
import cn.calvito.tools.SystemInfoUtils
import cn.calvito.tools.ToastUtils

import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.calvito.lskj_base.adapter.CommonAdapter
import com.calvito.lskj_base.adapter.ViewHolder
import com.calvito.lskj_base.base.BaseAppCompatActivity
import com.calvito.lskj_base.config.AppSettings
import text.convert.TextConverter

import de.hdodenhof.circleimageview.CircleImageView

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout

/**
 * 选择红外遥控器类型
 */
class SelectRemoteTypeActivity : BaseAppCompatActivity() {
    /**
     * Resolved in initView from the "id" extra; item clicks and the custom-remote dialog read it
     * later, so they rely on initView having assigned it.
     */
    lateinit var infrareInfo: InfrareInfo
    /**
     * Created on the first populateTypes call; later calls only swap its data, so the click
     * listener is attached once.
     */
    var adapter: RemoteTypeAdapter? = null
        private set

    override fun getLayoutResId(): Int = R.layout.infrared_activity_select_remote_type

    override fun initView() {
        initByBaseToolbar(getString(R.string.infrared_select_type))
        val id = intent.getStringExtra("id")
        // An unknown hub id closes the screen before any views are bound or requests sent.
        if (InfrareCenter.getInstance().getInfrareInfo(id) == null) {
            ToastUtils.show("error info")
            finish()
            return
        }
        infrareInfo = InfrareCenter.getInstance().getInfrareInfo(id)
        PtrRefreshBinder.bind(
            mRootView.findViewById<PtrClassicFrameLayout>(R.id.ptr_infrared_type),
            mRootView.findViewById<GridView>(R.id.gv_infrared_remote_type),
            RefreshNoOpListener.instance
        )
        // 读取缓存
        val unKown = CacheManager.getInstance().getString("RemoteTypeCache")
        // Any value other than the "unKown" sentinel is parsed as cached category JSON, so the
        // grid can show content before the network call returns.
        if (unKown != "unKown") {
            populateTypes(Gson().fromJson(unKown, ApplianceTypeModel::class.java))
        }
        // Runs even when cached data was shown; a successful response overwrites the cache and
        // refreshes the same adapter.
        loadTypesFromServer()
    }

    private fun populateTypes(bean: ApplianceTypeModel?) {
        if (bean != null) {
            for (item in bean.root) {
                Logger.log("${item.id} ${item.name} ${item.en} ${item.ks}")
                InfraredCache.getInstance().apply {
                    // Keyed by the category id as a string, e.g. id 5 goes under "5"; a repeated
                    // id replaces the earlier entry.
                    this.applianceTypeMap.put(item.id.toString(), item)
                }
            }
        }
        // 添加自定义遥控
        ApplianceTypeModel.RootBean().apply {
            name = "自定义"
            en = "Customize"
            // The pair id -3 and ks -3 is how the click handler recognises this entry, and "-3" is
            // also the type id written for custom remotes.
            id = -3
            ks = -3
        }.apply {
            // Appended after the map loop, so the custom entry never enters applianceTypeMap; with
            // a null bean nothing is appended.
            bean?.root?.add(this)
        }
        if (adapter == null) {
            // 初始化
            adapter = RemoteTypeAdapter(this, bean!!.root)
            mRootView.findViewById<GridView>(R.id.gv_infrared_remote_type).adapter = adapter
            mRootView.findViewById<GridView>(R.id.gv_infrared_remote_type)
                .onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Indexes the adapter's current data, so positions follow the most recent list
                    // after a refresh.
                    val rootBean = adapter!!.data!![position]
                    if (rootBean.id == -3 && rootBean.ks == -3) {
                        // 自定义遥控器
                        openNameInputDialog()
                    } else {
                        val intent = Intent(this@SelectRemoteTypeActivity, SelectRemoteBrandActivity::class.java)
                        intent.putExtra("id", rootBean.id.toString())
                        intent.putExtra("infraredId", infrareInfo.id)
                        // Request code 100 is matched in onActivityResult, which forwards the id
                        // returned by the brand flow.
                        startActivityForResult(intent, 100)
                    }
                }
            }
        } else {
            adapter?.data = bean?.root
            adapter?.notifyDataSetChanged()
        }
    }

    private fun loadTypesFromServer() {
        val request = Request(InfraredUrls.urlElectricType, Request.RequestMethod.GET)
        request.setCallback(object : JsonCallback<ApplianceTypeModel>() {
            override fun onError(e: AppException?) {}

            override fun onSuccess(applianceType: ApplianceTypeModel?) {
                // Serialised back with Gson under the same key initView reads, so the next launch
                // starts from this response.
                val toJson = Gson().toJson(applianceType)
                CacheManager.getInstance().put("RemoteTypeCache", toJson)
                populateTypes(applianceType)
            }
        })
        NetworkManager.getInstance().sendRequest(request)
    }

    class RemoteTypeAdapter(context: Context, data: List<ApplianceTypeModel.RootBean>) :
        CommonAdapter<ApplianceTypeModel.RootBean>(context, data, R.layout.itme_infrared_remote_type) {
        override fun convert(holder: ViewHolder?, bean: ApplianceTypeModel.RootBean?) {
            // System languages containing "cn" or "zh" (lowercased) show name, optionally passed
            // through TextConverter when AppSettings.convertText is set; other languages show en.
            if (SystemInfoUtils.getSystemLanguage().toLowerCase().contains("cn") || SystemInfoUtils.getSystemLanguage().toLowerCase().contains("zh")) {
                var name = bean?.name
                if (AppSettings.convertText)
                    name = TextConverter.convert(name)
                holder?.getTextView(R.id.tv_infrared_name)?.text = name.toString()
            } else {
                holder?.getTextView(R.id.tv_infrared_name)?.text = bean?.en.toString()
            }
            (holder?.getView(R.id.tv_infrared_icon) as CircleImageView?)?.setImageResource(InfraredUtils.getTypeIcon(bean!!.id.toString()))
        }

    }

    private fun openNameInputDialog() {
        MaterialDialog.Builder(this).apply {
            this.title(getString(R.string.infrared_name_remote))
            this.content(getString(R.string.infrared_plz_input_normal_name))
            // The name must be between 1 and the remote_name_len integer resource in length.
            this.inputRange(1, resources.getInteger(R.integer.remote_name_len))
            this.input(getString(R.string.infrared_input_name), "", object : MaterialDialog.InputCallback {
                override fun onInput(dialog: MaterialDialog, input: CharSequence) {
                    // Custom remotes use "-3" for type, brand and model ids and an empty key list,
                    // and are tied to this hub through parentId.
                    val model = DbRemoteController()
                    model.name = input.toString()
                    model.typeId = "-3"
                    model.brandId = "-3"
                    model.modelId = "-3"
                    model.isAir = false
                    model.parentId = infrareInfo.id
                    model.keyValueListString = ""
                    val daoSession = InfrareDbCenter.getInstance().daoSession
                    // insertOrReplace returns the row id, which becomes the activity result.
                    val id = daoSession.dbRemoteControllerDao.insertOrReplace(model)
                    finishWithId(id)
                }
            })
            this.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // A null data intent leaves this screen open; an intent without an id extra forwards
            // -1.
            if (data != null) {
                val id = data.getLongExtra("id", -1)
                finishWithId(id)
            }
        }
    }

    private fun finishWithId(id: Long) {
        // Callers read the chosen remote as the long extra "id".
        setResult(RESULT_OK, Intent().putExtra("id", id))
        finish()
    }
    /** 下拉刷新空实现  */
    private class RefreshNoOpListener : PtrRefreshBinder.OnRefreshListener {
        /**
         * Pull-to-refresh does nothing; the list reloads only when the screen is created.
         */
        override fun onBeginRefresh() {
        }

        companion object {
            val instance = RefreshNoOpListener()
        }
    }

}
