/*
 * Shows DelegateUserEntityStd items of a MineAdapterEntity list as a UserInfoViewStd inside a
 * multi-type adapter. isForViewType picks out those items, and createItemView builds a full-width
 * view for them. bindHolder gives the view the entity's userInfo and myScoreBean. It then styles
 * the view from the optional delegateEntity with padding, a NORMAL-state background and a view
 * line.
 */
package com.zendenor.user.delegate

import android.view.ViewGroup
import cn.zenbevel.round.view.inf.ClaRoundStateType
import com.zendenor.base.bean.setBg
import com.zendenor.base.bean.setViewLine
import com.zendenor.user.entity.DelegateUserEntityStd
import com.zendenor.user.entity.MineAdapterEntity
import com.zendenor.user.widget.UserInfoViewStd
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

internal class UserInfoDelegateStd : MultiAdapterDelegateAbs<MineAdapterEntity>() {
    override fun isForViewType(t: MineAdapterEntity, position: Int): Boolean {
        return t is DelegateUserEntityStd
    }

    override fun createItemView(): UserInfoViewStd {
        return UserInfoViewStd(context).also {
            // The view fills the list width and takes its height from its content.
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Nothing is set up once per holder; all the work happens in bindHolder.
     */
    override fun MyBaseViewHolder<MineAdapterEntity>.initHolder() {

    }

    override fun MyBaseViewHolder<MineAdapterEntity>.bindHolder(
        t: MineAdapterEntity,
        pos: Int,
        payload: String?
    ) {
        val bean = this.bean
        // The type check reads the holder's bean rather than the t parameter, and any other bean
        // type leaves the view untouched.
        if(bean is DelegateUserEntityStd){
            // The safe cast skips binding when the item view is not a UserInfoViewStd.
            val userInfoViewStd = this.itemView as? UserInfoViewStd
            userInfoViewStd?.let {
                userInfoViewStd.bind(bean.userInfo,bean.myScoreBean)
                // When delegateEntity is null, the view keeps whatever padding, background and
                // line it already has; otherwise its left, top, right and bottom become the
                // padding.
                bean.delegateEntity?.apply {
                    userInfoViewStd.setPadding(left, top, right, bottom)
                    userInfoViewStd.setBg(ClaRoundStateType.NORMAL, this)
                    userInfoViewStd.setViewLine(this)
                }
            }
        }
    }
}
