/*
 * Holder initializer that does nothing, for holders whose construction needs no extra setup.
 */
package com.zendenor.form.adapter.holder

import com.zendenor.base.form.FormAdapterBean
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

object EmptyHolderInitializer : (MyBaseViewHolder<FormAdapterBean>) -> Unit {
    override fun invoke(holder: MyBaseViewHolder<FormAdapterBean>) {}
}
