/*
 * Shows an order's status row in a form list: the delegate accepts only OrderDetailsBean items,
 * inflates the status layout, and its holder fills in the person's name, status text, a
 * cooperation marker and the header from that bean. Form setup from belong runs once per holder,
 * when the holder is built. bind runs after that on every rebind and writes fresh values from the
 * bean.
 */
package com.zendenor.work.order.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.base.work.order.entity.OrderDetailsBean
import com.zendenor.base.work.order.entity.isCooperate
import com.zendenor.base.work.order.utils.OrderUtils
import com.zendenor.base.work.order.widget.CooperateView
import com.zendenor.base.work.order.widget.HeaderInfoView
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.work.order.R

class OrderStatusDelegate(
        belong: FormBelong?,
        private val isPropertyService: Boolean
) : MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {

    /**
     * Runs the optional FormBelong setup on the holder's itemView; when belong is null, nothing
     * happens.
     */
    private val initHolder: MyBaseViewHolder<FormAdapterBean>.() -> Unit = {
        belong?.initFormAdapterItemView(itemView)
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> {
        val view = inflater.inflate(R.layout.work_order_adapter_order_status, parent, false)
        return object : MyBaseViewHolder<FormAdapterBean>(view) {
            init {
                // Called from init, so the form setup runs once per holder rather than on every
                // bind.
                initHolder(this)
            }

            override fun bind(t: FormAdapterBean, position: Int, payload: String?) {
                bean = t
                pos = position
                // Views are looked up once and then served from the holder's cache
                /*保修人*/
                val tvName = ((viewCache[R.id.tvName] as? TextView) ?: synchronized(itemView) {
                    // The !! throws a NullPointerException if the inflated layout has no view with
                    // this id.
                    itemView.findViewById<TextView>(R.id.tvName)?.also { viewCache[R.id.tvName] = it }
                })!!
                /*工单状态-已取消,已关闭,已完成*/
                val tvState = ((viewCache[R.id.tvState] as? TextView) ?: synchronized(itemView) {
                    itemView.findViewById<TextView>(R.id.tvState)?.also { viewCache[R.id.tvState] = it }
                })!!
                /*协作状态*/
                val viewCooperate = ((viewCache[R.id.viewCooperate] as? CooperateView) ?: synchronized(itemView) {
                    itemView.findViewById<CooperateView>(R.id.viewCooperate)?.also { viewCache[R.id.viewCooperate] = it }
                })!!
                /*头部*/
                val headView = ((viewCache[R.id.headView] as? HeaderInfoView) ?: synchronized(itemView) {
                    itemView.findViewById<HeaderInfoView>(R.id.headView)?.also { viewCache[R.id.headView] = it }
                })!!

                // Binding stops here when data is not an OrderDetailsBean, and the views keep
                // whatever they last showed.
                val bean = data as? OrderDetailsBean ?: return
                tvName.text = bean.ticketPerson
                tvState.text = bean.statusName
                // The activated flag comes from the numeric status through OrderUtils.orderActive,
                // not from the displayed statusName.
                tvState.isActivated = OrderUtils.orderActive(bean.status)
                /*是否为协作工单*/
                viewCooperate.visibility = if (bean.isCooperate()) View.VISIBLE else View.GONE
                headView.bind(bean.userId,
                        bean.avatar,
                        bean.ticketPerson,
                        bean.phone
                )
            }
        }
    }

    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean {
        // This is the same type check as the cast in bind, so items routed here always pass that
        // cast.
        return t is OrderDetailsBean
    }
}
