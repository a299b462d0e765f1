/*
 * Lets a Fragment or FragmentActivity pick images or videos, or take a photo, through the
 * PictureSelector library. A bottom dialog offers the pick modes. The chosen mode and a
 * PickMediaBean built by the caller's block become one selector request, whose result goes to a
 * PickMediaResultListener holding this utility and the bean. The host decides where the dialog and
 * selector attach, and selectedMedia keeps earlier picks so they can be shown preselected.
 * addWatermark separately burns text into an image file.
 */
package com.zendenor.utils.photo

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.zendenor.utils.app.findFragmentActivity
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable

/**
 * 选择图片、视频，拍照。[host] 为 FragmentActivity 或 Fragment。
 */
class PickMediaUtil(private val host: Any) {

    /**
     * 是否给选中的图片加水印
     */
    var isWatermarkEnabled: Boolean? = false

    /**
     * 处理选择结果的协程作用域，跟随页面的生命周期
     */
    val scope: CoroutineScope?
        get() = (host as? LifecycleOwner)?.lifecycleScope

    /**
     * 已选中过的媒体
     */
    val selectedMedia: MutableList<LocalMedia> = mutableListOf()

    /**
     * This is resolved on each read, and a detached Fragment yields null. FragmentActivity is
     * matched before the general Context branch. Any other host type gives null, which makes the
     * dialog and picker calls return without doing anything.
     */
    private val activity: FragmentActivity?
        get() = when (host) {
            is Fragment -> host.activity
            is FragmentActivity -> host
            is android.content.Context -> host.findFragmentActivity()
            else -> null
        }

    /**
     * 显示选择方式的底部弹窗(视频、拍照、相册)，选择后打开对应的页面
     * @param isCrop 图片是否裁剪
     * @param isCircleCrop 是否圆形裁剪
     * @param actionList 显示的选择方式，null 时显示弹窗布局中的全部
     * @param block 配置数量、已选图片和结果回调
     */
    fun showPhotoDialog(
        isCrop: Boolean = false,
        isCircleCrop: Boolean = false,
        actionList: List<PictureAction>? = null,
        block: PickMediaBean.() -> Unit,
    ) {
        // Without an activity there is no fragment manager to show the dialog on, so nothing
        // happens and block is not run.
        val aty = activity ?: return
        val bean = PickMediaBean(isCrop = isCrop, isCircleCrop = isCircleCrop).apply(block)
        val dialog = GetPhotoDialog.newInstance(actionList)
        dialog.listener = { action -> pick(action, bean) }
        dialog.show(aty.supportFragmentManager, GetPhotoDialog::class.java.simpleName)
    }

    /**
     * 选择一张图片并裁剪成 [size] x [size](如头像)
     */
    fun pickSingleMedia(size: Int, pictureResult: PictureResult) {
        showPhotoDialog(isCrop = true, actionList = listOf(PictureAction.CAMERA, PictureAction.IMAGE_LIST)) {
            maxSelectNum = 1
            cropSize = size
            this.pictureResult = pictureResult
        }
    }

    /**
     * A Fragment host creates the selector from the fragment itself. Other hosts use the resolved
     * activity, and a null result stops pick.
     */
    private fun selector(): PictureSelector? = when (host) {
        is Fragment -> PictureSelector.create(host)
        else -> activity?.let { PictureSelector.create(it) }
    }

    private fun pick(action: PictureAction, bean: PickMediaBean) {
        val selector = selector() ?: return
        val model: PictureSelectionModel = when (action) {
            PictureAction.CAMERA -> selector.openCamera(PictureMimeType.ofImage())
            PictureAction.VIDEO -> selector.openGallery(PictureMimeType.ofVideo())
                .maxVideoSelectNum(bean.maxSelectNum)
            // Preselection keeps only those entries of selectedMedia whose id matches one in
            // bean.selectionPicture. When selectionPicture is null the comparison is false for
            // every item, so nothing is preselected.
            PictureAction.IMAGE_LIST -> selector.openGallery(PictureMimeType.ofImage())
                .maxSelectNum(bean.maxSelectNum)
                .isCamera(bean.camera)
                .selectionData(selectedMedia.filter { media ->
                    bean.selectionPicture?.any { it.id == media.id } == true
                })
        }
        // Single mode is used whenever maxSelectNum is 1 or less, including 0 or negative values.
        // Compressed copies are written to PHOTO_COMPRESS_SAVE_PATH.
        model.imageEngine(GlideImageEngine)
            .selectionMode(if (bean.maxSelectNum <= 1) PictureConfig.SINGLE else PictureConfig.MULTIPLE)
            .isEnableCrop(bean.isCrop)
            .circleDimmedLayer(bean.isCircleCrop)
            .isCompress(true)
            .compressSavePath(PHOTO_COMPRESS_SAVE_PATH)
        // A crop size forces a square 1:1 crop box of that many pixels per side, for example 300 x
        // 300 from pickSingleMedia(AVATAR_SIZE, ...).
        bean.cropSize?.let { model.withAspectRatio(1, 1).cropImageWideHigh(it, it) }
        model.forResult(PickMediaResultListener(this, bean))
    }

