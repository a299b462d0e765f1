/*
 * Turns a scanned visitor-code result into the rows of the visitor detail list. The method
 * toAdapterEntity reads visitRecord and uses a provider flag to pick one of two layouts. Each
 * layout is built from VisitorTitleEntity, VisitorItemInfoEntity and SpaceEntity rows, and the
 * rows are returned alongside the bean itself. VisitorDetailsBean wraps the record, the permission
 * and timing flags, and a nested form (VisitorFormWrapper, VisitorFormData, VisitorFormDetail)
 * whose submitData reuses the row type. All the types are Serializable.
 */
package com.zendenor.enterprise.entity

import com.zendenor.base.utils.DateUtils
import com.zendenor.enterprise.R
import com.zendenor.enterprise.config.IEnterpriseProviderHelper
import com.zendenor.utils.app.getString

/**
 * Row order here is display order. If visitRecord is null, both branches add nothing and the list
 * is empty.
 */
internal fun VisitorDetailsBean.toAdapterEntity(): Pair<VisitorDetailsBean, List<VisitorAdapterInf>> {
    val list = mutableListOf<VisitorAdapterInf>()

    // With the flag set, the layout is a visitor block of 8 rows, a spacer, and a host block of 4
    // rows: 13 rows in all, with every label hardcoded.
    if (IEnterpriseProviderHelper.isVisitorApplyWelcomeSpeechShown()) {
        /**
         * 来访者信息（来访者姓名/来访者电话/到访区域/来访时间/离开时间/来访事由/车牌号码 ）
         * 被访人信息（被访人姓名/被访人部门/被访人电话）
         */
        visitRecord?.let {
            // (来访者信息)
            list.add(VisitorTitleEntity("来访者信息", ""))
            list.add(VisitorItemInfoEntity("来访者姓名：", it.visitorName))
            list.add(VisitorItemInfoEntity("来访者电话：", it.visitorMobile))
            list.add(VisitorItemInfoEntity("到访区域：", it.dxArea))
            // Start and end times come from visitTimeBegin and visitTimeEnd, not from visitTime,
            // which the other layout uses.
            list.add(VisitorItemInfoEntity("来访时间：", DateUtils.formatTime(timestamp = it.visitTimeBegin)))
            list.add(VisitorItemInfoEntity("离开时间：", DateUtils.formatTime(timestamp = it.visitTimeEnd)))
            list.add(VisitorItemInfoEntity("来访事由：", it.dxReason))
            // 车牌号码
            if (!it.carNo.isNullOrBlank()) {
                // In this layout the plate row is always present, with "-" standing in for a null
                // or blank plate.
                list.add(VisitorItemInfoEntity("车牌号码：", it.carNo))
            } else {
                list.add(VisitorItemInfoEntity("车牌号码：", "-"))
            }
            list.add(SpaceEntity())
            // (被访人信息)
            list.add(VisitorTitleEntity("被访人信息", ""))
            // Only the host-name row sets showKeyTitle, which marks it as the bold lead row of the
            // host block.
            list.add(VisitorItemInfoEntity("被访人姓名：", it.receptName, showKeyTitle = true))
            // The department value is taken from the record's remark field.
            list.add(VisitorItemInfoEntity("被访人部门：", it.remark))
            list.add(VisitorItemInfoEntity("被访人电话：", it.receptMobile))
        }
    } else {
        /**
         * 名称title：visitorName
         * 电话：visitorMobile
         *
         * 访问事由：visitReasonDesc
         * 访问时间：visitTime
         * 公司名称：visitCompanyDesc
         * 楼层地址：companyAddressDesc
         * 通行限制：passingLimitDesc
         *
         * 接访人：receptName
         * 手机号码 ：receptMobile
         */
        visitRecord?.let {
            // In this layout the title row holds the visitor's own name and mobile instead of a
            // section heading.
            list.add(
                VisitorTitleEntity(
                    it.visitorName,
                    it.visitorMobile
                )
            )
            list.add(VisitorItemInfoEntity("访问事由：", it.visitReasonDesc))
            list.add(VisitorItemInfoEntity("访问时间：", DateUtils.formatTime(timestamp = it.visitTime)))
            // The company, restriction and identity labels come from string resources, while the
            // other labels are literals.
            list.add(VisitorItemInfoEntity(getString(R.string.enterprise_company_name_title), it.visitCompanyDesc))
            list.add(VisitorItemInfoEntity("楼层地址：", it.companyAddressDesc))
            list.add(VisitorItemInfoEntity(getString(R.string.enterprise_traffic_restrictions_title), it.passingLimitDesc))
            // The identity row depends on this flag, not on whether visitorIdentityDesc is empty.
            // The row is added even when that value is null.
            if (IEnterpriseProviderHelper.showPlateInputInVisitorAppointmentAty()) {// 展示常规访客身份
                list.add(VisitorItemInfoEntity(getString(R.string.enterprise_guest_status_title), it.visitorIdentityDesc))
            }
            // 车牌号码
            if (!it.carNo.isNullOrBlank()) {
                // Unlike the first layout, the plate row is left out entirely when the plate is
                // blank, so this layout has 9 to 11 rows.
                list.add(VisitorItemInfoEntity("车牌号码：", it.carNo))
            }
            // This spacer, using the default padding, separates the visitor rows from the
            // receptionist rows.
            list.add(SpaceEntity())
            list.add(
                VisitorItemInfoEntity(
                    "接访人：",
                    it.receptName,
                    showKeyTitle = true
                )
            )
            list.add(VisitorItemInfoEntity("手机号码：", it.receptMobile))
        }
    }

    // The same bean instance is returned, not a copy, paired with the new row list.
    return Pair(this, list)
}

