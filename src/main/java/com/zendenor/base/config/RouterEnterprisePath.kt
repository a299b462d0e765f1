/*
 * Holds compile-time string constants that name routes for enterprise screens, such as service
 * details, dormitory applications, visitor invitations and appointments, company authentication,
 * bill details and QR and pass records, plus one provider route. Each value is a slash-led path
 * whose first segment groups it. Most use enterprise, but a few sit under other segments. Because
 * they are const val, they can be used in annotations as well as at runtime.
 */
package com.zendenor.base.config

object RouterEnterprisePath {

    const val ENTERPRISE_SERVICE_DETAILS = "/enterprise/EnterpriseServiceDetailsAty"

    const val ENTERPRISE_APPLY = "/enterprise/EnterpriseApply"

    const val ENTERPRISE_SERVICE_ATY = "/enterprise/EnterpriseServiceAty"

    //宿舍
    const val DORMITORY_APPLICATION_ATY = "/enterprise/Dormitory"

    /**
     * Unlike its neighbours, this path's first segment is application rather than enterprise, so
     * it falls in a different group.
     */
    const val DORMITORY_APPLICATION_RECORD = "/application/record_DORMITORY"

    // 访客详情页
    const val VISITORS_DETAILS_FRAGMENT = "/enterprise/VISITORS_DETAILS_FRAGMENT"

    // 访客审核
    const val VISIT_AUDIT_ATY = "/enterprise/VisitAuditAty"

    //访客申请
    const val VISIT_MINE_APPLLICATION = "/enterprise/MYApplication"

    //住宿消费
    const val ACCOMMODATION_EXPENSES = "/enterprise/Accommodation"

    // 访客邀约
    const val VISITOR_INVITE_ATY = "/enterprise/VisitorInviteActivity"
    /**
     * The numbered and SDZH variants are separate paths beside VISITOR_INVITE_ATY, and each string
     * is distinct.
     */
    const val VISITOR_INVITE_ATY2 = "/enterprise/VisitorInviteActivity2"
    const val VISITOR_INVITE_SDZH_ATY = "/enterprise/VisitorInviteSDZHActivity"
    const val VISITOR_INVITE_RESULT_ATY = "/enterprise/VisitorInviteResultActivity"
    const val VISITOR_INVITERECORD_ATY = "/enterprise/VisitorInviteRecordActivity"

    // 企业认证
    const val COMPANY_AUTH_ATY = "/enterprise/CompanyAuthAty"
    const val APP_DETAIL_ATY = "/enterprise/AppDetailAty"
    const val APP_CHANGE_DETAIL_ATY = "/enterprise/AppChangeDetailAty"
    const val APP_BILL_DETAIL_ATY = "/enterprise/AppBillDetailAty"
    const val COMPANY_AUTH_FLOW_ATY = "/enterprise/CompanyAuthFlowAty"

    // 访客预约
    const val VISITORS_APPOINTMENT_ATY = "/enterprise/VisitorAppointmentAty"
    const val VISITORS_APPOINTMENT_ATY2 = "/enterprise/VisitorAppointmentAty2"
    const val VISITORS_APPOINTMENT_CY_ATY = "/enterprise/VisitorAppointmentCyAty"
    const val VISITORS_APPOINTMENT_RESULT_ATY = "/enterprise/VisitorAppointmentResultAty"

    // 访客预约记录
    const val VISITOR_APPOINTMENT_RECORD_ATY = "/enterprise/VisitorAppointmentRecordListAty"

    // 二维码详情页
    const val QR_DETAILS_ATY = "/enterprise/QRDetailsAty"

    // 通行详情
    const val RECORD_DETAILS_ATY = "/enterprise/RecordDetailsAty"

    // 引导首页
    const val ROUTER_GUIDE_ATY = "/enterprise/RouterGuideAty"


    const val VISITOR_MESSAGE_ATY = "/enterprise/VisitorMessageDetailsActivity"//访客消息详情


    // 认证页面流水
    const val COMPANY_AUTH_LIST = "/enterprise/CompanyAuthListAty"

    // 访客记录
    const val VISITORS_RECORD_ATY = "/enterprise/visitorsRecordAty"

    /**
     * The provider route uses the enterprise_host segment rather than enterprise.
     */
    const val ENTERPRISE_PROVIDER = "/enterprise_host/EnterpriseProviderImpl"

}
