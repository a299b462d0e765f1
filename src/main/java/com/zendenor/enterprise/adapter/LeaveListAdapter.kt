/*
 * Binds each leave application in a list to one row of adapter_leave_list. bindHolder maps the
 * record's numeric state to a status label, shows or hides the reason line and the action button,
 * and sets the button's text. It then fills in the expected date and the stated reason. It also
 * attaches a click handler that opens ApprovedDetailsAty for that record. initHolder does no
 * setup, so all view state is set again on every bind.
 */
package com.zendenor.enterprise.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.LeaveListBean
import com.zendenor.enterprise.ui.ApprovedDetailsAty
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 说明:LeaveListAdapter
 */
class LeaveListAdapter(context: Context) : SingleAdapterAbs<LeaveListBean>(context, R.layout.adapter_leave_list) {

    override fun MyBaseViewHolder<LeaveListBean>.initHolder() {

    }

    /**
     * The state branches below set the visibility of both enterprise_textview3 and
     * enterprise_textview5 explicitly, so a recycled row never keeps another item's settings. A
     * state outside 0 to 4 matches no branch and leaves the label and both views as the previous
     * binding left them.
     */
    override fun MyBaseViewHolder<LeaveListBean>.bindHolder(t: LeaveListBean, pos: Int, payload: String?) {
        val holder = this
        // Registers enterprise_textview5, the action button whose label below reads cancel or
        // reapply, as a child click target on every bind.
        addChildClickListener(holder, R.id.enterprise_textview5)
        when (t.state) {
            0 -> {
                //待审核
                holder.getChildViewById<TextView>(R.id.enterprise_textview3).visibility = View.GONE
                holder.setText2(R.id.textViewState, "待审核")
                //取消申请
                holder.getChildViewById<TextView>(R.id.enterprise_textview5).visibility = View.VISIBLE
                holder.getChildViewById<TextView>(R.id.enterprise_textview5).text = "取消申请"
            }
            1 -> {
                //待处理
                holder.getChildViewById<TextView>(R.id.enterprise_textview3).visibility = View.GONE
                holder.setText2(R.id.textViewState, "待处理")
                //取消申请
                holder.getChildViewById<TextView>(R.id.enterprise_textview5).visibility = View.GONE

            }
            2 -> {
                //已取消
                holder.setText2(R.id.textViewState, "已取消")
                //重新申请
                holder.getChildViewById<TextView>(R.id.enterprise_textview5).visibility = View.VISIBLE
                holder.getChildViewById<TextView>(R.id.enterprise_textview5).text = "重新申请"
                //取消原因
                if (t.refuseReason.isNullOrEmpty()) {
                    holder.getChildViewById<TextView>(R.id.enterprise_textview3).visibility = View.GONE
                } else {
                    holder.setText2(R.id.enterprise_textview3, "取消原因:  " + t.refuseReason)
                    holder.getChildViewById<TextView>(R.id.enterprise_textview3).visibility = View.VISIBLE
                }

            }
            3 -> {
                //已拒绝
                holder.setText2(R.id.textViewState, "已拒绝")
                //重新申请
                holder.getChildViewById<TextView>(R.id.enterprise_textview5).visibility = View.VISIBLE
                holder.getChildViewById<TextView>(R.id.enterprise_textview5).text = "重新申请"
                //审批意见
                if (t.refuseReason.isNullOrEmpty()) {
                    holder.getChildViewById<TextView>(R.id.enterprise_textview3).visibility = View.GONE
                } else {
                    holder.setText2(R.id.enterprise_textview3, "审批意见:  " + t.refuseReason)
                    holder.getChildViewById<TextView>(R.id.enterprise_textview3).visibility = View.VISIBLE
                }

            }
            4 -> {
                //已完成
                holder.getChildViewById<TextView>(R.id.enterprise_textview3).visibility = View.GONE
                holder.setText2(R.id.textViewState, "已完成")
                holder.getChildViewById<TextView>(R.id.enterprise_textview5).visibility = View.GONE
            }
        }
        // expectLeaveTime is read as epoch milliseconds and formatted in the default locale and
        // time zone. For example, 86400000 gives 1970-01-02 in UTC.
        val formatDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(t.expectLeaveTime.toLong()))
        holder.setText2(R.id.enterprise_textview, "期望时间:  " + formatDate)
        holder.setText2(R.id.enterprise_textview2, "申请事由:  " + t.reason)
        holder.itemView.setTriggerDelay(600L)
        // Each bind installs a new listener that replaces the old one, so the tap always opens the
        // record currently shown.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Taps are acted on only when clickEnable() returns true for this view, after
                // setTriggerDelay(600L) was applied above.
                if (holder.itemView.clickEnable()) {
                    val intent = Intent(context, ApprovedDetailsAty::class.java)
                    intent.putExtra("changeId", t.id)
                    // Sends the record id under changeId together with the fixed contentType value
                    // 4.
                    intent.putExtra("contentType", 4)
                    context.startActivity(intent)
                }
            }
        })

    }
}
