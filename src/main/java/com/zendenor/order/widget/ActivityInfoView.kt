/*
 * Shows one activity's cover, title, scope, sponsor, time range, address and phone. The
 * constructor inflates the layout and wires the click handlers once. bind stores the bean and
 * fills the views. The handlers read the stored bean only when tapped, so before bind the cover
 * and address taps do nothing.
 */
package com.zendenor.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.MapNavBean
import com.zendenor.base.utils.MapUtil
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.expand
import com.zendenor.base.widget.RoundImageView
import com.zendenor.order.R
import com.zendenor.utils.app.callPhone
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.wrapText
import com.zendenor.utils.image.loadWithOptions
import com.zendenor.utils.ui.safeClick

class ActivityInfoView(context: Context, attr: AttributeSet? = null) :
    ConstraintLayout(context, attr) {
    /**
     * Latest bound data, read by the click handlers at tap time. It stays null until bind is first
     * called.
     */
    private var bean: ActivityInfoViewBean? = null
    /**
     * Created only on the first address tap.
     */
    private val mapUtil by lazy { MapUtil() }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_activity_info_view, this)
        findViewById<RoundImageView>(R.id.ivCover).safeClick {
            bean?.let { RouterJump.instance.launchActivityDetails(context, it.id.toString()) }
        }
        findViewById<RoundImageView>(R.id.ivCover).expand(0, 0, dp2px(230), 0)

        findViewById<TextView>(R.id.tvAddressDetails).safeClick {
            //导航
            bean?.let {
                val coordinate = it.latLon
                // latLon is split as "latitude,longitude": "31.2,121.4" gives latitude "31.2" and
                // longitude "121.4". A null value or a missing part yields "".
                val latitude = coordinate?.split(",")?.getOrNull(0) ?: ""
                val longitude = coordinate?.split(",")?.getOrNull(1) ?: ""
                val address = it.address ?: ""
                // MapNavBean receives longitude before latitude.
                mapUtil.toNav(
                    context,
                    MapNavBean(longitude, latitude, address)
                )
            }
        }
        findViewById<TextView>(R.id.tvPhoneDetails).safeClick {
            // 拨打电话
            callPhone(bean?.sponsorTel)
        }
    }

    fun bind(bean: ActivityInfoViewBean) {
        this.bean = bean
        // The cover is drawn rounded, with color c8 shown while loading and on error.
        findViewById<RoundImageView>(R.id.ivCover).loadWithOptions(bean.cover) {
            processRound = true
            errorHolder = R.color.c8
            holder = R.color.c8
        }
        findViewById<TextView>(R.id.tvTitle).text = bean.activityName
        findViewById<TextView>(R.id.tvTypeName).text =
            bean.scopeName.wrapText("", "#")
        findViewById<TextView>(R.id.tvSponsorName).text = bean.sponsorName
        // A missing start or end time is passed to the formatter as 0L.
        findViewById<TextView>(R.id.tvTimeDetails).text = DateUtils.formatTimeRange(
            bean.startTime ?: 0L,
            bean.endTime ?: 0L
        )
        findViewById<TextView>(R.id.tvAddressDetails).text = bean.address
        findViewById<TextView>(R.id.tvPhoneDetails).text = bean.sponsorTel
    }
}
