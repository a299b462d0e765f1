/*
 * Binds rentable items into list rows and opens the item details page on tap. Click handling is
 * set once per holder in initHolder and reads the bound bean at click time, so a recycled row
 * opens whichever item it currently shows.
 */
package com.zendenor.rental.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.zendenor.rental.R
import com.zendenor.rental.eneity.ArticleInfoDetailsEntity
import com.zendenor.rental.ui.ArticleDetailsAty
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
 * 描述：可租借物品列表适配器，点击进入物品详情
 */
class ArticleListAdapter(context: Context) : SingleAdapterAbs<ArticleInfoDetailsEntity>(
    context,
    R.layout.rental_item_article
) {

    override fun MyBaseViewHolder<ArticleInfoDetailsEntity>.initHolder() {
        // The trigger delay of 600 is paired with the clickEnable check below to gate taps; an
        // item whose id is null opens nothing.
        itemView.setTriggerDelay(600)
        itemView.setOnClickListener {
            if (itemView.clickEnable()) {
                bean?.id?.let { ArticleDetailsAty.launch(context, it) }
            }
        }
    }

    override fun MyBaseViewHolder<ArticleInfoDetailsEntity>.bindHolder(t: ArticleInfoDetailsEntity, pos: Int, payload: String?) {
        // Goes through the holder's view cache, so a rebind skips the lookup; the placeholder
        // image is also used as the error image.
        cachedView<ImageView>(R.id.ivArticle)!!.load(t.coverPicture) {
            placeholder(R.mipmap.ic_error_holder)
            error(R.mipmap.ic_error_holder)
        }
        setText(R.id.tvName, t.goodsName)
        setText(R.id.tvType, t.goodsTypeDesc)
        setText(R.id.tvDeposit, t.depositText)
        setText(R.id.tvStock, t.stockText)
    }

    /** Looks the view up in the holder's view cache first, otherwise finds it and caches it */
    private inline fun <reified V : View> MyBaseViewHolder<*>.cachedView(id: Int): V? {
        (viewCache[id] as? V)?.let { return it }
        // The find-and-store step runs while holding the item view's monitor. A null result from
        // findViewById is returned without being cached, so the next call searches again.
        return synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }
    }
}
