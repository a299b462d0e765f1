/*
 * A vertical form item that shows a field's name above its uploaded photos and hides the photo
 * area when the field has no value. Photo clicks are forwarded to clickImageBlock, and
 * setExitTransitionView hands a photo-viewer result to the photo area of a given view.
 */
package com.zendenor.form.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.base.entity.FormField
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.form.R

/**
 * 证件照片表单项: 标题和已上传的照片, 点击照片浏览
 */
class CertificatePhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val tvTitle = TextView(context)
    private val photoView = MultiPhotoView(context)

    /** 点击照片 */
    var clickImageBlock: (() -> Unit)? = null

    init {
        id = R.id.photo_certificate
        orientation = VERTICAL
        // 16 dp horizontal and 8 dp vertical padding; at density 2.0 that is 32 px and 16 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        addView(tvTitle)
        addView(photoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // clickImageBlock is read at click time, so it can be assigned after construction.
        photoView.clickImageViewBlock = { clickImageBlock?.invoke() }
    }

    fun bind(field: FormField) {
        tvTitle.text = field.fieldName
        val path = field.fieldValue
        photoView.visibility = if (path.isNullOrBlank()) View.GONE else View.VISIBLE
        if (!path.isNullOrBlank()) photoView.bindData(path)
    }

    /** 浏览照片返回时, 转场回到对应的照片 */
    fun setExitTransitionView(view: CertificatePhotoView, activity: Activity, resultCode: Int, data: Intent?) {
        // Acts on the passed view's photo area, not on this instance's.
        view.photoView.setExitTransitionView(activity, resultCode, data)
    }
}
