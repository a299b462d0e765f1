/*
 * Turns a convenience-service detail record into the ordered list of typed rows that a detail-page
 * adapter renders, and declares that record as a data class of nullable strings. The extension
 * always emits a banner, a title, a tag row and a divider, then adds hours, address and phone rows
 * only when those fields are non-empty. Each row carries a ServiceDelegateEntity with its margins
 * and text styling. The address and phone rows hold click lambdas that open map navigation or
 * place a call when tapped.
 */
package com.zendenor.service.bean

import com.blankj.utilcode.util.ActivityUtils
import com.zendenor.base.utils.MapNavBean
import com.zendenor.base.utils.MapUtil
import com.zendenor.service.R
import com.zendenor.utils.app.callPhone
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.app.getResString

/**
 * 接口扩展函数
 * @Description convenienceServiceBean扩展函数
 */


fun ConvenienceServiceBean.toAdapterEntity(): MutableList<ServiceAdapterInf> {
    // Insertion order is display order, so reordering the add calls reorders the page; the list
    // holds between 4 and 8 items (4 fixed, plus 2 for hours, 1 for address, 1 for phone).
    val list = mutableListOf<ServiceAdapterInf>()
    // The 12 dp side margin is converted once with dp2px and reused by most rows.
    val margin12 = dp2px(12)

    // 1. 便民服务详情图（轮播图）
    val coverImages = coverImage?.split(",") ?: mutableListOf()
    // The banner is added even when coverImage is null, in which case its url list is empty; a
    // value such as "a,b" yields two image urls.
    list.add(
        ServiceBannerBean(
            url = coverImages,
            entity = ServiceDelegateEntity(
                marginTop = margin12,
                marginStart = margin12,
                marginEnd = margin12
            )
        )
    )

    // 2. 便民服务title
    list.add(
        ServiceTextBean(
            text = name ?: "",
            entity = ServiceDelegateEntity(
                marginTop = dp2px(16),
                marginStart = margin12,
                marginEnd = margin12,
                textSize = 18f,
                textColor = getResColor(R.color.c12),
                textIsBold = true
            )
        )
    )

    // 3. 标签
    list.add(
        TagTextBean(
            list = tag?.split(",") ?: mutableListOf(),
            entity = ServiceDelegateEntity(
                marginTop = margin12,
                marginStart = margin12,
                marginEnd = margin12
            )
        )
    )

    // 4. 分隔线
    list.add(
        ServiceViewLine(
            entity = ServiceDelegateEntity(
                marginTop = dp2px(16),
                marginBottom = dp2px(16)
            )
        )
    )

    // 5. 服务时间（仅当存在时显示）
    if (!businessHours.isNullOrEmpty()) {
        // 业务时间标题
        list.add(
            ServiceTextBean(
                text = getResString(R.string.service_business_hours),
                entity = ServiceDelegateEntity(
                    marginStart = margin12,
                    marginEnd = margin12,
                    textSize = 16f,
                    textColor = getResColor(R.color.c4),
                    textIsBold = true
                )
            )
        )
        // 业务时间内容
        list.add(
            ServiceTextBean(
                text = businessHours,
                entity = ServiceDelegateEntity(
                    marginTop = dp2px(8),
                    marginStart = margin12,
                    marginEnd = margin12,
                    textSize = 14f,
                    textColor = getResColor(R.color.c4)
                )
            )
        )
    }

    // 6. 地址信息（仅当存在时显示）
    if (!address.isNullOrEmpty()) {
        // The presence check reads address, but the row shows showAddress in both of its text
        // fields.
        list.add(
            AddressInfoBean(
                title = getResString(R.string.service_address_title),
                address = showAddress,
                addressAdress = showAddress,
                addressIcon = R.mipmap.base_ic_location_address,
                onClickNav = {
                    ActivityUtils.getTopActivity()?.let {
                        // The top activity is looked up when the row is tapped, not when the list
                        // is built; if there is none, the tap does nothing, and null coordinates
                        // or address are passed as empty strings, matching the mapNavBean
                        // property.
                        MapUtil().toNav(
                            it, MapNavBean(
                                latitude ?: "",
                                longitude ?: "",
                                showAddress ?: ""
                            )
                        )
                    }
                },
                entity = ServiceDelegateEntity(
                    marginTop = dp2px(20),
                    marginStart = margin12,
                    marginEnd = margin12
                )
            )
        )
    }

    // 7. 电话信息（仅当存在时显示）
    if (!phone.isNullOrEmpty()) {
        // The phone row reuses AddressInfoBean with no icon, and its click lambda calls callPhone
        // with the stored number.
        list.add(
            AddressInfoBean(
                title = getResString(R.string.service_telephone),
                address = phone,
                addressAdress = phone,
                onClickNav = { phone?.let { callPhone(it) } },
                entity = ServiceDelegateEntity(
                    marginTop = dp2px(20),
                    marginStart = margin12,
                    marginEnd = margin12
                )
            )
        )
    }

    // The list is returned as a MutableList, so callers may still append or remove rows before
    // handing it to the adapter.
    return list
}

/**
 * 便民服务
 *
 * @param coverImage 封面图，多张以逗号分隔
 * @param tag 标签，多个以逗号分隔
 * @param businessHours 服务时间
 * @param showAddress 展示的地址
 */
data class ConvenienceServiceBean(
    val id: String? = null,
    val name: String? = null,
    val coverImage: String? = null,
    val tag: String? = null,
    val businessHours: String? = null,
    val address: String? = null,
    val showAddress: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    val phone: String? = null
) {
    /** 导航到服务地址 */
    val mapNavBean: MapNavBean
        get() = MapNavBean(latitude.orEmpty(), longitude.orEmpty(), showAddress.orEmpty())
}
