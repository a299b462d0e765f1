package com.zendenor.base.entity

import android.text.InputFilter
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.utils.photo.PickMediaUtil
import java.io.Serializable

/**
 * 表单字段
 *
 * @param fieldId 字段 ID
 * @param fieldName 字段名称
 * @param fieldValue 填写的值
 * @param fieldTip 未填写时的提示
 * @param fieldElementCode 字段类型，见 [FieldElementCode]
 * @param isRequired 1 必填
 * @param isShow 0 不显示
 * @param isPhone 是否为手机号输入
 * @param maxLength 最多输入的字数
 * @param triggerConditionValue 下拉选项(JSON 数组)
 * @param remark 扫码设备时取设备的哪个属性
 * @param initValue 初始配置：选项、默认项、示例图片、必填条件
 */
class FormField(
    val fieldId: String? = null,
    val fieldName: String? = null,
    var fieldValue: String? = null,
    val fieldTip: String? = null,
    val fieldElementCode: Int = 0,
    val isRequired: Int? = null,
    val isShow: Int? = null,
    @get:JvmName("getPhoneInput")
    val isPhone: Boolean = false,
    val maxLength: Int? = null,
    val triggerConditionValue: String? = null,
    val remark: String? = null,
    val initValue: RequireInitValue? = null
) : FormAdapterBean(), Serializable {

    /** 初始配置的副本，提交前清除 */
    var initValueBean: RequireInitValue? = null

    /** 选择的图片 */
    var imgList: MutableList<PickMediaUtil.PictureBean>? = null

    /** 按示例上传的图片 */
    var tipPhotos: MutableList<TipPhotoEntity>? = null

    /** 是否已填写；为空时按 [fieldValue] 判断 */
    var notEmpty: Boolean? = null

    fun isNotEmpty(): Boolean = notEmpty ?: !fieldValue.isNullOrBlank()

    fun isPhone(): Boolean = isPhone

    fun show(): Boolean = isShow != 0

    /** 选项和默认项 */
    fun auditOptions(): RequireInitValue = initValue ?: RequireInitValue()

    /** 必填条件 */
    fun requires(): List<Require> = initValue?.requires ?: emptyList()

    fun getMaxLength(): Int = maxLength ?: Int.MAX_VALUE

    /** 输入长度限制 */
    val lengthFilter: InputFilter
        get() = InputFilter.LengthFilter(getMaxLength())
}
