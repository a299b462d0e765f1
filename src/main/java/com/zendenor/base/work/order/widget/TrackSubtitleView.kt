/*
 * Renders one track entry's heading row: a bold subtitle coloured via OrderUtils.trackColor, an
 * optional status badge, and a "查看详情 >" link that opens a RemokeDialog. bind first resets all
 * three children and filedReason before reading the OrderTrackBean, so a reused view never keeps
 * the previous entry's badge, link or reason. The link's click handler reads filedReason when it
 * is clicked, so the dialog shows the value from the most recent bind.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zendenor.base.entity.FormField
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.dialog.RemokeDialog
import com.zendenor.base.work.order.entity.OrderTrackBean
import com.zendenor.base.work.order.utils.OrderUtils
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.resolveColorWithAlpha
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

internal class TrackSubtitleView constructor(context: Context, attr: AttributeSet? = null) :
    LinearLayout(context, attr),
    OrderTrackChild {

    /**
     * Text handed to RemokeDialog; it stays empty when the bean has no form entries.
     */
    private var filedReason: String = ""

    /**
     * 副标题标题
     * 待处理
     * 已处理
     */
    private val tvSubTitle: TextView = TextView(context).apply {
        setPadding(0, dp(1), 0, 0)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        setTextColor(resolveColorWithAlpha(context, R.color.c4))
        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    }

    /**
     * 标题状态文字
     */
    private val tvStatus: TextView = TextView(context).apply {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = dp(6)
        }
        val rightLeft = dp(4)
        setPadding(rightLeft, 0, rightLeft, 0)
        setBackgroundResource(R.drawable.bg_order_track_status)
        setTextColor(resolveColorWithAlpha(context, R.color.c11))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }

    /**
     * 操作文字
     */
    private val tvStatus2: TextView = TextView(context).apply {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = dp(6)
        }
        // The 40dp padding on each side makes the tap area much wider than the label.
        val rightLeft = dp(40)
        setPadding(rightLeft, 0, rightLeft, 0)
        text = "查看详情 >"
        setTextColor(Color.parseColor("#999999"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTriggerDelay(600)
        setOnClickListener {
            if (clickEnable()) {
                (it as TextView).apply {
                    val logCustomDialog = RemokeDialog.newInstance(filedReason).apply {
                        setDialogListener(object : RemokeDialog.DialogListener {
                            override fun onDialogCloseButtonClick() {
                                dismiss()
                            }
                        })
                    }
                    // Needs the view's context to be a FragmentActivity; the cast throws
                    // otherwise.
                    val supportFragmentManager: FragmentManager = (context as FragmentActivity).getSupportFragmentManager()
                    logCustomDialog.show(supportFragmentManager, "customDialog")
                }
            }
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(0, dp(8), 0, 0)
        addView(tvSubTitle)
        addView(tvStatus)
        addView(tvStatus2)
    }

    override fun bind(
        bean: OrderTrackBean,
        field: FormField?
    ) {
        tvStatus.visibility = GONE
        tvStatus2.visibility = GONE
        filedReason = ""
        tvSubTitle.text = bean.subTitle

        // A non-empty formList supplies its first entry's fieldValue, with null or "" replaced by
        // "-". An empty or null list leaves filedReason as "".
        if ((bean.formList?.size ?: 0) >= 1) {
            filedReason = bean.formList?.firstOrNull()?.fieldValue.orEmpty().ifEmpty {
                "-"
            }
        }

        val color = OrderUtils.trackColor(bean.subTitle)
        tvSubTitle.setTextColor(resolveColorWithAlpha(context,color))

        // Only the exact subtitle "已撤销" shows the details link.
        if ("已撤销" == bean.subTitle) {
            tvStatus2.visibility = VISIBLE
        } else {
            tvStatus2.visibility = GONE
        }

        // fieldValue is an index into initValue.list. With list [a, b], "1" shows "b" as a
        // non-activated badge and "0" shows "a" activated. Non-numeric text skips the badge
        // entirely.
        val intValue = bean.formStatusText?.fieldValue?.toIntOrNull()

        intValue?.let { status ->
            val statusText = try {
                bean.formStatusText?.initValue?.list?.getOrNull(status)
            } catch (e: Exception) {
                null
            }
            // An out-of-range index, such as "5" on a two-item list, gives null here, so the badge
            // stays GONE from the reset above. Nothing follows this block, so returning skips no
            // other work.
            if (statusText.isNullOrBlank()) return  // 如果字符串为空则直接返回
            tvStatus.visibility = VISIBLE
            tvStatus.isActivated = status == 0
            tvStatus.text = statusText
        }
    }

    override fun cancel(){
    }
}
