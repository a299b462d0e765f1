/*
 * Builds bottom sheets of text options. BottomDialogUtil holds the layout, options, current
 * selection and callback, and show() hands them to a fresh OptionsDialog. OptionsDialog fills the
 * layout's llOptions container with one row per option. The row equal to selected is colored
 * R.color.c1 and the rest R.color.c4, and tvCancel is wired to close. A tapped row closes the
 * sheet first and then calls onSelect with its index and text.
 */
package com.zendenor.user.ui

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import com.zendenor.user.R
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.dialog.MyBottomDialog
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
 * 性别选项，位置 + 1 即性别值（1 男，2 女）
 */
internal val sexList = listOf("男", "女")

/**
 * 底部选项弹窗：[layoutRes] 中的 llOptions 放选项，tvCancel 关闭；当前选中项 [selected] 高亮
 */
class BottomDialogUtil(
    @LayoutRes private val layoutRes: Int,
    private val fragmentManager: FragmentManager,
    private val options: List<String>,
    private val selected: String,
    private val onSelect: (position: Int, item: String) -> Unit
) {

    // Each call creates and shows a new OptionsDialog, tagged with its class's simple name.
    fun show() {
        OptionsDialog(layoutRes, options, selected, onSelect)
            .show(fragmentManager, OptionsDialog::class.java.simpleName)
    }

    /**
     * The parameters have defaults only for the fragment manager's re-creation, which closes the dialog at once.
     */
    class OptionsDialog(
        @LayoutRes private val layoutRes: Int = R.layout.user_dialog_bottom_gender,
        private val options: List<String> = emptyList(),
        private val selected: String = "",
        private val onSelect: (position: Int, item: String) -> Unit = { _, _ -> }
    ) : MyBottomDialog() {

        override fun getLayoutId(): Int = layoutRes

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Re-created after a rotation or process restore, the dialog has lost its options and onSelect
            // callback, so it closes instead of offering a choice that would go nowhere.
            if (savedInstanceState != null) {
                dismissAllowingStateLoss()
                return
            }
            val container = view.findViewById<LinearLayout>(R.id.llOptions)
            // Rows are added in list order, so each row's position is its index in options. An
            // empty list leaves only the cancel button.
            options.forEachIndexed { position, item ->
                container.addView(TextView(requireContext()).apply {
                    text = item
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    // Highlighting compares text, so every option equal to selected is
                    // highlighted, duplicates included.
                    setTextColor(getResColor(requireContext(), if (item == selected) R.color.c1 else R.color.c4))
                    val padding = dp2px(15)
                    setPadding(padding, padding, padding, padding)
                    setTriggerDelay(600L)
                    setOnClickListener {
                        if (clickEnable()) {
                            // The sheet closes before onSelect runs. dismissAllowingStateLoss lets
                            // the dismissal proceed even after the fragment manager has saved its
                            // state.
                            dismissAllowingStateLoss()
                            onSelect(position, item)
                        }
                    }
                }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            }
            // Cancel closes the sheet without calling onSelect.
            view.findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismissAllowingStateLoss() }
        }
    }
}
