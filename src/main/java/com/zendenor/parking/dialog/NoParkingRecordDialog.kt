/*
 * A dialog built from dialog_no_parking_record whose tvGet view dismisses it. The companion show
 * removes any existing instance with the same tag before adding a new one. Views are fetched
 * through findViewCached, which stores hits in viewCache until onDestroyView clears it, so a
 * recreated view never reuses references from the old one.
 */
package com.zendenor.parking.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zendenor.parking.R
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.dialog.BaseDialog
import com.zendenor.utils.widget.AlphaTextView

/**
 * Description: <NoParkingRecordDialog>
 */
class NoParkingRecordDialog : BaseDialog() {

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun getLayoutRes() = R.layout.dialog_no_parking_record

    override fun forceSize(): Boolean = false

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if tvGet is absent from the layout; the view itself exists once
        // onViewCreated runs.
        findViewCached<AlphaTextView>(R.id.tvGet)!!.setOnClickListener {
            // dismissAllowingStateLoss does not throw when the host's state has already been
            // saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // 清理所有缓存视图
        clearViews()
    }

    protected fun clearViews() {
        viewCache.clear()
    }

    /**
     * 查找视图并缓存结果
     */
    protected fun <T : View> findViewCached(resId: Int): T? {
        var cached = viewCache[resId]
        if (cached == null) {
            // A lookup miss returns null without caching, so a later call retries it.
            cached = view?.findViewById(resId) ?: return null
            viewCache[resId] = cached
        }
        // The cast is erased at runtime; a wrong T fails where the caller uses the result.
        @Suppress("UNCHECKED_CAST")
        return cached as T
    }

    companion object {

        // 用来创建并显示这个对话框
        fun show(activity: FragmentActivity) {
            val tag = NoParkingRecordDialog::class.java.simpleName
            // 防止弹窗重复弹出
            val dialog = activity.supportFragmentManager.findFragmentByTag(tag) as? NoParkingRecordDialog
            // commitNow removes the old instance synchronously, so by the check below
            // dialog?.isAdded is false and a fresh dialog is shown unless the activity is
            // finishing.
            dialog?.run {
                activity.supportFragmentManager.beginTransaction().run {
                    remove(dialog)
                    commitNow()
                }
            }

            if (!activity.isFinishing && dialog?.isAdded != true) {
                activity.hideKeyboard()
                NoParkingRecordDialog().show(activity.supportFragmentManager, tag)
            }
        }
    }
}
