/*
 * Shared helpers for work order screens: a factory for a padded filter label with a trailing icon,
 * status and colour lookups for orders, supervision levels and track nodes, and navigation to a
 * route through ARouter. The supervision helpers chain together. The String form first maps its
 * text to a level from 1 to 3, or 0 otherwise, and the Int form then picks the colour resource, so
 * both share one table.
 */
package com.zendenor.base.work.order.utils

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.Postcard
import com.zendenor.base.work.order.R
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.resColor
import com.zendenor.utils.app.resString
import com.zendenor.utils.ui.applyTextSize
import com.zendenor.utils.ui.resDrawable
import com.zendenor.utils.ui.setDrawables
import com.zendenor.utils.widget.AlphaTextView

object OrderUtils {

    /**
     * Builds a new AlphaTextView on each call, with 16 dp padding on every side, the icon on the
     * right and a drawable padding of 4.
     */
    fun createFilterView(context: Context, text: String = resString(R.string.filter_condition), iconRes: Int = R.drawable.base_work_order_ic_filter) = AlphaTextView(context).apply {
        setTextColor(context.resColor(R.color.c4))
        applyTextSize(14f)
        this.text = text
        val padding = dpToPx(16)
        setPadding(padding, padding, padding, padding)
        setDrawables(
            right = iconRes.resDrawable(),
            drawablePadding = 4
        )
    }

    /**
     * Null and the codes 91, 92 and 93 count as inactive; any other value, such as 0 or 94, counts
     * as active.
     */
    fun orderActive(status: Int?) = status != null && status != 91 && status != 92 && status != 93

    fun String?.supLevel() = when(this) {
        "一级督办" -> 1
        "二级督办" -> 2
        "三级督办" -> 3
        else -> 0
    }

    fun Int?.supLevelColor(defaultColor: Int = R.color.c4) = when(this) {
        1 -> R.color.color_4ebbf5
        2 -> R.color.color_f5984e
        3 -> R.color.color_f55f4e
        else -> defaultColor
    }


    /**
     * Example: "二级督办" maps to level 2 and so to color_f5984e, while null or an unlisted string
     * maps to 0 and returns defaultColor.
     */
    fun String?.supLevelColor(defaultColor: Int = R.color.c4) = supLevel().supLevelColor(defaultColor)


    /**
     * 轨迹节点状态文字的颜色: 已撤销为红色, 待处理为橙色, 其他为默认文字色
     */
    fun trackColor(subTitle: String?) = when (subTitle) {
        "已撤销" -> R.color.color_f55f4e
        "待处理" -> R.color.color_f5984e
        else -> R.color.c4
    }


    // Falls back to the work order detail page when no path is given.
    inline fun toDetailAty(
        context: Context,
        path: String? = null,
        block: Postcard.() -> Unit = {}
    ) {
        val routePath = if (path.isNullOrBlank()) "/work_order/workOrderDetailsAty" else path
        val callback = ARouterUtil.navigationCallback()
        val router = ARouterUtil.router()
        // When ARouterUtil returns no router, nothing is navigated and block never runs.
        if (router != null) {
            val postcard = router.build(routePath)
            postcard.withBoolean("is_login", false)
            postcard.withBoolean("login_back_to_current_page", false)
            postcard.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The block runs after the fixed extras and flag are set, so a caller can add more
            // extras or overwrite those two booleans before navigation.
            postcard.block()
            postcard.navigation(context, callback)
        }
    }


}
