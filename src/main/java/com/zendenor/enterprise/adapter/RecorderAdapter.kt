/*
 * Binds visit records to list rows. initHolder attaches the invite and phone click handlers once
 * per holder. They read the holder's bean at click time, so a reused row acts on its current
 * record. bindHolder fills the texts on every bind, hides the month header when the previous item
 * has the same month, and picks the start/end or single-time labels from IBaseHelper flags.
 * cachedView stores each looked-up view in the holder's views map, so later binds skip
 * findViewById.
 */
package com.zendenor.enterprise.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.RouterJump
import com.zendenor.enterprise.R
import com.zendenor.enterprise.config.IEnterpriseProviderHelper
import com.zendenor.enterprise.entity.VisitBean
import com.zendenor.net.config.INetHelper
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.setVisible

/**
 * 来访记录
 */
class RecorderAdapter(
    context: Context
) : SingleAdapterAbs<VisitBean>(context, R.layout.enterprise_item_visit_recorder) {

    companion object {
        /**
         * Month-level pattern used both for the header text and for the previous-item comparison
         * in bindHolder, so the two strings can match.
         */
        private const val pattern: String = "yyyy年M月"
    }

    /**
     * Runs once per holder, not per bind. A click does nothing when the holder has no bean yet.
     * The invite button opens one of two invite screens depending on isAlternateVisitMode.
     */
    override fun MyBaseViewHolder<VisitBean>.initHolder() {
        // 来访人群：邀请来访
        cachedView<TextView>(R.id.tvVisit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val bean = this@initHolder.bean
                if (bean != null) {
                    if (IBaseHelper.isAlternateVisitMode()) {
                        IEnterpriseProviderHelper.launchVisitorInviteAty2(this@RecorderAdapter.context, bean)
                    } else {
                        IEnterpriseProviderHelper.launchVisitorInviteAty(this@RecorderAdapter.context, bean)
                    }
                }
            }
        })
        cachedView<TextView>(R.id.tvPhone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // 拨打手机
                val mobile = this@initHolder.bean?.visitorMobile
                // No call is made when the record has no mobile number.
                if (mobile != null) {
                    StringUtils2.callPhone(mobile)
                }
            }
        })
    }

    override fun MyBaseViewHolder<VisitBean>.bindHolder(
        t: VisitBean,
        pos: Int,
        payload: String?
    ) {
        //处理时间显示
        val tvTitle = cachedView<TextView>(R.id.tvTitle)
        val tvName = cachedView<TextView>(R.id.tvName)
        val tvPhone = cachedView<TextView>(R.id.tvPhone)
        val tvStatus = cachedView<TextView>(R.id.tvStatus)
        val tvTime = cachedView<TextView>(R.id.tvTime)
        val tvAddress = cachedView<TextView>(R.id.tvAddress)
        val tvPlate = cachedView<TextView>(R.id.tvPlate)
        val tvEndTime = cachedView<TextView>(R.id.tvEndTime)
        tvTitle.text = DateUtils.formatTime(t.visitTime, pattern)
        // At position 0 getOrNull gives null and the time falls back to 0, but the header still
        // shows because the check below needs pos > 0. Example: if items 4 and 5 format to the
        // same month text, item 5's header is hidden.
        val beforBean = this@RecorderAdapter.dataList.getOrNull(pos - 1)
        val time = beforBean?.visitTime ?: 0L
        val lastTimeMonth = TimeUtils.millis2String(time, pattern)
        tvTitle.isVisible = !(pos > 0 && tvTitle.text.toString() == lastTimeMonth)
        tvPhone.text = t.visitorMobile
        tvPhone.setVisible(!t.visitorMobile.isNullOrBlank())
        // Reset first because holders are reused; only the branch below turns it back on.
        tvEndTime.isVisible = false
        cachedView<View>(R.id.tvVisit).setVisible(t.inviteVisitors)
        tvName.text = t.visitorName
        tvStatus.text = t.visitReasonDesc
        tvPlate.text = t.carNo
        tvPlate.setVisible(!t.carNo.isNullOrBlank())


        if (IBaseHelper.showVisitEndTime() || IBaseHelper.isAlternateVisitMode()) {
            tvTime.text = "开始时间: " + DateUtils.formatTime(t.visitTime)
            tvEndTime.isVisible = true
            tvEndTime.text = "结束时间: " + DateUtils.formatTime(t.visitEndTime)
            tvAddress.text = "访问地址: " + t.companyAddressDesc
        } else {
            tvTime.text = "访问时间: " + DateUtils.formatTime(t.visitTime)
            tvAddress.text = "拜访地址: " + t.companyAddressDesc
        }

        // Called after the defaults are set, so this hook can change any view in the row.
        IEnterpriseProviderHelper.bindVisitorInviteRecordAdapterItemView(
            this,
            t,
            pos,
            payload
        )


        // A tap passes through clickEnable with this delay and only navigates when the H5 detail
        // flag is on. The URL carries the visitId and a fixed encoded uiparams value.
        itemView.setTriggerDelay(600L)
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (itemView.clickEnable()) {
                    if (IBaseHelper.isH5VisitDetailEnabled()) {
                        RouterJump.instance.jumpUrl(
                            this@RecorderAdapter.context,
                            INetHelper.instance.activeUrl + "h5/schedule/details?visitId=" + t.visitId + "&uiparams=%7B%22isHide%22%3Atrue,%22isWebImmersive%22%3Atrue,%22statusBarLightMode%22%3Atrue%7D"
                        )

                    }
                }
            }
        })
    }


}

/**
 * Returns the view cached in the holder, or finds it in the item view and caches it.
 */
private inline fun <reified V : View> MyBaseViewHolder<VisitBean>.cachedView(id: Int): V {
    val cached = views[id] as? V
    if (cached != null) return cached
    val found = synchronized(itemView) {
        itemView.findViewById<V>(id)?.also { views[id] = it }
    }
    // Throws when the id is not in the row layout, so every id passed here must exist there.
    return found!!
}
