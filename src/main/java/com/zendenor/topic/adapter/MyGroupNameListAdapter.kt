/*
 * Binds each UserListBean to a list row that shows its name, its avatar and one of three relation
 * buttons chosen by attentionStatus. Tapping the avatar opens the user's topic personal page
 * through RouterJump. Tapping a button passes the user id, as a string, to onExpandClick or
 * onCancleClick, which the adapter's owner sets; while a callback is unset, its taps do nothing.
 */
package com.zendenor.topic.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.base.bean.UserListBean
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.RouterJump
import com.zendenor.topic.R
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.loadImage
import com.zendenor.utils.ui.safeClick

class MyGroupNameListAdapter(context: Context) : SingleAdapterAbs<UserListBean>(context, R.layout.adapter_my_group_list) {

    //关注
    var onExpandClick: ((id: String) -> Unit)? = null

    //取消关注
    var onCancleClick: ((id: String) -> Unit)? = null

    override fun MyBaseViewHolder<UserListBean>.bindHolder(t: UserListBean, pos: Int, payload: String?) {
        val holder = this
        holder.setText2(R.id.textViewName, t.userName)
        val imageViewHeader = holder.getView2<ImageView>(R.id.imageViewHeader)
        imageViewHeader.loadImage(url = t.userAvatar, errorId = com.zendenor.base.room.R.mipmap.ic_common_head_defalut)
        val textViewGuanzhu = holder.getView2<TextView>(R.id.textViewGuanzhu)
        val textViewYiguanzhu = holder.getView2<TextView>(R.id.textViewYiguanzhu)
        val textViewHuxiangguanzhu = holder.getView2<TextView>(R.id.textViewHuxiangguanzhu)
        // Rows are reused, so all three buttons are hidden first; an attentionStatus other than 1,
        // 2 or 3 leaves them all hidden.
        textViewGuanzhu.visibility = View.GONE
        textViewYiguanzhu.visibility = View.GONE
        textViewHuxiangguanzhu.visibility = View.GONE
        // For example, status 2 shows only textViewYiguanzhu, and both it and
        // textViewHuxiangguanzhu (status 3) report to onCancleClick.
        when (t.attentionStatus) {
            1 -> {
                textViewGuanzhu.visibility = View.VISIBLE
                textViewYiguanzhu.visibility = View.GONE
                textViewHuxiangguanzhu.visibility = View.GONE
            }
            2 -> {
                textViewGuanzhu.visibility = View.GONE
                textViewYiguanzhu.visibility = View.VISIBLE
                textViewHuxiangguanzhu.visibility = View.GONE
            }
            3 -> {
                textViewGuanzhu.visibility = View.GONE
                textViewYiguanzhu.visibility = View.GONE
                textViewHuxiangguanzhu.visibility = View.VISIBLE
            }
        }
        imageViewHeader.safeClick {
            RouterJump.instance.launchTopicPersonalPage(context, t.userId.toString(), true)
        }
        textViewGuanzhu.safeClick {
            onExpandClick?.invoke(t.userId.toString())
        }
        // This runs after the when block, so the row for the logged-in user (userId equal to
        // BaseConfig.userId) never shows textViewGuanzhu, even with status 1.
        if(t.userId == BaseConfig.userId){
            textViewGuanzhu.visibility = View.GONE
        }
        textViewHuxiangguanzhu.safeClick {
            onCancleClick?.invoke(t.userId.toString())
        }
        textViewYiguanzhu.safeClick {
            onCancleClick?.invoke(t.userId.toString())
        }


    }

    override fun MyBaseViewHolder<UserListBean>.initHolder() {
    }
}
