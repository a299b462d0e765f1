/*
 * Image view that shows a placeholder until a picture is set, then loads the compressed file, or
 * the original path when there is none. Tapping it opens a photo picker dialog that
 * PhotoDialogSetup configures with this view.
 */
package com.zendenor.vehicle.apply.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.zendenor.utils.image.load
import com.zendenor.utils.photo.PickMediaUtil
import com.zendenor.vehicle.apply.R
import com.zendenor.vehicle.apply.ui.PhotoDialogSetup

/**
 * 里程照片：点击选择一张图片并显示
 */
class MileagePhotoView(
    context: Context,
    attr: AttributeSet? = null,
) : AppCompatImageView(context, attr) {

    /** 选中的图片，未选择时为 null */
    var picture: PickMediaUtil.PictureBean? = null
        set(value) {
            field = value
            // An empty compressPath falls back to the original path. A null picture restores the
            // placeholder image.
            if (value == null) setImageResource(R.mipmap.ic_error_holder) else load(value.compressPath.ifEmpty { value.path })
        }

    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
        setImageResource(R.mipmap.ic_error_holder)
        setOnClickListener {
            // Each tap creates a new PickMediaUtil, and this view is handed to the dialog setup.
            PickMediaUtil(context).showPhotoDialog { PhotoDialogSetup(this@MileagePhotoView).configurePhotoDialog(this) }
        }
    }
}
