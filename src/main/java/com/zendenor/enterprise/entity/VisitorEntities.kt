/*
 * Serializable data classes for visitor appointments and invitations. They cover the VisitorBody
 * sent on submit, the booking result, invitation, appointment and audit records, the audit
 * request, messages, the pass QR code, group visit details and the visitable companies.
 * VisitorBody is the only class with var properties. AppointmentBean and AuditBean derive flags
 * from auditStatus, and AppointmentBean.isValid also compares visitEndTime with the current clock.
 */
package com.zendenor.enterprise.entity

import java.io.Serializable

/**
 * 访客预约、邀请提交的内容
 *
 * The isValidXxx flags are true when the value is still missing (the screens then show that
 * field's hint).
 */
data class VisitorBody(
    var companyId: Int = 0,
    var visitReason: Int = 0,
    var visitorName: String = "",
    var visitorMobile: String = "",
    var visitTime: String = "",
    var visitTime2: String? = null,
    var companyAddressId: String = "",
    var companyAddressId2: String? = null,
    var receptName: String? = null,
    var receptMobile: String? = null,
    var carNo: String? = null,
    var passingLimit: Int = 0,
    var visitorIdentity: Int = 0
) : Serializable {
    /**
     * Named isValidCompanyIdValue on the JVM because the default getter would clash with the
     * isValidCompanyId() function below.
     */
    val isValidCompanyId: Boolean @JvmName("isValidCompanyIdValue") get() = companyId <= 0
    /**
     * Returns the same value as the property.
     */
    fun isValidCompanyId(): Boolean = isValidCompanyId
    /**
     * A value of 0 or less counts as missing: visitReason 0 gives true, and 3 gives false.
     */
    val isValidVisitReason: Boolean get() = visitReason <= 0
    /**
     * isBlank also catches whitespace, so "  " gives true.
     */
    val isValidCompanyAddressId: Boolean get() = companyAddressId.isBlank()
    val isValidPassingLimit: Boolean get() = passingLimit <= 0
    val isValidIdentity: Boolean get() = visitorIdentity <= 0
}

/**
 * 访客预约的结果
 *
 * @param status 0 预约成功，1 失败，2 审核中，3 异常
 */
data class VisitStatusBean(
    val status: Int = 3,
    val visitId: Int = 0
) : Serializable

/**
 * 我邀请的访客记录
 *
 * @param inviteVisitors 可以再次邀请
 */
data class VisitBean(
    val visitId: Int = 0,
    val visitorName: String = "",
    val visitorMobile: String? = null,
    val visitTime: Long = 0L,
    val visitEndTime: Long? = null,
    val visitReason: Int = 0,
    val visitReasonDesc: String? = null,
    val companyAddressDesc: String? = null,
    val passingLimit: Int = 0,
    val passingLimitDesc: String? = null,
    val visitorIdentity: Int? = null,
    val visitorIdentityDesc: String? = null,
    val carNo: String? = null,
    val auditStatus: Int = 0,
    val auditStatusDesc: String? = null,
    val inviteVisitors: Boolean = false
) : Serializable

/**
 * 我的访客预约记录
 *
 * @param auditStatus 0 待审核，1 已通过，2 已拒绝，3 已过期，4 已完成
 */
data class AppointmentBean(
    val visitId: Int = 0,
    val visitTime: Long = 0L,
    val visitEndTime: Long = 0L,
    val visitCompany: Int = 0,
    val visitCompanyDesc: String? = null,
    val companyAddress: String? = null,
    val companyAddressDesc: String? = null,
    val visitReason: Int = 0,
    val visitReasonDesc: String? = null,
    val auditStatus: Int = 0,
    val auditStatusDesc: String? = null,
    val receptName: String? = null,
    val receptMobile: String? = null,
    val carNo: String? = null
) : Serializable {
    /** 已通过 */
    val success: Boolean get() = auditStatus == 1

    /** 已完成 */
    val complete: Boolean get() = auditStatus == 4

    /** 通行码仍可用：已通过且未到结束时间 */
    val isValid: Boolean get() = success && (visitEndTime == 0L || visitEndTime > System.currentTimeMillis())
}

