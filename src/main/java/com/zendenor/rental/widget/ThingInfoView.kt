/*
 * Shows one rental item's details as a rounded card. The constructor pads the card, sets its
 * background color and corner radius, then inflates the item layout into itself. The view fields
 * are looked up by id lazily, so each lookup runs only on first use, after that inflation has put
 * the children in place. Callers then pass every value to bind in one call, which fills each field
 * and shows a dash for any null value.
 */
package com.zendenor.rental.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.utils.DateUtils.formatTime
import com.zendenor.base.utils.bottomPadding
import com.zendenor.base.utils.cardBgColor
import com.zendenor.base.utils.cardRadius
import com.zendenor.base.utils.horizontalPadding
import com.zendenor.base.utils.topPadding
import com.zendenor.rental.R
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.app.resString
import com.zendenor.utils.image.load

class ThingInfoView(
    context: Context,
    attr: AttributeSet? = null
) : ClaRoundConstraintLayout(context, attr) {
    private val yuan by lazyNone { resString(R.string.base_yuan) }

    /**
     * Each lookup depends on the layout inflated in init. The first access comes from bind, after
     * construction, so findViewById finds the inflated children.
     */
    private val ivPicture by lazyNone<ImageView> { findViewById(R.id.ivPicture) }
    private val tvThingName by lazyNone<TextView> { findViewById(R.id.tvThingName) }
    private val tvThingType by lazyNone<TextView> { findViewById(R.id.tvThingType) }
    private val tvNum by lazyNone<TextView> { findViewById(R.id.tvNum) }
    private val tvPrice by lazyNone<TextView> { findViewById(R.id.tvPrice) }
    private val tvReserveTime by lazyNone<TextView> { findViewById(R.id.tvReserveTime) }
    private val tvPickUpTime by lazyNone<TextView> { findViewById(R.id.tvPickUpTime) }
    private val tvPickUpSite by lazyNone<TextView> { findViewById(R.id.tvPickUpSite) }
    private val tvReturnTime by lazyNone<TextView> { findViewById(R.id.tvReturnTime) }
    private val tvReturnSite by lazyNone<TextView> { findViewById(R.id.tvReturnSite) }

    init {
        setPadding(
            horizontalPadding(),
            topPadding(),
            horizontalPadding(),
            bottomPadding()
        )
        setClaBackground {
            setBgColor(cardBgColor())
            setRadius(cardRadius())
        }

        // Attaches the inflated children directly to this card, which the lazy view fields rely
        // on.
        inflate(context, R.layout.rental_layout_thing_info, this)
    }

    fun bind(cover: String?, name: String?, type: String?, num: Int?, price: Double?, reserveTime: Long?,
             pickUpTime: Long?, pickUpSite: String?, returnTime: Long?, returnSite: String?) {
        // The same holder image is shown while loading and if loading fails. A null cover is
        // passed to load as it is.
        ivPicture.load(cover) {
            placeholder(R.mipmap.ic_error_holder)
            error(R.mipmap.ic_error_holder)
        }
        tvThingName.text = name ?: "-"
        tvThingType.text = type ?: "-"
        // Only null gives a dash, so zero shows as 0.
        tvNum.text = num?.toString() ?: "-"
        // A non-null price is formatted first, then joined to the currency text with a space. A
        // null price skips both steps and gives a dash.
        tvPrice.text = price?.let { StringUtils2.formatMoney(it) }?.let { "$it $yuan" } ?: "-"

        tvReserveTime.text = reserveTime?.formatTime() ?: "-"
        tvPickUpTime.text = pickUpTime?.formatTime() ?: "-"
        tvPickUpSite.text = pickUpSite ?: "-"
        tvReturnTime.text = returnTime?.formatTime() ?: "-"
        tvReturnSite.text = returnSite ?: "-"
    }
}
