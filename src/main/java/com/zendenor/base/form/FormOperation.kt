/*
 * Contract for a form page: implementers supply loading, validation, submission and data access,
 * while the default members only forward, the no-argument refreshData to refresh, both save
 * entries to a checked, toasting submitForm, and the change listeners to refreshFormItem.
 */
package com.zendenor.base.form

import com.blankj.utilcode.util.GsonUtils
import com.zendenor.base.entity.FormField

/**
 * 表单页对外提供的操作
 */
interface FormOperation {

    /**
     * 重新加载表单
     */
    fun refresh()

    /**
     * 重新加载表单，同 [refresh]
     */
    fun refreshData() {
        refresh()
    }

    /**
     * 用给定的字段刷新表单
     */
    fun refreshData(list: List<FormField>)

    /**
     * 刷新表单项
     */
    fun refreshFormItem(): RefreshFormItem

    /**
     * 选项改变时刷新表单项
     */
    val onChange: RefreshFormItem?
        get() = refreshFormItem()

    /**
     * 评分改变时刷新表单项
     */
    val ratingListener: RefreshFormItem?
        get() = refreshFormItem()

    /**
     * 提交表单，返回表单记录 ID；校验或提交失败时为空
     */
    suspend fun submitForm(checkRequire: Boolean, autoToast: Boolean): Int?

    /**
     * 校验并提交表单，返回表单记录 ID
     */
    suspend fun saveForm(): Int? {
        // Makes the same call as getTicketTypeId, so both return the same record ID.
        return submitForm(checkRequire = true, autoToast = true)
    }

    /**
     * 提交表单，返回工单要用的表单记录 ID
     */
    suspend fun getTicketTypeId(): Int? {
        return submitForm(checkRequire = true, autoToast = true)
    }

    /**
     * 是否填写了内容
     */
    fun inputNotEmpty(): Boolean

    /**
     * 校验必填项，返回未通过的提示；全部通过时为空
     */
    fun checkRequire(autoToast: Boolean): String?

    /**
     * 表单数据的 JSON；必填项未填写时为空
     */
    fun getFormJson(autoToast: Boolean): String? {
        // A non-null message means validation failed, so no JSON is built; autoToast passes
        // through.
        if (checkRequire(autoToast) != null) return null
        // Serializes the FormField list from getFormData, not the adapter items.
        return GsonUtils.toJson(getFormData())
    }

    fun getAdapterData(): List<FormAdapterBean>

    fun getFormData(): List<FormField>
}