/**
 * 待我审核的访客预约
 *
 * @param auditStatus 0 待审核，1 已通过，2 已拒绝，3 已过期
 */
data class AuditBean(
    val visitId: Int = 0,
    val visitorName: String? = null,
    val visitorMobile: String? = null,
    val visitTime: Long = 0L,
    val visitEndTime: Long? = null,
    val visitReasonDesc: String? = null,
    val companyAddressDesc: String? = null,
    val carNo: String? = null,
    val passingLimitDesc: String? = null,
    val auditStatus: Int = 0,
    val auditStatusDesc: String? = null,
    val auditMsg: String? = null,
    val updatedAtTime: Long? = null
) : Serializable {
    /**
     * auditStatus 3 (expired) makes all three flags false.
     */
    val wait: Boolean get() = auditStatus == 0
    val pass: Boolean get() = auditStatus == 1
    val refuse: Boolean get() = auditStatus == 2

    /** 审核通过时提交的状态 */
    fun auditPass(): Int = 1

    /** 审核拒绝时提交的状态 */
    fun auditNoPass(): Int = 2
}

/**
 * 审核一条访客预约
 *
 * @param auditStatus 1 通过，2 拒绝
 * @param auditMsg 拒绝原因
 * @param passingLimit 通过时的通行限制
 */
data class AuditBody(
    val auditStatus: Int,
    val visitId: Int,
    val auditMsg: String? = null,
    val passingLimit: String? = null
) : Serializable

/**
 * 访客消息（待审核的预约）
 */
data class VisitorMessageBean(
    val visitId: Int = 0,
    val visitorName: String? = null,
    val visitorMobile: String? = null,
    val visitTime: Long? = null,
    val visitEndTime: Long? = null,
    val visitReasonDesc: String? = null,
    val companyAddressDesc: String? = null,
    val carNo: String? = null,
    val auditStatus: Int = 0,
    val auditStatusDesc: String? = null
) : Serializable

/**
 * 通行二维码
 *
 * @param status 0 可用，其它为失效（原因见 statusDesc）
 * @param qrCodes 二维码内容
 */
data class QrDetailsBean(
    val visitId: Int = 0,
    val visitorName: String? = null,
    val visitorMobile: String? = null,
    val visitTime: Long? = null,
    val visitEndTime: Long? = null,
    val visitCompanyDesc: String? = null,
    val companyAddressDesc: String? = null,
    val visitReasonDesc: String? = null,
    val passingLimitDesc: String? = null,
    val carNo: String? = null,
    val status: Int = 0,
    val statusDesc: String? = null,
    val qrCodes: String? = null,
    val scanCodeNum: Int = 0,
    val scanCodeTotal: Int = 0,
    val latitude: String? = null,
    val longitude: String? = null,
    val destination: String? = null
) : Serializable

/**
 * 集体来访记录详情
 */
data class RecordDetailsEnity(
    val name: String? = null,
    val phone: String? = null,
    val dxArea: String? = null,
    val visitTimeBegin: Long? = null,
    val visitTimeEnd: Long? = null,
    val dxReason: String? = null,
    val plateNumber: String? = null,
    val receptName: String? = null,
    val remark: String? = null,
    val receptMobile: String? = null,
    val passPerson: String? = null,
    val passPhone: String? = null,
    val collectiveTime: String? = null
) : Serializable

/**
 * 可拜访的公司
 */
data class AllCompanyInfo(
    val companyId: Int = 0,
    val companyName: String? = null,
    val locations: List<Locations>? = null
) : Serializable {
    /**
     * A read-only alias for companyName.
     */
    val name: String? get() = companyName
}
