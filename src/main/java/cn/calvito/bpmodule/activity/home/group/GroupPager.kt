/*
 * Shows the groups page: an image banner above a grid of groups backed by GroupAdapter, all inside
 * a pull-to-refresh layout. createView inflates the layout and wires up the banner and the pull
 * handler. init then reads the groups from BpDataManager and attaches the adapter, so createView
 * must run before init. refresh repeats this on the UI thread: it updates the existing adapter in
 * place, or replaces it when a new group layout appears.
 */
package cn.calvito.bpmodule.activity.home.group

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView

import base.lib.common.utils.Logger

import cn.calvito.bpmodule.DrawableRes
import cn.calvito.bpmodule.IdRes
import cn.calvito.bpmodule.LayoutIds
import cn.calvito.bpmodule.activity.home.adapter.GroupAdapter
import cn.calvito.bpmodule.bean.ActivityPage
import cn.calvito.bpmodule.data.BpDataManager

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

class GroupPager(activity: Activity?) : ActivityPage(activity) {
    private var groupAdapter: GroupAdapter? = null

    /**
     * Drawable resource ids for the banner pages. They are filled in createView just before
     * initBanner reads them.
     */
    private var bannerImages: java.util.ArrayList<Int>? = null

    private fun initBanner() {
        val banner = contentView.findViewById<View>(IdRes.cban_group) as ConvenientBanner<Int>
        //设置指示器的位置（小点的位置）
                banner.setPages(BannerHolderCreator, bannerImages)
                .setPageIndicator(intArrayOf(DrawableRes.ic_page_indicator, DrawableRes.ic_page_indicator_focused))
                .setPageIndicatorAlign(com.bigkoo.convenientbanner.ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)

        banner.setCanLoop(false)

        // Asks the banner to turn its pages every 3000 ms.
        banner.startTurning(3000)
    }

    /**
     * 刷新初始化下拉刷新
     */
    private fun initPtr() {
        contentView.findViewById<PtrClassicFrameLayout>(IdRes.fragment_devcies_ptrllout).setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return if (isPullEnabled()) {
                    // A pull is considered only when the grid's first visible item is position 0.
                    // The default check then decides whether the grid's content can still be
                    // pulled down.
                    if(contentView.findViewById<GridView>(IdRes.lv_group_pager).firstVisiblePosition!=0){
                        false
                    }else{
                        PtrDefaultHandler.checkContentCanBePulledDown(frame, contentView.findViewById<GridView>(IdRes.lv_group_pager), header)
                    }

                }else{
                    false
                }
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // The refresh header is closed after a fixed 3000 ms, not when the data manager's
                // refresh finishes.
                BpDataManager.getInstance().refresh()
                val handle = Handler()
                handle.postDelayed(Runnable {
                    contentView.findViewById<PtrClassicFrameLayout>(IdRes.fragment_devcies_ptrllout).refreshComplete()
                }, 3000)
            }
        })
        // Keys the header's last-update time record to this pager object.
        contentView.findViewById<PtrClassicFrameLayout>(IdRes.fragment_devcies_ptrllout).setLastUpdateTimeRelateObject(this)
    }

    override fun init() {
        //Get groupsData
        val bpDataManager = BpDataManager.getInstance()
        val groupsdata = bpDataManager.getGroups()
        if (groupsdata.size >= 0) {
            // The adapter holds the list returned by getGroups. Later refreshes hand it a new list
            // through updateGroups.
            groupAdapter = GroupAdapter(activity, groupsdata)
            val groupview =contentView.findViewById<GridView>(IdRes.lv_group_pager)
            groupview.adapter = groupAdapter
        }

    }

    override fun createView(): View {
        // contentView must be set first, because initPtr and initBanner both look up views inside
        // it.
        contentView = View.inflate(activity, LayoutIds.bp_pager_group, null)
        //init Ptr
        initPtr()
        this.bannerImages = ArrayList()
        this.bannerImages?.add(DrawableRes.ic_bar_480px)
        this.bannerImages?.add(DrawableRes.ic_bar_480px_2)
        this.bannerImages?.add(DrawableRes.ic_bar_480px_3)
        initBanner()
        return contentView
    }

    override fun refresh() {
        // Runs on the UI thread because it touches the adapter and the grid views, which lets
        // callers on any thread use it.
        activity.runOnUiThread {
            Logger.log("reFreshPager group")
            //刷新数据
            val bpDataManager = BpDataManager.getInstance()
            val groupsdata = bpDataManager.getGroups()
            if (groupsdata.size >= 0) {
                if (groupAdapter == null) {
                    init()
                } else {
                    // A false result means a new group layout appeared. ListView reads the view
                    // type count only when an adapter is set, so a fresh adapter is built and
                    // attached.
                    if (!groupAdapter!!.updateGroups(groupsdata)) {
                        Logger.log("reFreshPager group ====== ")
                        //当组有变化的时候,需要重新创建
                        groupAdapter = GroupAdapter(activity, groupsdata)
                        val groupview =contentView.findViewById<GridView>(IdRes.lv_group_pager)
                        groupview.adapter = groupAdapter
                    }
                }
            }
        }
    }

    /**
     * Creates one ImageHolder for each banner page.
     */
    private object BannerHolderCreator : CBViewHolderCreator<Any> {
        override fun createHolder(): ImageHolder {
            return ImageHolder()
        }
    }

    /**
     * Holder for one banner page. createView must run before UpdateUI, which uses the stored
     * ImageView, and data must be a non-null drawable id.
     */
    private class ImageHolder : Holder<Int> {
        private var imageView: ImageView? = null

        constructor() : super()

        override fun UpdateUI(context: Context, position: Int, data: Int?) {
            imageView!!.setImageResource(data!!)
        }

        override fun createView(context: Context): View {
            imageView = ImageView(context)
            imageView!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            // FIT_XY stretches the image to fill the whole page and ignores its aspect ratio.
            imageView!!.scaleType = ImageView.ScaleType.FIT_XY
            return imageView as ImageView
        }
    }

    companion object {


        /**
         * Shared by every GroupPager instance and read on each pull check, so a change takes
         * effect on the next pull.
         */
        private var pullEnabled = false

        fun setPullEnabled(enabled: Boolean) {
            pullEnabled = enabled
        }

        fun isPullEnabled(): Boolean = pullEnabled
    }

}
