/*
 * Item view delegate that claims form fields marked SHOW_YELLOW_TEXT and builds
 * FieldTextViewHolder instances for them from the yellow text layout.
 */
package com.zendenor.form.adapter.holder

import android.view.ViewGroup
import com.zendenor.base.entity.FieldElementCode
import com.zendenor.base.entity.FormField
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.form.R
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class YellowTextDelegate(private val belong: FormBelong?) :
    MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> {
        // Passing this delegate lets the click handler reach the activity that shows the dialog.
        return FieldTextViewHolder(
            holderInitializer,
            inflater.inflate(
                R.layout.adapter_yellow_text,
                parent,
                false
            ), this
        )
    }

    /**
     * Declared after convertHolder but set during construction, so it is ready before any holder
     * is built.
     */
    private val holderInitializer: (MyBaseViewHolder<FormAdapterBean>) -> Unit = EmptyHolderInitializer

    /**
     * Any other bean, or a field with another element code, returns false.
     */
    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean {
        if (t is FormField) {
            if (t.fieldElementCode == FieldElementCode.SHOW_YELLOW_TEXT) {
                return true
            }
        }
        return false
    }
}
