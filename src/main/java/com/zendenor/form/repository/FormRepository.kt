/*
 * Wraps each FormService call in requestBase, with a config lambda that sets toast behaviour and,
 * for details and templates, a processor that reshapes the response. Detail processors parse the
 * record's JSON string into form fields for display. fetchFormTemplate drops hidden fields and,
 * when belong supplies a record ID, suspends inside its processor on fetchFormDetailsAwait to copy
 * filled-in values into the template before returning it.
 */
package com.zendenor.form.repository

import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.GsonUtils
import com.zendenor.base.entity.FormField
import com.zendenor.base.entity.getDetailShow
import com.zendenor.base.entity.review
import com.zendenor.base.form.FormBelong
import com.zendenor.base.form.filterFormField
import com.zendenor.base.net.requestBase
import com.zendenor.form.service.FormService
import com.lanvotor.net.awaitResource
import com.zendenor.net.entity.BodyBuilder
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FormRepository {
    /**
     * 根据设备 ID 获取设备的类型
     */
    fun fetchDeviceType(deviceId: String) = requestBase(
        FormService::class.java, { getDeviceType(deviceId) },
        {
            setShowToast(false)
        })

    /**
     * 根据表单记录 ID 获取表单数据
     */
    fun fetchFormDetails(formDataId: String, belong: FormBelong?) = requestBase(FormService::class.java, { getFormDetails(formDataId) },
        {
            setShowToast(false)
            // A null detail stays null. Otherwise the detail gets its parsed fieldList and, when
            // belong is non-null, is passed through belong's convertFormDetailBean.
            setDetailProcessor { detail, _ ->
                detail?.apply {
                    // data is a JSON string of fields. fieldList ends up null when data is null or
                    // fails to parse, because the exception is swallowed.
                    fieldList = data?.let { jsonString ->
                        val fields: List<FormField>? = try {
                            GsonUtils.fromJson<List<FormField>>(jsonString, object : TypeToken<List<FormField>>() {}.type)
                        } catch (e: Exception) {
                            null
                        }
                        fields?.getDetailShow()
                    }
                }?.let { belong?.convertFormDetailBean(it) ?: it }
            }
        })

    /**
     * 挂起等待根据表单记录 ID 获取表单数据
     */
    suspend fun fetchFormDetailsAwait(owner: LifecycleOwner, formDataId: String) = awaitResource(owner) {
        // Parses like fetchFormDetails but applies no belong conversion, so the template merge
        // below sees the unconverted field list.
        requestBase(FormService::class.java, { getFormDetails(formDataId) }, {
            setShowToast(false)
            setDetailProcessor { detail, _ ->
                detail?.apply {
                    fieldList = data?.let { jsonString ->
                        val fields: List<FormField>? = try {
                            GsonUtils.fromJson<List<FormField>>(jsonString, object : TypeToken<List<FormField>>() {}.type)
                        } catch (e: Exception) {
                            null
                        }
                        fields?.getDetailShow()
                    }
                }
            }
        })
    }

    /**
     * 获取表单的模板
     * 1. 获取表单模板
     * 2. 有记录 ID 时获取已填写的表单, 并将已填写的内容回显到模板
     */
    fun fetchFormTemplate(owner: LifecycleOwner, code: String, belong: FormBelong?) = requestBase(
        FormService::class.java, { getFormTemplate(code) },
        {
            // Without a belong, no toast is shown.
            setShowToast(belong?.formTemplateAutoToast() ?: false)
            setTemplateProcessor { template, _ ->
                template.apply {
                    // Hidden fields are removed before the merge, so they never take recorded
                    // values.
                    formFieldList?.let { fields -> fields.removeAll(fields.filter { it.show().not() }) }
                }
                //根据记录 ID 回显已填写的内容
                val recordId = belong?.getFormRecordId()
                if (!recordId.isNullOrBlank()) {
                    // The processor waits here until the record detail arrives, so the template is
                    // returned only after it has been filled.
                    withContext(Dispatchers.Main.immediate) {
                        val listResource = fetchFormDetailsAwait(owner, recordId)
                        withContext(Dispatchers.Default) {
                            // If the detail fetch yields no data, review receives null.
                            template.formFieldList.review(listResource.data?.fieldList?.filterFormField())
                        }
                    }
                }
                // Conversion runs after the merge, so belong sees the filled template.
                belong?.convertFormTemplateBean(template) ?: template
            }
        })

    /**
     * 获取坐标表单集合
     */
    fun getPositionForm() = requestBase(FormService::class.java,{ loadPositionForm() },{ setShowToast(false) })

    /**
     * 提交表单
     * @param templateCode 模板编码
     * @param list 表单集合
     */
    fun submitForm(templateCode: Int, list: List<FormField>) = requestBase(FormService::class.java,{
        // The field list is sent as one JSON string under the data key.
        submit(BodyBuilder.build("templateCode" to templateCode, "data" to GsonUtils.toJson(list)))
    }, null)

}
