/*
 * Builds a titled card of payment-option rows and tracks which row is checked. bind reuses a pool
 * of rows, growing it or hiding extras to fit the requested options, marks the row matching
 * payType and attaches the rows under the title. Clicking a row checks it and unchecks the others,
 * and selectPayMethod reads the checked row back. If the context yields no lifecycle scope, bind
 * does nothing.
 */
package com.zendenor.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.base.R
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.lifecycleScopeOrNull
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setTriggerDelay
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PayMethodView
constructor(
    context: Context,
    attr: AttributeSet? = null
) : LinearLayout(context, attr) {

    // Rows shown by the last bind; while null, selectPayMethod returns WECHAT.
    private var applyPayViews: List<PayMethodLinearLayout>? = null
    // Row pool kept across binds; the shown code only ever adds to it.
    private val mPayViews = ArrayList<PayMethodLinearLayout>()

    init {
        orientation = VERTICAL
        setBackgroundResource(R.drawable.bg_c11_r8)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        TextView(context).also { title ->
            title.text = "支付方式"
            title.textSize = 16f
            title.setTextColor(colorOf(R.color.c5))
            title.setPadding(dpToPx(16), dpToPx(16), 0, dpToPx(16))
        }.also {
            addView(it)
        }
    }

    fun bind(
        payType: PayMethod = PayMethod.WECHAT,
        applyTypes: List<PayMethod> = listOf(PayMethod.WECHAT, PayMethod.ALIPAY),
    ) {
        context.lifecycleScopeOrNull()?.launch {
            applyPayViews = withContext(Dispatchers.Main.immediate) {
                val titles = ArrayList<PayMethodLinearLayout>()
                // Empty applyTypes leaves the result empty, so selectPayMethod falls back to
                // WECHAT.
                if (applyTypes.isNotEmpty()) {
                    // 添加不足的
                    applyTypes.size.minus(mPayViews.size).also { diff ->
                        if (diff > 0) {
                            // For example, three options and one pooled row gives diff 2, so two
                            // rows are created.
                            repeat(diff) { mPayViews.add(PayMethodLinearLayout(context)) }
                        }
                        // Hide the surplus views from the end of the list
                        if (diff < 0) {
                            // Counts back from the end: five pooled rows and two options give diff
                            // -3, hiding indices 4, 3 and 2.
                            repeat(abs(diff)) { index ->
                                mPayViews.getOrNull(mPayViews.size - 1 - index)?.also {
                                    it.visibility = View.GONE
                                }
                            }
                        }
                    }

                    // Options map to pool rows by position, so the first applyTypes.size rows are
                    // reused in order.
                    applyTypes.forEachIndexed { i, payMethod ->
                        mPayViews[i].also { view ->
                            view.bind(
                                title = payMethod.title,
                                res = payMethod.res,
                                isCheck = payMethod == payType,
                                payMethod,
                            )
                            view.visibility = View.VISIBLE
                            titles.add(view)
                        }
                    }
                }
                titles
            }
            // Detaching first keeps addView from failing on a row that already has a parent, and
            // re-adding moves the row to the end, so rows follow applyTypes order.
            applyPayViews?.forEach {
                (it.parent as? ViewGroup)?.removeView(it)
                addView(it)
                it.setTriggerDelay(600)
                it.safeClick {
                    // Reads applyPayViews when clicked, so it toggles the rows from the latest
                    // bind.
                    applyPayViews?.forEach { payView ->
                        payView.isCheck = payView == it
                    }
                }
            }
        }
    }

    val selectPayMethod: PayMethod
        get() {
            // The first checked row wins; a row without a method also gives WECHAT.
            applyPayViews?.forEach {
                if (it.isCheck == true) {
                    return it.payMethod ?: PayMethod.WECHAT
                }
            }
            return PayMethod.WECHAT
        }
}
