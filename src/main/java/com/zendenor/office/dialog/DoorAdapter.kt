/*
 * Shows door rows for the current building and floor and records which ones the user picks in two
 * maps passed in by the caller. A click toggles one door id, or every selectable id for the
 * select-all row, in the id set keyed by building and floor. It then rewrites the joined door
 * names under the name key and rebinds the rows near the screen. Binding reads the same set to
 * pick each row's icon and text color. If curBuild or curFloor gives no node, clicks do nothing
 * and selectable rows bind unchecked.
 */
package com.zendenor.office.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.zendenor.base.entity.ResourceNodeEntity
import com.zendenor.base.utils.checkedTextColor
import com.zendenor.base.utils.normalTextColor
import com.zendenor.office.R
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getResDrawable
import com.zendenor.utils.ui.click
import com.zendenor.utils.ui.drawable
import kotlin.math.max

class DoorAdapter(
    context: Context,
    private val curBuild: () -> ResourceNodeEntity?,
    private val curFloor: () -> ResourceNodeEntity?,
    private val selectIdMap: MutableMap<String, MutableSet<Long?>>,
    private val selectNameMap: MutableMap<String, String>,
) : SingleAdapterAbs<ResourceNodeEntity>(context, R.layout.office_adapter_door) {

    private val normalIcon = getResDrawable(R.drawable.svg_select_normal)

    private val checkedIcon = getResDrawable(R.drawable.svg_select_checked2)

    private val cantCheckIcon = getResDrawable(R.drawable.icon_cantselect)

    /**
     * Resolved once on first use; if that first read gives null or another manager type, it stays
     * null, and both visible bounds below fall back to 0.
     */
    private val layoutManager by lazy(LazyThreadSafetyMode.NONE) {
        curRv()?.layoutManager as? LinearLayoutManager
    }

    /**
     * Widens the refresh range by four rows above the first visible row, clamped at 0; first
     * visible 2 gives 0, and 10 gives 6.
     */
    private val firstVisiblePos get() = max(layoutManager?.findFirstVisibleItemPosition()?.minus(4) ?: 0, 0)

    /**
     * Adds four rows below the last visible one; without a layout manager this is 0, so the
     * refresh count becomes 0.
     */
    private val lastVisiblePos get() = layoutManager?.findLastVisibleItemPosition()?.plus(4) ?: 0

    /**
     * Joins building and floor ids with "|", so building 5 on floor 12 gives "5|12"; null if
     * either node or id is missing.
     */
    private val idKey: String?
        get() {
            val building = curBuild()?.id ?: return null
            val floor = curFloor()?.id ?: return null
            return "$building|$floor"
        }

    /**
     * Same pattern with names and "/", used as the key for the readable selection text.
     */
    private val nameKey: String?
        get() {
            val building = curBuild()?.name ?: return null
            val floor = curFloor()?.name ?: return null
            return "$building/$floor"
        }

    override fun MyBaseViewHolder<ResourceNodeEntity>.initHolder() {
        itemView.click {
            val item = bean ?: return@click
            // Rows in status 2, 3 or 4 cannot be toggled.
            if (item.settledStatus == 2 || item.settledStatus == 3 || item.settledStatus == 4) {
                return@click
            }
            val id = idKey ?: return@click
            val name = nameKey ?: return@click
            // A floor with no entry yet starts from an empty set, which is stored back after the
            // toggle.
            val selectSet = selectIdMap[id] ?: mutableSetOf()
            // The select-all row toggles every row whose status is not 2, 3, 4 or -1: if the set's size
            // equals that count it is emptied, otherwise it is refilled with exactly those ids.
            // With 10 rows and 3 excluded, 7 selected clears it.
            if (item.id == ChooseDoorDialog.DOOR_ALL_SELECT_ID) {
                val list = dataList.filter { it.settledStatus in listOf(2, 3, 4, -1) }
                val allIds = list.map { it.id }.toSet()
                if (selectSet.size == dataSize - allIds.size) {
                    selectSet.clear()
                } else {
                    selectSet.clear()
                    selectSet.addAll(dataList.filter { !allIds.contains(it.id) }.map { it.id })
                }
            } else {
                if (selectSet.contains(item.id)) {
                    selectSet.remove(item.id)
                } else {
                    selectSet.add(item.id)
                }
            }
            selectIdMap[id] = selectSet
            // Stores the names of selected rows in list order, joined by "/", skipping rows
            // without a name; an empty selection stores an empty string.
            selectNameMap[name] = dataList.asSequence()
                .filter { selectSet.contains(it.id) }
                .mapNotNull { it.name }.joinToString(separator = "/")
            // Rebinds only rows near the viewport, since select-all can change many rows at once;
            // bindHolder here does not branch on the payload.
            notifyItemRangeChanged(firstVisiblePos, lastVisiblePos - firstVisiblePos, "refreshSelectStatus")
        }
    }

    override fun MyBaseViewHolder<ResourceNodeEntity>.bindHolder(
        t: ResourceNodeEntity,
        pos: Int,
        payload: String?
    ) {
        val tvName = findView<TextView>(R.id.tvName)
        val tvStatus = findView<TextView>(R.id.tvStatus)
        tvStatus.text = t.settledStatusDesc
        tvName.text = t.name
        // Null when the building or floor is unresolved or nothing has been chosen on this floor
        // yet.
        val selectSet = idKey?.let { selectIdMap[it] }
        if (t.id == ChooseDoorDialog.DOOR_ALL_SELECT_ID) {
            updateSelectView(this, selectSet?.size == dataSize - dataList.count { it.settledStatus in listOf(2, 3, 4, -1) })
        } else {
            updateSelectView(this, selectSet?.contains(t.id) ?: false)
        }
    }

    private fun updateSelectView(holder: MyBaseViewHolder<ResourceNodeEntity>, isCheck: Boolean) {
        val tvName = holder.findView<TextView>(R.id.tvName)
        val item = holder.bean
        // Statuses 2, 3 and 4 always get the blocked icon whatever isCheck says; status -1 is left
        // out of select-all but is still drawn and toggled like a normal row.
        if (item?.settledStatus == 2 || item?.settledStatus == 3 || item?.settledStatus == 4) {
            tvName.setTextColor(normalTextColor())
            tvName.drawable(cantCheckIcon, padding = 20)
        } else {
            if (isCheck) {
                tvName.setTextColor(checkedTextColor())
                tvName.drawable(checkedIcon, padding = 20)
            } else {
                tvName.setTextColor(normalTextColor())
                tvName.drawable(normalIcon, padding = 20)
            }
        }
    }

    // Looks up a view of the item, caching it on the holder.
    private inline fun <reified V : View> MyBaseViewHolder<ResourceNodeEntity>.findView(id: Int): V {
        // Checks the holder's cache first; a miss stores the found view so later binds skip
        // findViewById.
        val view = (viewCache[id] as? V) ?: synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }
        return view!!
    }

}
