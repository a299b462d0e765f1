/*
 * Base bottom sheet fragment. Subclasses supply a layout id, which onCreateView inflates, and
 * onAttach stores the host context. onStart restyles the Material sheet container and, when
 * expanded is true, opens it fully expanded. onDismiss passes the close on to the optional
 * listener. The context getters differ only in their fallback: getHostContext uses the stored
 * context once onAttach has run, and otherwise calls requireContext, which throws when the
 * fragment is not attached.
 */
package com.zendenor.utils.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * 底部弹窗基类
 * @param expanded 打开时完全展开(跳过折叠状态)
 * @param dismissListener 弹窗关闭的回调
 */
abstract class MyBottomDialog(
    private val expanded: Boolean = false,
    private val dismissListener: MyBottomDialogDismissListener? = null,
) : BottomSheetDialogFragment() {

    /**
     * 宿主的 Context，在 onAttach 后可用
     */
    lateinit var mContext: Context
        private set

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onStart() {
        super.onStart()
        // The sheet container exists only after the dialog has set its content, so this runs in
        // onStart; without a dialog or a container, the styling is skipped.
        val sheet = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return
        // 使用布局自己的背景(圆角等)
        sheet.setBackgroundColor(Color.TRANSPARENT)
        if (expanded) {
            (dialog as? BottomSheetDialog)?.behavior?.apply {
                // With skipCollapsed set, dragging down from the expanded state hides the sheet
                // instead of stopping at the collapsed height.
                skipCollapsed = true
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    fun getHostContext(): Context = if (this::mContext.isInitialized) mContext else requireContext()

    fun hostContext(): Context = getHostContext()

    fun getHostActivity(): FragmentActivity = requireActivity()

    fun getAty(): FragmentActivity? = activity

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }
}
