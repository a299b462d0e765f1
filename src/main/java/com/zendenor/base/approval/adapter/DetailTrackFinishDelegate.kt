/*
 * Adapter delegate that renders the finish points of an approval track. isForViewType accepts only
 * DetailTrackEntity items with isFinishPoint set. initHolder hands the root layout to the optional
 * block. bindHolder fills in the title and colours the icon and bottom line by whether the point
 * is the current one.
 */
package com.zendenor.base.approval.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.approval.R
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.base.approval.entity.DetailTrackEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.drawableValue

class DetailTrackFinishDelegate(private val block: ((ClaRoundConstraintLayout)->Unit)?=null) :
    MultiAdapterDelegateAbs<AdapterInf>(R.layout.base_approval_adapter_detail_track_finish) {

    /**
     * Grey end-point icon, built once on first use from the delegate's context.
     */
    private val drawable by lazy(LazyThreadSafetyMode.NONE) {
        drawableValue(getContext(), R.drawable.base_approval_svg_end_point,R.color.color_d9d9d9)
    }

    private val curDrawable by lazy {
        drawableValue(getContext(), R.drawable.base_approval_svg_end_point,R.color.c1)
    }

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
        block?.invoke(itemView as ClaRoundConstraintLayout)
    }

    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        pos: Int,
        payload: String?
    ) {
        //先取缓存的视图，没有则查找并放入缓存
        val iv = ((views[R.id.iv] as? ImageView) ?: synchronized(itemView) {
            itemView.findViewById<ImageView>(R.id.iv)?.also { views[R.id.iv] = it }
        })!!
        val lineBottom = (views[R.id.lineBottom] ?: synchronized(itemView) {
            itemView.findViewById<View>(R.id.lineBottom)?.also { views[R.id.lineBottom] = it }
        })!!
        val tvTitle = ((views[R.id.tvTitle] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvTitle)?.also { views[R.id.tvTitle] = it }
        })!!
        // If bean is not a DetailTrackEntity, the row keeps its previous content.
        val mEntity = bean as? DetailTrackEntity
        mEntity?.let {
            //轨迹点
            tvTitle.text = mEntity.operateLabel
            //轨迹点图标
            iv.setImageDrawable(if (it.isCurrentPoint) curDrawable else drawable)
            //底部线
            lineBottom.setBackgroundResource(if (it.isCurrentPoint) R.color.c1 else R.color.color_d9d9d9)
        }
    }

    override fun isForViewType(t: AdapterInf, position: Int): Boolean = (t is DetailTrackEntity) &&
                t.isFinishPoint
}
