/*
 * Adapts a list of BaseDevice items for an AdapterView. Each device chooses its own row layout and
 * fills that row through its own convert method. Distinct layout ids are numbered as view types,
 * so rows with different layouts are recycled separately. The list can be swapped with
 * updateDevices, and selectedDevices and isAllSelected read the selection state from the devices
 * themselves.
 */
package cn.calvito.bpmodule.activity.home.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import cn.calvito.bpmodule.bean.BaseDevice

import com.calvito.lskj_base.adapter.ViewHolder

class DeviceAdapter(private val context: Context, private var devices: List<BaseDevice>) : BaseAdapter() {
    /**
     * Maps each layout id to a view type index. Indices are given as 0, 1, 2… in the order layouts
     * are first seen, and entries are only ever added.
     */
    private val viewTypes = SparseArray<Int>()

    init {
        buildViewTypes()
    }

    /**
     * Example: layout ids A, B, A give A→0 and B→1, so there are two view types. When run again
     * after a swap, it keeps the old indices and appends only layouts it has not seen.
     */
    private fun buildViewTypes() {
        devices.forEach { device ->
            // 检查 viewTypes.get(device.layoutId) 是否为 null
            if (viewTypes.get(device.layoutId) == null) {
                viewTypes.put(device.layoutId, viewTypes.size())
            }
        }
    }
    val selectedDevices: ArrayList<BaseDevice>
        get() {
            val it = devices.iterator()
            val result = ArrayList<BaseDevice>()
            while (it.hasNext()) {
                val device = it.next()
                if (device.isSelected) {
                    result.add(device)
                }
            }
            return result
        }


    /**
     * The list is replaced before the check. If the new list brings an unseen layout, it returns
     * false without notifying, and the caller must attach a new adapter, because the view type
     * count is read only when an adapter is set.
     */
    fun updateDevices(mData: List<BaseDevice>): Boolean {
        devices = mData
        val size = viewTypes.size()
        buildViewTypes()
        if (size == viewTypes.size()) {
            this.notifyDataSetChanged()
            return true
        }
        return false
    }

    /**
     * An empty list counts as all selected.
     */
    fun isAllSelected(): Boolean {
        val it = devices.iterator()
        while (it.hasNext()) {
            if (!it.next().isSelected) {
                return false
            }
        }
        return true
    }

    override fun getCount(): Int = devices.size

    override fun getItem(i: Int): BaseDevice = devices[i]

    override fun getItemId(i: Int): Long = i.toLong()

    override fun getItemViewType(i: Int): Int = viewTypes.get(devices[i].layoutId)

    override fun getView(i: Int, view: View?, group: ViewGroup?): View {

        val holder = ViewHolder.get(context, view, group, devices[i].layoutId, i)
        devices[i].convert(holder, getItem(i))
        return holder.convertView
    }

    /**
     * Reports at least 1, because an adapter must declare one view type even when it has no items.
     */
    override fun getViewTypeCount(): Int = if (viewTypes.size() == 0) 1 else viewTypes.size()

}
