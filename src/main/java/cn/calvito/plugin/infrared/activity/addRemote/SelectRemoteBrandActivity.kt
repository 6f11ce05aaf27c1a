/*
 * Lets the user pick a brand for one appliance type on the chosen infrared device. initView checks
 * the "id" and "infraredId" extras against InfraredCache and InfrareCenter, and finishes if either
 * is missing. It then sets the toolbar title, adapter, side letter bar, pull-refresh and search
 * box, and last sends the brand and key GET requests. The brand reply is turned into SortModels,
 * sorted and shown. Typing filters the full sortedModels list. Tapping a brand opens
 * SelectRemoteDeviceActivity with request code 100, and an OK reply with data is passed back up
 * with its "id".
 */
package cn.calvito.plugin.infrared.activity.addRemote

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import cn.calvito.le_android_sdk.Infrare.InfrareCenter
import base.lib.common.utils.Logger
import base.lib.view.refresh.PtrRefreshBinder

import cn.calvito.le_android_sdk.Infrare.bean.InfrareInfo
import cn.calvito.le_android_sdk.NET.client.callback.JsonCallback
import cn.calvito.le_android_sdk.NET.client.NetworkManager
import cn.calvito.le_android_sdk.NET.http.entity.AppException
import cn.calvito.le_android_sdk.NET.http.entity.Request
import cn.calvito.le_android_sdk.common.SdkApplication
import cn.calvito.plugin.infrared.InfraredCache
import cn.calvito.plugin.infrared.InfraredColors
import cn.calvito.plugin.infrared.InfraredLayoutIds
import cn.calvito.plugin.infrared.ResourceIds
import cn.calvito.plugin.infrared.bean.ApplianceTypeModel
import cn.calvito.plugin.infrared.bean.DeviceBrandModel
import cn.calvito.plugin.infrared.config.InfraredUrls
import cn.calvito.tools.SystemInfoUtils
import cn.calvito.tools.ToastUtils

import com.dy.ustc.sortlistviewdemo.CharacterParser
import com.dy.ustc.sortlistviewdemo.ClearEditText
import com.dy.ustc.sortlistviewdemo.MySortUtil
import com.dy.ustc.sortlistviewdemo.PinyinComparator
import com.dy.ustc.sortlistviewdemo.SideBar
import com.dy.ustc.sortlistviewdemo.SortAdapter
import com.dy.ustc.sortlistviewdemo.SortModel
import com.calvito.lskj_base.base.BaseAppCompatActivity
import com.calvito.lskj_base.config.AppSettings

import text.convert.TextConverter

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout

import java.util.Collections
import java.util.HashMap

/**
 * 选择品牌
 */
class SelectRemoteBrandActivity : BaseAppCompatActivity() {

    /**
     * 家电id
     */
    lateinit var idStr: String

    /**
     * Maps each brand string, after the bracket handling, to its index in the server's list; the
     * click handler sends it as "row". If two names become the same string, the later index
     * overwrites the earlier one.
     */
    private val rowIndexes = HashMap<String, Int>()

    lateinit var adapter: SortAdapter
    /**
     * 字符还原
     */
    lateinit var characterParser: CharacterParser

    /**
     * 排序拼音的首字母
     */
    lateinit var pinyinComparator: PinyinComparator

    /**
     * 当前操作的红外
     */
    lateinit var currenInfrare: InfrareInfo

    /**
     * Full sorted brand list built by sortBrands and used as the source for filterBrands; it stays
     * empty until the brand reply arrives, so searching before then shows nothing.
     */
    private var sortedModels: ArrayList<SortModel> = ArrayList()

