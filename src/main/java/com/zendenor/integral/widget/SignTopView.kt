/*
 * Shows the points header: a total that counts up on first display, a consecutive-days title, up
 * to seven SignDayView cards arranged by a Flow inside consSignDays, and a freeze status. bind is
 * the entry point; setDaysView reuses, creates or hides cards and then points the Flow at exactly
 * the bound days, in order.
 */
package com.zendenor.integral.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout

import com.zendenor.base.utils.Utils
import com.zendenor.integral.R
import com.zendenor.integral.bean.IntegralTaskBean
import com.zendenor.utils.app.stringOf
import com.zendenor.utils.ui.findChildWhere
import com.zendenor.utils.ui.getViewList
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.toVisible

import kotlin.math.abs

class SignTopView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Kept so a new bind can cancel a running count-up before starting another.
     */
    private var integralAnimator: ValueAnimator? = null

    init {
        inflate(context, R.layout.integral_sign_top_view, this)
        findViewCached<TextView>(R.id.tvIntegralDesc)!!.let {
            // The listener gets this same view, so its clickEnable check runs on the view that was
            // given the 600 delay.
            it.setTriggerDelay(600)
            it.setOnClickListener(DetailClickListener(it))
        }
    }

    private fun setDaysView(bean: IntegralTaskBean) {
        // A null or empty list yields an empty daysView, so each view that getViewList(cons)
        // returns is removed below and the Flow references nothing.
        val daysView = bean.pointsDailyCheckInList
            ?.take(7)
            ?.let { days ->
                val views = getViewList(this)
                val usedViews = ArrayList<View>()

                if (days.isNotEmpty()) {
                    // Create missing day views, hide surplus ones
                    val needAdd = days.size - views.size
                    // Example: 7 days and 5 views give needAdd 2, so two new cards are appended.
                    if (needAdd > 0) {
                        repeat(needAdd) {
                            SignDayView(context).apply {
                                id = ViewGroup.generateViewId()
                                layoutParams = ConstraintLayout
                                    .LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .apply {
                                        matchConstraintPercentWidth = 0.13185716f
                                    }
                            }.also {
                                views.add(it)
                            }
                        }
                    }

                    // Example: 5 days and 7 views hide indices 6 and 5, which stay out of
                    // usedViews, so the Flow drops them.
                    if (needAdd < 0) {
                        repeat(abs(needAdd)) {
                            views.getOrNull(views.size - 1 - it)?.visibility = View.GONE
                        }
                    }

                    for (i in days.indices) {
                        // The first days.size entries must be SignDayView, or the cast throws.
                        val view = views[i]
                        view as SignDayView
                        view.bind(days[i])
                        view.visibility = View.VISIBLE
                        usedViews.add(view)
                    }
                }

                usedViews
            }.orEmpty()

        val cons = findViewCached<ClaRoundConstraintLayout>(R.id.consSignDays)!!
        var flow = findViewCached<Flow>(R.id.signDaysFlow)

        val oldFlowList = getViewList(cons)
        val removeSize = oldFlowList.size - daysView.size
        // Removal runs only when cons lists more views than there are days.
        if (removeSize > 0) {
            oldFlowList.asSequence()
                .filter { !daysView.contains(it) }
                .forEach { cons.removeView(it) }
        }

        // Falls back to the first Flow child; if no Flow exists, no card is added and
        // referencedIds stays unchanged.
        if (flow == null) {
            flow = cons.findChildWhere { it is Flow } as? Flow
        }

        flow?.apply {
            daysView.asSequence()
                .filter { !cons.children.contains(it) }
                .forEach { view ->
                    (view.parent as? ViewGroup)?.removeView(view)
                    cons.addView(view, view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
            // The Flow lays the cards out in the order of these ids, which follows the order of
            // days.
            referencedIds = daysView.map { it.id }.toIntArray()
        }
    }

    private fun animateIntegral(view: TextView, integral: Int) {
        integralAnimator?.cancel()
        integralAnimator = null
        // Only the first display animates. With text "120" and a total of 150, 150 is written at
        // once; empty text parses to 0, so it animates.
        val lastPoints = view.text.toString().toIntOrNull() ?: 0
        if (lastPoints > 0) {
            view.text = integral.toString()
            return
        }
        // Totals under 1000 count up over 500 ms and the rest over 1000 ms; for example, 350 takes
        // 500 ms and 2400 takes 1000 ms.
        val minDuration = 500L
        val maxDuration = 1000L
        val animator = ValueAnimator.ofInt(0, integral)
            .setDuration(if (integral < maxDuration) minDuration else maxDuration)
        animator.addUpdateListener { updateIntegralText(view, it) }
        integralAnimator = animator
        animator.start()
    }

    private fun updateIntegralText(view: TextView, animation: ValueAnimator) {
        val value = animation.animatedValue.toString()
        view.text = value
    }

    fun bind(bean: IntegralTaskBean) {
        val tvIntegral = findViewCached<TextView>(R.id.tvIntegral)!!
        animateIntegral(tvIntegral, bean.pointTotal.toInt())
        findViewCached<TextView>(R.id.tvTitle)!!.text =
            stringOf(R.string.integral_checked_in_consecutively_days, bean.continuousDay)
        setDaysView(bean)
        findViewCached<TextView>(R.id.tvIntegralStatus)!!.visibility = bean.isFreeze.toVisible()
        Utils.setGradleIcon(findViewCached(R.id.tvIntegral)!!, bean.gradleIcon)
    }


    fun clearViewCache() {
        viewCache.clear()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewCached(id: Int): T? {
        return viewCache[id] as? T
            ?: findViewById<T>(id)?.also { viewCache[id] = it }
    }
}
