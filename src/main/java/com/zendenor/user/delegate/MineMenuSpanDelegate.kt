/*
 * Renders a menu-span row in the mine list. isForViewType claims DelegateMenuSpanEntity items,
 * createItemView supplies a full-width MineSpanItemView with a 12-dp bottom margin, and bindHolder
 * hands the entity's menuBean to that view.
 */
package com.zendenor.user.delegate

import android.view.ViewGroup
import com.zendenor.user.entity.DelegateMenuSpanEntity
import com.zendenor.user.entity.MineAdapterEntity
import com.zendenor.user.widget.MineSpanItemView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp

class MineMenuSpanDelegate : MultiAdapterDelegateAbs<MineAdapterEntity>() {

    /**
     * MarginLayoutParams is needed so bottomMargin can be set; plain LayoutParams carry no
     * margins.
     */
    private fun buildMenuItemView(): MineSpanItemView {
        val view = MineSpanItemView(context)
        view.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            this.bottomMargin = 12.dp
        }
        return view
    }

    override fun isForViewType(t: MineAdapterEntity, position: Int): Boolean {
        return t is DelegateMenuSpanEntity
    }

    override fun MyBaseViewHolder<MineAdapterEntity>.bindHolder(
        t: MineAdapterEntity,
        pos: Int,
        payload: String?
    ) {
        // A hard cast: it throws if the item view is not a MineSpanItemView, which holds for every
        // view made by createItemView.
        val view = itemView as MineSpanItemView
        val entity = this.bean as? DelegateMenuSpanEntity ?: return
        view.bind(entity.menuBean)
    }

    override fun MyBaseViewHolder<MineAdapterEntity>.initHolder() {
    }

    override fun createItemView(): MineSpanItemView {
        return buildMenuItemView()
    }
}
