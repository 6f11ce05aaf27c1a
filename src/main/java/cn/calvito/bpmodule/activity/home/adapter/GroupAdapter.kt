/*
 * Follows the same pattern as DeviceAdapter, but for BaseGroup items. Each group supplies a layout
 * id and binds its own row through convert, and layout ids are numbered as view types for
 * recycling. On a successful update, each group refreshes its data and its open state before the
 * grid is redrawn.
 */
package cn.calvito.bpmodule.activity.home.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import cn.calvito.bpmodule.bean.BaseGroup

import com.calvito.lskj_base.adapter.ViewHolder

class GroupAdapter(private val context: Context, mData: ArrayList<BaseGroup>) : BaseAdapter() {
    private var groups: List<BaseGroup> = mData
    private val viewTypes = SparseArray<Int>()

    init {
        buildViewTypes()
    }

    /**
     * 创建 ViewTypes 列表
     * getViewTypeCount 和 getItemViewType 的核心作用是让ListView/GridView复用不同布局的视图，优化内存使用。
     */
    private fun buildViewTypes() {
        groups.forEach { group ->
            // 检查 viewTypes.get(group.layoutId) 是否为 null
            if (viewTypes.get(group.layoutId) == null) {
                viewTypes.put(group.layoutId, viewTypes.size())
            }
        }
    }

    /**
     * The old type count is taken before rebuilding, so a larger count means a new layout
     * appeared. In that case it returns false and skips updateData and notifyDataSetChanged,
     * leaving the caller to build a new adapter.
     */
    fun updateGroups(mData: ArrayList<BaseGroup>): Boolean {
        val size = viewTypes.size()
        groups = mData
        buildViewTypes()
        if (size == viewTypes.size()) {
            mData.forEach { item ->
                item.updateData()
                // Runs after updateData, so the open flag reflects the data just refreshed.
                item.isOpen = item.isOpenMethod
            }
            this.notifyDataSetChanged()
            return true
        }
        return false
    }

    override fun getCount(): Int = groups.size

    override fun getItem(i: Int): BaseGroup = groups[i]

    override fun getItemId(i: Int): Long = i.toLong()

    override fun getItemViewType(i: Int): Int = viewTypes.get(groups[i].layoutId)

    override fun getView(i: Int, view: View?, group: ViewGroup?): View {

        val holder = ViewHolder.get(context, view, group, groups[i].layoutId, i)
        groups[i].convert(holder, getItem(i))
        return holder.convertView
    }

    override fun getViewTypeCount(): Int = if (viewTypes.size() == 0) 1 else viewTypes.size()

}
