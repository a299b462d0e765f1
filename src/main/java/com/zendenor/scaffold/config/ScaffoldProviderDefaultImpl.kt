/*
 * Fallback ScaffoldProvider that does nothing on init, supplies no service-center or home items,
 * and returns false for both new-UI switches.
 */
package com.zendenor.scaffold.config

import android.content.Context
import com.zendenor.scaffold.bean.SbpHomeItemType
import com.zendenor.scaffold.bean.ServiceCenterItemType

class ScaffoldProviderDefaultImpl : ScaffoldProvider {

    /**
     * The context is never used, so null is accepted.
     */
    override fun init(context: Context?) {
    }

    override fun getServiceCenterItem(): List<ServiceCenterItemType> {
        return emptyList()
    }

    override fun getSbpHomeItem(): List<SbpHomeItemType> {
        return emptyList()
    }

    override fun appHomeUseNewUi(): Boolean {
        return false
    }

    override fun sbpHomeUseNewUi(): Boolean {
        return false
    }
}
