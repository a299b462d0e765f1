/*
 * Renders the row for a canteen that has not opened, styled like the canteen-info card but with no
 * click handling. initHolder sets background and shadow once per holder. bindHolder writes name,
 * time and the not-open text from a NotOpenAdapterEntity on each bind. isForViewType claims only
 * that entity type.
 */
package com.zendenor.report.meal.adapter

import android.widget.TextView
import com.zendenor.base.utils.cornerRadius
import com.zendenor.base.utils.shadowSize
import com.zendenor.report.meal.R
import com.zendenor.report.meal.entity.NotOpenAdapterEntity
import com.zendenor.report.meal.entity.ReportMealAdapterInf
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.widget.ShadowConstraintLayout

internal class NotOpenDelegate : MultiAdapterDelegateAbs<ReportMealAdapterInf>(R.layout.report_meal_item_not_open) {

    override fun MyBaseViewHolder<ReportMealAdapterInf>.initHolder() {
        //控件优先从缓存中获取，没有再查找并缓存
        val clContent = ((viewCache[R.id.clContent] as? ShadowConstraintLayout)
            ?: synchronized(itemView) {
                // A cache miss falls back to findViewById under a lock on itemView and stores the
                // result; the !! throws if the layout has no such id.
                itemView.findViewById<ShadowConstraintLayout>(R.id.clContent)?.also { viewCache[R.id.clContent] = it }
            })!!//内容

        clContent.run {
            //背景
            setBackgroundResource(R.color.c11)

            //阴影
            setShadow(
                shadowSize(),
                0,
                cornerRadius(),
                this@NotOpenDelegate.context.getResColor(R.color.c12),
                0.2F
            )
        }
    }

    override fun MyBaseViewHolder<ReportMealAdapterInf>.bindHolder(
        t: ReportMealAdapterInf,
        pos: Int,
        payload: String?
    ) {
        //控件优先从缓存中获取，没有再查找并缓存
        val tvName = ((viewCache[R.id.tvName] as? TextView)
            ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.tvName)?.also { viewCache[R.id.tvName] = it }
            })!!//名称
        val tvTime = ((viewCache[R.id.tvTime] as? TextView)
            ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.tvTime)?.also { viewCache[R.id.tvTime] = it }
            })!!//时间
        val tvNotOpen = ((viewCache[R.id.tvNotOpen] as? TextView)
            ?: synchronized(itemView) {
                // Looked up on every bind rather than in initHolder, but the cache makes repeat
                // binds on the same holder cheap.
                itemView.findViewById<TextView>(R.id.tvNotOpen)?.also { viewCache[R.id.tvNotOpen] = it }
            })!!//未开餐部分
        val bean = this.bean

        // A bean of another type writes nothing, leaving the previous bind's text in place.
        if (bean is NotOpenAdapterEntity) {
            tvName.text = bean.name
            tvTime.text = bean.time
            // The not-open label comes from the entity's btnText.
            tvNotOpen.text = bean.btnText
        }
    }

    /**
     * Decided by item type alone; position is ignored.
     */
    override fun isForViewType(t: ReportMealAdapterInf, position: Int): Boolean {
        return t is NotOpenAdapterEntity
    }

}
