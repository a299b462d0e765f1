/*
 * Shows merged work orders as list rows and tracks which rows the user has selected, passing the
 * selected ticket numbers to one listener. The constructor's status picks the mode: 2 allows one
 * selection, held in selectedPosition, while any other value allows up to 20, held in
 * selectedItems. Each row click updates that state, redraws the affected rows and then calls the
 * listener. resetSelection clears both modes at once.
 */
package com.zendenor.base.work.order.adapter

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.zendenor.base.bean.MergeWorkBean
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.widget.HeaderView
import com.zendenor.base.work.order.R
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class MergeOrderAdapter(context: Context, private val status: Int) :
    SingleAdapterAbs<MergeWorkBean>(
        context, R.layout.adapter_merge_work_order
    ) {

    /**
     * Position of the single selected row when status is 2, where -1 means nothing is selected.
     */
    private var selectedPosition: Int = -1
    /**
     * Adapter positions of the rows selected when status is not 2, kept to at most 20 by the click
     * handler.
     */
    private val selectedItems = HashSet<Int>()
    private var onTicketSelectedListener: OnTicketSelectedListener? = null

    interface OnTicketSelectedListener {
        fun onTicketsSelected(ticketSnList: List<String>)
    }
    /**
     * Walks dataList in order and keeps the ticketSn of each selected position, skipping null
     * ticketSn values; with selectedItems {2, 0}, the result holds item 0's ticketSn and then item
     * 2's.
     */
    private fun getSelectedTicketSns(): List<String> {
        return dataList.mapIndexedNotNull { index, item ->
            if (selectedItems.contains(index)) item.ticketSn else null
        }
    }

    override fun MyBaseViewHolder<MergeWorkBean>.initHolder() {

    }

    override fun MyBaseViewHolder<MergeWorkBean>.bindHolder(
        t: MergeWorkBean, pos: Int, payload: String?
    ) {
        // 绑定工单数据到UI控件
        setText2(R.id.base_work_order_textview3, t.ticketRecordTitle)  // 标题
        setText2(R.id.textViewDcl, t.statusName)  // 状态
        setText2(R.id.base_work_order_textview7, t.ticketTypeName)  // 类型
        setText2(R.id.textViewNeirong, t.brief)  // 简述
        setText2(R.id.textViewWorkPosition, t.site)  // 位置
        setText2(
            R.id.base_work_order_textview10,
            DateUtils.formatDate(t.createdAt, "yyyy-MM-dd HH:mm")
        )  // 创建时间
        setText2(R.id.textViewFinishTime, t.ticketSn)  // 工单号

        // 绑定头部视图
        getView2<HeaderView>(R.id.base_work_order_imageview).setAvatarAndName(
            t.avatar, t.ticketPerson
        )  // 头像

        // 设置复选框状态
        val shiFouXuanZhongImageView =
            itemView.findViewById<ImageView>(R.id.imageShiFouxuanzhong)

        // 根据状态设置不同的选择逻辑
        if (status == 2) {
            shiFouXuanZhongImageView.setImageResource(
                if (pos == selectedPosition) {
                    R.mipmap.bg_bk_xuanzhong  // 选中状态
                } else {
                    R.mipmap.bg_bk_buxuanzhong  // 非选中状态
                }
            )
            itemView.setTriggerDelay(600L)
            itemView.setOnClickListener() {
                if (itemView.clickEnable()) {
                    // Clicking the row that is already selected does nothing, so in this mode a
                    // selection can be moved but not cleared. Both the old and new rows are
                    // refreshed so the old row redraws as unselected.
                    if (selectedPosition != pos) {
                        val previousPosition = selectedPosition
                        selectedPosition = pos
                        notifyItemChanged(previousPosition)
                        notifyItemChanged(selectedPosition)
                        // 当选择发生变化时，通知监听器
                        onTicketSelectedListener?.onTicketsSelected(listOfNotNull(t.ticketSn))
                    }
                }
            }
        } else {
            if (selectedItems.size > 20 && !selectedItems.contains(pos)) {
            } else {
                shiFouXuanZhongImageView.setImageResource(
                    if (selectedItems.contains(pos)) {
                        R.mipmap.bg_bk_xuanzhong  // 选中状态
                    } else {
                        R.mipmap.bg_bk_buxuanzhong  // 非选中状态
                    }
                )
                itemView.setTriggerDelay(600L)
                itemView.setOnClickListener() {
                    if (itemView.clickEnable()) {
                        // A click toggles the row. A new selection is added only while fewer than
                        // 20 rows are selected; at 20 a toast appears, the set stays the same, and
                        // the listener still receives the unchanged list.
                        if (selectedItems.contains(pos)) {
                            selectedItems.remove(pos)
                        } else {
                            if (selectedItems.size < 20) {
                                selectedItems.add(pos)
                            } else {
                                ToastUtils.showShort("选择失败,最多不允许超出20条")
                            }
                        }
                        // Redraws every row so all the icons match selectedItems.
                        notifyDataSetChanged()
                        // 当选择发生变化时，通知监听器
                        onTicketSelectedListener?.onTicketsSelected(getSelectedTicketSns())
                    }
                }
            }
        }
    }

    // 重置选择状态
    fun resetSelection() {
        // Clears the selection in both modes and redraws all rows; the listener is not called
        // here.
        selectedPosition = -1
        selectedItems.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    // 设置选择监听器
    fun setOnTicketSelectedListener(listener: OnTicketSelectedListener) {
        // Only one listener is kept, so a later call replaces the earlier one.
        this.onTicketSelectedListener = listener
    }
}
