/*
 * Renders the apply button and registration-time text for one activity, and runs the sign-up flow
 * when the button is tapped. bind stores the lifecycle owner and item, styles the button by
 * isCanApply, and shows a closed message, a day count or a per-second countdown. A tap sends
 * logged-out users to login; otherwise a dialog collects phone and name, which go to the view
 * model's joinActivity. A result with flag set closes the dialog, opens the result screen and
 * calls refreshListener. Taps do nothing until bind has run.
 */
package com.zendenor.activity.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendenor.activity.R
import com.zendenor.activity.apply.ApplyDialog
import com.zendenor.activity.bean.ActivityDetails
import com.zendenor.activity.ui.ActivityApplyResultAty
import com.zendenor.activity.vm.ActivityVm
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.Utils
import com.zendenor.utils.app.TimeCounter
import com.zendenor.utils.app.getContextLifecycleScope
import com.zendenor.utils.app.getStringFormat
import com.zendenor.utils.app.getStringRes
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.getLifecycle
import com.zendenor.utils.ui.setTriggerDelay
import kotlinx.coroutines.launch

class ActivityDetailsFooterView constructor(
    context: Context,
    attrs: AttributeSet? = null
): ConstraintLayout(context, attrs) {

    private var lifecycleOwner: LifecycleOwner? = null
    private var item: ActivityDetails? = null

    private val tvApply by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvApply) }
    private val tvTime by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvTime) }

    private var timeCounter: TimeCounter? = null
    private val applyDialog: ApplyDialog by lazy { ApplyDialog() }
    /**
     * This is null when the context is not a ViewModelStoreOwner, and then the join request is
     * skipped without feedback.
     */
    private val activityVm: ActivityVm? by lazy {
        (context as? ViewModelStoreOwner)?.let { ViewModelProvider(it)[ActivityVm::class.java] }
    }
    var refreshListener: (() -> Unit)? = null

    init {
        inflate(context, R.layout.activity_layout_activity_details_footer_view, this)
        // Cancelling here stops the counter from ticking into this view after the host lifecycle
        // is destroyed.
        getLifecycle(this)?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                timeCounter?.cancel()
            }
        })

        tvApply.setTriggerDelay(600)
        tvApply.setOnClickListener {
            if (tvApply.clickEnable()) {
                // Before bind, item is null and the tap does nothing; a bound item with isCanApply
                // false is also ignored.
                item?.let { details ->
                    if (details.isCanApply) {
                        if (!BaseConfig.isLogin()) {
                            Utils.toLoginAty(context) {
                                withBoolean("login_back_to_current_page", true)
                            }
                        } else {
                            applyDialog.showDialog(context) { phone, name ->
                                context.getContextLifecycleScope()?.launch {
                                    // The request needs both the owner saved by bind and the view
                                    // model; if either is missing the coroutine ends quietly.
                                    val lifecycle = lifecycleOwner ?: return@launch
                                    val vm = activityVm ?: return@launch
                                    val res = vm.joinActivity(lifecycle, details.id.toString(), name, phone)
                                    // A null or unsuccessful response leaves the dialog open, so
                                    // the user can submit again.
                                    if (res != null && res.success) {
                                        val data = res.data ?: return@launch
                                        if (data.flag) {
                                            applyDialog.dismiss()
                                            ActivityApplyResultAty.launch(context, details, data.activityId.orEmpty())

                                            // Lets the host reload the details after a successful
                                            // sign-up.
                                            refreshListener?.invoke()
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun startCountDown(details: ActivityDetails) {
        // Starts from currentServiceDownTime rather than countdownTime with a 1000 interval. Each
        // tick rewrites tvTime as the label plus the formatted remainder, using the three escaped
        // strings as hour, minute and second suffixes. The finish callback calls refreshListener.
        val openCountdown = TimeCounter(details.currentServiceDownTime, 1000, { it ->
            tvTime.text = getStringRes(R.string.countdown_time) + " " + with(DateUtils) {
                it.formatCountdown(showHours = true, hourUnit = "\u65f6", minuteUnit = "\u5206", secondUnit = "\u79d2")
            }
        }, {
            refreshListener?.invoke()
        })
        openCountdown.start()
        // Kept so the next bind and the destroy observer can cancel it.
        timeCounter = openCountdown
    }

    fun bind(lifecycleOwner: LifecycleOwner, item: ActivityDetails) {
        this.lifecycleOwner = lifecycleOwner
        this.item = item
        // Cancels the previous counter so two counters cannot both write tvTime after a rebind.
        timeCounter?.cancel()
        if (item.isCanApply) {
            tvApply.text = context.getString(R.string.apply_now)
            tvApply.setBackgroundResource(R.drawable.bg_c1_4dp)
        } else {
            tvApply.text = item.registrationStatusDesc
            tvApply.setBackgroundResource(R.drawable.bg_cdddddd_4dp)
        }
        if (item.isRegistrationEnd) {
            tvTime.text = getStringRes(R.string.registration_is_closed)
        } else {
            // 倒计时
            val countdownTime = item.countdownTime
            // A null countdownTime is treated as 0, so it gives no whole days and the per-second
            // countdown is used.
            val countdownDays = DateUtils.getCountdownDays(countdownTime ?: 0)
            // A day count is shown as fixed text with no timer, so it changes only when bind is
            // called again.
            if (countdownDays > 0) {
                tvTime.text = getStringFormat(R.string.countdown_days, countdownDays)
            } else {
                startCountDown(item)
            }
        }
    }


}
