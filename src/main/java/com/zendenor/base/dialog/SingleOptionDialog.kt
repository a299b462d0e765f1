/*
 * Bottom sheet whose radio group is built from optionList when the view is created; the button
 * whose text equals selectedItem starts checked, each check change rewrites selectedItem, and
 * confirm dismisses then runs onConfirm. The five-argument show must run before the view is
 * created, because onViewCreated reads title, optionList and selectedItem. The setter and getter
 * aliases all write onConfirm or read selectedItem.
 */
package com.zendenor.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zendenor.base.R

/**
 * 底部单选框：选中一项后点确定回调，选中的文字通过 [selectedItem] 读取
 * @param title 标题
 * @param optionList 选项
 * @param initialCheckedText 默认选中的文字
 */
class SingleOptionDialog(
    private var title: String = "",
    private var optionList: List<String?> = emptyList(),
    private var initialCheckedText: String? = null,
) : BottomSheetDialogFragment() {

    /** 点击确定时回调 */
    @set:JvmName("assignOnConfirm")
    var onConfirm: (() -> Unit)? = null

    /** 与 [onConfirm] 相同 */
    var onItemSelected: (() -> Unit)?
        get() = onConfirm
        set(value) {
            // Writes straight to onConfirm, so whichever alias is set last wins.
            onConfirm = value
        }

    /** 当前选中的文字，没有选中时为空字符串 */
    @get:JvmName("selectedItemValue")
    var selectedItem: String = initialCheckedText.orEmpty()
        /**
         * Only the radio listener and the five-argument show change it.
         */
        private set

    /**
     * The JvmNames keep these property accessors from clashing with the functions getSelected and
     * getSelectedItem, and the onConfirm setter from clashing with setOnConfirm, which share their
     * JVM signatures.
     */
    @get:JvmName("selectedValue")
    val selected: String
        get() = selectedItem

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.base_dialog_single_option, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvTitle).text = title
        val rgOptions = view.findViewById<RadioGroup>(R.id.rgOptions)
        // Removes any children the layout declares so only optionList entries appear.
        rgOptions.removeAllViews()
        optionList.forEach { text ->
            val button = LayoutInflater.from(view.context)
                .inflate(R.layout.base_item_single_option, rgOptions, false) as RadioButton
            // RadioGroup checks and finds buttons by id, so each button needs its own.
            button.id = View.generateViewId()
            button.text = text
            rgOptions.addView(button)
            // Null options are shown but never preselected; with duplicate matching texts each is
            // checked in turn, leaving the last one checked.
            if (text != null && text == selectedItem) rgOptions.check(button.id)
        }
        // A lookup with no button or text yields an empty string.
        rgOptions.setOnCheckedChangeListener { group, checkedId ->
            selectedItem = group.findViewById<RadioButton>(checkedId)?.text?.toString().orEmpty()
        }
        view.findViewById<View>(R.id.tvCancel).setOnClickListener { dismissAllowingStateLoss() }
        view.findViewById<View>(R.id.tvConfirm).setOnClickListener {
            // Dismissing with state loss allowed avoids an exception when state is already saved;
            // the callback then reads selectedItem.
            dismissAllowingStateLoss()
            onConfirm?.invoke()
        }
    }

    /**
     * 设置标题和选项后显示
     */
    fun show(manager: FragmentManager, tag: String?, title: String, optionList: List<String?>, initialCheckedText: String?) {
        this.title = title
        this.optionList = optionList
        this.initialCheckedText = initialCheckedText
        // Resetting selectedItem keeps a reused instance from carrying over the previous choice.
        this.selectedItem = initialCheckedText.orEmpty()
        show(manager, tag)
    }

    /**
     * Every setter alias below only replaces onConfirm.
     */
    fun setOnConfirmListener(listener: () -> Unit) {
        onConfirm = listener
    }

    fun setOnConfirmClickListener(listener: () -> Unit) {
        onConfirm = listener
    }

    fun setOnConfirm(listener: () -> Unit) {
        onConfirm = listener
    }

    fun setOnSelectedCallback(listener: () -> Unit) {
        onConfirm = listener
    }

    fun getSelectedItem(): String = selectedItem

    fun getSelected(): String = selectedItem

    fun getSelectStr(): String = selectedItem

    fun getSelectedOption(): String = selectedItem

    fun selectedText(): String = selectedItem
}
