/*
 * A page whose whole view is a bare, empty View created on its activity. It has a class-wide pull
 * flag that is set through its companion.
 */
package cn.calvito.bpmodule.activity.home.group

import android.view.View
import cn.calvito.bpmodule.bean.ActivityPage

class BlankPager protected constructor() : ActivityPage(null) {

    override fun createView(): View = View(activity)

    companion object {
        private var pullEnabled = false

        fun setPullEnabled(enabled: Boolean) {
            pullEnabled = enabled
        }
    }
}
