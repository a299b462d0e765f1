/*
 * Shows a bottom-anchored dialog that holds back its two buttons until a short countdown has run.
 * When the view is created, a coroutine rewrites the prompt text once a second for three seconds.
 * It then hides the prompt and reveals both buttons. Each button passes its click to a listener
 * that the caller registers beforehand. onDestroyView cancels the countdown so it stops along with
 * the view.
 */
package com.zendenor.base.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.zendenor.base.R
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SafetyBottomDialog : BaseDialog(Gravity.BOTTOM) {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_safebottom
    }

    interface OnAgreeClickListener {
        fun onAgreeClicked()
    }

    interface OnZhiXiaobingAgreeClickListener {
        fun onZhiXiaobingAgreeClicked()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pleaseReadText = view.findViewById<TextView>(R.id.PleaseReadAndAgree)
        val butongyiButton = view.findViewById<TextView>(R.id.buttonButongyi)
        val zhiXiaobingAgreeButton = view.findViewById<TextView>(R.id.zhiXiaobingAgree)






        // 使用协程在后台进行倒计时
        countdownJob?.cancel()
        // Cancelling the previous job first keeps a recreated view from running two countdowns.
        // The job lives in GlobalScope, so only onDestroyView stops it.
        countdownJob = GlobalScope.launch {
            var countdown = 3
            // The label reads 3s, 2s, then 1s, each for one second. After the third delay
            // countdown reaches 0 and the loop exits, about three seconds in.
            while (countdown > 0) {
                // GlobalScope.launch runs on Dispatchers.Default, so every view change switches to
                // Main.
                withContext(Dispatchers.Main) {
                    pleaseReadText.text = "请阅读后同意（${countdown}s）"
                }
                kotlinx.coroutines.delay(1000) // 延迟1秒
                countdown--
            }

            // 倒计时结束后，设置要显示的视图可见性
            withContext(Dispatchers.Main) {
                pleaseReadText.visibility = View.GONE
                butongyiButton.visibility = View.VISIBLE
                zhiXiaobingAgreeButton.visibility = View.VISIBLE
            }
        }

        butongyiButton.setTriggerDelay(600)
        butongyiButton.setOnClickListener {
            // The listener fires only when clickEnable() returns true, after the 600 delay set
            // above.
            if (butongyiButton.clickEnable()) {
                // This button does not dismiss the dialog. If no listener was set, the click does
                // nothing.
                onZhiXiaobingAgreeClickListener?.onZhiXiaobingAgreeClicked()
            }
        }

        zhiXiaobingAgreeButton.setTriggerDelay(600)
        zhiXiaobingAgreeButton.setOnClickListener {
            if (zhiXiaobingAgreeButton.clickEnable()) {
                onAgreeClickListener?.onAgreeClicked()
                // The dialog closes only after the agree callback has run.
                dialog?.dismiss()
            }
        }
    }

    private var countdownJob: Job? = null

    private var onAgreeClickListener: OnAgreeClickListener? = null

    fun setOnAgreeClickListener(listener: OnAgreeClickListener) {
        onAgreeClickListener = listener
    }

    private var onZhiXiaobingAgreeClickListener: OnZhiXiaobingAgreeClickListener? = null

    fun setOnZhiXiaobingAgreeClickListener(listener: OnZhiXiaobingAgreeClickListener) {
        onZhiXiaobingAgreeClickListener = listener
    }

    override fun onDestroyView() {
        // Cancelling here stops the coroutine from writing to views that are being destroyed.
        countdownJob?.cancel()
        countdownJob = null
        super.onDestroyView()
    }


}