/**
 * 扫访客码得到的访客详情
 *
 * @param visitRecord 访客记录
 * @param noPermission 当前用户无权查看
 * @param unPush 还未推送来访通知
 * @param unNoCome 未到来访时间
 * @param data 访客表单
 */
data class VisitorDetailsBean(
    val visitRecord: VisitRecordBean? = null,
    val noPermission: Boolean = false,
    val unPush: Boolean = false,
    val unNoCome: Boolean = false,
    val data: VisitorFormWrapper? = null
) : java.io.Serializable {
    /**
     * These body properties are outside the constructor, so the generated equals, hashCode,
     * toString and copy ignore them. A copy starts them back at "".
     */
    var companyName: String = ""
    var qrExceptionMsg: String = ""
    var visitReason: String = ""
    var inviteName: String = ""
    var inviteMobile: String = ""
    var leaveDesc: String = ""
    var visitName: String = ""
    var enterTime: String = ""
    var leaveTime: String = ""
    var visitMobile: String = ""
    var formStatus: String = ""
}

/** 访客表单的外层 */
data class VisitorFormWrapper(val formData: VisitorFormData? = null) : java.io.Serializable

/** 访客表单 */
data class VisitorFormData(val data: VisitorFormDetail? = null) : java.io.Serializable

/**
 * 访客表单内容
 *
 * @param submitData 表单各项（标题、值）
 */
data class VisitorFormDetail(
    val companyName: String? = null,
    val qrExceptionMsg: String? = null,
    val visitReason: String? = null,
    val inviteName: String? = null,
    val inviteMobile: String? = null,
    val leaveDesc: String? = null,
    val visitName: String? = null,
    val enterTime: String? = null,
    val leaveTime: String? = null,
    val visitMobile: String? = null,
    val formStatus: String? = null,
    val submitData: List<VisitorItemInfoEntity>? = null
) : java.io.Serializable

/**
 * 访客记录
 */
data class VisitRecordBean(
    val visitId: Int? = null,
    val visitorName: String? = null,
    val visitorMobile: String? = null,
    val dxArea: String? = null,
    val visitTimeBegin: Long? = null,
    val visitTimeEnd: Long? = null,
    val dxReason: String? = null,
    val carNo: String? = null,
    val receptName: String? = null,
    val remark: String? = null,
    val receptMobile: String? = null,
    val visitReasonDesc: String? = null,
    val visitTime: Long? = null,
    val visitCompanyDesc: String? = null,
    val companyAddressDesc: String? = null,
    val passingLimitDesc: String? = null,
    val visitorIdentityDesc: String? = null
) : java.io.Serializable

/**
 * 详情列表的一行
 *
 * @param showKeyTitle 标题加粗显示
 */
data class VisitorItemInfoEntity(
    val title: String? = null,
    val value: String? = null,
    val showKeyTitle: Boolean = false,
    val paddingTop: Int = 0,
    val showBottomLine: Boolean = false,
    val showTopLine: Boolean = false
) : VisitorAdapterInf, java.io.Serializable

/**
 * 详情列表的标题行
 */
data class VisitorTitleEntity(
    val name: String? = null,
    val phone: String? = null
) : VisitorAdapterInf, java.io.Serializable
