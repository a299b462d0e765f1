/*
 * Renders work-order records as list rows and supports a cheaper status-only redraw of a single
 * row. A full bind fills the header, title, number, time, fee and cooperate tag, then hands off to
 * refreshStatusViews. That method is also the only work done when the payload equals
 * REFRESH_STATUS_KEY. refreshItem produces that payload after copying new status fields into the
 * stored bean. Row views are looked up through a per-holder cache, and a click opens the detail
 * route with the row's ticketSn and position.
 */
package com.zendenor.base.work.order.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.TicketSnFormatter
import com.zendenor.base.widget.HeaderView
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.OrderRecordBean
import com.zendenor.base.work.order.entity.OrderStatusBean
import com.zendenor.base.work.order.utils.OrderUtils
import com.zendenor.base.work.order.widget.CooperateView
import com.zendenor.net.config.ITokenHelper
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.changeDrawableColor
import com.zendenor.utils.ui.visibleOrGone

/**
 * Only an explicit true for isShoweds reveals the reporter and company rows; false or null keeps
 * them hidden.
 */
class RecordAdapter(context: Context, private val isShoweds: Boolean? = false) :
    SingleAdapterAbs<OrderRecordBean>(context, R.layout.base_work_order_adapter_order_record) {

    companion object {
        /** 工单状态信息,用于刷新某一个位置上的item */
        const val REFRESH_STATUS_KEY = "refresh_status_key"
    }

    /** 刷新某一个位置上的item */
    fun refreshItem(bean: OrderStatusBean) {
        // A position outside dataList is ignored, so nothing is changed and no notification is
        // sent.
        dataList.getOrNull(bean.pos)?.let {
            it.status = bean.status
            it.statusName = bean.statusName
            it.supLevel = bean.supLevel
            // Passing this payload makes bindHolder take its status-only branch instead of
            // redrawing the whole row.
            notifyItemChanged(bean.pos, REFRESH_STATUS_KEY)
        }
    }

    /** 优先从holder缓存的控件中取, 没有时再findViewById并放入缓存 */
    private inline fun <reified V : View> MyBaseViewHolder<OrderRecordBean>.cachedView(id: Int): V {
        // A cached view of the wrong type fails the safe cast and is looked up again. A null
        // lookup result is never cached, so the !! below throws if the id is missing from the
        // layout.
        val view = viewCache[id] as? V ?: synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }
        return view!!
    }

    /** 刷新工单状态相关的控件信息 */
    private fun refreshStatusViews(holder: MyBaseViewHolder<OrderRecordBean>, bean: OrderRecordBean) {
        val headerView = holder.cachedView<HeaderView>(R.id.viewHeader)
        val tvState = holder.cachedView<TextView>(R.id.tvState)
        val tvSupLevel = holder.cachedView<TextView>(R.id.tvSupLevel)

        val tvSerialNoTitle2 = holder.cachedView<TextView>(R.id.tvSerialNoTitle2)
        val tvSerialNo2 = holder.cachedView<TextView>(R.id.tvSerialNo2)
        // Both serial views start hidden and are shown again only when memberName has text.
        tvSerialNoTitle2.visibility = View.GONE
        tvSerialNo2.visibility = View.GONE

        // 工单状态相关信息---start
        tvSerialNo2.text = bean.memberName
        if (!bean.memberName.isNullOrEmpty()) {
            tvSerialNoTitle2.visibility = View.VISIBLE
            tvSerialNo2.visibility = View.VISIBLE
        } else {
            tvSerialNoTitle2.visibility = View.GONE
            tvSerialNo2.visibility = View.GONE
        }

        tvState.text = bean.statusName
        tvState.isActivated = OrderUtils.orderActive(bean.status)
        // 工单状态相关信息---end

        // 是否显示超时级别---start
        val tvContent2 = holder.cachedView<TextView>(R.id.tvContent2)
        tvContent2.visibility = View.GONE
        val tvContent3 = holder.cachedView<TextView>(R.id.tvContent3)
        tvContent3.visibility = View.GONE
        // supLevel 1, 2 and 3 map to their numerals. Any other value, such as 0, 4 or null, gives
        // null, which hides the supervision banner below.
        val supName = when (bean.supLevel) {
            1 -> "一"
            2 -> "二"
            3 -> "三"
            else -> null
        }

        // Each reporter line becomes visible only when isShoweds is true and its own value is
        // non-empty.
        if (isShoweds == true) {
            tvContent3.visibility = if (bean.companyName.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvContent2.visibility = if (bean.createdByName.isNullOrEmpty()) View.GONE else View.VISIBLE
        } else {
            tvContent2.visibility = View.GONE
            tvContent3.visibility = View.GONE
        }
        // The text is set whether or not the line is visible.
        holder.setText(R.id.tvContent2, "报单人:${bean.createdByName}")
        holder.setText(R.id.tvContent3, "报单人企业:${bean.companyName}")

        if (supName.isNullOrBlank()) {
            tvSupLevel.visibility = View.GONE
            setHeaderTopMargin(headerView, false)
        } else {
            // With supLevel 2, for example, the banner shows the numeral for two, the header
            // margin becomes 10dp and the drawable takes that level's colour.
            tvSupLevel.visibility = View.VISIBLE
            setHeaderTopMargin(headerView, true)
            tvSupLevel.text = "超时${supName}级督办中，请及时处理！"
            val color = bean.supLevel?.let { with(OrderUtils) { it.supLevelColor() } }
            tvSupLevel.changeDrawableColor(color)
        }
        // 是否显示超时级别---end
    }


    private fun setHeaderTopMargin(view: HeaderView, hasSupLevel: Boolean) {
        // If the header is not inside a ConstraintLayout, its margin is left untouched.
        val params = view.layoutParams as? ConstraintLayout.LayoutParams ?: return
        // 有超时级别和没有超时级别的top边距不一样
        val topM = if (hasSupLevel) 10.dp() else 16.dp()
        // Skipping an unchanged margin avoids reassigning layoutParams, which would request
        // another layout pass on every bind.
        if (params.topMargin == topM) return
        params.topMargin = topM
        view.layoutParams = params
    }


    override fun MyBaseViewHolder<OrderRecordBean>.initHolder() {
        val clContent = cachedView<ConstraintLayout>(R.id.clContent)
        clContent.setOnClickListener {
            // The holder's bean and position are read when the click happens, so a recycled holder
            // opens the item it currently shows.
            val bean = this@initHolder.t
            val pos = this@initHolder.pos
            if (bean == null || pos == null) return@setOnClickListener

            val context = this@RecordAdapter.context
            val function = ARouterUtil.getNavigationCallback()

            // If the context is null, no navigation happens.
            context?.let {
                ARouterUtil.getRouter()
                    ?.build("/work_order/workOrderDetailsAty")
                    ?.withBoolean("is_login", false)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    ?.withString("task_sn_key", bean.ticketSn)
                    ?.withInt("pos_at_list_key", pos.toInt())
                    ?.withBoolean("is_property_service_key", false)
                    ?.navigation(it, function)
            }
        }
    }


    override fun MyBaseViewHolder<OrderRecordBean>.bindHolder(
        t: OrderRecordBean, pos: Int, payload: String?,
    ) {
        // These lookups happen before the payload check, so the cache is filled on the first bind
        // of each holder.
        val headerView = cachedView<HeaderView>(R.id.viewHeader)
        val tvTitle = cachedView<TextView>(R.id.tvTitle)
        val tvContent = cachedView<TextView>(R.id.tvContent)
        val tvNumber = cachedView<TextView>(R.id.tvNumber)
        val tvTime = cachedView<TextView>(R.id.tvTime)
        val tvState = cachedView<TextView>(R.id.tvState)
        val tvSupLevel = cachedView<TextView>(R.id.tvSupLevel)

        val viewCooperateTag = cachedView<CooperateView>(R.id.viewCooperate)
        val tvSundryFee = cachedView<TextView>(R.id.tvSundryFee)

        // A status refresh touches only the status, member and supervision views and leaves the
        // rest of the row as it was.
        if (payload == REFRESH_STATUS_KEY) {
            refreshStatusViews(this, t)
            return
        }

        val headerUrl = t.avatar
        val headerText = t.ticketPerson
        headerView.setHeader(headerUrl, headerText)

        tvTitle.text = t.ticketRecordTitle
        tvContent.text = t.brief
        // When formatting is enabled, the shown number depends on the current token, so the same
        // ticketSn can display differently after the token changes.
        if (IBaseHelper.isTicketSnFormatEnabled()) {
            // The formatted number depends on the last 16 characters of the current token.
            tvNumber.text = TicketSnFormatter.format(t.ticketSn, BaseConfig.getLast16Chars(ITokenHelper.getToken()))
        } else {
            tvNumber.text = "${t.ticketSn}"
        }
        tvTime.text = DateUtils.formatDate(t.createdAt)
        tvState.text = t.statusName
        // The state view's activated flag, and so any activated-state styling, follows
        // OrderUtils.orderActive for the status. refreshStatusViews sets it again at the end of
        // the bind.
        tvState.isActivated = OrderUtils.orderActive(t.status)

        // 是否显示有杂费---start
        tvSundryFee.visibleOrGone(t.sundryFeeFlag ?: false)
        // 是否显示有杂费---end

        // 是否显示协作单标识---start
        viewCooperateTag.visibility = if (t.isCoProcessor) View.VISIBLE else View.GONE
        // 是否显示协作单标识---end

        refreshStatusViews(this, t)
    }


}
