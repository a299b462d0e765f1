/*
 * Lists the door rows for the current building and floor in the seat-position dialog, and lets the
 * user pick one row. A click on a selectable row empties the shared selectIdMap and selectNameMap,
 * then puts back one entry for the current building and floor. It then rebinds the rows around the
 * visible window with the "refreshSelectStatus" payload. Binding reads selectIdMap to set each
 * row's colour and icon through applyNameStyle.
 */
package com.zendenor.work.seat.dialog

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendenor.base.entity.ResourceNodeEntity
import com.zendenor.base.utils.colorPrimary
import com.zendenor.base.utils.colorTextNormal
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getResDrawable
import com.zendenor.utils.ui.drawable
import com.zendenor.work.seat.R
import kotlin.LazyThreadSafetyMode
import kotlin.math.max

/**
 *  工位dialog房 菜单
 * */
internal class DoorAdapter(
    context: Context,
    private val curBuild: () -> ResourceNodeEntity?,
    private val curFloor: () -> ResourceNodeEntity?,
    private val selectIdMap: MutableMap<String, MutableSet<Long?>>, // key: buildId|floorId
    private val selectNameMap: MutableMap<String, String>//key build/floor
) : SingleAdapterAbs<ResourceNodeEntity>(context, R.layout.office_adapter_door) {
    private val normalIcon = getResDrawable(R.drawable.svg_select_normal)
    private val checkedIcon = getResDrawable(R.drawable.svg_select_checked2)
    private val cantCheckIcon = getResDrawable(R.drawable.icon_cantselect)

    /**
     * Key for selectIdMap: building id 12 and floor id 34 give "12|34". A missing building, floor
     * or id gives null.
     */
    private fun buildIdKey(): String? {
        val building = curBuild()?.id ?: return null
        val floor = curFloor()?.id ?: return null
        return "$building|$floor"
    }

    /**
     * Matching key for selectNameMap built from the two names, for example "A/3F". It is null when
     * either name is missing.
     */
    private fun buildNameKey(): String? {
        val building = curBuild()?.name ?: return null
        val floor = curFloor()?.name ?: return null
        return "$building/$floor"
    }
    /**
     * Resolved on first access and then kept, so a null result from curRv() at that moment stays
     * null.
     */
    private val layoutManager: LinearLayoutManager? by lazy(LazyThreadSafetyMode.NONE) {
        curRv()?.layoutManager as? LinearLayoutManager
    }

    /**
     * 计算第一个可见位置（含预加载缓冲）
     */
    private fun calcFirstVisiblePos(): Int {
        // Includes four rows before the first visible one, clamped at 0, so a first visible
        // position of 2 gives 0.
        val firstVisible = layoutManager?.findFirstVisibleItemPosition() ?: return 0
        return max(firstVisible - 4, 0)
    }
    private fun calcLastVisiblePos(): Int {
        val lastVisible = layoutManager?.findLastVisibleItemPosition() ?: return 0
        // Adds four rows after the last visible one: with first 2 and last 10, the refresh covers
        // 14 rows from position 0.
        return lastVisible + 4
    }

    override fun MyBaseViewHolder<ResourceNodeEntity>.initHolder() {
        itemView.setOnClickListener {
            val settledStatus = bean?.settledStatus ?: 0
            if (settledStatus == 2 || settledStatus == 3) return@setOnClickListener
            val bean = this.bean ?: return@setOnClickListener
            val fKey = buildIdKey() ?: return@setOnClickListener
            val fKeyName = buildNameKey() ?: return@setOnClickListener
            val set = selectIdMap[fKey] ?: mutableSetOf()
            // When the floor already had a set, set is that same object, so clearing it leaves
            // only the clicked id and the choice is single.
            selectIdMap[fKey]?.clear()
            /* selected lists  */
            set.add(bean.id)
            selectIdMap[fKey] = set
            selectNameMap.clear()
            // Emptying both maps drops selections on every other building and floor; only the
            // current key is put back.
            selectIdMap.clear()
            selectIdMap[fKey] = set

            // Joins the names of loaded rows whose id is in set; with one id, this is just that
            // row's name.
            selectNameMap[fKeyName] =dataList
                .asSequence()
                .filter { set.contains(it.id) }
                .mapNotNull { it.name }
                .joinToString(separator = "/")
            notifyItemRangeChanged(adapterPos(calcFirstVisiblePos()),calcLastVisiblePos()-calcFirstVisiblePos(), "refreshSelectStatus")
        }
    }

    override fun MyBaseViewHolder<ResourceNodeEntity>.bindHolder(
        t: ResourceNodeEntity,
        pos: Int,
        payload: String?
    ) {
        // 先取缓存的 tvName，没有则查找并缓存
        val tvName = views[R.id.tvName] as? TextView
            ?: synchronized(itemView) {
                // Finds tvName once per holder and caches it in views; the !! throws if the layout
                // has no tvName.
                itemView.findViewById<TextView>(R.id.tvName)?.also { views[R.id.tvName] = it }
            }!!
        tvName.text = t.name
        val onlyId = t.id
        // Keys are only ever stored as non-null strings, so a null key finds no set and every row
        // binds as unselected.
        val set = selectIdMap[buildIdKey()]

        /* 状态 */
        val selected = set?.contains(onlyId) == true
        if (onlyId == null || onlyId != ChooseSeatPositionDialog.DOOR_ALL_SELECT_ID){
            applyNameStyle(this, selected)
        }  else {
            // The row whose id equals DOOR_ALL_SELECT_ID shows as selected only when it is the
            // only id in the set.
            val targetSelected = set?.size == 1 && selected
            applyNameStyle(this, targetSelected)
        }
    }

    /**
     * 名称的颜色和图标状态
     * */
    private fun applyNameStyle(
        holder: MyBaseViewHolder<ResourceNodeEntity>,
        selected: Boolean
    ) {
        // 先取缓存的 tvName，没有则查找并缓存
        val tvName = holder.views[R.id.tvName] as? TextView
            ?: synchronized(holder.itemView) {
                holder.itemView.findViewById<TextView>(R.id.tvName)?.also { holder.views[R.id.tvName] = it }
            }!!
        val  settledStatus = holder.bean?.settledStatus ?: 0
        // 状态 2、3 不可选
        if (settledStatus == 2 || settledStatus == 3) {
            // Disabled rows take the unselectable icon and the normal text colour.
            tvName.setTextColor(colorTextNormal())
            tvName.drawable(cantCheckIcon, drawablePadding = 20)
            // Returning early means a disabled row never looks selected, even when its id is in
            // selectIdMap.
            return
        }
        // 选中/未选中文字
        tvName.setTextColor(if (selected) colorPrimary() else colorTextNormal())
        // 图标
        tvName.drawable(if (selected) checkedIcon else normalIcon, drawablePadding = 20)
    }
}
