/*
 * Binds a list of OrgEntity rows, each showing an org name and a checked or unchecked icon. The
 * caller owns the selection. A tap passes the row's entity to selectOrg, and then every item is
 * refreshed with REFRESH_STATUS_KEY. bindHolder answers that payload by redrawing only the icon,
 * using curSelectOrg. Views are found once per holder and kept in its viewCache, and both icon
 * bitmaps are built lazily once and shared by all rows.
 */
package com.zendenor.employee.management.adapter

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.drawable.toBitmap
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.entity.OrgEntity
import com.zendenor.base.utils.iconSize
import com.zendenor.base.utils.lineColor
import com.zendenor.base.utils.lineSpace
import com.zendenor.base.utils.lineWidth
import com.zendenor.employee.management.R
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.loadDrawable
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import kotlin.LazyThreadSafetyMode

class ChooseOrgAdapter(
    context: Context,
    private val curSelectOrg: () -> OrgEntity?,
    private val selectOrg: (org: OrgEntity) -> Unit
) : SingleAdapterAbs<OrgEntity>(context, R.layout.employee_management_adapter_choose_org) {

    /**
     * Built on first use as an iconSize() square and reused for every row; it stays null if the
     * drawable does not load.
     */
    private val checkBitmap: Bitmap? by lazy(LazyThreadSafetyMode.NONE) {
        loadDrawable(R.drawable.svg_select_checked)?.toBitmap(iconSize(), iconSize())
    }

    private val unCheckBitmap: Bitmap? by lazy(LazyThreadSafetyMode.NONE) {
        loadDrawable(R.drawable.svg_select_normal)?.toBitmap(iconSize(), iconSize())
    }

    /**
     * Set up once per holder; the listener reads bean at tap time, so it follows whatever row the
     * holder is bound to.
     */
    override fun MyBaseViewHolder<OrgEntity>.initHolder() {
        // cached view lookup, falling back to findViewById
        val clContent = ((viewCache[R.id.clContent] as? ClaRoundConstraintLayout)
            ?: synchronized(itemView) {
                itemView.findViewById<ClaRoundConstraintLayout>(R.id.clContent)?.also {
                    viewCache[R.id.clContent] = it
                }
            })!!
        clContent.resetClaLine {
            lineSpace = lineSpace()
            lineWidth = lineWidth()
            lineColor = lineColor()
        }
        // The 600 delay is paired with the clickEnable() gate inside the listener.
        clContent.setTriggerDelay(600)
        clContent.setOnClickListener { view ->
            if (clContent.clickEnable()) {
                view as ClaRoundConstraintLayout
                // A holder with no bean ignores the tap.
                bean?.also {
                    selectOrg(it)
                    // All rows are refreshed, not just this one, so the previously selected row
                    // also turns unchecked.
                    refreshAllItems(REFRESH_STATUS_KEY)
                }
            }
        }
    }

    override fun MyBaseViewHolder<OrgEntity>.bindHolder(
        t: OrgEntity,
        pos: Int,
        payload: String?
    ) {
        val clContent = ((viewCache[R.id.clContent] as? ClaRoundConstraintLayout)
            ?: synchronized(itemView) {
                itemView.findViewById<ClaRoundConstraintLayout>(R.id.clContent)?.also {
                    viewCache[R.id.clContent] = it
                }
            })!!
        val tvName = ((viewCache[R.id.tvName] as? TextView)
            ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.tvName)?.also {
                    viewCache[R.id.tvName] = it
                }
            })!!
        // Status-only refresh: the name and divider keep their earlier values.
        if(payload == REFRESH_STATUS_KEY) {
            updateStatusIcon(this, t)
            return
        }
        clContent.resetClaLine {
            // Row 0 gets no top line; row 1 onward does.
            showTop = pos != 0
        }
        updateStatusIcon(this, t)
        tvName.text = t.orgName
    }

    private fun updateStatusIcon(holder: MyBaseViewHolder<OrgEntity>, entity: OrgEntity){
        val ivStatus = ((holder.viewCache[R.id.ivStatus] as? ImageView)
            ?: synchronized(holder.itemView) {
                holder.itemView.findViewById<ImageView>(R.id.ivStatus)?.also {
                    holder.viewCache[R.id.ivStatus] = it
                }
            })!!
        // Compared with OrgEntity equality; when curSelectOrg() returns null, every row shows
        // unchecked.
        ivStatus.setImageBitmap(
            if(entity == curSelectOrg()) checkBitmap else unCheckBitmap
        )
    }
    companion object{
        private const val REFRESH_STATUS_KEY = "refresh_status_key"
    }

}
