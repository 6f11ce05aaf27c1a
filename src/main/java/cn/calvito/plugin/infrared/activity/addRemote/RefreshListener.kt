/*
 * Refresh listener whose onBeginRefresh does nothing, so pulling reloads nothing.
 */
package cn.calvito.plugin.infrared.activity.addRemote

import base.lib.view.refresh.PtrRefreshBinder

object RefreshListener : PtrRefreshBinder.OnRefreshListener {
    override fun onBeginRefresh() {

    }
}
