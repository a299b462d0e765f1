/*
 * Holds one address or phone row for the service detail list. It defaults to a phone icon, no
 * click action and default row styling.
 */
package com.zendenor.service.bean

import androidx.annotation.DrawableRes
import com.zendenor.service.R

/**
 * 地址、电话条目：标题、内容，点击右侧图标导航或拨号
 */
class AddressInfoBean(
    val title: String,
    val address: String?,
    val addressAdress: String?,
    @DrawableRes val addressIcon: Int = R.mipmap.service_ic_phone,
    val onClickNav: (() -> Unit)? = null,
    val entity: ServiceDelegateEntity = ServiceDelegateEntity()
) : ServiceAdapterInf {
    /**
     * These read-only aliases return address, addressIcon and onClickNav under the names the row
     * binding reads.
     */
    val desc: String? get() = address
    val rightIconRes: Int get() = addressIcon
    val itemClickListener: (() -> Unit)? get() = onClickNav
}
