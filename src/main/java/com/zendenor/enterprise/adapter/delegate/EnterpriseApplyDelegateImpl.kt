/*
 * Renders FormField items marked as phone fields as a label and an editable text box. bind stores
 * the current item and position on the holder and copies name, hint and value into the views. One
 * watcher, added when the holder is created, writes edits back into that item and asks the page to
 * refresh through refreshFormItem.
 */
package com.zendenor.enterprise.adapter.delegate

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.zendenor.base.entity.FormField
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.enterprise.R
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 企业服务报名表单中的手机号一项：预先填入当前用户的手机号，可修改；每次修改后通知页面刷新提交按钮
 */
class EnterpriseApplyDelegateImpl(
    private val formBelong: FormBelong,
    private val refreshFormItem: (refreshSelf: Boolean, pos: Int, payload: String) -> Unit
) : MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {

    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean = t is FormField && t.isPhone()

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> =
        object : MyBaseViewHolder<FormAdapterBean>(inflater.inflate(R.layout.enterprise_item_form_phone, parent, false)) {
            private val tvName = itemView.findViewById<TextView>(R.id.tvName)
            private val etValue = itemView.findViewById<EditText>(R.id.etValue)

            init {
                // Added once per holder, not once per bind. It therefore always acts on the bean
                // and pos stored by the latest bind.
                etValue.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) {
                        val field = bean as? FormField ?: return
                        // Returns when the text already equals the stored value. That is the case
                        // when bind's own setText fires the watcher, so this echo triggers no
                        // refresh.
                        if (field.fieldValue == s?.toString()) return
                        field.fieldValue = s?.toString()
                        // Passes refreshSelf as false. pos falls back to 0 if the holder was never
                        // bound.
                        refreshFormItem(false, pos ?: 0, "")
                    }
                })
            }

            override fun bind(t: FormAdapterBean, position: Int, payload: String?) {
                bean = t
                pos = position
                val field = t as FormField
                tvName.text = field.fieldName
                etValue.hint = field.fieldTip
                // A null fieldValue compares as empty, so a null value with an empty box sets
                // nothing. Matching text is not rewritten either, which keeps the cursor where the
                // user left it.
                if (etValue.text.toString() != (field.fieldValue ?: "")) etValue.setText(field.fieldValue)
            }
        }
}
