/*
 * A form tile for one named tip photo: bind ties it to a FormField and an ImageWithTipEntity, and
 * every read or write of the photo goes through the tipPhotos entry whose name matches the entity.
 * With no photo, tapping asks pickPhoto for one picture; with a photo, tapping opens a browser
 * over all tip photos, and the delete icon clears it. Both picking and deleting repaint through
 * showImg and then call photoChangeListener.
 */
package com.zendenor.form.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.zendenor.base.entity.FormField
import com.zendenor.base.entity.ImageWithTipEntity
import com.zendenor.base.entity.TipPhotoEntity
import com.zendenor.base.ui.transition.PicBrowsingAty
import com.zendenor.form.R
import com.zendenor.utils.app.dp
import com.zendenor.utils.image.core.ImageOptions
import com.zendenor.utils.image.loadObjectWithRoundedCorners
import com.zendenor.utils.photo.PickMediaUtil.PictureBean
import com.zendenor.utils.ui.drawableValue
import com.zendenor.utils.widget.AlphaConstraintLayout
import kotlinx.android.synthetic.main.layout_image_with_tip.view.*

internal class ImageWithTipView : AlphaConstraintLayout {

    constructor(context: Context, attr: AttributeSet? = null) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.layout_image_with_tip, this, true)
        tvTip.setCompoundDrawablesRelativeWithIntrinsicBounds(null, addDrawable, null, null)
        ivDelete.visibility = View.GONE
        ivDelete.setOnClickListener {
            // Taps before bind are ignored, since pos and entity are still null.
            pos ?: return@setOnClickListener
            entity ?: return@setOnClickListener
            photoBean = null
            historyUrl = null
            showImg()
            photoChangeListener?.invoke()
        }
        setOnClickListener {
            val pos = this.pos ?: return@setOnClickListener
            entity ?: return@setOnClickListener
            // 没有图片时选图，否则浏览已有图片
            if (photoBean == null && historyUrl.isNullOrBlank()) pickPhoto?.invoke(1, null) { list ->
                val bean = list.firstOrNull() ?: return@invoke
                photoBean = bean
                historyUrl = null
                showImg()
                photoChangeListener?.invoke()
            } else {
                val act = context as? Activity ?: return@setOnClickListener
                val list = arrayListOf<String>().apply {
                    formField?.tipPhotos?.forEach {
                        add(
                            when {
                                it.bean != null -> it.bean?.path ?: ""
                                else -> it.url ?: ""
                            }
                        )
                    }
                    removeAll { it.isBlank() }
                }
                val current = tip
                // Counts the earlier entries that have a non-blank path so the index matches the
                // filtered list: for entries [blank, url B, current C], index is 1, which points
                // at C in [B, C].
                val index = formField?.tipPhotos
                    ?.takeWhile { it !== current }
                    ?.count { (if (it.bean != null) it.bean?.path else it.url)?.isNotBlank() == true }
                    ?: 0
                PicBrowsingAty.launch(act, null, list, index)
            }
        }
    }

    var pickPhoto: ((max: Int, content: List<PictureBean>?, loader: (picBeans: List<PictureBean>) -> Unit) -> Unit)? =
        null
    var photoChangeListener: (() -> Unit)? = null

    private val addDrawable by lazy { drawableValue(context, R.drawable.ic_item_add, R.color.c1) }

    private var historyUrl: String?
        get() = tip?.url
        set(value) {
            tip?.url = value
        }

    private var photoBean: PictureBean?
        get() = tip?.bean
        set(value) {
            // 查找不到，但是需要赋值
            if (value != null && tip == null) {
                // Appends a new entry named after the entity with no url; nothing is added if
                // tipPhotos is null.
                formField?.tipPhotos?.add(TipPhotoEntity(entity?.name, null, value))
                return
            }
            tip?.bean = value
        }

    private var formField: FormField? = null
    private var entity: ImageWithTipEntity? = null
    fun bind(field: FormField, entity: ImageWithTipEntity, position: Int) {
        this.formField = field
        this.entity = entity
        this.pos = position
        tvTip.text = entity.name
        showImg()
    }

    var pos: Int? = null

    // Looked up afresh on each access, so the first entry whose name equals the entity name wins;
    // null before bind or when tipPhotos is null.
    private val tip: TipPhotoEntity?
        get() = run {
            formField?.tipPhotos ?: return null
            formField!!.tipPhotos!!.firstOrNull { it.name == entity?.name }
        }

    private fun showImg() {
        val entity = this.entity ?: return
        // A non-blank url wins over the picked path; if both are blank, the entity's own url is
        // shown as the sample, hasPic is false, the delete icon hides and the tip label shows.
        val path = takeIf { !historyUrl.isNullOrBlank() }?.let { historyUrl }
            ?: photoBean?.path
        var hasPic = true
        val pic = if (path.isNullOrBlank()) {
            hasPic = false
            entity.url
        } else path
        loadObjectWithRoundedCorners(
            ivBg,
            pic,
            placeholder = R.drawable.bg_c9_r8,
            notFound = R.drawable.bg_c9_r8,
            isCrossFade = true,
            isRoundedCorners = true,
            corner = dp(8),
            cornerType = ImageOptions.CornerType.ALL
        )
        ivDelete.isVisible = hasPic
        tvTip.isVisible = !hasPic
    }
}
