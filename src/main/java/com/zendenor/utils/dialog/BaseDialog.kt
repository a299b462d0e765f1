/*
 * Base for DialogFragments whose content comes from the layout id returned by getLayoutRes,
 * inflated in onCreateView. onStart runs each time the dialog becomes visible and sets up the
 * window: a transparent background, the constructor's gravity and, if forceSize returns true, a
 * size computed from widthScale and heightScale. mContext is set in onAttach, and the context
 * getters fall back to requireContext before that. The dismiss listener runs after each dismissal.
 */
package com.zendenor.utils.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ScreenUtils

/**
 * 弹窗基类
 * @param gravity 弹窗在屏幕中的位置
 * @param dismissListener 弹窗关闭的回调
 */
abstract class BaseDialog(
    private val gravity: Int = Gravity.CENTER,
    private val dismissListener: MyDialogDismissListener? = null,
) : DialogFragment() {

    /**
     * 宿主的 Context，在 onAttach 后可用
     */
    lateinit var mContext: Context
        private set

    @LayoutRes
    abstract fun getLayoutRes(): Int

    /**
     * 是否按 [widthScale]、[heightScale] 设置弹窗大小
     */
    open fun forceSize(): Boolean = true

    /**
     * 弹窗宽度占屏幕宽度的比例，大于 0 时生效
     */
    open fun widthScale(): Float = 0.8f

    /**
     * 弹窗高度占屏幕高度的比例，大于 0 时生效，否则高度自适应
     */
    open fun heightScale(): Float = 0f

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutRes(), container, false)

    override fun onStart() {
        super.onStart()
        // The dialog or its window can be null, for example before the dialog is created, and then
        // no styling is applied.
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(gravity)
        if (forceSize()) {
            // Scales are fractions of the screen size in pixels. With a 1080 px wide screen and
            // the default 0.8, the width is 864. A scale of 0 or less gives WRAP_CONTENT.
            val width = if (widthScale() > 0) (ScreenUtils.getScreenWidth() * widthScale()).toInt()
            else WindowManager.LayoutParams.WRAP_CONTENT
            val height = if (heightScale() > 0) (ScreenUtils.getScreenHeight() * heightScale()).toInt()
            else WindowManager.LayoutParams.WRAP_CONTENT
            // When gravity is exactly BOTTOM or TOP, the width is MATCH_PARENT whatever widthScale
            // returns. Combined values such as BOTTOM or CENTER_HORIZONTAL do not match.
            window.setLayout(
                if (gravity == Gravity.BOTTOM || gravity == Gravity.TOP) WindowManager.LayoutParams.MATCH_PARENT else width,
                height
            )
        }
    }

    /**
     * 设置是否可以通过返回键、点击外部关闭
     */
    fun setCancelAble(cancelAble: Boolean) {
        isCancelable = cancelAble
        // dialog is null until the fragment creates it, so before then only isCancelable is set.
        dialog?.setCanceledOnTouchOutside(cancelAble)
    }

    /**
     * requireContext throws if the fragment is not attached.
     */
    fun getHostContext(): Context = if (this::mContext.isInitialized) mContext else requireContext()

    fun hostContext(): Context = getHostContext()

    fun getDialogContext(): Context = getHostContext()

    fun getHostActivity(): FragmentActivity = requireActivity()

    /**
     * Returns null when the fragment is detached, where getHostActivity would throw.
     */
    fun getAty(): FragmentActivity? = activity

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the fragment's own dismiss handling, for every dismissal including a cancel.
        dismissListener?.invoke()
    }
}
