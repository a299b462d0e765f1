/*
 * Renders the form row for a FormField whose element code is JB_SELECT_ADDRESS: a required "报修地址"
 * title plus a text view that opens a ChooseBaoDialog of locations. A click launches in the
 * owner's lifecycle scope and observes the view model's getPositionForm result with a
 * ResourceObserver. On a successful result, that observer shows the dialog and attaches a
 * PathSelectedListener. The PathSelectedListener writes the chosen path into the text view and
 * into the holder's current bean, then dismisses the dialog.
 */
package com.zendenor.form.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.zendenor.base.bean.FormLocationBean
import com.zendenor.base.entity.FieldElementCode
import com.zendenor.base.entity.FormField
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.base.form.RefreshFormItem
import com.zendenor.base.widget.RequiredTitleView
import com.zendenor.form.R
import com.zendenor.form.dialog.ChooseBaoDialog
import com.zendenor.form.service.vm.FormVm
import com.zendenor.net.entity.Resource
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getFragmentManager
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import kotlinx.coroutines.launch

class JbSelectLetDelegate(
    private val belong: FormBelong?,
    private val refreshFormItem: RefreshFormItem,
    private val getOwner: () -> LifecycleOwner,
    private val getOrderVm: () -> FormVm,
) : MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {
    /**
     * The empty block runs in each SelectHolder's init, so holder construction adds no setup of
     * its own.
     */
    private val initHolder: MyBaseViewHolder<FormAdapterBean>.() -> Unit = {}

    /**
     * The owner, the scope and the view model are read through the constructor lambdas on every
     * access, so each click uses whatever those lambdas return at that moment.
     */
    private val lifecycleScope: LifecycleCoroutineScope
        get() = owner.lifecycleScope

    private val orderVm: FormVm
        get() = getOrderVm()

    private val owner: LifecycleOwner
        get() = getOwner()

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> {
        return SelectHolder(
            initHolder, inflater.inflate(
                R.layout.adapter_jb_select_delegete, parent, false
            ), this
        )

    }

    /**
     * Only FormField items with this element code reach this delegate; any other bean, even one
     * with the same code, is left to other delegates.
     */
    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean {
        return t is FormField && t.fieldElementCode == FieldElementCode.JB_SELECT_ADDRESS
    }

    private class SelectHolder(
        initHolder: MyBaseViewHolder<FormAdapterBean>.() -> Unit, itemView: View,
        private val delegate: JbSelectLetDelegate
    ) :
        MyBaseViewHolder<FormAdapterBean>(itemView) {
        init {
            initHolder()
        }

        /**
         * bean and pos are stored first because the click chain later reads holder.bean when a
         * path is picked, not the bean from this call.
         */
        override fun bind(t: FormAdapterBean, position: Int, payload: String?) {
            bean = t
            pos = position
            // Views are looked up once and then served from the holder's view cache
            val tvSelect = ((views[R.id.tvSelect] as? TextView) ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.tvSelect)?.also { views[R.id.tvSelect] = it }
            })!!
            val tvTitle = ((views[R.id.tvTitle] as? RequiredTitleView) ?: synchronized(itemView) {
                itemView.findViewById<RequiredTitleView>(R.id.tvTitle)?.also { views[R.id.tvTitle] = it }
            })!!
            tvTitle.visibility = View.VISIBLE
            tvTitle.setTitle("报修地址", true)
            tvSelect.setTriggerDelay(600)
            // Each bind installs a fresh listener, replacing the one from any earlier bind of this
            // view.
            tvSelect.setOnClickListener(ItemClickListener(tvSelect, delegate, tvSelect, this))


        }
    }

    private class ItemClickListener(
        private val view: View,
        private val delegate: JbSelectLetDelegate,
        private val textSelect: TextView,
        private val holder: MyBaseViewHolder<FormAdapterBean>
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (view.clickEnable()) {
                v as TextView
                // Each click that passes clickEnable registers another ResourceObserver on the
                // owner.
                delegate.lifecycleScope.launch {
                    delegate.orderVm.getPositionForm().observe(
                        delegate.owner,
                        ResourceObserver(delegate, textSelect, holder)
                    )
                }


            }
        }
    }

    private class PathSelectedListener(
        private val textSelect: TextView,
        private val holder: MyBaseViewHolder<FormAdapterBean>,
        private val chooseBaoDialog: ChooseBaoDialog
    ) :
        ChooseBaoDialog.OnPathSelectedListener {
        override fun onPathSelected(selectedPath: String) {
            textSelect.text = selectedPath
            (holder.bean as? FormField)?.fieldValue = textSelect.text.toString()
            (holder.bean as? FormField)?.notEmpty = textSelect.text.toString().isNotBlank()
            // The dialog closes only after the field has been updated.
            chooseBaoDialog.dismiss()
        }

    }

    private class ResourceObserver(
        private val delegate: JbSelectLetDelegate,
        private val textSelect: TextView,
        private val holder: MyBaseViewHolder<FormAdapterBean>
    ) :
        Observer<Resource<List<FormLocationBean>>> {
        override fun onChanged(value: Resource<List<FormLocationBean>>) {
            // An unsuccessful resource is ignored, so no dialog appears for that emission.
            if (value.success) {
                // Null data yields no dialog, which also skips showing and attaching a listener
                // below.
                val dialogFragment = value.data?.let { ChooseBaoDialog(it) }
                val fm = delegate.context.getFragmentManager()
                // Without a fragment manager the dialog is built but not shown, though it still
                // gets a listener.
                if (fm != null) {
                    dialogFragment?.let { dialog ->
                        dialog.show(fm, "customDialog")
                    }
                }
                // The dialog is passed into its own listener so the selection callback can dismiss
                // it.
                dialogFragment?.setOnPathSelectedListener(
                    PathSelectedListener(
                        textSelect,
                        holder,
                        dialogFragment
                    )
                )
            }
        }
    }
}
