/*
 * Lists organization-tree entries for the jobs dialog: organization rows drill into their
 * children, and job rows show a checked or unchecked icon. A click first swaps or re-submits the
 * list, then hands the bean to itemClickListener. Every bind calls selectMap and viewStatus again,
 * so rows follow the caller's current selection and mode. The icon bitmaps are decoded lazily,
 * once per adapter.
 */
package com.zendenor.meeting.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import com.zendenor.base.utils.expand
import com.zendenor.base.utils.selectIconSize
import com.zendenor.base.utils.touchExpandSize
import com.zendenor.meeting.R
import com.zendenor.meeting.bean.OrganizationTreeBean
import com.zendenor.meeting.widget.MeetingJobsDialog
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.resDrawable

/**
 * Selection and mode are passed as lambdas so they are read on each bind rather than captured
 * once.
 */
class OrgJobAdapter(
    context: Context,
    val selectMap: () -> Map<String, OrganizationTreeBean>,
    val viewStatus: () -> MeetingJobsDialog.ViewStatus
) : SingleAdapterAbs<OrganizationTreeBean>(context, R.layout.meeting_item_job) {

    var itemClickListener: ((OrganizationTreeBean) -> Unit)? = null

    private val arrowBt: Bitmap? by lazy {
        resDrawable(R.drawable.ic_right_arrow)?.toBitmap()
    }
    private val checkBt: Bitmap? by lazy {
        resDrawable(R.drawable.svg_select_checked2)?.toBitmap(
            selectIconSize(),
            selectIconSize()
        )
    }
    private val unCheckBt: Bitmap? by lazy {
        resDrawable(R.drawable.svg_select_normal)?.toBitmap(
            selectIconSize(),
            selectIconSize()
        )
    }

    private fun handleItemClick(
        holder: MyBaseViewHolder<OrganizationTreeBean>,
        adapter: OrgJobAdapter,
        view: View
    ) {
        holder.bean?.let { bean ->
            // an organization opens its children, a job only refreshes the current list
            if (bean.isOrg()) {
                // Null children become an empty list, so opening an organization that has no
                // children clears the rows.
                adapter.refreshData(bean.children ?: emptyList())
            } else {
                adapter.refreshData(adapter.dataList, false)
            }
            // The listener is invoked after refreshData, with the clicked bean.
            adapter.itemClickListener?.invoke(bean)
        }
    }

    override fun MyBaseViewHolder<OrganizationTreeBean>.initHolder() {
        findViewByIdYet<ImageView>(R.id.ivArrow)!!
            .expand(touchExpandSize(), touchExpandSize())
        itemView.setOnClickListener {
            handleItemClick(this@initHolder, this@OrgJobAdapter, it)
        }
    }

    override fun MyBaseViewHolder<OrganizationTreeBean>.bindHolder(
        t: OrganizationTreeBean,
        pos: Int,
        payload: String?
    ) {
        val ivArrow = findViewByIdYet<ImageView>(R.id.ivArrow)!!
        // Only the last row hides its divider; with 5 rows, that is pos 4.
        findViewByIdYet<View>(R.id.viewLine)!!
            .visibility = if (dataSize - 1 == pos) View.GONE else View.VISIBLE
        setText2(
            R.id.tvName,
            when (viewStatus()) {
                // For orgName Sales and title Manager, these modes show Sales-Manager, while other
                // modes show Manager.
                MeetingJobsDialog.ViewStatus.SEARCH,
                MeetingJobsDialog.ViewStatus.SELECT -> "${t.orgName}-${t.title}"
                else -> t.title
            }
        )
        ivArrow.setImageBitmap(
            if (t.isOrg()) {
                arrowBt
            } else {
                // Checked state is matched by key, not by bean identity.
                if (selectMap().containsKey(t.key)) checkBt else unCheckBt
            }
        )
    }
}
