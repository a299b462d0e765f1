/*
 * Lists service addresses as single-choice rows, each showing a shortened address, an optional
 * description and a checked or unchecked icon. Each holder runs initHolder once, when it is
 * constructed, to attach the row's click listener. bind then updates the holder's bean, position,
 * text and icon for every item. Clicking an inactive row clears every active entry, marks the
 * clicked one active, and refreshes each changed item with the "refresh" payload, so at most one
 * address stays selected.
 */
package com.zendenor.scaffold.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zendenor.net.config.ServiceAddressEntity
import com.zendenor.scaffold.R
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.drawableValue
import com.zendenor.utils.widget.AlphaConstraintLayout

//选择项选项
class ServiceAddressAdapter(context: Context) : MyBaseAdapter<ServiceAddressEntity>(context) {
    /**
     * Built once on first access, without locking, and shared by every holder of this adapter.
     */
    private val checkDrawable by lazy(LazyThreadSafetyMode.NONE) {
        context.drawableValue(R.drawable.svg_select_checked, R.color.c1)
    }
    private val uncheckDrawable by lazy(LazyThreadSafetyMode.NONE) {
        context.drawableValue(R.drawable.svg_select_normal, R.color.c6)
    }

    class AddressHolder(view: View, private val adapter: ServiceAddressAdapter) :
        MyBaseViewHolder<ServiceAddressEntity>(view) {
        init {
            // Wires the click listener once per holder; bind only refreshes content and must set
            // bean before any click is useful.
            adapter.initHolder(this)
        }

        override fun bind(t: ServiceAddressEntity, position: Int, payload: String?) {

            bean = t
            this.pos = position

            // Views are looked up once and kept in the holder's view cache
            val consCheck = R.id.consCheck
            val consCheckChange = ((viewCache[consCheck] as? AlphaConstraintLayout)
                ?: synchronized(itemView) {
                    itemView.findViewById<AlphaConstraintLayout>(consCheck)
                        ?.also { view -> viewCache[consCheck] = view }
                })!!
            val checkbox = R.id.checkbox
            val ivCheckbox = ((viewCache[checkbox] as? ImageView)
                ?: synchronized(itemView) {
                    itemView.findViewById<ImageView>(checkbox)
                        ?.also { view -> viewCache[checkbox] = view }
                })!!
            val isChecked = t.active
            // The active row is disabled so tapping it again does nothing; initHolder turns off
            // the alpha fade, so it still looks normal.
            consCheckChange.isEnabled = !isChecked

            // Shows the address up to the last occurrence of the final character of its last path segment
            // (a trailing "/" is not a segment)
            t.address.let {
                val str = it.replace("http://", "")
                    .replace("https://", "")
                val str2 = str.trimEnd('/').substringAfterLast('/')
                var front = ""
                for (n in it.lastIndex downTo 0) {
                    if (it[n] == str2.last()) {
                        front = it.substring(0, n + 1)
                        break
                    }
                }
                var text = front
                if (t.desc.isNotEmpty()){
                    text+="("+t.desc+")"
                }
                setText2(R.id.tvAddress, text)
            }

            ivCheckbox.setImageDrawable(
                if (t.active) adapter.checkDrawable else
                    adapter.uncheckDrawable
            )


        }
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<ServiceAddressEntity> =
        AddressHolder(inflater.inflate(R.layout.base_item_choose_type, parent, false), this)

    /**
     * An extension lambda, so viewCache, itemView, bean and refreshItem resolve against the holder
     * being initialised.
     */
    private val initHolder: MyBaseViewHolder<ServiceAddressEntity>.() -> Unit = {
        val consCheck = R.id.consCheck
        val consCheckChange = ((viewCache[consCheck] as? AlphaConstraintLayout)
            ?: synchronized(itemView) {
                itemView.findViewById<AlphaConstraintLayout>(consCheck)
                    ?.also { view -> viewCache[consCheck] = view }
            })!!
        consCheckChange.setChangeAlphaWhenDisable(false)
        val clickView = (viewCache[consCheck]
            ?: synchronized(itemView) {
                itemView.findViewById<View>(consCheck)
                    ?.also { view -> viewCache[consCheck] = view }
            })!!
        clickView.setOnClickListener {
            bean?.run {
                // Tapping an already active entry changes nothing.
                this.takeIf { !it.active }?.let {
                    // Every currently active entry is deactivated and refreshed first, and only
                    // then is the clicked one activated.
                    dataList.filter { it.active }
                        .forEach {
                            it.active = false
                            refreshItem(it, "refresh")
                        }
                    it.active = true
                    refreshItem(it, "refresh")
                }
            }
        }
    }
}
