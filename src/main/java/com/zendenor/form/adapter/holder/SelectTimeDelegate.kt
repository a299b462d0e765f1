/*
 * Handles form rows whose element code is DATE_TIME_SELECT. A click on the row opens a
 * ChooseTimeDialog seeded with the field's current value. A confirmed non-blank time is written
 * into the FormField and the field is marked not empty. refreshFormItem is then called with the
 * REFRESH_SELECT_TIME payload, and bind answers that payload by resetting only the time text.
 * Other payloads also set the hint and title and let belong bind extra content. The click reads
 * holder.bean and holder.pos, so bind must have run first.
 */
package com.zendenor.form.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zendenor.base.entity.FieldElementCode
import com.zendenor.base.entity.FormField
import com.zendenor.base.entity.required
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.base.widget.RequiredTitleView
import com.zendenor.form.R
import com.zendenor.form.dialog.ChooseTimeDialog
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.hideSoftKeyboard
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class SelectTimeDelegate(private val belong: FormBelong?, private val refreshFormItem: (notEmpty: Boolean, position: Int, payload: String) -> Unit) :
        MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {

    companion object {
        private const val REFRESH_SELECT_TIME = "refresh_select_time"
    }

    /**
     * The listener is attached once, in the holder's init, so it reads bean and pos from the
     * holder at click time instead of capturing them per bind.
     */
    private val initHolder: (holder: MyBaseViewHolder<FormAdapterBean>) -> Unit = { holder ->
        holder.itemView.apply {
            setTriggerDelay(600L)
            setOnClickListener {
                if (clickEnable()) {
                    val bean = holder.bean
                    if (bean is FormField) {
                        val fieldValue = bean.fieldValue
                        showDialog(fieldValue) { selectedTime ->
                            bean.fieldValue = selectedTime
                            bean.notEmpty = true
                            // pos is null until bind runs, so in that case the field is updated
                            // but no refresh is sent.
                            holder.pos?.run {
                                refreshFormItem.invoke(true, this, REFRESH_SELECT_TIME)
                            }
                        }
                    }
                }
            }
        }
    }

    // Drops a stale ChooseTimeDialog before showing a new one for the current value
    private inline fun showDialog(history: String?, crossinline block: (String) -> Unit) {
        (context as? FragmentActivity)?.apply {
            val tag = ChooseTimeDialog::class.java.simpleName
            val oldDialog = supportFragmentManager.findFragmentByTag(tag) as? ChooseTimeDialog
            // The old dialog is removed with commitAllowingStateLoss so the removal does not throw
            // after the activity has saved its state.
            if (oldDialog != null) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.remove(oldDialog)
                transaction.commitAllowingStateLoss()
            }
            // The commit above is asynchronous, so an old dialog that was showing is still added
            // at this point. In that case a click only closes the open dialog and does not open a
            // new one.
            if (!isFinishing && oldDialog?.isAdded != true) {
                hideSoftKeyboard()
                val dialog = ChooseTimeDialog()
                dialog.setOnConfirmListener {
                    val selectedTime = dialog.selectedTime
                    // A null or blank selection leaves fieldValue and notEmpty unchanged.
                    if (!selectedTime.isNullOrBlank()) {
                        block.invoke(selectedTime)
                    }
                }
                dialog.show(supportFragmentManager, tag, history, 30)
            }
        }
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> {
        // The delegate is passed along so the holder can reach the adapter's dataList and belong.
        return SelectTimeHolder(initHolder, inflater.inflate(R.layout.adapter_form_select_time, parent, false), this)
    }

    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean {
        return t is FormField && t.fieldElementCode == FieldElementCode.DATE_TIME_SELECT
    }

    class SelectTimeHolder(private val holderInit: (holder: MyBaseViewHolder<FormAdapterBean>) -> Unit, itemView: View, private val delegate: SelectTimeDelegate) :
            MyBaseViewHolder<FormAdapterBean>(itemView) {

        init {
            holderInit.invoke(this)
        }

        override fun bind(t: FormAdapterBean, position: Int, payload: String?) {
            this.bean = t
            this.pos = position
            // Views are looked up once and kept in the holder's cache
            val tvTitle = ((viewCache[R.id.tvTitle] as? RequiredTitleView) ?: synchronized(itemView) {
                itemView.findViewById<View>(R.id.tvTitle)?.also { viewCache[R.id.tvTitle] = it }
            })!! as RequiredTitleView
            val tvTime = ((viewCache[R.id.tvTime] as? TextView) ?: synchronized(itemView) {
                itemView.findViewById<View>(R.id.tvTime)?.also { viewCache[R.id.tvTime] = it }
            })!! as TextView
            val bean = this.bean
            if (bean is FormField) {
                when (payload) {
                    // Partial refresh after a selection only updates the shown time and leaves
                    // title and hint as they were.
                    REFRESH_SELECT_TIME -> {
                        tvTime.text = bean.fieldValue
                    }
                    else -> {
                        tvTime.text = bean.fieldValue
                        tvTime.hint = bean.fieldTip
                        // The required flag is worked out against the whole adapter dataList, not
                        // just this field.
                        tvTitle.setTitle(bean.fieldName.orEmpty(), bean.required(delegate.adapter.dataList))
                        delegate.belong?.bindFormAdapterItemView(itemView, bean, position)
                    }
                }
            }
        }
    }
}
