/*
 * Uploads lists of picked media to object storage through the FileUploadInf that IBaseHelper
 * supplies, then builds an OssUploadResult from two shared in-memory record maps. Every public
 * overload and extension wraps its input as UploadImgEntity values and ends in uploadPhotos2Oss.
 * That function first runs uploadFiles2Oss on the IO dispatcher, which skips files already
 * recorded in either map. It then reads the image keys and video URLs back out of uploadMap and
 * uploadVideoMap. Because of this, the result only carries files that have an entry in those maps
 * once the upload call returns.
 */
package com.zendenor.base.utils

import android.app.Activity
import android.content.Context
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.entity.DirectUploadEntity
import com.zendenor.utils.app.showToast
import com.zendenor.utils.photo.PickMediaUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UploadUtils {

    const val UPLOAD_SIZE_AT_THE_SAME_TIME = 15
    private const val MAX_ALLOWED_FILE_SIZE = 5 * 1024 * 1024 // 单个文件限制 5MB

    /**
     * 上传记录
     * Resource key:Path
     */
    val uploadMap: MutableMap<UploadRecordEntity, String> by lazy { mutableMapOf() }

    /**
     * 视频上传记录
     */
    val uploadVideoMap: MutableMap<UploadRecordEntity, DirectUploadEntity> by lazy { mutableMapOf() }

    /**
     * Resolved on first access; if it is null, the upload step below counts as failed, because
     * `null == true` is false.
     */
    private val uploadImpl: FileUploadInf? by lazy { IBaseHelper.getFileUploadImpl() }

    /**
     * 获取文件的Key
     */
    fun getFileKey(ossPath: String): String {
        val bucket = ossPath.substring(0, ossPath.indexOf('.')).replace("http://","").replace("https://", "")
        val scheme = ossPath.substring(0, ossPath.indexOf(bucket))
        val hostAndKey = ossPath.replace(scheme, "").replace("${bucket}.","")
        val endpoint = hostAndKey.substring(0, hostAndKey.indexOf('/'))
        return hostAndKey.substringAfter("${endpoint}/", "")
    }

    /**
     * 上传尚未上传的文件
     */
    private suspend fun uploadFiles2Oss(
        context: Context,
        imgList: List<UploadImgEntity>
    ): Boolean = withContext(Dispatchers.IO) {
        // An empty list counts as success without calling the uploader.
        if (imgList.isNullOrEmpty()) return@withContext true

        // Keeps the records already seen in this call, so a repeated file is sent only once: its
        // first occurrence passes the filter and later copies do not.
        val distinctSet = linkedSetOf<UploadRecordEntity>()
        val unuploadedImages =
            imgList.filter { imgEntity ->
                val file = imgEntity.img
                val uploadRecordEntity = file.toRecord()
                val exists = uploadMap[uploadRecordEntity] != null || distinctSet.contains(uploadRecordEntity)
                // Files with a video record are also treated as already uploaded.
                val existsAsVideo = uploadVideoMap[uploadRecordEntity] != null
                distinctSet.add(uploadRecordEntity)
                !exists && !existsAsVideo
            }

        // Returns true when every file was recorded before, without calling the uploader.
        if (unuploadedImages.isEmpty()) return@withContext true

        val uploadWasSuccessful = uploadImpl?.upload(context, unuploadedImages) == true

        return@withContext uploadWasSuccessful
    }


    suspend fun uploadPhotos2Oss(
        context: Context,
        imgList: List<UploadImgEntity>,
        autoToast: Boolean = true,
        toast: (() -> Unit)? = null
    ): OssUploadResult = withContext(Dispatchers.Default) {
        val uploadSuc = uploadFiles2Oss(context, imgList)

        val imgResourceKey = mutableMapOf<String, String>()
        // Starts as "" rather than null, so a list with no video keeps "". If a video has no
        // record, the value becomes null. With several videos, the last one wins.
        var videoUrl: String? = ""
        var coverUrl: String? = ""

        // Files that are neither image nor video add nothing to the result.
        imgList.forEach {
            val file = File(it.img.path)
            if (isImageFile(file)) {
                val uploadRecordEntity = it.img.toRecord()
                val uploadRecord = uploadMap[uploadRecordEntity]
                // Images with no record, or an empty one, are left out, so imgResourceKey can have
                // fewer entries than imgList even when uploadSuc is true.
                if (!uploadRecord.isNullOrEmpty()) {
                    imgResourceKey[it.imgPath] = uploadRecord
                }
            } else if (isVideoFile(file)) {
                    try {
                        val uploadRecord = uploadVideoMap[it.img.toRecord()]
                        videoUrl = uploadRecord?.videoUrl
                        coverUrl = uploadRecord?.coverUrl
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

            }
        }

        // A toast appears only when the upload failed and autoToast is set; a supplied toast
        // callback replaces the default message.
        if (!uploadSuc && autoToast) {
            if(toast != null){
                toast.invoke()
            } else {
                "图片上传失败，请稍后重试".showToast()
            }
        }

        return@withContext OssUploadResult(
            uploadSuc, imgResourceKey, videoUrl, coverUrl
        )
    }

    /**
     * 上传单个文件到oss
     */
    suspend fun PickMediaUtil.PictureBean.uploadFile2Oss(
        context: Context,
        fileKey: String? = null,
        autoToast: Boolean = true,
        toast: (() -> Unit)? = null
    ): OssUploadResult = listOf(this).uploadPictures2Oss(context, fileKey, autoToast, toast)

    /**
     * 上传图片集合到oss
     */
    suspend fun List<PickMediaUtil.PictureBean>.uploadPictures2Oss(
        context: Context,
        fileKey: String? = null,
        autoToast: Boolean = true,
        toast: (() -> Unit)? = null
    ): OssUploadResult = uploadPhotos2Oss(
        context,
        map { UploadImgEntity(it, fileKey) },
        autoToast,
        toast
    )

    /**
     * 上传图片集合到oss
     */
    suspend fun List<String>.uploadPictures2Oss1(
        context: Context,
        fileKey: String? = null,
        autoToast: Boolean = true,
        toast: (() -> Unit)? = null
    ): OssUploadResult = uploadPhotos2Oss(
        context,
        map { UploadImgEntity(it, fileKey) },
        autoToast,
        toast
    )

    /**
     * 上传单个文件到oss
     */
    suspend fun uploadFile2Oss(
        picture: PickMediaUtil.PictureBean,
        context: Context,
        fileKey: String? = null
    ): OssUploadResult = picture.uploadFile2Oss(context, fileKey)

    /**
     * 上传图片集合到oss
     */
    suspend fun uploadPictures2Oss(
        pictures: List<PickMediaUtil.PictureBean>,
        lifecycleOwner: Context
    ): OssUploadResult = pictures.uploadPictures2Oss(lifecycleOwner)

    /**
     * Passes no fileKey and keeps autoToast true, so a failure shows the default toast.
     */
    suspend fun uploadPictures2Oss(
        pics: List<PickMediaUtil.PictureBean>,
        activity: Activity
    ): OssUploadResult = pics.uploadPictures2Oss(activity)

    /**
     * @param waterMsg 水印文字，不加水印时为 null
     */
    suspend fun uploadPictures2Oss(
        selectedPhotoList: List<PickMediaUtil.PictureBean>,
        lifecycleOwner: Context,
        waterMsg: String?
    ): OssUploadResult = selectedPhotoList.uploadPictures2Oss(lifecycleOwner)

    suspend fun uploadPictures(
        pictures: List<PickMediaUtil.PictureBean>,
        context: Context
    ): OssUploadResult = pictures.uploadPictures2Oss(context)

}

/**
 * 与 [UploadUtils] 相同
 */
typealias OssUploadHelper = UploadUtils
