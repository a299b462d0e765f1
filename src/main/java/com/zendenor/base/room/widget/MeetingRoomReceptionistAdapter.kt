/*
 * List adapter for receptionist rows, each showing an avatar and a name, where tapping a row dials
 * that receptionist's mobile number.
 */
package com.zendenor.base.room.widget

import android.content.Context
import android.widget.ImageView
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.room.R
import com.zendenor.base.room.bean.ReceptionistsBean
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.image.loadWithOptions

class MeetingRoomReceptionistAdapter(context: Context) :
    SingleAdapterAbs<ReceptionistsBean>(context, R.layout.base_room_item_receptionist) {

    override fun MyBaseViewHolder<ReceptionistsBean>.initHolder() {
        // A tap does nothing unless the row has a bean with a non-null mobile.
        itemView.setOnClickListener {
            bean?.run {
                mobile?.let {
                    StringUtils2.dialPhone(it)
                }
            }
        }
    }

    override fun MyBaseViewHolder<ReceptionistsBean>.bindHolder(
        t: ReceptionistsBean,
        pos: Int,
        payload: String?
    ) {
        val ivHeader = getV<ImageView>(R.id.ivHeader)!!
        setText2(R.id.tvName, t.name)
        // Only the last row gets false; with three items, positions 0 and 1 get true and position
        // 2 gets false.
        getV<ClaRoundConstraintLayout>(R.id.content)!!.resetClaLine {
            setShowRight(pos != dataSize - 1)
        }
        // The same default head image serves while loading and on failure.
        ivHeader.loadWithOptions(t.avatar) {
            placeholder(R.mipmap.ic_common_head_defalut)
            defaultError(R.mipmap.ic_common_head_defalut)
        }
    }
}
