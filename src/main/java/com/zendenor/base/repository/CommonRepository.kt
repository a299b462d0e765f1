package com.zendenor.base.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.AttentionStatusBean
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.DefaultBean
import com.zendenor.base.bean.EnumBean
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.UserInfo
import com.zendenor.base.entity.UserCompanyBean
import com.zendenor.base.vm.service.CommonService
import com.zendenor.utils.data.saveData

open class CommonRepository {

    fun adClickCount(id: String) =
        requestBaseByFlow<CommonService, BaseData<Any>, Any>({
            adClickCount(BodyBuilder.build("id" to id))
        })

    fun getCodeFloor(id: Int) =
        requestBaseByFlow<CommonService, BaseData<DefaultBean>, DefaultBean>({
            getCodeFloor(id)
        })

    fun getUserCanclePhone(captcha: String) =
        requestBaseByFlow<CommonService, BaseData<FlagBean>, FlagBean>({
            getUserCanclePhone(BodyBuilder.build("phoneCaptcha" to captcha))
        })

    fun attention(id: String) =
        requestBaseByFlow<CommonService, BaseData<AttentionStatusBean>, AttentionStatusBean>({
            attention(BodyBuilder.build("quiltAttUid" to id))
        })

    fun getEnumList() =
        requestBaseByFlow<CommonService, BaseData<Map<String, List<EnumBean>>>, Map<String, List<EnumBean>>>({
            getEnumList()
        })

    fun getUserCompanyList() =
        requestBaseByFlow<CommonService, BaseData<List<UserCompanyBean>>, List<UserCompanyBean>>(
            CommonService::getUserCompanyList
        )

    fun loadUser1(way: RequestBuilder.NetWay, flag: Boolean) =
        requestBaseByFlow<CommonService, BaseData<UserInfo>, UserInfo>({
            loadUser()
        }) {
            netWay(way)
            // This call shows no loading indicator, and the caller's flag decides whether a toast
            // appears.
            showLoading(false)
            showToast(flag)
            // Remember the user's current company before handing the user on
            transform {
                // With no company info the id is saved as the text "null", because toString on a
                // null receiver gives that, while the name falls back to "".
                saveData("user_cur_company_id", userAuthCompanyInfo?.companyId.toString())
                saveData("user_cur_company_name", userAuthCompanyInfo?.companyName ?: "")
                // The transform's result is what the flow emits, so the same user is passed on
                // unchanged after saving.
                this
            }
        }

    fun loadUser2(id: Int) =
        requestBaseByFlow<CommonService, BaseData<UserInfo>, UserInfo>({
            getUserInfo(id)
        })
}
