package com.zendenor.enterprise.entity

import com.zendenor.enterprise.R
import com.zendenor.utils.app.getString

import kotlin.LazyThreadSafetyMode

/**
 *  访客预约时间标题
 */
private val reportTimeTitle by lazy(LazyThreadSafetyMode.NONE) { getString(R.string.enterprise_report_time_title) }

/**
 * 时间范围的截止文字
 */
private val until by lazy(LazyThreadSafetyMode.NONE) { getString(R.string.enterprise_until) }

/**
 * 企业服务的分类
 */
data class ServiceTypeEntity(
    val id: String? = null,
    val name: String? = null
) : java.io.Serializable

/**
 * 企业服务列表的一项
 *
 * @param isRegister 1 可报名
 * @param isRegisterDesc 报名状态文字
 * @param startTime 报名开始时间
 * @param endTime 报名截止时间
 */
data class EnterpriseServiceEntity(
    val id: String? = null,
    val title: String? = null,
    val companyId: String? = null,
    val companyName: String? = null,
    val companyImage: String? = null,
    val image: String? = null,
    val isRegister: Int = 0,
    val isRegisterDesc: String? = null,
    val startTime: Long? = null,
    val endTime: Long? = null
) : java.io.Serializable {
    /** 报名时间，未给出起止时间时为 null */
    val reportTime: String?
        get() = if (startTime == null || endTime == null) null else
            "$reportTimeTitle${com.zendenor.base.utils.DateUtils.format(startTime, "yyyy-MM-dd")}$until${com.zendenor.base.utils.DateUtils.format(endTime, "yyyy-MM-dd")}"
}

/**
 * 企业服务详情
 *
 * @param templateCode 报名表单模板
 * @param content 服务介绍
 */
data class EnterpriseServiceDetailsBean(
    val id: String? = null,
    val title: String? = null,
    val companyName: String? = null,
    val image: String? = null,
    val content: String? = null,
    val templateCode: String? = null,
    val isRegister: Int = 0,
    val isRegisterDesc: String? = null,
    val startTime: Long? = null,
    val endTime: Long? = null
) : java.io.Serializable
