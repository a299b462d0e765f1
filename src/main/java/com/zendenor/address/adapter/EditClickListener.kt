/*
 * Opens the edit-address screen when the edit icon is tapped and the target's clickEnable check
 * passes. holder.bean is read at click time, so a recycled holder launches with the item it
 * currently shows.
 */
package com.zendenor.address.adapter

import android.view.View
import com.zendenor.address.ui.EditAddressAty
import com.zendenor.base.bean.MyAddressBean
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable

class EditClickListener(
    private val target: View,
    private val adapter: MyAddressAdapter,
    private val holder: MyBaseViewHolder<MyAddressBean>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (target.clickEnable()) {
            EditAddressAty.launch(adapter.context, holder.bean)
        }
    }
}
