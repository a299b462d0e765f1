/*
 * Adapter for the supplies QR verification list, assembling its rows from four delegates: title,
 * list, info and confirm.
 */
package com.zendenor.supplies.apply.adapter

import android.content.Context

import com.zendenor.supplies.apply.entity.SuppliesQrAdapterInf
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.app.dpToPx

class VerifySuppliesCodeAdapter(context: Context) :
    MyBaseAdapter<SuppliesQrAdapterInf>(context) {

    /**
     * Converted to pixels once and shared by the title and info delegates.
     */
    private val pad = 12.dpToPx()

    override fun addDelegate(): List<MultiAdapterDelegateAbs<SuppliesQrAdapterInf>> = listOf(
        SuppliesCodeListTitleDelegate(pad),
        SuppliesCodeListDelegate(),
        SuppliesCodeInfoDelegate(pad),
        SuppliesCodeConfirmDelegate()
    )
}
