/*
 * Builds a list adapter for BookSuccessAdapterInf items whose view handling comes from three
 * delegates, each given the same BookSuccessEntity config.
 */
package com.zendenor.base.adapter

import android.content.Context
import com.zendenor.base.entity.BookSuccessAdapterInf
import com.zendenor.base.entity.BookSuccessEntity
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs

class BookSuccessAdapter(
    context: Context,
    private val config: BookSuccessEntity
) : MyBaseAdapter<BookSuccessAdapterInf>(context) {

    /**
     * Creates new delegate instances on each call, listed in the order text, button, space.
     */
    override fun addDelegate(): List<MultiAdapterDelegateAbs<BookSuccessAdapterInf>> {
        return listOf(
            BookSuccessTextDelegate(config),
            BookSuccessBtnDelegate(config),
            BookSuccessSpaceDelegate(config)
        )
    }
}
