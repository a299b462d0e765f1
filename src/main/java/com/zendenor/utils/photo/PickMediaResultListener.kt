/*
 * Turns the picker's selected media into a list of PictureBean and hands it to the request's
 * pictureResult on the main thread. The work runs in a background coroutine on util.scope. It
 * first appends newly seen media to util.selectedMedia. It then picks a source path for each item
 * and, when watermarking is on, writes stamped copies of the original and compressed files under
 * PHOTO_COMPRESS_SAVE_PATH. Finally it copies the uploaded flag from a matching entry in
 * bean.selectionPicture, and the two branches differ only in the watermark step.
 */
package com.zendenor.utils.photo

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 图片结果监听器
 *
 * 功能说明：
 * 1. 处理图片选择结果，记录新选中的媒体
 * 2. 按需添加水印
 * 3. 生成图片信息
 *
 * 处理逻辑：
 * 1. 获取图片路径
 * 2. 添加水印（开启时）
 * 3. 生成图片信息并沿用已上传状态
 * 4. 在主线程回调结果
 */
class PickMediaResultListener(
    private val util: PickMediaUtil,
    private val bean: PickMediaUtil.PickMediaBean
) : OnResultCallbackListener<LocalMedia> {

    /**
     * An empty result, or a null util.scope, ends without calling pictureResult.
     */
    override fun onResult(result: MutableList<LocalMedia>) {
        if (util.isWatermarkEnabled == true) {
            // 添加水印
            if (result.isEmpty()) return
            // Watermark drawing and file work run on Default, so selectedMedia is changed from
            // this background coroutine.
            util.scope?.launch(Dispatchers.Default) {
                // An item is skipped when stored media has the same path, androidQToPath and
                // compressPath together, or the same id, so picking it again keeps one entry.
                util.selectedMedia.addAll(result.filterNot { images ->
                    util.selectedMedia.any {
                        (it.path == images.path && it.androidQToPath == images.androidQToPath && it.compressPath == images.compressPath) || it.id == images.id
                    }
                })

                LogUtils.dTag("uploadTag", "result = ${GsonUtils.toJson(result)}")

                val pictureList = result.map { images ->
                    val imagePath = when {
                        // A non-empty androidQToPath wins; otherwise image mime types use path and
                        // all others use realPath, so a video with no androidQToPath takes
                        // realPath.
                        images.androidQToPath.isNullOrEmpty().not() -> images.androidQToPath
                        images.mimeType.startsWith("image") -> images.path
                        else -> images.realPath
                    }
                    val compressedPath = images.compressPath.orEmpty()
                    // 添加水印
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    // The time is read once per item and stamped on both the original and the
                    // compressed copy, so both carry the same text.
                    val currentTime = sdf.format(Date())
                    val filePathWithWatermark =
                        PHOTO_COMPRESS_SAVE_PATH + "/watermarked_" + File(imagePath).name
                    util.addWatermark(
                        imagePath,
                        "打卡信息\n$currentTime",
                        filePathWithWatermark
                    )
                    // Without a compressed file the empty string passes through and no second
                    // watermark is drawn.
                    val compressedPathWithWatermark = if (compressedPath.isEmpty()) {
                        compressedPath
                    } else {
                        val target =
                            PHOTO_COMPRESS_SAVE_PATH + "/watermarked_compressed_" + File(compressedPath).name
                        util.addWatermark(
                            compressedPath,
                            "打卡信息\n$currentTime",
                            target
                        )
                        target
                    }
                    // The bean receives the watermarked paths rather than the picker's own paths.
                    PickMediaUtil.PictureBean(
                        images.id,
                        filePathWithWatermark,
                        compressedPathWithWatermark,
                        fileName = images.fileName
                    ).apply {
                        // Matching relies on PictureBean equality, and a match carries its
                        // uploaded flag over so earlier uploads keep their state.
                        bean.selectionPicture?.firstOrNull { it == this }?.let {
                            this.uploaded = it.uploaded
                        }
                    }
                }
                // This is a child of the background coroutine, so the callback runs on the main
                // thread only after the whole list is built.
                launch(Dispatchers.Main.immediate) {
                    bean.pictureResult(pictureList)
                }
            }
        } else {
            // 不添加水印
            if (result.isEmpty()) return
            util.scope?.launch(Dispatchers.Default) {
                util.selectedMedia.addAll(result.filterNot { images ->
                    util.selectedMedia.any {
                        (it.path == images.path && it.androidQToPath == images.androidQToPath && it.compressPath == images.compressPath) || it.id == images.id
                    }
                })

                LogUtils.dTag("uploadTag", "result = ${GsonUtils.toJson(result)}")

                // This is the same mapping without stamping, so the bean keeps the chosen source
                // path and compressed path as they are.
                val pictureList = result.map { images ->
                    val imagePath = when {
                        images.androidQToPath.isNullOrEmpty().not() -> images.androidQToPath

                        images.mimeType.startsWith("image") -> images.path
                        else -> images.realPath
                    }
                    val compressedPath = images.compressPath.orEmpty()
                    PickMediaUtil.PictureBean(
                        images.id,
                        imagePath,
                        compressedPath,
                        fileName = images.fileName
                    ).apply {
                        bean.selectionPicture?.firstOrNull { it == this }?.let {
                            this.uploaded = it.uploaded
                        }
                    }
                }
                launch(Dispatchers.Main.immediate) {
                    bean.pictureResult(pictureList)
                }
            }
        }
    }

    /**
     * Cancelling the picker delivers nothing, so pictureResult is not called.
     */
    override fun onCancel() {

    }
}
