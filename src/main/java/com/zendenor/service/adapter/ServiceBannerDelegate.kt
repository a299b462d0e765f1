/*
 * Renders a ServiceBannerBean as a rounded MyBannerView in the service details list. isForViewType
 * accepts only ServiceBannerBean items. createItemView builds a full-width banner 200 dp tall, and
 * bindHolder later gives it the bean's url and padding.
 */
package com.zendenor.service.adapter

import android.view.ViewGroup
import cn.zenbevel.round.view.inf.ClaRoundStateType
import com.zendenor.base.widget.MyBannerView
import com.zendenor.service.bean.ServiceAdapterInf
import com.zendenor.service.bean.ServiceBannerBean
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.dpFloat

/**
 * 轮播图delegate
 */
class ServiceBannerDelegate : MultiAdapterDelegateAbs<ServiceAdapterInf>() {
    override fun MyBaseViewHolder<ServiceAdapterInf>.bindHolder(
        t: ServiceAdapterInf,
        pos: Int,
        payload: String?
    ) {
        // The holder's bean is cast safely. When it is not a ServiceBannerBean, binding is skipped
        // and the view is left untouched.
        var bannerBean = bean as? ServiceBannerBean
        if (bannerBean != null) {
            (itemView as MyBannerView).bind(bannerBean.url)
            val entity = bannerBean.entity
            // Padding is set from the bean's entity on every bind, so a recycled banner does not
            // keep the spacing of an earlier item.
            itemView.setPadding(
                entity.left,
                entity.top,
                entity.right,
                entity.bottom
            )
        }
    }

    override fun createItemView(): MyBannerView {
        val myBannerView = MyBannerView(context)
        myBannerView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200.dp)
        // Only the NORMAL state background gets the 6 dp corner radius.
        myBannerView.setClaBackground(ClaRoundStateType.NORMAL) {
            radius = 6.dpFloat
        }
        return myBannerView
    }

    override fun isForViewType(t: ServiceAdapterInf, position: Int): Boolean {
        return t is ServiceBannerBean
    }

    override fun MyBaseViewHolder<ServiceAdapterInf>.initHolder() {
    }
}
