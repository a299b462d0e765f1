/*
 * Forwards each room display hook to an implementation looked up through the router at
 * "/base_room_host/IMeetingRoomProviderImpl". When that lookup finds nothing, each hook falls back
 * to the interface default. The lookup runs once, on the first call to any forwarding method. Its
 * result, null included, is kept for the life of the object. The price and type helpers at the end
 * are aliases that route into the same forwarding methods.
 */
package com.zendenor.base.room.config

import android.widget.TextView
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.base.room.widget.TopDetailsBean
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.logMessage
import com.zendenor.utils.app.showToast

object IBaseRoomInfoProviderHelper : IBaseRoomProvider {

  /**
   * With an implementation present, its Unit result is non-null, so the default never runs as
   * well; only a missing implementation reaches super.
   */
  override fun setMeetingItemView(view: TextView, bean: MeetingListBean) = impl?.setMeetingItemView(view, bean) ?: super.setMeetingItemView(view, bean)
  override fun setItemMeetingPrice(view: TextView, bean: MeetingListBean) = impl?.setItemMeetingPrice(view, bean) ?: super.setItemMeetingPrice(view, bean)
  override fun setItemMeetingPrice2(view: TextView, bean: ResourceMngListBean) = impl?.setItemMeetingPrice2(view, bean) ?: super.setItemMeetingPrice2(view, bean)
  override fun setRoomType(view: TextView, bean: TopDetailsBean?) = impl?.setRoomType(view, bean) ?: super.setRoomType(view, bean)
  override fun showCallPhoneIcon(): Boolean = impl?.showCallPhoneIcon() ?: super.showCallPhoneIcon()
  override fun isCustomApp(): Boolean = impl?.isCustomApp() ?: super.isCustomApp()

  /**
   * With LazyThreadSafetyMode.NONE the initializer is unsynchronized, so the first access should
   * happen on one thread.
   */
  private val providerLazy = lazy(LazyThreadSafetyMode.NONE) {
    val router = ARouterUtil.getRouter()
    var provider: IBaseRoomProvider? = null
    // Without a router nothing is looked up or logged, and the cached result stays null.
    if (router != null) {
      try {
        // as? yields null when navigation returns nothing or an object of another type, which is
        // then handled like a failed lookup.
        provider = router.build("/base_room_host/IMeetingRoomProviderImpl").navigation() as? IBaseRoomProvider
      } catch (e: Exception) {
        // a failed lookup leaves the default behaviour in place
      }
      // A missing provider is always logged; it is also shown as a toast only when
      // AppUtils.isDebug2() is true.
      if (provider == null) {
        val error = "${IBaseRoomProvider::class.java.simpleName}"
        logMessage(error, ARouterUtil.getTag())
        if (AppUtils.isDebug2()) showToast(error, ARouterUtil.getTag())
      }
    }
    provider
  }
  /**
   * Every read goes through the lazy value, so the lookup is never repeated, even after it
   * produced null.
   */
  private val impl get() = providerLazy.value

  override fun appIsCqchuanyin(): Boolean = impl?.appIsCqchuanyin() ?: super.appIsCqchuanyin()
  override fun isFloorRangeHidden(): Boolean = impl?.isFloorRangeHidden() ?: super.isFloorRangeHidden()

  /**
   * Returns the object itself.
   */
  val instance: IBaseRoomInfoProviderHelper
    get() = this

  /** 会议室的价格 */
  fun showRoomPrice(view: TextView, bean: MeetingListBean) = setItemMeetingPrice(view, bean)

  /** 资源的价格 */
  fun showResourcePrice(view: TextView, bean: ResourceMngListBean) = setItemMeetingPrice2(view, bean)

  /**
   * Same as showResourcePrice.
   */
  fun showPrice(view: TextView, bean: ResourceMngListBean) = setItemMeetingPrice2(view, bean)

  /** 详情顶部价格处的内容 */
  fun bindMoney(view: TextView, bean: TopDetailsBean?) = setRoomType(view, bean)
}
