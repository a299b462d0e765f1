/*
 * Builds the saved-address list. initHolder wires the edit, content and delete views once per
 * holder, and bindHolder only refreshes the default mark, name and address text. Deletion runs
 * through AddressVm in the context's lifecycle scope. An item is removed only when that call
 * returns true, and emptyBlock runs when the removal leaves no data.
 */
package com.zendenor.address.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.zendenor.address.R
import com.zendenor.base.bean.MyAddressBean
import com.zendenor.base.utils.expand
import com.zendenor.base.utils.expandSize
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.getLifecycleScope
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.toVisible
import kotlinx.coroutines.launch

class MyAddressAdapter(context: Context, private val emptyBlock: () -> Unit)
    : SingleAdapterAbs<MyAddressBean>(context, R.layout.address_item_my_address_list) {

    /**
     * Resolved on first use. It stays null when the context isn't a ViewModelStoreOwner, and then
     * a delete tap does nothing.
     */
    private val vm by lazy(AddressVmProvider(context))

    override fun MyBaseViewHolder<MyAddressBean>.initHolder() {
        // Views are taken from the holder's cache, else looked up once and cached
        val ivEdit = R.id.ivEdit
        // The trailing !! makes a layout without this id throw here instead of silently leaving
        // the icon without a listener.
        val editView = viewCache[ivEdit] as? ImageView ?: synchronized(itemView) {
            itemView.findViewById<ImageView>(ivEdit)?.also { viewCache[ivEdit] = it }
        }!!
        editView.expand(expandSize(), expandSize())
        editView.setTriggerDelay(600)
        editView.setOnClickListener(EditClickListener(editView, this@MyAddressAdapter, this))

        val contentId = R.id.content
        val content = viewCache[contentId] ?: synchronized(itemView) {
            itemView.findViewById<View>(contentId)?.also { viewCache[contentId] = it }
        }!!
        addChildClickListener(this, content)
        val deleteId = R.id.delete
        val delete = viewCache[deleteId] ?: synchronized(itemView) {
            itemView.findViewById<View>(deleteId)?.also { viewCache[deleteId] = it }
        }!!
        delete.setTriggerDelay(600)
        delete.setOnClickListener {
            if (delete.clickEnable()) {
                // The bean is captured before the suspending call, so the item that was tapped is
                // the one removed even if the holder is rebound meanwhile.
                bean?.also {
                    context.getLifecycleScope()?.launch {
                        vm?.deleteAddress(it.id)?.apply {
                            // A false result, or null from a missing view model, leaves the list
                            // unchanged and never triggers emptyBlock.
                            if (this) {
                                removeData(it)
                                if (dataSize == 0) emptyBlock.invoke()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun MyBaseViewHolder<MyAddressBean>.bindHolder(
        t: MyAddressBean,
        pos: Int,
        payload: String?
    ) {
        val tvDefaultMark = R.id.tvDefaultMark
        val defaultMark = viewCache[tvDefaultMark] ?: synchronized(itemView) {
            itemView.findViewById<View>(tvDefaultMark)?.also { viewCache[tvDefaultMark] = it }
        }!!
        defaultMark.visibility = t.defaultAddress.toVisible()
        setText2(R.id.tvName, t.contactDetails)
        setText2(R.id.tvAddressDetails, t.detailsAddress)
    }
}
