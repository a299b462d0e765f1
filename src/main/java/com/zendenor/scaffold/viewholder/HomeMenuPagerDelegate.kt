/*
 * Shows the home menu row for TYPE_HOME_MENU items as a MenuPagerView built in code instead of
 * from a layout resource. The scroll2Top callback given to the constructor is passed unchanged to
 * the view on each bind, and initHolder has nothing to set up.
 */
package com.zendenor.scaffold.viewholder

import com.zendenor.scaffold.bean.HomeAdapterBean
import com.zendenor.scaffold.bean.HomeMenuList
import com.zendenor.scaffold.widget.MenuPagerView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class HomeMenuPagerDelegate(private val scroll2Top: () -> Boolean) :
    MultiAdapterDelegateAbs<HomeAdapterBean>() {
    override fun MyBaseViewHolder<HomeAdapterBean>.bindHolder(
        t: HomeAdapterBean,
        pos: Int,
        payload: String?
    ) {
        // This cast holds because createItemView supplies a MenuPagerView. Only a HomeMenuList
        // bean leads to a bind.
        val view = itemView as MenuPagerView
        (bean as? HomeMenuList)?.let {
            view.bind(it.items, scroll2Top)
        }
    }

    override fun isForViewType(t: HomeAdapterBean, position: Int): Boolean {
        return t.getType() == HomeAdapterBean.TYPE_HOME_MENU
    }

    override fun createItemView(): MenuPagerView {
        return MenuPagerView(context)
    }

    override fun MyBaseViewHolder<HomeAdapterBean>.initHolder() {
    }
}
