/*
 * Forwards the order-module provider calls to an implementation found by route path through
 * ARouter, and falls back to the interface's default behaviour when none resolves. The lookup runs
 * once, on the first call that touches impl, and its result, null included, is kept from then on.
 * Each forwarding override uses impl?.call() ?: super.call(), so callers can use this singleton
 * whether or not a provider is registered for that route.
 */
package com.zendenor.order.config

import android.content.Context
import com.zendenor.base.utils.BaseTabData
import com.zendenor.order.bean.OrderListBean
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.logE

object IOrderModuleProviderHelper : IOrderModuleProvider {

    /**
     * Resolved on first use with no locking, and a null result is cached as well, so a provider
     * that becomes routable later is not picked up by this property.
     */
    private val impl: IOrderModuleProvider? by lazy(LazyThreadSafetyMode.NONE) {
        // If getRouter() returns null the whole let block is skipped, and impl ends up null with
        // no log or toast.
        ARouterUtil.getRouter()?.let { it ->
            try {
                it.build("/order_host/IOrderModuleProvider")
                    .navigation() as? IOrderModuleProvider
            } catch (e: Exception) {
                // A navigation exception and a route whose target is not an IOrderModuleProvider
                // (the as? cast yields null) both lead to the message below.
                null
            }
                ?: "没有找到${IOrderModuleProvider::class.java.simpleName}的实现类".let { msg ->
                    logE(msg, ARouterUtil.tag)
                    // The message is always logged, and it is also shown as a toast only in debug
                    // builds.
                    if (AppUtils.isDebug2()) {
                        ToastUtils2.showToast(msg, ARouterUtil.tag)
                    }
                    null
                }
        }
    }

    override fun getOrderTabData(tabs: ArrayList<Pair<String, Int>>?): List<BaseTabData> {
        // The return types here are non-null, so super is reached only when impl itself is null,
        // never because of the provider's own answer.
        return impl?.getOrderTabData(tabs) ?: super.getOrderTabData(tabs)
    }


    override fun launchMeetingOrderDetails(context: Context, bean: OrderListBean) {
        // For Unit methods, impl?.call() yields Unit when a provider exists, so the default runs
        // only when no provider was found.
        return impl?.launchMeetingOrderDetails(context, bean)
            ?: super.launchMeetingOrderDetails(context, bean)
    }

    override fun launchMeetingRoomDetails(context: Context, bean: OrderListBean) {
        return impl?.launchMeetingRoomDetails(context, bean)
            ?: super.launchMeetingRoomDetails(context, bean)
    }

    override fun appIsCqchuanyin(): Boolean {
        return impl?.appIsCqchuanyin() ?: super.appIsCqchuanyin()
    }

    override fun isPayIntercepted(): Boolean {
        return impl?.isPayIntercepted() ?: super.isPayIntercepted()
    }

    override fun useH5Pages(): Boolean {
        return impl?.useH5Pages() ?: super.useH5Pages()
    }

    override fun getOrderListTitle(): String {
        return impl?.getOrderListTitle() ?: super.getOrderListTitle()
    }

    override fun init(context: Context?) {
        // Unlike the other overrides, this never forwards to impl, so a provider's own init is not
        // reached through this helper.
        super.init(context)
    }

    override fun getActivityOrderListDelegate(queryOrderStatus: () -> String): MyBaseAdapter.ItemViewDelegate<OrderListBean> {
        return impl?.getActivityOrderListDelegate(queryOrderStatus)
            ?: super.getActivityOrderListDelegate(queryOrderStatus)
    }

    override fun bindOrderAdapter(
        holder: MyBaseViewHolder<OrderListBean>,
        item: OrderListBean,
        index: Int,
        payload: String?
    ) {
        return impl?.bindOrderAdapter(holder, item, index, payload)
            ?: super.bindOrderAdapter(holder, item, index, payload)
    }
}
