/*
 * Shows form fields of element code TEXT_BLACK_WHITE as a tappable scan area that a text view
 * replaces once a scan result arrives, and writes the scanned string into the field. A tap on the
 * area or on the text records the tapped view on the delegate and opens the scan screen. Each
 * bound holder listens for results on the "scan_qr_result_key" bus channel, tied to the owner's
 * lifecycle. The delegate's scanRequestView is state shared by all holders: only the holder whose
 * view matches it applies a result, and the holder then clears it. Owner and view model come from
 * lambdas on every access.
 */
package com.zendenor.form.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.zendenor.base.entity.FieldElementCode
import com.zendenor.base.entity.FormField
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.base.utils.RouterJump
import com.zendenor.form.R
import com.zendenor.form.service.vm.FormVm
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

class BlackAndWhiteDelegate(
    private val belong: FormBelong?,
    private val refreshFormItem: (deleteOrAdd: Boolean, position: Int, source: String) -> Unit,
    private val getOwner: () -> LifecycleOwner,
    private val getOrderVm: () -> FormVm,
) : MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {
    /**
     * Applied once to each holder in its init block; as given it does nothing.
     */
    private val initHolder: MyBaseViewHolder<FormAdapterBean>.() -> Unit = {}
    /**
     * The view last tapped to request a scan. It is shared by all holders of this delegate so that
     * a result reaches only the row that asked, and it is reset to null once consumed.
     */
    private var scanRequestView: View? = null
    private val lifecycleScope: LifecycleCoroutineScope
        get() = owner.lifecycleScope
    /**
     * Resolved anew on every read through getOwner, so it follows whatever owner the lambda
     * returns at that moment.
     */
    private val owner: LifecycleOwner
        get() = getOwner.invoke()
    private val orderVm: FormVm
        get() = getOrderVm.invoke()

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> {
        // Inflated with attachToRoot false, so the parent's layout params apply without adding the
        // view to the parent here.
        val view = inflater.inflate(R.layout.adapter_blackandblue_text, parent, false)
        return ScanFieldViewHolder(
            view,
            this,
            initHolder
        )
    }

    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean {
        // Both checks must pass: a bean that is not a FormField, or a field with any other element
        // code, returns false.
        return t is FormField && t.fieldElementCode == FieldElementCode.TEXT_BLACK_WHITE
    }

    private class ScanFieldViewHolder(
        view: View,
        private val delegate: BlackAndWhiteDelegate,
        initHolder: (MyBaseViewHolder<FormAdapterBean>.() -> Unit)
    ) : MyBaseViewHolder<FormAdapterBean>(view) {
        private var scanObserver: ScanResultObserver? = null

        init {
            initHolder(this)
        }

        override fun bind(t: FormAdapterBean, position: Int, payload: String?) {
            bean = t
            pos = position

            // Views are looked up in the holder's cache first and cached after the first lookup
            val layout = (viewCache[R.id.constraintScanShow] as? ConstraintLayout
                ?: synchronized(itemView) {
                    itemView.findViewById<ConstraintLayout>(R.id.constraintScanShow)?.also {
                        viewCache[R.id.constraintScanShow] = it
                    }
                })!!
            val textView = (viewCache[R.id.textViewSeeScan] as? TextView
                ?: synchronized(itemView) {
                    itemView.findViewById<TextView>(R.id.textViewSeeScan)?.also {
                        viewCache[R.id.textViewSeeScan] = it
                    }
                })!!

            layout.setTriggerDelay(600L)
            layout.setOnClickListener(LayoutClickListener(layout, delegate))

            // Each holder keeps one observer; the previous one is removed before a new one is
            // registered on the owner's lifecycle.
            delegate.lifecycleScope.launch {
                val bus = LiveEventBus.get<String>("scan_qr_result_key")
                scanObserver?.let { bus.removeObserver(it) }
                scanObserver = ScanResultObserver(layout, textView, this@ScanFieldViewHolder).also {
                    // Observing with the owner binds delivery to its lifecycle, so a destroyed
                    // owner stops receiving results.
                    bus.observe(delegate.owner, it)
                }
            }
            textView.setTriggerDelay(600L)
            textView.setOnClickListener(TextClickListener(textView, delegate))
        }

        class LayoutClickListener(private val layout: View, private val delegate: BlackAndWhiteDelegate) : View.OnClickListener {
            override fun onClick(v: View) {
                if (layout.clickEnable()) {
                    // Recording the layout before launching lets ScanResultObserver tell that this
                    // row asked; a later tap on another row overwrites it.
                    delegate.scanRequestView = layout
                    RouterJump.launchScanCode(
                        delegate.context,
                        isHorizontal = true,
                        needFullReturn = true,
                        needScreenshot = true
                    )
                }
            }
        }

        // Hides the scan area, shows the result text and stores the scanned value in the field
        class ScanResultObserver(
            private val layout: ConstraintLayout,
            private val textView: TextView,
            private val holder: MyBaseViewHolder<FormAdapterBean>,
        ) : Observer<String> {
            override fun onChanged(t: String) {
                // The holder is typed as the base class, so the delegate is reached by a cast; any
                // other holder type makes the observer ignore the result.
                val delegate = (holder as? ScanFieldViewHolder)?.delegate ?: return
                val requester = delegate.scanRequestView
                // Identity checks are used because every bound holder observes the same key.
                // Example: if row 3's text was tapped, scanRequestView is that TextView, and the
                // observers of rows 1 and 2 return here.
                if (requester !== layout && requester !== textView) return
                // Cleared before the views change, so another post on the channel is not applied
                // to this row again or to another row.
                delegate.scanRequestView = null
                layout.visibility = View.GONE
                textView.visibility = View.VISIBLE
                (holder.bean as? FormField)?.also {
                    it.fieldValue = t
                    // A blank result such as "  " is still stored as the value, but notEmpty
                    // becomes false.
                    it.notEmpty = t.isNotBlank()
                }
            }

        }

        class TextClickListener(private val textView: View, private val delegate: BlackAndWhiteDelegate) : View.OnClickListener {
            override fun onClick(v: View) {
                if (textView.clickEnable()) {
                    // Tapping the shown result starts a new scan for the same row, matched later
                    // through the text view instead of the layout.
                    delegate.scanRequestView = textView
                    RouterJump.launchScanCode(
                        delegate.context,
                        isHorizontal = true,
                        needFullReturn = true,
                        needScreenshot = true
                    )
                }
            }
        }
    }

}
