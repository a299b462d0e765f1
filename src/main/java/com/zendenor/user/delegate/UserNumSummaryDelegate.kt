/*
 * Shows DelegateUserNumSummaryEntity items of a MineAdapterEntity list in a UserStatisticsView.
 * isForViewType selects those items, and createItemView builds the view without setting layout
 * params. bindHolder feeds the view userStatisticsData, then styles it from the optional
 * delegateEntity.
 */
package com.zendenor.user.delegate

import cn.zenbevel.round.view.inf.ClaRoundStateType
import com.zendenor.base.bean.setBg
import com.zendenor.base.bean.setViewLine
import com.zendenor.user.entity.DelegateUserNumSummaryEntity
import com.zendenor.user.entity.MineAdapterEntity
import com.zendenor.user.widget.UserStatisticsView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class UserNumSummaryDelegate : MultiAdapterDelegateAbs<MineAdapterEntity>(){
    override fun isForViewType(t: MineAdapterEntity, position: Int): Boolean {
        return t is DelegateUserNumSummaryEntity
    }

    override fun createItemView(): UserStatisticsView {
        return UserStatisticsView(context)
    }

    override fun MyBaseViewHolder<MineAdapterEntity>.initHolder() {

    }

    override fun MyBaseViewHolder<MineAdapterEntity>.bindHolder(
        t: MineAdapterEntity,
        pos: Int,
        payload: String?
    ) {
        val bean = this.bean
        // Binding reads the holder's bean rather than t; beans of other types leave the view
        // untouched.
        if(bean is DelegateUserNumSummaryEntity){
            val userStatisticsData = bean.userStatisticsData
            (this.itemView as? UserStatisticsView)?.apply {
                bind(userStatisticsData)
                // A null delegateEntity leaves the view's padding, background and line unchanged.
                // Otherwise its four edge values become the padding, and it also drives the
                // NORMAL-state background and the view line.
                bean.delegateEntity?.let {
                    setPadding(it.left, it.top, it.right, it.bottom)
                    setBg(ClaRoundStateType.NORMAL, it)
                    setViewLine(it)
                }
            }
        }
    }
}