    //符合匹配规则后的model
    private fun buildSortModels(str: List<String>): ArrayList<SortModel> {
        val models: ArrayList<SortModel> = ArrayList()
        val country = SdkApplication.getInstance().getResources().getConfiguration().locale.country
                .toUpperCase()

        // Chinese display applies when the upper-cased locale country contains ZH, CN, TW or HK.
        val useZh = country.contains("ZH") || country.contains("CN") || country.contains("TW") || country.contains("HK")

        str.forEachIndexed { index, _str ->
            var str = _str
            // For a name like "A(B)", the Chinese case keeps "A" (the text before the bracket) and
            // the other case keeps "B" (from after "(" up to the last character); names without
            // "(" stay as they are.
            var indexOfStart = str.indexOf("(")
            if (useZh){
                if (indexOfStart != -1){
                    // 说明有括号
                    str = str.substring(0,indexOfStart)
                }
            } else if (indexOfStart != -1) {
                // 取括号内的内容
                str = str.substring(indexOfStart + 1,str.length - 1)
            }
            val row = index
            rowIndexes[str] = row
            val sortModel = SortModel()
            // data keeps the unconverted string, which is the key into rowIndexes and the "name"
            // extra; name may be the TextConverter output and is what gets shown and filtered.
            sortModel.setData(str)
            if (AppSettings.convertText) {
                sortModel.setName(TextConverter.convert(str))
            } else {
                sortModel.setName(str)
            }
            // 汉字转换为拼音
            val pinyin: String = characterParser.getSelling(str)
            // The section letter is the first character of getSelling's result, upper-cased;
            // anything outside A–Z, an empty result included, becomes "#". For example, "x…" gives
            // "X".
            var sortString = pinyin.take(1).toUpperCase()

            sortString = if (sortString.matches(Regex("[A-Z]"))) {
                sortString.toUpperCase()
            } else {
                "#"
            }
            sortModel.setSortLetters(sortString)
            models.add(sortModel)
        }
        return models
    }

    override fun getLayoutResId() = InfraredLayoutIds.infrared_activity_select_remote_brand

    /**
     * Passes the id chosen further down back to this activity's caller with RESULT_OK, and closes
     * this screen as well.
     */
    private fun returnResult(id: Long) {
        setResult(Activity.RESULT_OK, Intent().putExtra("id", id))
        finish()
    }

