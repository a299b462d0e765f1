/*
 * Shows one check-in day as a rounded card with a weekday label, a points or not-signed text, and
 * a check icon. bind fills the card from a PointsDailyCheckIn, and findViewCached keeps child
 * lookups in viewCache so repeated binds skip findViewById.
 */
package com.zendenor.integral.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout

import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.utils.getIntegralColor
import com.zendenor.base.utils.getUnsignedColor
import com.zendenor.integral.R
import com.zendenor.integral.bean.PointsDailyCheckIn
import com.zendenor.utils.app.dp

import java.util.Date

class SignDayView(
    context: Context,
    attrs: AttributeSet? = null
) : ClaRoundConstraintLayout(context, attrs) {
    /**
     * Maps view ids to children already found; entries stay valid only while the inflated children
     * are not replaced.
     */
    private val viewCache = mutableMapOf<Int, View>()


    init {
        inflate(context, R.layout.integral_sign_day_view, this)
        // Padding goes on the top and bottom only; left and right stay 0.
        dp(10).also {
            setPadding(0, it, 0, it)
        }
        setClaBackground(ClaRoundStateType.NORMAL, ClaBackgroundStyle.instance)
    }

    fun bind(day: PointsDailyCheckIn) {
        this.findViewCached<TextView>(R.id.tvWeek)!!.text = TimeUtils.getChineseWeek(day.date)
        this.findViewCached<TextView>(R.id.tvIntegralCount)!!.text = "+${day.checkInPoint}"
        // Size and color are reset on every bind because the not-signed case below shrinks and
        // recolors this text, and SignTopView reuses cards.
        this.findViewCached<TextView>(R.id.tvIntegralCount)!!.textSize = 18f
        this.findViewCached<TextView>(R.id.tvIntegralCount)!!.setTextColor(getIntegralColor())
        // When now is before day.date, the day shows its check mark or its points. It never
        // shows the not-signed label.
        if (TimeUtils.getNowDate().before(Date(day.date))) {
            this.findViewCached<TextView>(R.id.tvIntegralCount)!!.visibility =
                if (day.isCheckIn) GONE else VISIBLE
            this.findViewCached<ImageView>(R.id.ivSign)!!.visibility =
                if (day.isCheckIn) VISIBLE else INVISIBLE
            this.findViewCached<ImageView>(R.id.ivSign)!!.setImageResource(R.drawable.svg_select_checked)
        } else {
            // Example: a past day with checkInPoint 5 and isCheckIn false has its "+5" replaced by
            // the not-signed label at size 12; a checked-in day shows only the icon.
            if (day.isCheckIn) {
                this.findViewCached<ImageView>(R.id.ivSign)!!.visibility = VISIBLE
                this.findViewCached<TextView>(R.id.tvIntegralCount)!!.visibility = GONE
                this.findViewCached<ImageView>(R.id.ivSign)!!
                    .setImageResource(R.drawable.svg_select_checked)
            } else {
                this.findViewCached<ImageView>(R.id.ivSign)!!.visibility = INVISIBLE
                this.findViewCached<TextView>(R.id.tvIntegralCount)!!.visibility = VISIBLE
                this.findViewCached<TextView>(R.id.tvIntegralCount)!!.textSize = 12f
                this.findViewCached<TextView>(R.id.tvIntegralCount)!!
                    .setTextColor(getUnsignedColor())
                this.findViewCached<TextView>(R.id.tvIntegralCount)!!.text =
                    context.getString(R.string.integral_not_signed)
            }
        }
    }


    /**
     * Call this after the children are replaced; otherwise lookups keep returning the earlier
     * views.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Checks the cache first and stores only non-null results, so a missing id is searched again
     * on every call; the cast is unchecked, so a wrong T fails where the caller uses the view.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T? {
        return viewCache[id] as? T
            ?: findViewById<T>(id)?.also { viewCache[id] = it }
    }
}
