package com.zendenor.approval.entity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zendenor.base.approval.entity.DetailAdapterInf2
import java.io.Serializable

/**
 * 审批详情表单的一项
 *
 * @param fieldName 字段名
 * @param fieldDesc 字段显示名称
 * @param attrValue 字段值（附件为 [{"name","url"}] 的 json，图片为逗号分隔的地址，表格为二维数组 json）
 * @param fieldType 字段类型：file 附件、sheet 表格、img 图片，其它为文本
 */
data class DetailFormEntity(
    val fieldName: String? = null,
    val fieldDesc: String? = null,
    val attrValue: String? = null,
    val fieldType: String? = null
) : DetailAdapterInf2, Serializable {

    /** 在表单中的位置 */
    var index: Int = 0

    val isFile: Boolean get() = fieldType == "file"

    val isSheet: Boolean get() = fieldType == "sheet"

    val isImg: Boolean get() = fieldType == "img"

    /**
     * 附件列表（名称, 地址），值不是附件 json 时为 null
     */
    val fileList: List<Pair<String, String>>?
        get() = if (!isFile || attrValue.isNullOrBlank()) null else try {
            Gson().fromJson<List<AnnexEntity>>(attrValue, object : TypeToken<List<AnnexEntity>>() {}.type)
                ?.map { (it.name ?: "") to (it.url ?: "") }
        } catch (e: Exception) {
            null
        }
}
