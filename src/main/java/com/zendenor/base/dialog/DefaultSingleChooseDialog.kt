/*
 * Shows a list of strings as tappable rows in a bottom dialog and reports the chosen text and
 * position. Every entry point goes through show. show sets the defaults, lets the caller adjust
 * the builder and fills the options container when the view is bound. The last built dialog is
 * kept so that dismiss can close it.
 */
package com.zendenor.base.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zendenor.base.R

/**
 * 底部弹出的单选列表，点击一项后关闭并回调
 */
class DefaultSingleChooseDialog {

    /**
     * Holds the dialog from the latest show call. A new call replaces it.
     */
    private var dialog: BaseDialog? = null

    /**
     * @param builder 对弹框的额外设置
     * @param bindViewBlock 弹框视图创建后的回调
     * @param callback 选中的文字和位置
     */
    fun show(
        context: Context,
        list: List<String>,
        builder: (BaseDialog.Builder.() -> Unit)? = null,
        bindViewBlock: ((DialogFragment) -> Unit)? = null,
        callback: (text: String, position: Int) -> Unit,
    ) {
        // The caller's builder block runs after the defaults, so it can change the width, gravity
        // or background.
        dialog = BaseDialog.Builder(context)
            .setViewLayoutRes(R.layout.base_dialog_single_choose)
            .setFullWidth()
            .setGravity(android.view.Gravity.BOTTOM)
            .setWindowBackgroundColor(R.color.transparent)
            .apply { builder?.invoke(this) }
            .setOnBindViewHolderListener { fragment, view, _ ->
                bindViewBlock?.invoke(fragment)
                val llOptions = view.findViewById<LinearLayout>(R.id.llOptions)
                // The container is cleared first, so binding the view again does not add a second
                // copy of the options.
                llOptions.removeAllViews()
                list.forEachIndexed { position, text ->
                    val item = View.inflate(context, R.layout.base_item_single_choose, null) as TextView
                    item.text = text
                    item.setOnClickListener {
                        // The fragment is dismissed before the callback. For example, tapping the
                        // third row dismisses and then reports position 2.
                        fragment.dismiss()
                        callback(text, position)
                    }
                    llOptions.addView(item, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
                // Cancel only dismisses and never calls the callback.
                view.findViewById<View>(R.id.tvCancel).setOnClickListener { fragment.dismiss() }
            }
            .showInActivity(DialogType.BOTTOM)
    }

    /**
     * Shorthand for show with no builder changes and no bind hook.
     */
    fun showDialog(context: Context, list: List<String>, callback: (text: String, position: Int) -> Unit) =
        show(context, list, callback = callback)

    /**
     * 以[toText]显示每一项，回调选中的数据
     */
    fun <T> showList(context: Context, list: List<T>, toText: (T) -> String, callback: (item: T, position: Int) -> Unit) =
        show(context, list.map(toText)) { _, position -> callback(list[position], position) }

    fun dismiss() {
        // Does nothing before show has been called.
        dialog?.dialog?.dismissAllowingStateLoss()
    }
}
