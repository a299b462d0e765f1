/*
 * Shows login history entries as single centred text rows built in code rather than inflated from
 * a layout. convertHolder wraps a fresh AlphaTextView in a holder and applies initHolder to wire
 * its tap listener, and bind stores the bean and position and shows the user name. Tapping a row
 * stamps its entry with the current time and hands it to the constructor's click callback.
 */
package com.zendenor.user.dialog

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.zendenor.user.R
import com.zendenor.user.entity.LoginHistoryEntity
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.widget.AlphaTextView

class HistoryAdapter(context: Context, private val click: (LoginHistoryEntity) -> Unit) :
    MyBaseAdapter<LoginHistoryEntity>(context) {
    /**
     * Applied once to each created holder. The listener fetches the bean through getBean at tap
     * time, so a reused row reports its current entry, and a tap with no bean set does nothing.
     */
    private val initHolder: MyBaseViewHolder<LoginHistoryEntity>.() -> Unit = {
        // look the name view up in the holder's view cache first
        val nameView = views[R.id.tv_user_name_id] as? TextView
            ?: synchronized(itemView) {
                // On a cache miss, the view is looked up by the id that getTextView assigns and
                // stored in views, so later lookups, including the one in bind, skip findViewById.
                itemView.findViewById<TextView>(R.id.tv_user_name_id)?.also { views[R.id.tv_user_name_id] = it }
            }
        nameView!!.setOnClickListener {
            getBean()?.let {
                it.time = System.currentTimeMillis()
                click.invoke(it)
            }
        }
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<LoginHistoryEntity> =
        object : MyBaseViewHolder<LoginHistoryEntity>(getTextView()) {
            override fun bind(bean: LoginHistoryEntity, position: Int, payload: String?) {
                setBean(bean)
                setPos(position)
                val nameView = views[R.id.tv_user_name_id] as? TextView
                    ?: synchronized(itemView) {
                        itemView.findViewById<TextView>(R.id.tv_user_name_id)?.also { views[R.id.tv_user_name_id] = it }
                    }
                nameView!!.text = bean.userName
            }
        }.apply(initHolder)

    private fun getTextView(): TextView = AlphaTextView(context).apply {
        id = R.id.tv_user_name_id
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        setTextColor(getResColor(context, R.color.c4))
        val padding = dp2px(15)
        setPadding(padding, padding, padding, padding)
        gravity = Gravity.CENTER
    }
}
