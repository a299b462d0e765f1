/*
 * Binds the SDZH user header. DelegateUserEntitySDZH items get a wrap-content UserInfoViewSDZH,
 * and bindHolder passes user info and score to it and applies delegateEntity padding and styling.
 * initHolder wires the view's departChangeListener callback to the refresh lambda given to the
 * constructor.
 */
package com.zendenor.user.delegate

import android.view.ViewGroup
import cn.zenbevel.round.view.inf.ClaRoundStateType
import com.zendenor.base.bean.setBg
import com.zendenor.base.bean.setViewLine
import com.zendenor.user.entity.DelegateUserEntitySDZH
import com.zendenor.user.entity.MineAdapterEntity
import com.zendenor.user.widget.UserInfoViewSDZH
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * refresh may be null; the listener then does nothing when the view reports a change.
 */
class UserInfoDelegateSDZH(val refresh: (() -> Unit)?) : MultiAdapterDelegateAbs<MineAdapterEntity>() {

    override fun isForViewType(t: MineAdapterEntity, position: Int): Boolean {
        return t is DelegateUserEntitySDZH
    }


    /**
     * The listener is attached here, not in bindHolder, so it does not depend on which bean is
     * bound; it only forwards to refresh.
     */
    override fun MyBaseViewHolder<MineAdapterEntity>.initHolder() {
        val view = itemView as? UserInfoViewSDZH ?: return
        view.departChangeListener = {
            refresh?.invoke()
        }
    }

    override fun MyBaseViewHolder<MineAdapterEntity>.bindHolder(
        t: MineAdapterEntity,
        pos: Int,
        payload: String?
    ) {
        val bean = (this.bean as? DelegateUserEntitySDZH) ?: return
        val userInfo = bean.userInfo
        val scoreBean = bean.myScoreBean
        val view = itemView as? UserInfoViewSDZH ?: return
        view.bind(userInfo, scoreBean)
        bean.delegateEntity?.let {
            view.setPadding(it.left, it.top, it.right, it.bottom)
            view.setBg(ClaRoundStateType.NORMAL, it)
            view.setViewLine(it)
        }
    }

    override fun createItemView(): UserInfoViewSDZH {
        return UserInfoViewSDZH(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
