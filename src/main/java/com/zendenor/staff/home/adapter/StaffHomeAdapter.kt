/*
 * Lists staff home entries with one selected entry that the adapter tracks in curSelect. Taps on
 * an unselected row and selectByPosition both go through the curSelect setter, which clears the
 * previous entry's select flag, sets the new one's, and refreshes both with REFRESH_SELECT_KEY.
 * bindHolder treats that payload as a selection-only refresh, while a full bind also fills the
 * name, address, reserve marker and cover image.
 */
package com.zendenor.staff.home.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.staff.home.R
import com.zendenor.staff.home.entity.StaffHomeEntity
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.loadWithOptions

internal class StaffHomeAdapter(context: Context, private val clickListener: (StaffHomeEntity) -> Unit) :
    SingleAdapterAbs<StaffHomeEntity>(context, R.layout.staff_home_adater_staff_home) {

    var curSelect: StaffHomeEntity? = null
        set(value) {
            // A null assignment is ignored, so this adapter never clears its selection and the old
            // entry stays selected.
            if (value == null) {
                return
            }
            // Only a different entry, by equals, unmarks the previous one; reassigning the same
            // entry just marks and refreshes it again.
            if (field != value) {
                curSelect?.let {
                    it.select = false
                    refreshItem(it, REFRESH_SELECT_KEY)
                }
            }
            value.select = true
            refreshItem(value, REFRESH_SELECT_KEY)
            field = value
        }

    fun selectByPosition(pos:Int){
        // An out-of-range index returns from selectByPosition itself, so pos 5 on a three-item
        // list leaves the selection unchanged.
        dataList.getOrElse(pos){
            return
        }.apply {
            curSelect = this
        }
    }


    override fun MyBaseViewHolder<StaffHomeEntity>.initHolder() {
        addChildClickListener(R.id.tvReserve)
        itemView.setOnClickListener {
            bean.let {
                // The comparison is false both for a null bean and for the row already selected,
                // so tapping the current entry again fires no callback.
                if (it?.select == false) {
                    curSelect = it
                    clickListener(it)
                }
            }
        }
    }

    override fun MyBaseViewHolder<StaffHomeEntity>.bindHolder(
        t: StaffHomeEntity, pos: Int, payload: String?
    ) {
        // Views are looked up through the holder's cache and stored there once found
        val tvName = (viewCache[R.id.tvName] as? TextView ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvName)?.also { viewCache[R.id.tvName] = it }
        })!!
        val tvAddress = (viewCache[R.id.tvAddress] as? TextView ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvAddress)?.also { viewCache[R.id.tvAddress] = it }
        })!!
        val ivCover = (viewCache[R.id.ivCover] as? ImageView ?: synchronized(itemView) {
            itemView.findViewById<ImageView>(R.id.ivCover)?.also { viewCache[R.id.ivCover] = it }
        })!!
        // A selection-only refresh skips the text and image binding, so the cover is not reloaded
        // when the selection moves.
        if (REFRESH_SELECT_KEY == payload) {
            itemView.isSelected = t.select
            return
        }
        itemView.isSelected = t.select
        tvName.text = t.name
        tvAddress.text = t.addressDesc
        show(R.id.tvReserve, t.reserve)
        ivCover.loadWithOptions(t.coverImage) {
            error(R.mipmap.banner_error)
            placeholder(R.mipmap.banner_error)
        }
    }
}
