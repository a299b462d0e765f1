/*
 * Renders topic cards for a flexbox grid: each card shows a cover image, a prefixed title and,
 * over part of the cover, a blurred copy of the region it covers. initHolder runs per holder to
 * size the card and wire a click that opens the topic details screen for whatever bean the holder
 * has at click time. bindHolder resolves child views through viewCache, then loads the cover, and
 * only a successful load leads to loadBlurBitmap cropping, blurring and caching the overlapped
 * area. That cache lives in blurView's tag, so a recycled holder showing the same cover can reuse
 * it.
 */
package com.zendenor.topic.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.ha.adapter.AliHaAdapter
import com.blankj.utilcode.util.ImageUtils
import com.zendenor.topic.R
import com.zendenor.topic.bean.TopicDetailsBean
import com.zendenor.topic.ui.TopicDetailsAty
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.myLog
import com.zendenor.utils.app.resString
import com.zendenor.utils.image.load
import com.google.android.flexbox.FlexboxLayoutManager
import jp.wasabeef.blurry.Blurry

class TopicAdapter(context: Context) : SingleAdapterAbs<TopicDetailsBean>(
    context, R.layout.topic_item_topic_fragment
) {

    override fun MyBaseViewHolder<TopicDetailsBean>.initHolder() {
        itemView.layoutParams = FlexboxLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // A basis of 0.453 gives each card 45.3% of the line width, so two cards fit per row
            // with 9.4% left over.
            flexBasisPercent = 0.453F
        }

        // 先从缓存取控件，未命中时查找并放入缓存
        val root = (viewCache[R.id.root] ?: synchronized(itemView) {
            itemView.findViewById<View>(R.id.root)?.also { viewCache[R.id.root] = it }
        })!!
        root.setOnClickListener {
            // The bean is read when the click happens, so a recycled holder opens the topic it
            // currently shows; with no bean nothing is started.
            bean?.let {
                TopicDetailsAty.start(this@TopicAdapter.context, it.id.toString())
            }
        }
    }

    override fun MyBaseViewHolder<TopicDetailsBean>.bindHolder(
        t: TopicDetailsBean, pos: Int, payload: String?
    ) {
        // Same cache-or-find lookup as for root; the !! makes binding fail at once with a
        // NullPointerException if the layout lacks the id.
        val ivBg = ((viewCache[R.id.ivBg] as? ImageView) ?: synchronized(itemView) {
            itemView.findViewById<ImageView>(R.id.ivBg)?.also { viewCache[R.id.ivBg] = it }
        })!!
        val blurView = ((viewCache[R.id.blurView] as? ImageView) ?: synchronized(itemView) {
            itemView.findViewById<ImageView>(R.id.blurView)?.also { viewCache[R.id.blurView] = it }
        })!!
        val tvName = ((viewCache[R.id.tvName] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvName)?.also { viewCache[R.id.tvName] = it }
        })!!
        ((viewCache[R.id.blurViewLayout] as? ViewGroup) ?: synchronized(itemView) {
            itemView.findViewById<ViewGroup>(R.id.blurViewLayout)?.also { viewCache[R.id.blurViewLayout] = it }
        })!!
        // A null name is formatted as an empty string rather than the text "null".
        tvName.text = R.string.topic_prefix_title.resString((t.name ?: ""))
        ivBg.load(t.cover) {
            placeholder(R.mipmap.ic_error_holder)
            error(R.mipmap.ic_error_holder)
            anim = false
            requestListener {
                onSuccess {
                    // Setting the drawable before blurring makes the snapshot taken in
                    // loadBlurBitmap capture the new cover rather than the placeholder.
                    ivBg.setImageDrawable(it)
                    loadBlurBitmap(ivBg, blurView, t)
                    true
                }
                onFail {
                    // With no cover there is nothing to blur, so the overlay gets a flat grey
                    // instead.
                    blurView.setImageResource(R.color.base_color_80c0c0c0)
                }
            }
        }
    }

    // 截取背景图中与模糊控件重叠的部分做模糊，并按封面地址缓存结果
    private fun loadBlurBitmap(
        ivBg: ImageView,
        blurView: ImageView,
        t: TopicDetailsBean,
    ) {
        // Posting defers the work past the pending layout pass, so blurView's position and ivBg's
        // rendered size are settled when read.
        blurView.post {
            try {
                @Suppress("UNCHECKED_CAST")
                val blurViewPair = blurView.tag as? Pair<String?, Bitmap>
                // The tag pairs a cover address with its blurred bitmap; a view that already
                // blurred this cover reuses the bitmap instead of redoing the crop and blur.
                if (blurViewPair != null && blurViewPair.first == t.cover) {
                    blurView.setImageBitmap(blurViewPair.second)
                } else {
                    val bitmap = ImageUtils.view2Bitmap(ivBg)
                    // These parent-relative offsets index into ivBg's snapshot, and the crop runs
                    // to its bottom-right corner: a 400x300 snapshot with blurView at (0, 220)
                    // yields a 400x80 crop.
                    val x = blurView.x.toInt()
                    val y = blurView.y.toInt()
                    val suitableBitmap = Bitmap.createBitmap(
                        bitmap, x, y, bitmap.width - x, bitmap.height - y
                    )
                    if (suitableBitmap != null) {
                        // Sampling 15 shrinks the source by that factor before the radius-15 blur
                        // is applied.
                        Blurry.with(context)
                            .radius(15)
                            .sampling(15)
                            .from(suitableBitmap) // 所需模糊的图像
                            .into(blurView) // 最终模糊完成并显示图像的View控件
                        suitableBitmap.recycle()
                        // The cached value is a snapshot of blurView after blurring, keyed by the
                        // cover address checked above.
                        blurView.tag = Pair(t.cover, ImageUtils.view2Bitmap(blurView))
                    }
                }
            } catch (e: Exception) {
                // Failures are swallowed so the posted task does not crash the app; the message
                // plus the current thread's stack trace, not the exception's own, is logged and
                // sent as a custom error report.
                e.printStackTrace()
                val stringBuilder = StringBuilder()
                stringBuilder.append(e.message).append("\n")
                for (s in Thread.currentThread().stackTrace) {
                    stringBuilder.append(s.toString()).append("\n")
                }
                "ktTry: ${e.message}".myLog("exception--")
                AliHaAdapter.getInstance().reportCustomError(
                    RuntimeException(
                        "ktTry-exception: $stringBuilder"
                    )
                )
            }
        }
    }
}
