/*
 * Binds a list of buildings and marks one selected row with a different background resource.
 * Clicking a row stores its position, rebinds every row, and then passes the row's item to
 * onExpandClickls. Selection starts at 0, so the first row is marked before any click.
 */
package com.zendenor.entrance.c

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.bean.AuthBuildsBean
import com.zendenor.entrance.R
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class BuildsDoorAdapter(context: Context) :
    SingleAdapterAbs<AuthBuildsBean>(context, R.layout.adapter_builds_door) {
    /**
     * Only setSelectedItem writes this, so the first row stays marked until a click or an outside
     * call.
     */
    private var selectedItemPosition: Int = 0
    private fun handleItemClick(
        position: Int,
        adapter: BuildsDoorAdapter,
        item: AuthBuildsBean,
        view: View?
    ) {
        if (position != RecyclerView.NO_POSITION) {
            adapter.setSelectedItem(position)
        }
        // Runs after the selection update even when the position was NO_POSITION; a null listener
        // means a click only moves the mark.
        adapter.onExpandClickls?.invoke(item)
    }

    override fun MyBaseViewHolder<AuthBuildsBean>.bindHolder(
        t: AuthBuildsBean,
        pos: Int,
        payload: String?
    ) {
        setText2(R.id.textViewBuildsName, t.buildName)
        // Re-set on every bind so the click captures this bind's pos and item.
        itemView.setOnClickListener { view: View? ->
            handleItemClick(
                pos,
                this@BuildsDoorAdapter,
                t,
                view
            )
        }
        // Both branches set a background, so a recycled row never keeps the previous row's
        // selected look.
        itemView.setBackgroundResource(
            if (pos == selectedItemPosition) R.mipmap.icon_xuanzhongzhuangtai
            else R.drawable.shape_morendong
        )
    }

    var onExpandClickls: ((AuthBuildsBean) -> Unit)? = null
    fun setSelectedItem(position: Int) {
        selectedItemPosition = position
        // Rebinds all rows so the old row drops its mark; a position outside the list leaves none
        // marked.
        notifyDataSetChanged()
    }

    override fun MyBaseViewHolder<AuthBuildsBean>.initHolder() {}
}
