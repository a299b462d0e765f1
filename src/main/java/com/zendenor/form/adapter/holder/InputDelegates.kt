/*
 * Provides the row types that a form list uses for text inputs and for radio or checkbox options.
 * Each delegate claims FormField items by fieldElementCode, inflates its layout and lets an
 * optional FormBelong adjust the view once at creation and again on each bind. User edits are
 * written straight into the field's fieldValue and reset notEmpty to null. When the field has
 * requires entries, the delegate also calls refreshFormItem(false, position, "") so the form can
 * re-evaluate the fields that depend on it. The concrete subclasses only fix the codes, the input
 * type and the minimum line count.
 */
package com.zendenor.form.adapter.holder

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.zendenor.base.entity.FieldElementCode
import com.zendenor.base.entity.FormField
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.form.R
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 输入框表单项: 输入的文字写回 fieldValue
 */
abstract class InputFieldDelegate(
    private val belong: FormBelong?,
    private val refreshFormItem: (expandOnly: Boolean, position: Int, source: String) -> Unit,
    private val codes: Set<Int>,
    private val inputType: Int,
    private val minLines: Int = 1
) : MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {

    /**
     * TextInputDelegate, for example, claims both SINGLE_ET and SINGLE_ET_122 through its set.
     */
    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean =
        t is FormField && t.fieldElementCode in codes

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> {
        val view = inflater.inflate(R.layout.adapter_form_input, parent, false)
        belong?.initFormAdapterItemView(view)
        return InputHolder(view)
    }

    private inner class InputHolder(view: View) : MyBaseViewHolder<FormAdapterBean>(view) {
        private val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        private val etValue: EditText = view.findViewById(R.id.etValue)
        /**
         * True while bind fills the field programmatically, so the watcher does not echo that text
         * back into the bean or trigger a refresh.
         */
        private var binding = false

        init {
            etValue.inputType = inputType
            etValue.minLines = minLines
            // Added once per holder, not per bind, so recycled holders do not pile up watchers; it
            // reads whichever bean and pos were bound last.
            etValue.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    if (binding) return
                    // Does nothing until the holder has been bound to a FormField.
                    val field = bean as? FormField ?: return
                    field.fieldValue = s?.toString()
                    // Every edit resets notEmpty to null, just as changed does for option rows.
                    field.notEmpty = null
                    // The value is stored even when pos is unknown; only the refresh is skipped.
                    val position = pos ?: return
                    // 有必填条件依赖此项时刷新表单
                    if (!field.requires().isNullOrEmpty()) refreshFormItem(false, position, "")
                }
            })
        }

        override fun bind(t: FormAdapterBean, position: Int, payload: String?) {
            bean = t
            pos = position
            val field = t as? FormField ?: return
            binding = true
            // A required field, where isRequired == 1, gets a leading asterisk, for example
            // "*Name".
            tvTitle.text = if (field.isRequired == 1) "*${field.fieldName.orEmpty()}" else field.fieldName
            etValue.hint = field.fieldTip
            // Replaced on every bind because a recycled holder may show a different field with a
            // different length limit.
            etValue.filters = arrayOf(field.lengthFilter)
            // Runs while binding is true, so this setText leaves fieldValue and notEmpty
            // untouched.
            etValue.setText(field.fieldValue)
            binding = false
            belong?.bindFormAdapterItemView(itemView, field, position)
        }
    }
}

/** 单行输入 */
class TextInputDelegate(
    belong: FormBelong?,
    refreshFormItem: (expandOnly: Boolean, position: Int, source: String) -> Unit
) : InputFieldDelegate(
    belong, refreshFormItem,
    setOf(FieldElementCode.SINGLE_ET, FieldElementCode.SINGLE_ET_122),
    InputType.TYPE_CLASS_TEXT
)

/** 数字输入 */
class NumberInputDelegate(
    belong: FormBelong?,
    refreshFormItem: (expandOnly: Boolean, position: Int, source: String) -> Unit
) : InputFieldDelegate(
    belong, refreshFormItem,
    setOf(FieldElementCode.SINGLE_ET_120),
    InputType.TYPE_CLASS_NUMBER
)

