/*
 * Binds AppointmentBean items into rows of a single-layout appointment list. initHolder attaches
 * button listeners that read the holder's current bean only when tapped. bindHolder fills each
 * row's texts and visibilities, and compares the item's month with the previous item's month to
 * decide whether to show a month header. Views come through cachedView, which keeps each
 * findViewById result in the holder's viewCache so later binds reuse it. Tapping a row opens a web
 * detail page for logged-in users.
 */
package com.zendenor.enterprise.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.utils.RouterJump
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.AppointmentBean
import com.zendenor.enterprise.ui.QRDetailsAty
import com.zendenor.enterprise.ui.VisitorAppointmentAty
import com.zendenor.enterprise.ui.VisitorAppointmentAty2
import com.zendenor.net.config.INetHelper
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.callPhone
import com.zendenor.utils.app.getString
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.setVisible

class AppointmentRecordAdapter(context: Context) :
    SingleAdapterAbs<AppointmentBean>(context, R.layout.item_appointment_recorder) {
    companion object {
        private const val DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm"
    }

    /**
     * Resolved once when the adapter is built and prefixed to each row's plate number.
     */
    private val carNoTitle = getString(
        com.zendenor.enterprise.R.string.enterprise_license_plate_number_title
    )

    /**
     * Returns the view from the holder's view cache, looking it up and caching it when absent.
     */
    private inline fun <reified V : View> MyBaseViewHolder<AppointmentBean>.cachedView(id: Int): V? {
        (viewCache[id] as? V)?.let { return it }
        // The lookup and the cache store both run while holding the itemView monitor, and a null
        // lookup result is not cached.
        synchronized(itemView) {
            return itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }
    }

    /**
     * These listeners read bean at click time rather than capturing an item, so they act on
     * whatever bean the holder has then; a null bean makes every tap a no-op.
     */
    override fun MyBaseViewHolder<AppointmentBean>.initHolder() {

        cachedView<TextView>(com.zendenor.enterprise.R.id.tvReplyAppointment)!!
            .setOnClickListener {
                bean?.run {
                    // Client B opens VisitorAppointmentAty2 and every other client opens
                    // VisitorAppointmentAty, both with the tapped bean.
                    if (IBaseHelper.instance.isClientB()) VisitorAppointmentAty2.start(
                        context,
                        this
                    ) else VisitorAppointmentAty.start(
                        context, this
                    )
                }
            }
        cachedView<TextView>(com.zendenor.enterprise.R.id.tvPhone)!!
            .setOnClickListener {
                bean?.receptMobile?.let { callPhone(it) }
            }
        cachedView<TextView>(com.zendenor.enterprise.R.id.tvReviewQrcode)!!
            .setOnClickListener {
                bean?.run {
                    QRDetailsAty.launch(context, visitId)
                }
            }
    }

    override fun MyBaseViewHolder<AppointmentBean>.bindHolder(
        t: AppointmentBean,
        pos: Int,
        payload: String?,
    ) {
        val timeTv = cachedView<TextView>(com.zendenor.enterprise.R.id.tvTime)!!
        val replyTv =
            cachedView<View>(com.zendenor.enterprise.R.id.tvReplyAppointment)!!
        val reviewTv = cachedView<View>(com.zendenor.enterprise.R.id.tvReviewQrcode)!!
        val tvVisitEndTime =
            cachedView<TextView>(com.zendenor.enterprise.R.id.tvVisitEndTime)!!

        tvVisitEndTime.visibility = View.GONE
        val instance = IBaseHelper.instance
        // Visibility is assigned on every bind rather than left as inflated; the end time shows if
        // either flag is true.
        if (instance.showVisitEndTime() || instance.isClientB()) {
            tvVisitEndTime.visibility = View.VISIBLE
        } else {
            tvVisitEndTime.visibility = View.GONE
        }
        timeTv.text = TimeUtils.millis2String(t.visitTime, "yyyy年M月")
        // Headers group only consecutive items, so they follow the list order: if items 2 and 3
        // format to the same year and month, item 3 hides its header, and if item 3 starts a new
        // month it shows one.
        val previous = dataList.getOrNull(pos - 1)
        val previousMonth = TimeUtils.millis2String(previous?.visitTime ?: 0L, "yyyy年M月")
        // Position 0 always shows its header. The formatted labels are compared as strings, which
        // covers both year and month.
        val monthVisibility = if (pos <= 0 || timeTv.text.toString() != previousMonth) {
            View.VISIBLE
        } else {
            View.GONE
        }
        timeTv.visibility = monthVisibility
        setText2(
            com.zendenor.enterprise.R.id.tvCompanyName,
            t.visitCompanyDesc
        )
        setText2(
            com.zendenor.enterprise.R.id.tvVisitComAddressValue,
            t.companyAddressDesc.toString()
        )
        setText2(
            com.zendenor.enterprise.R.id.tvVisitReason,
            "访问事由：" + t.visitReasonDesc
        )
        setText2(
            com.zendenor.enterprise.R.id.tvAppointmentStatus,
            t.auditStatusDesc
        )
        setText2(
            com.zendenor.enterprise.R.id.tvVisitTime,
            "开始时间：" + TimeUtils.millis2String(
                t.visitTime,
                DATE_TIME_PATTERN
            )
        )
        setText2(
            com.zendenor.enterprise.R.id.tvVisitEndTime,
            "结束时间：" + TimeUtils.millis2String(
                t.visitEndTime,
                DATE_TIME_PATTERN
            )
        )
        setText2(
            com.zendenor.enterprise.R.id.tvVisitUser,
            "接访人：" + t.receptName
        )
        setText2(com.zendenor.enterprise.R.id.tvPhone, " ${t.receptMobile}")
        // A null carNo leaves only the title here, but the next call hides the row whenever carNo
        // is null or blank.
        setText2(com.zendenor.enterprise.R.id.tvCarNo, carNoTitle + (t.carNo ?: ""))
        show(
            com.zendenor.enterprise.R.id.tvCarNo,
            t.carNo.isNullOrBlank() == false
        )
        // Reply is offered when the appointment is either success or complete. The QR review
        // button depends only on isValid.
        replyTv.setVisible(t.success || t.complete)
        reviewTv.setVisible(t.isValid)

        // The row listener is replaced on every bind and captures t, so a tap uses the item bound
        // last.
        itemView.run {
            setTriggerDelay(600L)
            setOnClickListener {
                // Taps rejected by clickEnable() and taps from a user who is not logged in do
                // nothing.
                if (!clickEnable()) return@setOnClickListener
                if (!IBaseHelper.instance.isLogin()) {
                    return@setOnClickListener
                }
                // The path is appended straight after activeUrl, so activeUrl must end with a
                // slash; visitId and a fixed percent-encoded uiparams value form the query.
                val url = INetHelper.instance.activeUrl
                RouterJump.instance.jumpWeb(
                    this@AppointmentRecordAdapter.context,
                    "${url}h5/schedule/details?visitId=${t.visitId}&uiparams=%7B%22isHide%22%3Atrue,%22isWebImmersive%22%3Atrue,%22statusBarLightMode%22%3Atrue%7D"
                )
            }
        }
    }
}