    /**
     * 展示品牌
     */
    private fun showBrands(deviceBrandModel: DeviceBrandModel?) {
        // The click handler is installed only when brands arrive; it finds the tapped model's data
        // in rowIndexes so the next screen gets the brand's original server index.
        mRootView.findViewById<ListView>(
                ResourceIds.lv_infrared_brand
        ).onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val selectedModel = adapter.getItem(position)
            val brandName = selectedModel.data as String
            val row = rowIndexes[brandName]
            val intent = Intent(this@SelectRemoteBrandActivity, SelectRemoteDeviceActivity::class.java)
            intent.putExtra("infraredId", currenInfrare.id)
            intent.putExtra("id", idStr)
            intent.putExtra("row", row.toString())
            intent.putExtra("name", brandName)
            startActivityForResult(intent, 100)
        }
        // Throws if the reply carried no model.
        val brandList = deviceBrandModel!!.root//品牌组
        sortBrands(brandList)
        // The adapter gets the full sorted list even if the search box already holds text.
        adapter.setList(sortedModels)
    }

    private fun sortBrands(str: List<String>) {
        sortedModels = buildSortModels(str)
        try {
            // If the comparator throws, the stack trace is printed and MySortUtil.sort still runs
            // on the list.
            Collections.sort(sortedModels, pinyinComparator)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        sortedModels = MySortUtil.sort(sortedModels)
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     */
    private fun filterBrands(filterStr: String) {

        var filterDateList = ArrayList<SortModel>()
        // An empty filter reuses sortedModels itself, so the sort below runs on the shared list in
        // place.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sortedModels
        } else {
            filterDateList.clear()
            for (sortModel in sortedModels) {
                val key = sortModel.name
                // A model matches if its name contains filterStr, or if getSelling of the name, in
                // lower or upper case, starts with it. With a spelling "haier", "ha" and "HA"
                // match, but "Ha" only matches if the name itself contains it.
                if (key.indexOf(filterStr) != -1 || characterParser.getSelling(key)
                                .toLowerCase().startsWith(filterStr) || characterParser
                                .getSelling(key).toUpperCase().startsWith(filterStr)) {
                    filterDateList.add(sortModel)
                }
            }
        }
        try {
            // Only pinyinComparator ordering is applied here; MySortUtil.sort is not.
            Collections.sort(filterDateList, pinyinComparator)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        adapter.updateListView(filterDateList)
    }


    /**
     * Requests the brands for this appliance id; a failure is only logged and the list stays
     * empty.
     */
    private fun loadBrands(deviceId: String) {
        val request = Request(
                InfraredUrls.urlDeviceBrand + deviceId,
                Request.RequestMethod.GET
        )
        request.setCallback(object : JsonCallback<DeviceBrandModel>() {
            override fun onFailure(e: AppException?) {
                Logger.log(e?.message)

            }

            override fun onSuccess(model: DeviceBrandModel?) {
                showBrands(model)
            }

        })
        NetworkManager.getInstance().sendRequest(request)
    }

    /**
     * 加载默认的按键
     *
     * 注意：这里的结果会被缓存
     *
     */
    private fun loadKeys(deviceId: String) {
        val request = Request(
                InfraredUrls.urlDeviceKey + deviceId,
                Request.RequestMethod.GET
        )
        request.setCallback(KeyCallback(deviceId))
        NetworkManager.getInstance().sendRequest(request)
    }

    override fun initView() {
        // 读取家电id
        idStr = intent.getStringExtra("id")

        val map: HashMap<String, ApplianceTypeModel.RootBean> = InfraredCache.getInstance().applianceTypeMap
        val bean = map[idStr]
        // An appliance id not in the cache ends the screen before any view setup.
        if (bean == null) {
            finish()
            return
        }
        // 获取当前的红外
        val infrare: InfrareInfo? =
                InfrareCenter.getInstance().getInfrareInfo(intent.getStringExtra("infraredId"))
        if (infrare == null) {
            ToastUtils.show("error info")
            finish()
            return
        }
        currenInfrare = infrare

        // The English name bean.en is used only when the system language contains neither "cn" nor
        // "zh"; otherwise bean.name is shown, converted when AppSettings.convertText is on.
        if (!(SystemInfoUtils.getSystemLanguage().toLowerCase().contains("cn"))) {
            // 当前设备使用的是国外语言
            if (!(SystemInfoUtils.getSystemLanguage().toLowerCase().contains("zh"))){
                // 不包含中文
                initByBaseToolbar(bean.en)
            } else {
                initByBaseToolbar(if(AppSettings.convertText) TextConverter.convert(bean.name) else bean.name)
            }
        } else {
            initByBaseToolbar(if (AppSettings.convertText) TextConverter.convert(bean.name) else bean.name)
        }

        // These must be set before the brand reply arrives, because buildSortModels uses
        // characterParser and showBrands uses adapter.
        characterParser = CharacterParser.getInstance()
        pinyinComparator = PinyinComparator()
        adapter = SortAdapter(this, null)
        adapter.setTextColor(resources.getColor(InfraredColors.theme_pager_item_text))
        adapter.setHighlightColor(resources.getColor(InfraredColors.colorPrimary))
        adapter.setBackgroundColor(resources.getColor(InfraredColors.theme_pager_bg))

        mRootView.findViewById<ListView>(ResourceIds.lv_infrared_brand).adapter = adapter

        mRootView.findViewById<SideBar>(ResourceIds.sidrbar)
                .setTextColorNor(resources.getColor(InfraredColors.theme_pager_item_desc_text))
        mRootView.findViewById<SideBar>(ResourceIds.sidrbar)
                .setTextColorSelect(resources.getColor(InfraredColors.theme_pager_item_text))
        mRootView.findViewById<SideBar>(ResourceIds.sidrbar).setTextView(mRootView.findViewById<TextView>(ResourceIds.dialog))

        mRootView.findViewById<SideBar>(ResourceIds.sidrbar).setOnTouchingLetterChangedListener(
                object : SideBar.OnTouchingLetterChangedListener {
                    override fun onTouchingLetterChanged(s: String) {
                        //该字母首次出现的位置
                        val position = adapter.getPositionForSection(s[0].toInt())
                        if (position != -1) {
                            mRootView.findViewById<ListView>(ResourceIds.lv_infrared_brand).setSelection(position)
                        }

                    }
                }
        )

        val ptrClassicFrameLayout = mRootView.findViewById<PtrClassicFrameLayout>(ResourceIds.ptr_infrared_brand)

        // The listener's callback is empty, so pull-to-refresh does not request the brands again.
        PtrRefreshBinder.bind(
                ptrClassicFrameLayout,
                mRootView.findViewById<ListView>(ResourceIds.lv_infrared_brand),
                RefreshListener
        )
        //根据输入框输入值的改变来过滤搜索
        mRootView.findViewById<ClearEditText>(ResourceIds.filter_edit).addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                        filterBrands(s.toString())
                    }

                    override fun afterTextChanged(s: Editable) {}
                })

        //展示品牌
        loadBrands(idStr)
        loadKeys(idStr)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for request 100 with data is passed on. Its "id" defaults to -1 if
        // absent, and returnResult also finishes this activity.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // 产生了主动返回
            if (data != null) {
                returnResult(data.getLongExtra("id", -1))
            }

        }
    }
}
