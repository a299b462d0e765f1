/*
 * Lists service details by giving each ServiceAdapterInf item to one of the delegates returned by
 * addDelegate. Each delegate picks its own bean type through isForViewType.
 */
package com.zendenor.service.adapter

import android.content.Context
import androidx.annotation.ColorRes
import com.zendenor.service.bean.ServiceAdapterInf
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs

/**
 * 详情 adapter
 */
class ServiceDetailsAdapter(
    context: Context,
    @ColorRes private val spaceColor: Int
) : MyBaseAdapter<ServiceAdapterInf>(context) {

    /**
     * ServiceViewLineDelegate, ServiceTextDelegate, ServiceBannerDelegate and TagTextDelegate each
     * accept only their own bean class.
     */
    override fun addDelegate(): MutableList<MultiAdapterDelegateAbs<ServiceAdapterInf>> {
        return arrayListOf(
            AddressInfoDelegate(),
            ServiceViewLineDelegate(),
            ServiceTextDelegate(),
            ServiceBannerDelegate(),
            TagTextDelegate(),
        )
    }
}
