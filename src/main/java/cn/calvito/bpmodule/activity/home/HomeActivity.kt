/*
 * Hosts a home screen where a bottom navigation bar switches a view pager between items and
 * toggles which of the SDK's device, group and scene action buttons are visible. onCreate wires
 * things in order: the message handler first, then SDK init, the page list, the floating action
 * menu and the pager adapter. It then registers the activity with EventCenter and shows a loading
 * dialog that closes after 1600 ms. Events from EventCenter arrive in update, which refreshes
 * pages, shows or hides the floating menu, closes the screen on sign-out, or shows and hides an
 * error banner. Page refreshes are throttled through handler message 1, and touch dispatch enables
 * the pagers' pull gesture only after a long enough downward drag.
 */
package cn.calvito.bpmodule.activity.home

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.design.widget.BottomNavigationView
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import base.lib.common.utils.Logger
import cn.calvito.bpmodule.AttrIds
import cn.calvito.bpmodule.BpModuleSdk
import cn.calvito.bpmodule.IdRes
import cn.calvito.bpmodule.LayoutIds
import cn.calvito.bpmodule.StringIds
import cn.calvito.bpmodule.activity.home.group.GroupPager
import cn.calvito.bpmodule.activity.home.group.BlankPager
import cn.calvito.bpmodule.activity.home.group.EmptyPager
import cn.calvito.bpmodule.bean.ActivityPage
import cn.calvito.bpmodule.adapter.PageAdapter
import cn.calvito.bpmodule.notify.NoticeEvent
import cn.calvito.bpmodule.notify.SignOutEvent
import cn.calvito.bpmodule.notify.UpdateEvent
import cn.calvito.bpmodule.notify.bean.ErrorMsgObj
import cn.calvito.bpmodule.data.DataCenter
import cn.calvito.le_android_sdk.common.SdkApplication
import cn.calvito.theme.view.MyViewPager
import cn.calvito.tools.StatusBarUtils
import com.afollestad.materialdialogs.MaterialDialog
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.calvito.lskj_base.event.EventCenter
import java.util.ArrayList
import java.util.Observable
import java.util.Observer

/**
 * 首页； bottomـnavi + vp 切换页面
 */
class HomeActivity : AppCompatActivity(), Observer {

    /**
     * Set true in onStop and false in onResume; update ignores UpdateEvents while it is true, so
     * those events are dropped, not queued for later.
     */
    private var stopped = false
    /**
     * Filled by initPages with one GroupPager and handed to PageAdapter; null until onCreate runs
     * initPages.
     */
    private var pages: ArrayList<ActivityPage>? = null
    /**
     * Assigned in onCreate before anything that refreshes pages; refreshPages, the loading-dialog
     * timeout and the error-banner timer all post to it, so using it earlier throws the lateinit
     * error.
     */
    lateinit var handler: Handler
    /**
     * Time in ms of the last real refresh, compared against in refreshPages to throttle.
     */
    private var lastRefreshTime = 0L


    val menuItem: MenuItem? = null

    private var dialog: MaterialDialog? = null
    /**
     * The pending task that hides the error banner, kept so a newer "error" notice can cancel the
     * old timer before it hides the new message.
     */
    private var hideErrorRunnable: Runnable? = null
    /**
     * Home shows the device buttons and jumps to item 0, dashboard shows the group buttons and
     * jumps to item 1, and scene buttons stay hidden in both; smoothScroll false makes the jump
     * instant. Returning false for any other id tells BottomNavigationView not to mark that item
     * selected.
     */
    private val navigationListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                IdRes.navigation_home -> {
                    menuItem?.isVisible = true
                    findViewById<TextView>(IdRes.tv_home_title).text = getString(StringIds.app_device_txt)
                    findViewById<FloatingActionsMenu>(IdRes.multiple_actions_down).setVisibility(View.VISIBLE)
                    BpModuleSdk.deviceButtonList.forEach { it.button.visibility = View.VISIBLE }
                    BpModuleSdk.groupButtonList.forEach { it.button.visibility = View.GONE }
                    BpModuleSdk.sceneButtonList.forEach { it.button.visibility = View.GONE }
                    findViewById<MyViewPager>(IdRes.vp_home).setCurrentItem(0, false)
                }

