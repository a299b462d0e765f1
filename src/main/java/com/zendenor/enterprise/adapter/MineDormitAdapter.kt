/*
 * Binds each DormBerthMine to one list row, choosing one of three states in order: vacant berth
 * (null userId), the current user's berth (current true), or a berth held by someone else. Each
 * state sets the visibility of the GNumber, enterprise_textview38 and textViewBumen views itself.
 * All views are fetched through findCachedView, which fills viewCache the first time each id is
 * looked up.
 */
package com.zendenor.enterprise.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.DormBerthMine
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 我的宿舍床位列表适配器
 */
class MineDormitAdapter(context: Context, private val isNewUi: Boolean = true) :
    SingleAdapterAbs<DormBerthMine>(context, R.layout.adapter_minedormit) {

    override fun MyBaseViewHolder<DormBerthMine>.initHolder() {}
    override fun MyBaseViewHolder<DormBerthMine>.bindHolder(
        t: DormBerthMine,
        pos: Int,
        payload: String?
    ) {
        // Shared by all branches; the !! throws if the layout lacks this id.
        val textView = findCachedView<TextView>(R.id.GNumber)!!
        setText2(R.id.enterprise_textview37, t.dormBerthNo.toString() + "床")
        // A null userId wins over current, so such a berth shows as vacant even when current is
        // true.
        if (t.userId == null) {
            textView.setTextColor(Color.parseColor("#1D6FE9"))
            setText2(R.id.GNumber, "空置")
            textView.visibility = View.VISIBLE
            findCachedView<TextView>(R.id.enterprise_textview38)!!.visibility = View.GONE
            findCachedView<TextView>(R.id.textViewBumen)!!.visibility = View.GONE
        } else if (t.current) {
            textView.setTextColor(Color.parseColor("#1D6FE9"))
            setText2(R.id.GNumber, "我的床位")
            textView.visibility = View.VISIBLE
            findCachedView<TextView>(R.id.enterprise_textview38)!!.visibility = View.GONE
            findCachedView<TextView>(R.id.textViewBumen)!!.visibility = View.GONE
        } else {
            findCachedView<TextView>(R.id.enterprise_textview38)!!.visibility = View.VISIBLE
            findCachedView<TextView>(R.id.textViewBumen)!!.visibility = View.VISIBLE
            setText2(R.id.enterprise_textview38, "入驻人员：" + t.userName)
            // A null or empty employee number hides GNumber; otherwise it shows the number in the
            // darker color, overriding the color the other states use.
            if (t.userEmployeeNo.isNullOrEmpty()) {
                textView.visibility = View.GONE
            } else {
                textView.visibility = View.VISIBLE
                setText2(R.id.GNumber, "工单编号：" + t.userEmployeeNo)
                textView.setTextColor(Color.parseColor("#333333"))
            }
            // The department view was made visible above and is hidden again when departmentName
            // is null or empty.
            if (t.departmentName.isNullOrEmpty()) {
                findCachedView<TextView>(R.id.textViewBumen)!!.visibility = View.GONE
            } else {
                setText2(R.id.textViewBumen, "所在部门：" + t.departmentName)
            }
        }

    }

    /**
     * 先从缓存中取控件，未命中时在 itemView 中查找并放入缓存
     */
    private inline fun <reified V : View> MyBaseViewHolder<DormBerthMine>.findCachedView(id: Int): V? {
        // A hit counts only if the cached view is a V; otherwise the code searches itemView.
        val cached = viewCache[id]
        if (cached is V) return cached
        // The search and the cache write run under a lock on itemView, and a null result is not
        // cached, so a missing id is searched for again on every call.
        return synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }
    }
}
