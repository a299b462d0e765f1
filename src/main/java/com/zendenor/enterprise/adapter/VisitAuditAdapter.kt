package com.zendenor.enterprise.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.utils.DateUtils
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.AuditBean
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.getStr
import com.zendenor.utils.ui.changeDrawableColor

class VisitAuditAdapter(context: Context) : SingleAdapterAbs<AuditBean>(
    context, R.layout.enterprise_item_subscribe_audit
) {
    /**
     * Titles are read once per adapter and prefixed to each row's value.
     */
    private val addressTitle = getStr(R.string.enterprise_address_title)
    private val carNoTitle = getStr(R.string.enterprise_license_plate_number_title)
    private val passWayTitle = getStr(R.string.enterprise_pass_way_title)
    private val refuseReasonTitle = getStr(R.string.enterprise_refuse_reason_title)

    override fun MyBaseViewHolder<AuditBean>.initHolder() {
        addChildClickListener(this, R.id.tvRefuse)
        addChildClickListener(this, R.id.tvAgree)
        // Reads the bean at click time, so a reused holder dials the row it now shows.
        getView<View>(R.id.tvPhone).setOnClickListener { getBean()?.let { StringUtils2.callPhone(it.visitorMobile) } }
    }

    override fun MyBaseViewHolder<AuditBean>.bindHolder(t: AuditBean, pos: Int, payload: String?) {
        val tvRefuse = getView<TextView>(R.id.tvRefuse)
        val tvAgree = getView<TextView>(R.id.tvAgree)
        val tvHeaderTime = getView<TextView>(R.id.tvHeaderTime)
        val visitTitle = TimeUtils.millis2String(t.visitTime, "yyyy年M月")
        setText2(R.id.tvAddress, "$addressTitle${t.companyAddressDesc ?: ""}")
        setText2(R.id.tvName, t.visitorName)
        setText2(R.id.tvPhone, t.visitorMobile)
        setText2(R.id.tvAuditTime, "审核时间：" + DateUtils.formatTime(t.updatedAtTime))
        setText2(R.id.tvReason, "访问事由：" + t.visitReasonDesc)
        setText2(R.id.tvAuditStatusDes, t.auditStatusDesc)
        setText2(R.id.tvTime, "开始时间：" + DateUtils.formatTime(t.visitTime))
        setText2(R.id.tvEndTime, "结束时间：" + DateUtils.formatTime(t.visitEndTime))
        setText2(R.id.tvHeaderTime, visitTitle)

        setText2(R.id.tvCarNo, "$carNoTitle${t.carNo ?: ""}")
        setText2(R.id.tvPassWay, "$passWayTitle${t.passingLimitDesc ?: ""}")
        setText2(R.id.tvRefuseReason, "$refuseReasonTitle${t.auditMsg ?: ""}")

        // Every toggle is set on each bind because holders are reused; audit time shows only for
        // passed or refused visits.
        show(R.id.tvCarNo, !t.carNo.isNullOrBlank())
        show(R.id.tvPassWay, t.pass)
        show(R.id.tvRefuseReason, t.refuse)
        show(R.id.tvAuditTime, t.pass || t.refuse)

        // 隐藏日期
        val previous = dataList.getOrNull(pos - 1)
        // Uses the same pattern as the header, so visits in one month give equal strings and only
        // the first row shows the header; this assumes the list is ordered by visit time.
        val lastTitle = TimeUtils.millis2String(previous?.visitTime ?: 0L, "yyyy年M月")
        // Row 0 always shows its header, so the 0L fallback is never compared.
        tvHeaderTime.visibility = if (pos > 0 && tvHeaderTime.text.toString() == lastTitle) View.GONE else View.VISIBLE

        if (t.wait) {
            tvRefuse.visibility = View.VISIBLE
            tvAgree.visibility = View.VISIBLE
            changeDrawableColor(tvRefuse, R.color.c5)
            changeDrawableColor(tvAgree, R.color.c1)
        } else {
            tvRefuse.visibility = View.GONE
            tvAgree.visibility = View.GONE
        }
    }
}