                IdRes.navigation_dashboard -> {
                    menuItem?.isVisible = false
                    findViewById<TextView>(IdRes.tv_home_title).text = getString(StringIds.app_group_txt)
                    BpModuleSdk.deviceButtonList.forEach { it.button.visibility = View.GONE }
                    BpModuleSdk.groupButtonList.forEach { it.button.visibility = View.VISIBLE }
                    BpModuleSdk.sceneButtonList.forEach { it.button.visibility = View.GONE }
                    findViewById<MyViewPager>(IdRes.vp_home).setCurrentItem(1, false)
                }
                else -> return false
            }
            return true
        }
    }
    private var firstResume = true


    private fun createGroupPager(): GroupPager {
        return GroupPager(this)
    }

    /**
     * When the floating menu is expanded and the current pager item has exactly one usable button,
     * that button's action runs at once and the menu is collapsed, so the user never sees a
     * one-entry panel.
     */
    private fun initActionButton() {
        Logger.log("initActionButton")
        findViewById<FloatingActionsMenu>(IdRes.multiple_actions_down).setOnFloatingActionsMenuUpdateListener(object : FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
            override fun onMenuCollapsed() {
            }

            override fun onMenuExpanded() {
                // 如果只有一个按钮，则直接执行，并且收起面板
                when (findViewById<ViewPager>(IdRes.vp_home).currentItem) {
                    // On item 0 a single device button runs directly; with no device buttons, a
                    // single group button runs instead. Example: 0 device and 1 group button fires
                    // the group button, while 2 device buttons match neither check and the panel
                    // stays open.
                    0 -> {
                        if (BpModuleSdk.deviceButtonList.size == 1) {
                            // 因为不显示面板，所以需要手动隐藏
                            BpModuleSdk.deviceButtonList[0].onItemClick(findViewById(IdRes.multiple_actions_down))
                            findViewById<FloatingActionsMenu>(IdRes.multiple_actions_down).collapse()
                        }
                        if (BpModuleSdk.deviceButtonList.size == 0 && BpModuleSdk.groupButtonList.size == 1) {
                            // 因为不显示面板，所以需要手动隐藏
                            BpModuleSdk.groupButtonList[0].onItemClick(findViewById(IdRes.multiple_actions_down))
                            findViewById<FloatingActionsMenu>(IdRes.multiple_actions_down).collapse()
                        }
                    }
                    1 -> {
                        if (BpModuleSdk.groupButtonList.size == 1) {
                            BpModuleSdk.groupButtonList[0].onItemClick(findViewById(IdRes.multiple_actions_down))
                            // 因为不显示面板，所以需要手动隐藏
                            findViewById<FloatingActionsMenu>(IdRes.multiple_actions_down).collapse()
                        }
                    }
                    // Item 2 applies the same single-button rule to the scene buttons.
                    2 -> {
                        if (BpModuleSdk.sceneButtonList.size == 1) {
                            BpModuleSdk.sceneButtonList[0].onItemClick(findViewById(IdRes.multiple_actions_down))
                            // 因为不显示面板，所以需要手动隐藏
                            findViewById<FloatingActionsMenu>(IdRes.multiple_actions_down).collapse()
                        }
                    }
                }
            }
        })
    }

    private fun updateMenu() {
    }

    private fun initPages() {
        pages = ArrayList()
        pages?.add(createGroupPager())
    }


    /**
     * Allows at most one refresh per 200 ms. If more than 200 ms have passed, every page refreshes
     * and any pending retry is dropped; otherwise message 1 is rescheduled 50 ms later, replacing
     * any earlier retry. Example: a call at 0 ms refreshes; a call at 150 ms schedules a retry at
     * 200 ms; there the gap is exactly 200, not over it, so it reschedules to 250 ms, where the
     * refresh runs.
     */
    private fun refreshPages() {
        if (System.currentTimeMillis() - this.lastRefreshTime > 200) {
            Logger.log("======================= 我刷新了1 =============================")
            pages?.let {
                it.forEach { activityPage ->
                    activityPage.refresh()
                }
            }
            this.lastRefreshTime = System.currentTimeMillis()
            handler.removeMessages(1)
        } else {
            Logger.log("======================= 我刷新了2 =============================")
            handler.removeMessages(1)
            handler.sendEmptyMessageDelayed(1, 50)
        }
    }

    private val onRefresh = { -> refreshPages() }

    /**
     * Called from onResume on every resume except the first one after onCreate.
     */
    private fun reloadData() {
        DataCenter.getInstance().refresh()
    }

    private fun initSdk() {
        BpModuleSdk.getInstance().init(SdkApplication.getInstance())
    }


    /**
     * Sees every touch before child views do. Pull is switched off on down and up; during a move
     * it is on for all three pager types only while the finger is more than 200 px below where it
     * went down, so upward or short drags keep it off. super is always called, so the touch still
     * reaches the views.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                BlankPager.setPullEnabled(false)
                GroupPager.setPullEnabled(false)
                EmptyPager.setPullEnabled(false)
                ev.rawX
                lastTouchY = ev.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                val delta_y = ev.rawY - lastTouchY
                BlankPager.setPullEnabled(delta_y > 200)
                GroupPager.setPullEnabled(delta_y > 200)
                EmptyPager.setPullEnabled(delta_y > 200)
            }

            MotionEvent.ACTION_UP -> {
                BlankPager.setPullEnabled(false)
                GroupPager.setPullEnabled(false)
                EmptyPager.setPullEnabled(false)
            }

        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Raw screen Y of the last ACTION_DOWN, the origin for the 200 px drag test.
     */
    private var lastTouchY = 0f

    override fun finish() {
        super.finish()
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setColor(this, AttrIds.colorPrimaryDark)
        setContentView(LayoutIds.bp_activity_home)
        setSupportActionBar(findViewById<Toolbar>(IdRes.toolbar))

        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        // Message 1 is the delayed retry that refreshPages posts to itself.
        handler = object : Handler() {
            override fun handleMessage(msg: Message?) {
                when (msg?.what) {
                    1 -> {
                        refreshPages()
                    }
                }
            }
        }

        // init sdk
        initSdk()


        initPages()
        // init menu
        updateMenu()
        // init action button
        initActionButton()

        // Re-runs updateMenu whenever the SDK reports a left-menu change.
        BpModuleSdk.getInstance().setOnLeftMenuChangeListener(object : BpModuleSdk.LeftMenuChangeListener {
            override fun onLeftMenuChange() {
                updateMenu()
            }
        })

        val vp = findViewById<MyViewPager>(IdRes.vp_home)
        vp.adapter = PageAdapter(pages)
        findViewById<BottomNavigationView>(IdRes.navigation).setOnNavigationItemSelectedListener(navigationListener)

        // Registered here and removed in onDestroy, so EventCenter does not keep notifying a
        // destroyed activity.
        EventCenter.getInstance().addObserver(this@HomeActivity)

        var builder = MaterialDialog.Builder(this)
        builder.progress(true, 0)
        builder.content(getString(StringIds.app_hint_loading))
        dialog = builder.build()
        dialog!!.show()

        // Dismisses the loading dialog after 1600 ms if it is still showing.
        handler.postDelayed({
            if (dialog!!.isShowing) {
                dialog?.dismiss()
            }
        }, 1600)

        findViewById<TextView>(IdRes.tv_home_title).text = getString(StringIds.app_device_txt)
    }

    /**
     * Inflates the menu resource from the SDK's baseActionEventBean when one is set; otherwise no
     * items are added.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (BpModuleSdk.getInstance().baseActionEventBean != null) {
            menuInflater.inflate(BpModuleSdk.getInstance().baseActionEventBean.menuId, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The up button closes the screen; any other item is forwarded to baseActionEventBean when
     * present, then passed to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            finish()
            return item?.let { super.onOptionsItemSelected(it) }!!
        }
        if (BpModuleSdk.getInstance().baseActionEventBean != null && item != null) {
            BpModuleSdk.getInstance().baseActionEventBean.onMenuItemClick(item)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Pages refresh when the activity comes back after being stopped; onResume then also reloads
     * DataCenter.
     */
    override fun onRestart() {
        super.onRestart()
        refreshPages()
    }

    override fun onResume() {
        super.onResume()
        stopped = false
        // The first resume follows onCreate directly, so the reload is skipped once and runs on
        // each later resume.
        if (firstResume) {
            firstResume = false
        } else {
            reloadData()
        }


        // Reported to the SDK on every resume, not only the first.
        BpModuleSdk.getInstance().tellActivityStart(this)
    }

    override fun onStop() {
        super.onStop()
        stopped = true
    }

    override fun onDestroy() {
        EventCenter.getInstance().deleteObserver(this@HomeActivity)
        super.onDestroy()
    }

    /**
     * Dispatches EventCenter events by their class and type string. For an UpdateEvent the
     * floating menu is hidden when DataCenter's current state code is 16 and shown otherwise;
     * these view changes go through runOnUiThread so they run on the main thread whichever thread
     * notifies.
     */
    override fun update(p0: Observable?, p1: Any?) {
        if (p1 is UpdateEvent) {
            // 当前页面不在前台，不处理事件
            if (this.stopped) {
                return
            }
            if (DataCenter.getInstance().currentState().code == 16) {
                runOnUiThread {
                    findViewById<FloatingActionsMenu>(IdRes.multiple_actions_down).visibility = View.GONE
                }
            } else {
                runOnUiThread {
                    findViewById<FloatingActionsMenu>(IdRes.multiple_actions_down).visibility = View.VISIBLE
                }
            }
            // Only these four exact type strings trigger a page refresh; other update types only
            // affect the floating menu.
            if (p1.type == "DEVICE_UPDATE"
                    || p1.type == "DEVICE_ADD"
                    || p1.type == "DEVICE_DEL"
                    || p1.type == "device_refresh") {
                refreshPages()
            }
        } else if (p1 is SignOutEvent) {

            // Only the exact type "SING_OUT_INTENT" closes the screen; other sign-out types are
            // ignored.
            if (p1.type == "SING_OUT_INTENT") {
                runOnUiThread { finish() }
            }
        } else if (p1 is NoticeEvent) {
            when (p1.type) {
                "clear_error" -> {
                    // Hides the banner only if it is visible and shows exactly the same message,
                    // so clearing an older error cannot hide a newer one.
                    if (p1.data != null) {
                        val data = p1.data as ErrorMsgObj
                        if (findViewById<LinearLayout>(IdRes.bp_error_llayout).visibility == View.VISIBLE) {
                            if (data.message == findViewById<TextView>(IdRes.bp_error_msg).text) {
                                findViewById<LinearLayout>(IdRes.bp_error_llayout).visibility = View.GONE
                            }
                        }
                    }
                }
                "error" -> {
                    // Cancels any pending hide timer, then shows the banner with the new message.
                    // With an action, the button gets its text and a click runs the action with
                    // the message view's context. Without one, the button becomes INVISIBLE and
                    // keeps its space, and the banner stays until a matching "clear_error".
                    if (p1.data != null) {
                        val data = p1.data as ErrorMsgObj
                        hideErrorRunnable?.let { handler.removeCallbacks(it) }
                        hideErrorRunnable = null
                        findViewById<LinearLayout>(IdRes.bp_error_llayout).visibility = View.VISIBLE
                        findViewById<TextView>(IdRes.bp_error_msg).text = data.message
                        if (data.hasAction) {
                            findViewById<Button>(IdRes.bp_error_action).visibility = View.VISIBLE
                            findViewById<Button>(IdRes.bp_error_action).text = data.buttonText
                            findViewById<Button>(IdRes.bp_error_action).setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    data.action(findViewById<TextView>(IdRes.bp_error_msg).context)
                                }
                            })
                            // Auto-hide is scheduled only for errors with an action and a positive
                            // delay in ms; for example, a delay of 3000 hides the banner after 3 s
                            // unless another error replaces the timer first.
                            if (data.delay > 0) {
                                val hide = Runnable {
                                    findViewById<LinearLayout>(IdRes.bp_error_llayout).visibility = View.GONE
                                }
                                hideErrorRunnable = hide
                                handler.postDelayed(hide, data.delay)
                            }
                        } else {
                            findViewById<Button>(IdRes.bp_error_action).visibility = View.INVISIBLE
                        }
                    }
                }

            }
        }
    }
}
