/*
 * Shows one mileage record as a rounded card: mileage before, after and settled, two photos, two
 * formatted times and an optional remark. The constructor sets padding and background, inflates
 * the layout into this view and wires the photo taps. bind stores the entity and fills or hides
 * each field. A photo tap reads that stored entity to open a picture browser at the tapped photo.
 */
package com.zendenor.order.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.ui.transition.PicBrowsingAty
import com.zendenor.base.utils.DateUtils
import com.zendenor.order.base.R
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.dpToPxF
import com.zendenor.utils.app.findActivityNoNullMust
import com.zendenor.utils.app.getColorCompat
import com.zendenor.utils.image.core.ImageOptions
import com.zendenor.utils.image.loadWithOptions
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import kotlin.LazyThreadSafetyMode

class MileageInfoView(
    context: Context, attributeSet: AttributeSet? = null
) : ClaRoundConstraintLayout(context, attributeSet) {

    /**
     * Each lazy view is looked up on first read, and these reads happen only after the layout is
     * inflated in init. LazyThreadSafetyMode.NONE skips locking on that first read.
     */
    private val tvNum by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvNum) }

    private val ivPhoto1 by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.ivPhoto1) }
    private val ivPhoto2 by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.ivPhoto2) }

    private val tvPhotoTitle by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvPhotoTitle) }

    private val tvTime by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvTime) }

    private val baseOrderTextView by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.base_order_textview) }
    private val overCarNum by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.overCarNum) }
    private val beforeMileageNum by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.beforeMileageNum) }

    /**
     * Padding and background are set first, and the layout is inflated next. The photo views must
     * be read only after the inflate, because a lookup before it would find nothing and the lazy
     * would keep that result.
     */
    init {
        val margin12 = dpToPx(12)
        val margin16 = dpToPx(16)
        setPadding(margin12, margin16, margin12, margin16)

        setClaBackground(ClaRoundStateType.NORMAL) {
            setBgColor(context.getColorCompat(R.color.c11))
            setRadius(dpToPxF(4))
        }

        inflate(context, R.layout.base_order_mileage_info, this)

        // The listener calls imgClick only when clickEnable on the same view returns true; the 600
        // ms trigger delay is set on that view beforehand.
        ivPhoto1.setTriggerDelay(600L)
        ivPhoto1.setOnClickListener {
            if (ivPhoto1.clickEnable()) {
                imgClick(it, 0)
            }
        }
        ivPhoto2.setTriggerDelay(600L)
        ivPhoto2.setOnClickListener {
            if (ivPhoto2.clickEnable()) {
                imgClick(it, 1)
            }
        }
    }

    /**
     * index is the position in the browser's list. That list holds photo1 then photo2, skipping
     * any that are null.
     */
    private fun imgClick(
        view: View, index: Int
    ) {
        // Taps before bind has run leave entity null, so they do nothing.
        entity ?: return
        // Index follows the order photo1, photo2, with null entries dropped. The browser needs an
        // ArrayList, so the entries are collected straight into one.
        val imgList = sequenceOf(
            entity?.photo1,
            entity?.photo2
        ).filterNotNull()
            .toCollection(ArrayList<String>())
        // If both photos are null the list is empty and no browser opens.
        if (imgList.isNullOrEmpty()) return
        // The browser is launched only when the call yields a non-null activity.
        context.findActivityNoNullMust()
            ?.let {
                PicBrowsingAty.launch(
                    it,
                    view,
                    imgList,
                    index
                )
            }
    }

    /**
     * Photo1 的图片加载配置
     */
    private class Photo1Options private constructor() :
        (ImageOptions) ->
        Unit {
        /**
         * Being a function type lets the single instance be handed to loadWithOptions like a
         * lambda. The instance sets the same image as both placeholder and error image.
         */
        override fun invoke(options: ImageOptions) {
            options.applyOptions()
        }

        private fun ImageOptions.applyOptions() {
            placeholder(R.mipmap.banner_error)
            error(R.mipmap.banner_error)
        }

        companion object {
            /**
             * The constructor is private, so this shared instance is the only one.
             */
            val instance = Photo1Options()
        }
    }

    private var entity: MileageInfoShowEntity? = null
    /**
     * A null orderDetail makes every ?. read yield null. The mileage, photo and remark views are
     * then hidden, and formatDate receives null.
     */
    fun bind(
        orderDetail: MileageInfoShowEntity?
    ) {
        entity = orderDetail
        tvNum.text = DateUtils.formatDate(
            orderDetail?.backTime,
            "yyyy-MM-dd HH:mm:ss"
        )
        // A settledMileage of "120" shows as "120km". A null or empty value hides the view
        // instead.
        if (orderDetail?.settledMileage.isNullOrEmpty()) {
            baseOrderTextView.visibility = View.GONE
        } else {
            baseOrderTextView.text =
                "${orderDetail?.settledMileage}km"
        }
        if (orderDetail?.afterMileage.isNullOrEmpty()) {
            overCarNum.visibility = View.GONE
        } else {
            overCarNum.text = "${orderDetail?.afterMileage}km"
        }
        if (orderDetail?.beforeMileage.isNullOrEmpty()) {
            beforeMileageNum.visibility = View.GONE
        } else {
            beforeMileageNum.text = "${orderDetail?.beforeMileage}km"
        }
        if (orderDetail?.photo1.isNullOrEmpty()) {
            ivPhoto1.visibility = View.GONE
        } else {
            ivPhoto1.loadWithOptions(
                orderDetail?.photo1,
                Photo1Options.instance
            )
        }
        if (orderDetail?.photo2.isNullOrEmpty()) {
            ivPhoto2.visibility = View.GONE
        } else {
            ivPhoto2.loadWithOptions(
                orderDetail?.photo2,
                Photo2Options.instance
            )
        }
        // The photo title is hidden only when both photos are null or empty; one present photo
        // keeps it.
        if (orderDetail?.photo1.isNullOrEmpty()
            &&
            orderDetail?.photo2.isNullOrEmpty()
        ) {
            tvPhotoTitle.visibility = View.GONE
        }
        tvTime.text = DateUtils.formatDate(
            orderDetail?.uploadTime,
            "yyyy-MM-dd HH:mm:ss"
        )
        // The remark and its title are set to GONE or VISIBLE together. They are looked up by id
        // on each bind rather than held in lazy fields.
        if (orderDetail?.remark.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvRemark).visibility = View.GONE
            findViewById<TextView>(R.id.tvRemarkTitle).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvRemark).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRemarkTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRemark).text = orderDetail?.remark
        }
    }

    /**
     * Photo2 的图片加载配置
     */
    private class Photo2Options private constructor() :
        (ImageOptions) ->
        Unit {
        /**
         * Identical in behaviour to Photo1Options; both use banner_error as placeholder and error
         * image.
         */
        override fun invoke(options: ImageOptions) {
            options.applyOptions()
        }

        private fun ImageOptions.applyOptions() {
            placeholder(R.mipmap.banner_error)
            error(R.mipmap.banner_error)
        }

        companion object {
            val instance = Photo2Options()
        }
    }
}
