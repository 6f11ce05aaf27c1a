package cn.calvito.bpmodule.activity.home.group

import cn.calvito.bpmodule.bean.ActivityPage

class BlankPager protected constructor() : ActivityPage(null) {

    companion object {
        private var pullEnabled = false

        fun setPullEnabled(enabled: Boolean) {
            pullEnabled = enabled
        }
    }
}
