/*
 * Header view for a meeting room or an activity, showing its name, banner images, price, address
 * and a type-specific detail block. bindData stores the bean in data and fills the child views.
 * The address and phone tap handlers read data at tap time, so they act on whatever was last
 * bound. Before any bind, a tap on the address shows the location error toast, and a tap on the
 * phone passes null to callPhone.
 */
package com.zendenor.base.room.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.ha.adapter.AliHaAdapter
import com.zendenor.base.room.R
import com.zendenor.base.room.config.IBaseRoomInfoProviderHelper
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.MapNavBean
import com.zendenor.base.utils.MapUtil
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.printLog
import com.zendenor.utils.app.showToast
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setTriggerDelay
import kotlinx.android.synthetic.main.base_room_info_header_view.view.*

class TopDetailsView(
    context: Context,
    attr: AttributeSet? = null
) : ConstraintLayout(context, attr) {

    // Lazy, so the map helper is only built on the first navigation tap.
    private val mapUtil by lazy { MapUtil() }

    // Last bound bean. It is replaced on each bindData call and read by both click handlers.
    private var data: TopDetailsBean? = null

    init {
        inflate(context, R.layout.base_room_info_header_view, this)
        ivAddress.setTriggerDelay(600)
        ivAddress.safeClick {
            try {
                // Latitude and longitude are strings, so null, empty or whitespace-only values all
                // lead to the error toast and no navigation.
                if (data?.latitude.isNullOrBlank()
                    || data?.longitude.isNullOrBlank()
                ) {
                    context.getString(R.string.location_error).showToast()
                } else {
                    // Both coordinates are non-blank here, so toString yields their text. A null
                    // addressDesc is sent as an empty string.
                    mapUtil.toNav(
                        context,
                        MapNavBean(
                            data?.latitude.toString(),
                            data?.longitude.toString(),
                            data?.addressDesc ?: ""
                        )
                    )
                }
            } catch (e: Exception) {
                // Log the failure and report it together with the current stack
                e.printStackTrace()
                // The report text is the exception message plus the stack of the current thread at
                // the catch point, not the exception's own trace.
                val stringBuilder = StringBuilder()
                stringBuilder.append(e.message).append("\n")
                val current = Thread.currentThread()
                val stackTrace = current.stackTrace
                for (anElement in stackTrace) {
                    stringBuilder.append(anElement.toString()).append("\n")
                }
                printLog("ktTry: ${e.message}", "exception--")
                // The whole text becomes the message of a new RuntimeException sent as a custom
                // error.
                AliHaAdapter.getInstance()
                    .reportCustomError(RuntimeException("ktTry-exception: $stringBuilder"))
            }
        }
        ivPhone.setTriggerDelay(600)
        ivPhone.safeClick {
            StringUtils2.callPhone(data?.phone)
        }

    }

    private fun setBannerData(bean: TopDetailsBean?) {
        myBannerView.bind(
            images = bean?.arrayImages,
            bean?.placeHolderRes
        )
    }

    fun bindData(bean: TopDetailsBean?) {
        data = bean
        tvName.text = bean?.name
        // 0 shows the meeting block and 1 shows the activity block. Any other viewType, or a null
        // bean, leaves both blocks' visibility as it was.
        when (bean?.viewType) {
            0 -> {
                meetingDetailsVisible.visibility = VISIBLE
                activityDetailsVisible.visibility = GONE
                floorInfoView.bind(
                    num = bean.quantity?.toString(),
                    area = bean.area?.toString(),
                    floor = bean.floor
                )
            }
            1 -> {
                meetingDetailsVisible.visibility = GONE
                activityDetailsVisible.visibility = VISIBLE
                // A missing start or end time is passed as 0 to the range formatter.
                tvTime.text = "活动时间：" + DateUtils.formatTimeRange(
                    bean.startTime ?: 0,
                    bean.endTime ?: 0
                )
            }
        }
        // The price may receive a null bean, so the helper handles that case itself.
        IBaseRoomInfoProviderHelper.bindMoney(tvMoney, bean)
        tvAddress.text = bean?.addressDesc
        setBannerData(bean)
        // The icon shows only when showPhoneIcon is explicitly true. A null bean or a null flag
        // hides it.
        ivPhone.visibility = if (bean?.showPhoneIcon == true) {
            VISIBLE
        } else {
            GONE
        }
    }
}
