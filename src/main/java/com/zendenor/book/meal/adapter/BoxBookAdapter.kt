/*
 * Binds each BoxListBean to a box row (cover image, name, type text and a floor info view) and
 * passes row taps to the caller through itemClickListener.
 */
package com.zendenor.book.meal.adapter

import android.content.Context
import android.widget.ImageView
import com.zendenor.base.widget.MeetingFloorInfoView
import com.zendenor.book.meal.R
import com.zendenor.book.meal.entity.BoxListBean
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class BoxBookAdapter(context: Context) :SingleAdapterAbs<BoxListBean>(context, R.layout.book_meal_item_box) {

    override fun MyBaseViewHolder<BoxListBean>.initHolder() {
        val holder = this
        val itemView = holder.itemView
        itemView.setTriggerDelay(600L)
        itemView.setOnClickListener{
            // A tap is passed on only when clickEnable() returns true and the holder currently has
            // a bean; a null bean drops the tap.
            if(itemView.clickEnable()){
                holder.bean?.let {boxListBean->
                    itemClickListener?.invoke(boxListBean)
                }
            }
        }
    }

    override fun MyBaseViewHolder<BoxListBean>.bindHolder(
        t: BoxListBean,
        pos: Int,
        payload: String?
    ) {
        val holder = this
        holder.getView<ImageView>(R.id.imageView).apply {
            // A null cover URL becomes an empty string, and the same error holder image is shown
            // while loading and on failure.
            load(t.coverImage.orEmpty()){
                placeholder(R.mipmap.ic_error_holder)
                error(R.mipmap.ic_error_holder)
            }
        }
        holder.setText2(R.id.tvName, t.name)
        holder.setText2(R.id.tvType, t.typeDesc)
        holder.getView<MeetingFloorInfoView>(R.id.floorInfoView).bind(
            t.quantity,
            t.area,
            t.floor
        )
    }

    /**
     * Stays null until the caller sets it; while it is null, taps do nothing.
     */
    var itemClickListener: ((BoxListBean) -> Unit)? = null
}
