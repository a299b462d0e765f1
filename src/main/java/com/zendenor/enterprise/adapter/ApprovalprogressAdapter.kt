package com.zendenor.enterprise.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.zendenor.base.utils.DateUtils
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.TrackListBean
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class ApprovalprogressAdapter(
    context: Context,
    private val isNewUi: Boolean = true
) : SingleAdapterAbs<TrackListBean>(context, R.layout.adapter_approved) {
    override fun MyBaseViewHolder<TrackListBean>.bindHolder(t: TrackListBean, pos: Int, payload: String?) {
        if (t.taskStartTime != null) {
            // Only the date part is shown.
            setText2(R.id.textViewtaskStartTime, DateUtils.formatDate(t.taskStartTime, "yyyy-MM-dd"))
            getView<TextView>(R.id.textViewtaskStartTime).visibility = View.VISIBLE
        } else {
            getView<TextView>(R.id.textViewtaskStartTime).visibility = View.GONE
        }

        setText2(R.id.tvAgree, t.operateLabel)
        setText2(R.id.textViewName, t.approvalUsers?.firstOrNull()?.nickname ?: "")

        setText2(R.id.textViewIdea, t.approvalComments?.let { "审批意见: $it" } ?: "")

        // Both connectors and the step follow the row's own done state: c1 when done, grey
        // otherwise.
        getView<View>(R.id.line2).apply {
            setBackgroundResource(if (t.isDone) com.zendenor.base.approval.R.color.c1 else com.zendenor.base.approval.R.color.color_d9d9d9)
        }
        getView<View>(R.id.line1).apply {
            setBackgroundResource(if (t.isDone) com.zendenor.base.approval.R.color.c1 else com.zendenor.base.approval.R.color.color_d9d9d9)
        }
        getView<View>(R.id.stepView).apply {
            setBackgroundResource(if (t.isDone) com.zendenor.base.approval.R.color.c1 else com.zendenor.base.approval.R.color.color_d9d9d9)
        }

        // The connector above is hidden on the first row and the one below on the last, so the
        // track starts and ends at a step; a single row shows neither.
        getView<View>(R.id.line1).isVisible = pos != 0
        getView<View>(R.id.line2).isVisible = pos != dataSize - 1
    }

    override fun MyBaseViewHolder<TrackListBean>.initHolder() {

    }
}
