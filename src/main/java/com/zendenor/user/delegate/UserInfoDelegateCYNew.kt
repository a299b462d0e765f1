/*
 * Performs the same binding as UserInfoDelegateCY but builds a UserInfoViewCYNew. It claims the
 * same DelegateUserEntityCY items, feeds user info, score and statistics into the view, and
 * applies delegateEntity padding and styling when present.
 */
package com.zendenor.user.delegate

import android.view.ViewGroup
import cn.zenbevel.round.view.inf.ClaRoundStateType
import com.zendenor.base.bean.setBg
import com.zendenor.base.bean.setViewLine
import com.zendenor.user.entity.DelegateUserEntityCY
import com.zendenor.user.entity.MineAdapterEntity
import com.zendenor.user.widget.UserInfoViewCYNew
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class UserInfoDelegateCYNew : MultiAdapterDelegateAbs<MineAdapterEntity>() {

    /**
     * Matches exactly the same entity type as UserInfoDelegateCY, so the item type alone does not
     * choose between the two header views.
     */
    override fun isForViewType(t: MineAdapterEntity, position: Int): Boolean {
        return t is DelegateUserEntityCY
    }

    override fun MyBaseViewHolder<MineAdapterEntity>.bindHolder(
        t: MineAdapterEntity,
        pos: Int,
        payload: String?
    ) {
        val bean = (this.bean as? DelegateUserEntityCY) ?: return
        // The as? guards make a mismatched bean or view end the bind without throwing.
        val view = itemView as? UserInfoViewCYNew ?: return
        view.bind(bean.userInfo, bean.userScoreBean, bean.userStatisticsData)
        bean.delegateEntity?.let {
            view.setPadding(it.left, it.top, it.right, it.bottom)
            view.setBg(ClaRoundStateType.NORMAL, it)
            view.setViewLine(it)
        }
    }

    override fun MyBaseViewHolder<MineAdapterEntity>.initHolder() {
    }

    override fun createItemView(): UserInfoViewCYNew {
        return UserInfoViewCYNew(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