    /**
     * 在图片左下角加上文字水印，保存到 [dstPath]
     */
    fun addWatermark(srcPath: String?, text: String, dstPath: String) {
        // If the file cannot be decoded, no output file is written. The decoded bitmap is copied
        // to a mutable ARGB_8888 bitmap so the canvas can draw on it, and the source is then
        // released.
        val source = BitmapFactory.decodeFile(srcPath) ?: return
        val bitmap = source.copy(Bitmap.Config.ARGB_8888, true)
        source.recycle()
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            // Text size scales with image width: a 1080 px wide image gets 45 px text.
            textSize = bitmap.width / 24f
            setShadowLayer(2f, 1f, 1f, Color.BLACK)
        }
        val lines = text.split("\n")
        val lineHeight = paint.fontSpacing
        // y starts one block of lines above the bottom, and each line adds lineHeight before
        // drawing, so the last baseline sits at the height minus descent. With 2 lines, lineHeight
        // 52 and height 1920, y starts at 1816 and the baselines fall at 1868 and 1920, each
        // raised by descent.
        var y = bitmap.height - lineHeight * lines.size
        lines.forEach { line ->
            y += lineHeight
            canvas.drawText(line, lineHeight / 2, y - paint.descent(), paint)
        }
        File(dstPath).parentFile?.mkdirs()
        // The parent directory is created first so that opening the stream does not fail on a
        // missing folder. Output is JPEG at quality 90.
        FileOutputStream(dstPath).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        bitmap.recycle()
    }

    /**
     * 选择方式
     */
    enum class PictureAction {
        VIDEO, CAMERA, IMAGE_LIST
    }

    /**
     * 列表中的图片项(图片、添加按钮等)
     */
    interface PictureInf

    /**
     * 选中的图片
     * @param id 媒体 id
     * @param path 图片路径(或网络地址)
     * @param compressPath 压缩后的路径，上传时使用
     * @param uploaded 是否已上传
     * @param fileName 文件名
     */
    data class PictureBean(
        val id: Long,
        val path: String,
        val compressPath: String,
        var uploaded: Boolean = false,
        val fileName: String? = null,
    ) : PictureInf, Serializable

    /**
     * 一次选择的配置
     */
    class PickMediaBean(
        val isCrop: Boolean = false,
        val isCircleCrop: Boolean = false,
    ) {
        /**
         * The setter is renamed on the JVM because the explicit setMaxSelectNum(Int) below would
         * otherwise have the same signature as the generated property setter.
         */
        @set:JvmName("maxSelectNumValue")
        var maxSelectNum: Int = 9

        /**
         * 之前已选中的图片
         */
        var selectionPicture: List<PictureBean>? = null

        /**
         * This setter is renamed for the same reason, so it can coexist with setPictureResult.
         */
        @set:JvmName("pictureResultValue")
        var pictureResult: PictureResult = EmptyPictureResult

        /**
         * 相册中是否显示拍照
         */
        var camera: Boolean = true

        /**
         * 裁剪尺寸(px)，null 时不指定
         */
        var cropSize: Int? = null

        fun setMaxSelectNum(num: Int) {
            maxSelectNum = num
        }

        /**
         * A null argument falls back to true, so the in-gallery camera stays shown.
         */
        fun setCamera(camera: Boolean?) {
            this.camera = camera ?: true
        }

        fun setPictureResult(result: PictureResult) {
            pictureResult = result
        }
    }

    /**
     * 相册中的图片加载
     */
    private object GlideImageEngine : ImageEngine {
        override fun loadImage(context: android.content.Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadImage(
            context: android.content.Context, url: String, imageView: ImageView,
            longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?,
        ) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadFolderImage(context: android.content.Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }

        override fun loadGridImage(context: android.content.Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }
    }

    companion object {
        /**
         * 头像尺寸(px)
         */
        const val AVATAR_SIZE = 300
    }
}
