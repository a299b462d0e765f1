/*
 * Supplies one set of room display behaviour. The meeting list price slot and the detail top slot
 * both show the room type description in place of a price. The detail slot also gets 12sp text in
 * colour c5. The call-phone icon is hidden, and the remaining hooks defer to the interface
 * defaults.
 */
package com.zendenor.base.room.config

import android.content.Context
import android.widget.TextView
import com.zendenor.base.R
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.base.room.widget.TopDetailsBean
import com.zendenor.utils.app.getResColor

class IBaseRoomInfoSDZHProviderImpl : IBaseRoomProvider {

  override fun init(mContext: Context?) {
    super.init(mContext)
  }

  override fun setMeetingItemView(view: TextView, bean: MeetingListBean) {
    super.setMeetingItemView(view, bean)
  }

  override fun setItemMeetingPrice(view: TextView, bean: MeetingListBean) {
    view.setText(bean.roomTypeDesc)
  }

  override fun setItemMeetingPrice2(view: TextView, bean: ResourceMngListBean) {
    super.setItemMeetingPrice2(view, bean)
  }

  override fun setRoomType(view: TextView, bean: TopDetailsBean?) {
    // The float overload of textSize is in sp units.
    view.textSize = 12f
    view.setTextColor(getResColor(R.color.c5))
    // A null bean passes null to setText, which leaves the view with no text.
    view.setText(bean?.roomTypeDesc)
  }

  override fun showCallPhoneIcon(): Boolean = false
  override fun isCustomApp(): Boolean = super.isCustomApp()
}
