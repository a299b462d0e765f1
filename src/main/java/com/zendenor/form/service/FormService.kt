package com.zendenor.form.service

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FormLocationBean
import com.zendenor.base.entity.DeviceTypeEnity
import com.zendenor.base.entity.FormDataDetailsBean
import com.zendenor.base.entity.FormTemplateBean
import com.zendenor.form.api.FormApi
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * 表单: 模板、提交、表单记录、设备、建筑位置
 */
interface FormService {

    /** 设备详情(类型) */
    @GET(FormApi.DEVICE_PATH)
    fun getDeviceType(@Path("deviceId") deviceId: String): Call<BaseData<DeviceTypeEnity>>

    /** 表单记录 */
    @GET(FormApi.FORM_DATA_PATH)
    fun getFormDetails(@Path("formDataId") formDataId: String): Call<BaseData<FormDataDetailsBean>>

    /** 表单模板 */
    @GET(FormApi.TEMPLATE_PATH)
    fun getFormTemplate(@Path("templateCode") templateCode: String): Call<BaseData<FormTemplateBean>>

    /** 建筑位置树 */
    @GET(FormApi.BUILDINGS_TREE_PATH)
    fun loadPositionForm(): Call<BaseData<List<FormLocationBean>>>

    /** 提交表单, 返回表单记录 ID */
    @POST(FormApi.DATAS_PATH)
    fun submit(@Body body: RequestBody): Call<BaseData<Int>>
}
