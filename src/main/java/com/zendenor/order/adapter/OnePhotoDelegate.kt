/*
 * Shows one order-detail photo taken from an OnePhotoEntity and opens it full screen when tapped.
 * initHolder attaches the click listener once per holder. The listener reads holder.bean only at
 * click time, so it follows whatever item the holder was last bound to. bindHolder sets the
 * padding, the optional bottom line and the image from the entity. The start value sets both the
 * side padding and the inset of the line.
 */
package com.zendenor.order.adapter

import android.widget.ImageView
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.base.ui.transition.PicBrowsingAty
import com.zendenor.order.R
import com.zendenor.order.bean.OnePhotoEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.dpToPxF
import com.zendenor.utils.app.findActivity
import com.zendenor.utils.app.resColor
import com.zendenor.utils.image.loadBannerImage
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
 *@description: 订单详情 - 单张图片的展示
 */
class OnePhotoDelegate(private val start:Int) : MultiAdapterDelegateAbs<AdapterInf>(R.layout.order_adapter_one_photo) {

    /**
     * Lazy, so the colour is resolved from context on first use in bindHolder, not when the
     * delegate is built.
     */
    private val colorC8 by lazy { context.resColor(R.color.c8) }
    /**
     * Converted once when the delegate is built: a 1dp line width and 15dp of top padding.
     */
    private val lineW = dpToPxF(1)
    private val padTop = dpToPx(15)

    /**
     * The position is ignored; only the item type decides.
     */
    override fun isForViewType(t: AdapterInf, position: Int): Boolean = t is OnePhotoEntity

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
        val holder = this
       // Reuse the holder's cached view, otherwise look it up once and cache it
       val ivPhoto = (holder.viewCache[R.id.ivPhoto] as? ImageView ?: synchronized(holder.itemView) {
           holder.itemView.findViewById<ImageView>(R.id.ivPhoto)?.also { holder.viewCache[R.id.ivPhoto] = it }
       })!!
        ivPhoto.setTriggerDelay(600L)
        // This is set once per holder, so the handler must not capture a bean from the time it was
        // created.
        ivPhoto.setOnClickListener {
            if (ivPhoto.clickEnable()){
                // Read at click time, so a recycled holder opens the photo it currently shows.
                val bean = holder.bean
                if (bean is OnePhotoEntity) {
                    // Holds at most one URL; a null or blank photo leaves it empty, and index 0 is
                    // still passed.
                    val picList = arrayListOf<String>()
                    bean.photo?.let {
                        if (it.isNotBlank()){
                            picList.add(it)
                        }

                    }
                    // When findActivity() yields null, the tap does nothing.
                    context.findActivity()?.let { activity ->
                      PicBrowsingAty.launch(
                          activity,
                          ivPhoto,
                          picList,
                          0
                      )
                    }

                }

            }
        }
    }
    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        position: Int,
        payload: String?
    ) {
        val holder = this
        val clContent = (holder.viewCache[R.id.clContent] as? ClaRoundConstraintLayout ?: synchronized(holder.itemView) {
            holder.itemView.findViewById<ClaRoundConstraintLayout>(R.id.clContent)?.also { holder.viewCache[R.id.clContent] = it }
        })!!
        val ivPhoto = (holder.viewCache[R.id.ivPhoto] as? ImageView ?: synchronized(holder.itemView) {
            holder.itemView.findViewById<ImageView>(R.id.ivPhoto)?.also { holder.viewCache[R.id.ivPhoto] = it }
        })!!
        val bean = holder.bean
        if (bean is OnePhotoEntity) {
            // With start = 12dp, left and right get 12dp and top gets 15dp. The bottom gets 15dp
            // only when showBottomLine is set, otherwise 0.
            clContent.setPadding(start,padTop,start,if (bean.showBottomLine) padTop else 0)
            clContent.resetClaLine {
                setLineColor(colorC8)
                setLineWidth(lineW)
                setShowBottom(bean.showBottomLine)
                // The line is inset by the same start value used for the horizontal padding.
                setLineSpace(start)
            }
            // Rounded by 4dp; the same mipmap serves as both placeholder and error image.
            ivPhoto.loadBannerImage(bean.photo,dpToPx(4),error = R.mipmap.banner_error, placeholder = R.mipmap.banner_error)

        }

    }
}