/** 多行输入 */
class MultiLineInputDelegate(
    belong: FormBelong?,
    refreshFormItem: (expandOnly: Boolean, position: Int, source: String) -> Unit
) : InputFieldDelegate(
    belong, refreshFormItem,
    setOf(FieldElementCode.MULTI_ET, FieldElementCode.MULTI_ET123),
    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE,
    3
)

/**
 * 选项表单项: 选项来自 initValue.list, 单选时 fieldValue 为选中项, 多选时为以","连接的选中项
 */
abstract class OptionFieldDelegate(
    private val belong: FormBelong?,
    private val refreshFormItem: (expandOnly: Boolean, position: Int, source: String) -> Unit,
    private val code: Int,
    private val multi: Boolean
) : MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {

    /**
     * Unlike the input delegates, each option delegate claims exactly one code.
     */
    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean =
        t is FormField && t.fieldElementCode == code

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> {
        val view = inflater.inflate(R.layout.adapter_form_options, parent, false)
        belong?.initFormAdapterItemView(view)
        return OptionHolder(view)
    }

    private inner class OptionHolder(view: View) : MyBaseViewHolder<FormAdapterBean>(view) {
        private val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        private val llOptions: LinearLayout = view.findViewById(R.id.llOptions)

        override fun bind(t: FormAdapterBean, position: Int, payload: String?) {
            bean = t
            pos = position
            val field = t as? FormField ?: return
            tvTitle.text = if (field.isRequired == 1) "*${field.fieldName.orEmpty()}" else field.fieldName
            // Options are rebuilt on every bind because a recycled holder may show another field.
            llOptions.removeAllViews()
            // A missing list leaves the row with its title and no options.
            val options = field.auditOptions().list.orEmpty()
            // The stored value is split on commas, so "A,C" gives {A, C}, and null gives an empty
            // set; the set is captured by this bind's checkbox listeners.
            val selected = field.fieldValue?.split(",")?.toMutableSet() ?: mutableSetOf()
            if (multi) {
                options.forEach { option ->
                    llOptions.addView(CheckBox(itemView.context).apply {
                        text = option
                        // The checked state is set before the listener is attached, so building
                        // the checkboxes writes nothing back to the field.
                        isChecked = option in selected
                        setOnCheckedChangeListener { _, checked ->
                            if (checked) selected.add(option) else selected.remove(option)
                            // The value is rebuilt in option order, not tap order: with options
                            // [A, B, C], checking C and then A stores "A,C", and unchecking every
                            // box stores null.
                            field.fieldValue = options.filter { it in selected }.joinToString(",").ifEmpty { null }
                            changed(field)
                        }
                    })
                }
            } else {
                val group = RadioGroup(itemView.context)
                options.forEachIndexed { index, option ->
                    group.addView(RadioButton(itemView.context).apply {
                        // RadioGroup tracks its checked child by view id, so each button needs a
                        // unique id for the single-choice behaviour to work.
                        id = View.generateViewId()
                        text = option
                        isChecked = option == field.fieldValue
                        // A click listener rather than a checked-change listener, so only a user
                        // tap writes the value, for example options[1] for the second button.
                        setOnClickListener {
                            field.fieldValue = options[index]
                            changed(field)
                        }
                    })
                }
                llOptions.addView(group)
            }
            belong?.bindFormAdapterItemView(itemView, field, position)
        }

        /**
         * Shared by checkboxes and radio buttons: it resets notEmpty and refreshes the form only
         * when other fields depend on this one and the position is known.
         */
        private fun changed(field: FormField) {
            field.notEmpty = null
            val position = pos ?: return
            if (!field.requires().isNullOrEmpty()) refreshFormItem(false, position, "")
        }
    }
}

/** 单选 */
class RadioSelectDelegate(
    belong: FormBelong?,
    refreshFormItem: (expandOnly: Boolean, position: Int, source: String) -> Unit
) : OptionFieldDelegate(belong, refreshFormItem, FieldElementCode.SINGLE_SELECT, false)

/** 多选 */
class MultiSelectDelegate(
    belong: FormBelong?,
    refreshFormItem: (expandOnly: Boolean, position: Int, source: String) -> Unit
) : OptionFieldDelegate(belong, refreshFormItem, FieldElementCode.MULTI_SELECT, true)
