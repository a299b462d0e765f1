package com.zendenor.base.entity

import androidx.annotation.DrawableRes
import com.zendenor.base.bean.ListResponse

/**
 * 服务中心的按钮(工单类型或本地功能)
 *
 * appServiceId、appServiceName、resServiceId、resServiceIdRes(mipmap)、navigator(action)
 * 分别是 id、name、key、iconRes、jump 的别名，给出时覆盖前者。
 *
 * @param id 工单类型 id
 * @param name 名称
 * @param key 表单模板
 * @param iconRes 本地图标
 * @param isAll 是否为"全部"按钮
 * @param iconUrl 图标地址，优先于本地图标
 * @param isSelect 是否选中
 * @param url 跳转地址
 * @param typeId 类型编码
 * @param jump 点击时的跳转；为空时打开创建工单
 */
class ServiceCenterBtnEntity(
    id: Int = 0,
    name: String? = null,
    key: Int = 0,
    @DrawableRes iconRes: Int = 0,
    val isAll: Boolean = false,
    val iconUrl: String? = null,
    val isSelect: Boolean = false,
    val url: String? = null,
    val typeId: String? = null,
    appServiceId: Int? = null,
    appServiceName: String? = null,
    resServiceId: Int? = null,
    @DrawableRes resServiceIdRes: Int? = null,
    @DrawableRes mipmap: Int? = null,
    navigator: (() -> Unit)? = null,
    action: (() -> Unit)? = null,
    jump: (() -> Unit)? = null
) {
    val id: Int = appServiceId ?: id
    val name: String? = appServiceName ?: name
    val key: Int = resServiceId ?: key
    @DrawableRes
    val iconRes: Int = resServiceIdRes ?: mipmap ?: iconRes
    var jump: (() -> Unit)? = navigator ?: action ?: jump
}

/**
 * A null response or null list gives null here, while the list overload returns an empty list.
 */
fun ListResponse<WorkOrderTypeBean>?.covert(): List<ServiceCenterBtnEntity>? {
    return this?.list?.let {
        it.covert()
    }
}

fun List<WorkOrderTypeBean>?.covert(): List<ServiceCenterBtnEntity> {
    if (this == null) {
        return emptyList()
    } else {
        return map {
            ServiceCenterBtnEntity(
                it.id,
                it.typeName,
                it.formTemplateKey,
                it.iconRes,
                false,
                it.url,
                typeId = it.typeId,
            )
        }
    }
}
