/*
 * Shows a list of posts, each with a checked or unchecked icon depending on whether it matches the
 * selection that the caller holds. initHolder sets up each row's line style and click handler
 * once. bindHolder fills in the name, icon and top line. A click reports the post through
 * selectPost and then refreshes every row with REFRESH_STATUS_KEY, which makes bindHolder update
 * only the icons.
 */
package com.zendenor.employee.management.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.toBitmap
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.entity.PostEntity
import com.zendenor.base.utils.defaultLineColor
import com.zendenor.base.utils.defaultLineSpace
import com.zendenor.base.utils.defaultLineWidth
import com.zendenor.base.utils.selectIconSize
import com.zendenor.employee.management.R
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getResDrawable
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class ChoosePostAdapter(context: Context, private val curSelectPost: () -> PostEntity?, private val selectPost: (post: PostEntity) -> Unit) :
    SingleAdapterAbs<PostEntity>(context, R.layout.employee_management_adapter_choose_post) {
    /**
     * Both bitmaps are built once, on first use, at selectIconSize on each side; either can be
     * null if its drawable isn't found.
     */
    private val checkBt by lazyNone { getResDrawable(R.drawable.svg_select_checked)?.toBitmap(selectIconSize(), selectIconSize()) }
    private val unCheckBt by lazyNone { getResDrawable(R.drawable.svg_select_normal)?.toBitmap(selectIconSize(), selectIconSize()) }

    companion object {
        private const val REFRESH_STATUS_KEY = "refresh_status_key"
    }

    private fun MyBaseViewHolder<PostEntity>.refreshStatus(t: PostEntity) {
        // Cached view lookup, falling back to findViewById under the item view's lock
        val ivStatus = getViewCache()[R.id.ivStatus] as? ImageView
            ?: synchronized(itemView) {
                itemView.findViewById<ImageView>(R.id.ivStatus)?.also { getViewCache()[R.id.ivStatus] = it }
            }
        // The match uses PostEntity equality with whatever curSelectPost returns now, so a null
        // selection leaves every row unchecked.
        ivStatus!!.setImageBitmap(if (t == curSelectPost()) checkBt else unCheckBt)
    }

    override fun MyBaseViewHolder<PostEntity>.initHolder() {
        val root = (getViewCache()[R.id.clContent] as? ClaRoundConstraintLayout
            ?: synchronized(itemView) {
                itemView.findViewById<ClaRoundConstraintLayout>(R.id.clContent)?.also { getViewCache()[R.id.clContent] = it }
            })!!
        root.resetClaLine {
            setLineSpace(defaultLineSpace())
            setLineWidth(defaultLineWidth())
            setLineColor(defaultLineColor())
        }

        // Clicks pass only when clickEnable() allows them, together with the delay set here.
        root.setTriggerDelay(600L)

        root.setOnClickListener {
            if (root.clickEnable()) {
                getBean()?.apply {
                    // selectPost must run before the refresh so that curSelectPost already returns
                    // this post when the rows rebind.
                    selectPost(this)
                    refreshAllItems(REFRESH_STATUS_KEY)
                }
            }
        }
    }

    override fun MyBaseViewHolder<PostEntity>.bindHolder(t: PostEntity, pos: Int, payload: String?) {
        val root = (getViewCache()[R.id.clContent] as? ClaRoundConstraintLayout
            ?: synchronized(itemView) {
                itemView.findViewById<ClaRoundConstraintLayout>(R.id.clContent)?.also { getViewCache()[R.id.clContent] = it }
            })!!
        val tvName = (getViewCache()[R.id.tvName] as? TextView
            ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.tvName)?.also { getViewCache()[R.id.tvName] = it }
            })!!

        // The status payload redraws only the icon and skips the line and name work below.
        if (REFRESH_STATUS_KEY == payload) {
            refreshStatus(t)
            return
        }

        root.resetClaLine {
            // The top line is hidden on the first row (pos 0) and shown on every later row.
            setShowTop(pos != 0)
        }

        refreshStatus(t)
        tvName.text = t.name
    }
}
