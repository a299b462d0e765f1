/*
 * Shows member benefits as a list, one row per MemberBenefitsEntity, with an icon, name,
 * description and an optional action label. initHolder sets up the action's click handler once per
 * holder. bindHolder refills the row's views on every bind. Both get their views through
 * cachedView, which keeps found views in the holder's viewCache so that later binds skip
 * findViewById.
 */
package com.zendenor.integral.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.integral.R
import com.zendenor.integral.bean.MemberBenefitsEntity
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.image.loadImage
import com.zendenor.utils.ui.applyStyle
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.tintedDrawable
import com.zendenor.utils.ui.toVisible

class MemberBenefitsAdapter(context: Context) : SingleAdapterAbs<MemberBenefitsEntity>(context, R.layout.integral_adapter_member_benefits) {

    /**
     * The listener reads the holder's bean at click time rather than a captured item, so it acts
     * on whichever row is bound at that moment; a null bean does nothing.
     */
    override fun MyBaseViewHolder<MemberBenefitsEntity>.initHolder() {
        val tvGo = cachedView<TextView>(R.id.tvGo)
        tvGo.applyStyle(
            endDrawable = R.drawable.ic_right_arrow.tintedDrawable(R.color.c1)
        )
        tvGo.setTriggerDelay(600)
        tvGo.setOnClickListener { 
            if (tvGo.clickEnable()){
                bean?.let {
                    // Only a redirectType of 20001 opens the user-info route; any other value is
                    // ignored, even when the label is visible.
                    if(it.redirectType == 20001){
                        ARouterUtil.navigate("/user/UserInfoAty")
                    }
                }
            }
        }
    }

    override fun MyBaseViewHolder<MemberBenefitsEntity>.bindHolder(
        t: MemberBenefitsEntity,
        pos: Int,
        payload: String?
    ) {
        val ivIcon = cachedView<ImageView>(R.id.ivIcon)
        val tvName = cachedView<TextView>(R.id.tvName)
        val tvInfo = cachedView<TextView>(R.id.tvInfo)
        val tvGo = cachedView<TextView>(R.id.tvGo)
        ivIcon.loadImage(t.icon)
        tvName.text = t.name
        tvInfo.text = t.description
        tvGo.text = t.redirectName
        tvGo.visibility = t.needJump.toVisible()
    }

    /**
     * Returns the view with [id] from the holder's view cache; on a miss (or a cached view of another type)
     * it is looked up in the item view and stored in the cache.
     */
    private inline fun <reified V : View> MyBaseViewHolder<MemberBenefitsEntity>.cachedView(id: Int): V {
        val view = (viewCache[id] as? V) ?: synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }
        // The id must exist in this layout: if findViewById returns null, nothing is cached and
        // the !! throws a NullPointerException.
        return view!!
    }
}
