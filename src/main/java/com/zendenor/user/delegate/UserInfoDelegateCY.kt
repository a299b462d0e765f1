/*
 * Binds the CY variant of the user header. It claims DelegateUserEntityCY items and gives each a
 * wrap-content UserInfoViewCY. bindHolder passes the user info, score and statistics to that view,
 * then restyles it from the entity's delegateEntity when one is present.
 */
package com.zendenor.user.delegate

import android.view.ViewGroup
import cn.zenbevel.round.view.inf.ClaRoundStateType
import com.zendenor.base.bean.setBg
import com.zendenor.base.bean.setViewLine
import com.zendenor.user.entity.DelegateUserEntityCY
import com.zendenor.user.entity.MineAdapterEntity
import com.zendenor.user.widget.UserInfoViewCY
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class UserInfoDelegateCY : MultiAdapterDelegateAbs<MineAdapterEntity>() {

    override fun isForViewType(t: MineAdapterEntity, position: Int): Boolean {
        return t is DelegateUserEntityCY
    }

    override fun MyBaseViewHolder<MineAdapterEntity>.bindHolder(
        t: MineAdapterEntity,
        pos: Int,
        payload: String?
    ) {
        // Reads the holder's bean rather than the t parameter; a bean or view of another type
        // turns the bind into a silent no-op.
        val bean = (this.bean as? DelegateUserEntityCY) ?: return
        val view = itemView as? UserInfoViewCY ?: return
        view.bind(bean.userInfo, bean.userScoreBean, bean.userStatisticsData)
        // Padding, the round background in the NORMAL state and the view line all come from
        // delegateEntity; when it is null this whole block is skipped.
        bean.delegateEntity?.let {
            view.setPadding(it.left, it.top, it.right, it.bottom)
            view.setBg(ClaRoundStateType.NORMAL, it)
            view.setViewLine(it)
        }
    }

    override fun MyBaseViewHolder<MineAdapterEntity>.initHolder() {
    }

    override fun createItemView(): UserInfoViewCY {
        return UserInfoViewCY(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
