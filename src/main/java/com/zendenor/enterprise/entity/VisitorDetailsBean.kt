package com.zendenor.enterprise.entity

import com.zendenor.base.utils.DateUtils
import com.zendenor.enterprise.R
import com.zendenor.enterprise.config.IEnterpriseProviderHelper
import com.zendenor.utils.app.getString

/**
 * Returns the receiver with its display rows in on-screen order. When visitRecord is null the list
 * is empty.
 */
internal fun VisitorDetailsBean.toAdapterEntity(): Pair<VisitorDetailsBean, List<VisitorAdapterInf>> {
    val list = mutableListOf<VisitorAdapterInf>()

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
            list.add(VisitorItemInfoEntity("来访时间：", DateUtils.formatTime(timestamp = it.visitTimeBegin)))
            list.add(VisitorItemInfoEntity("离开时间：", DateUtils.formatTime(timestamp = it.visitTimeEnd)))
            list.add(VisitorItemInfoEntity("来访事由：", it.dxReason))
            // 车牌号码
            if (!it.carNo.isNullOrBlank()) {
                list.add(VisitorItemInfoEntity("车牌号码：", it.carNo))
            } else {
                // A null or blank plate still gets a row, shown as "-", so this layout always has
                // a plate line.
                list.add(VisitorItemInfoEntity("车牌号码：", "-"))
            }
            // The spacer separates the visitor block from the host block.
            list.add(SpaceEntity())
            // (被访人信息)
            list.add(VisitorTitleEntity("被访人信息", ""))
            // Only the host name row sets showKeyTitle.
            list.add(VisitorItemInfoEntity("被访人姓名：", it.receptName, showKeyTitle = true))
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
            // Here the title row carries the visitor's name and phone instead of a fixed heading.
            list.add(
                VisitorTitleEntity(
                    it.visitorName,
                    it.visitorMobile
                )
            )
            list.add(VisitorItemInfoEntity("访问事由：", it.visitReasonDesc))
            list.add(VisitorItemInfoEntity("访问时间：", DateUtils.formatTime(timestamp = it.visitTime)))
            list.add(VisitorItemInfoEntity(getString(R.string.enterprise_company_name_title), it.visitCompanyDesc))
            list.add(VisitorItemInfoEntity("楼层地址：", it.companyAddressDesc))
            list.add(VisitorItemInfoEntity(getString(R.string.enterprise_traffic_restrictions_title), it.passingLimitDesc))
            // The identity row appears only when this flag is on.
            if (IEnterpriseProviderHelper.isPlateInputInVisitorAppointmentAty()) {// 展示常规访客身份
                list.add(VisitorItemInfoEntity(getString(R.string.enterprise_guest_status_title), it.visitorIdentityDesc))
            }
            // 车牌号码
            if (!it.carNo.isNullOrBlank()) {
                // Unlike the other layout, a blank plate adds no row here.
                list.add(VisitorItemInfoEntity("车牌号码：", it.carNo))
            }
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

    return Pair(this, list)
}
