/*
 * Binds each task row so the whole list looks like one joined card: the first row gets rounded top
 * corners, the last row gets rounded bottom corners, and the divider under the last row is hidden.
 * The grow-task flag is fixed at construction and decides whether any progress text appears. Views
 * come through the holder's view cache. The status button gets the whole task and renders its own
 * state.
 */
package com.zendenor.integral.adapter

import android.content.Context
import android.view.View
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.integral.R
import com.zendenor.integral.bean.IntegralTask
import com.zendenor.integral.widget.IntegralButton
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dpToPx

internal class IntegralTaskAdapter(context: Context, private val isGrowTask: Boolean) :
    SingleAdapterAbs<IntegralTask>(context, R.layout.integral_item_task) {
    /**
     * Resolved on first access, which is the first bind, so the 8 dp to pixel conversion runs once
     * per adapter.
     */
    private val cornerRadius by lazy {
        dpToPx(8).toFloat()
    }
    private fun setClaRoundStyle(
        layout: ClaRoundConstraintLayout,
        roundTopLeft: Float,
        roundTopRight: Float,
        roundBottomLeft: Float,
        roundBottomRight: Float,
    ) {
        // All four radii are written on every bind, because a recycled holder can still carry the
        // corners of the row it showed before.
        layout.setClaBackground(ClaRoundStateType.NORMAL) {
            bottomLeftRadius = roundBottomLeft
            bottomRightRadius = roundBottomRight
            topLeftRadius = roundTopLeft
            topRightRadius = roundTopRight
        }
    }
    override fun MyBaseViewHolder<IntegralTask>.bindHolder(
        t: IntegralTask,
        pos: Int,
        payload: String?,
    ) {
        // views are looked up once and kept in the holder's view cache
        val layout = ((views[R.id.root] as? ClaRoundConstraintLayout) ?: synchronized(itemView) {
            itemView.findViewById<ClaRoundConstraintLayout>(R.id.root)?.also { views[R.id.root] = it }
        })!!
        // The corners depend only on position. With one item both flags are true, so all four
        // corners get 8 dp. In a list of three, the middle row gets none.
        val roundStart = pos == 0
        val roundEnd = pos == dataList.lastIndex
        val roundTopLeft = if (roundStart) {
            cornerRadius
        } else {
            0f
        }
        val roundTopRight = if (roundStart) {
            cornerRadius
        } else {
            0f
        }
        val roundBottomLeft = if (roundEnd) {
            cornerRadius
        } else {
            0f
        }
        val roundBottomRight = if (roundEnd) {
            cornerRadius
        } else {
            0f
        }
        setClaRoundStyle(layout, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight)

        val pointsTypeDesc = t.pointsTypeDesc
        setText2(
            R.id.tvName,
            pointsTypeDesc?.let {
                // The points type is joined directly to the business type with no separator. A
                // null pointsTypeDesc makes the whole text null, even when businessTypeDesc is
                // set.
                return@let "${it}${t.businessTypeDesc}"
            }
        )
        if (isGrowTask){
            setText2(R.id.tvProgress, "")
        }else{
            // A total of 0 shows the fixed unlimited label and a total of 1 shows blank text. Any
            // other total shows done over total: quantity 2 and total 5 give 2/5.
            when (t.taskFinishTotal){
                0 -> {
                    setText2(R.id.tvProgress, "无限次")
                }
                1 -> {
                    setText2(R.id.tvProgress, "")
                }
                else ->{
                    setText2(R.id.tvProgress, "${t.taskFinishQuantity}/${t.taskFinishTotal}")
                }
            }
        }
        (views[R.id.tvDes] ?: synchronized(itemView) {
            itemView.findViewById<View>(R.id.tvDes)?.also { views[R.id.tvDes] = it }
        })!!.visibility = if (t.remark.isNullOrBlank()) View.GONE else View.VISIBLE
        setText2(R.id.tvDes, t.remark)

        setText2(R.id.tvIntegral, "+${t.taskPoint}")
        ((views[R.id.tvStatus] as? IntegralButton) ?: synchronized(itemView) {
            itemView.findViewById<IntegralButton>(R.id.tvStatus)?.also { views[R.id.tvStatus] = it }
        })!!.bindTask(t)

        (views[R.id.vLine] ?: synchronized(itemView) {
            // INVISIBLE hides the last row's divider but keeps its space in the layout.
            itemView.findViewById<View>(R.id.vLine)?.also { views[R.id.vLine] = it }
        })!!.visibility =
            if (pos == dataList.lastIndex) View.INVISIBLE else View.VISIBLE
    }
    override fun MyBaseViewHolder<IntegralTask>.initHolder() {

    }
}
