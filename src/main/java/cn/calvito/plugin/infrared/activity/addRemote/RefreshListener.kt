package cn.calvito.plugin.infrared.activity.addRemote

import app.base.ui.refresh.PtrRefreshBinder

/**
 * Refresh requests are accepted and ignored.
 */
object RefreshListener : PtrRefreshBinder.OnRefreshListener {
    override fun onBeginRefresh() {

    }
}
