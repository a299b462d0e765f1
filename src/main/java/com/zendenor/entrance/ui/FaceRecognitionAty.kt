/*
 * Runs the face-enrolment screen. The user sees an example picture, grants the camera permission,
 * takes a mirrored front-camera shot with CameraX, then uploads it with OssUploadHelper and posts
 * the returned URL through EntranceVm. Apart from its initial value, currentStatus is set only by
 * the faceRecoStatus lambda, which decides which views are visible and whether the camera is
 * bound. The submit button reads currentStatus to choose between starting the camera and
 * uploading. loadData reads the stored auth info and jumps straight to the enrolled state when a
 * face is already on record.
 */
package com.zendenor.entrance.ui

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.ha.adapter.AliHaAdapter
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.FileUtils
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.OssUploadHelper
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.entrance.R
import com.zendenor.entrance.repository.EntranceVm
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.Loge
import com.zendenor.utils.app.getResourceString
import com.zendenor.utils.app.prepareForDialog
import com.zendenor.utils.app.toast
import com.zendenor.utils.dialog.ConfirmDialog
import com.zendenor.utils.dialog.LoadingDialog
import com.zendenor.utils.image.load
import com.zendenor.utils.photo.toPictureBean
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The path must match the one launch() passes to ARouterUtil, or routing to this screen fails.
 */
@Route(path = "/entrance/FaceRecognitionAty", extras = 1000)
class FaceRecognitionAty : MultipleStatusBaseAty() {
    /**
     * Created on the first upload; its text is set again before each show.
     */
    private val loadDialog: LoadingDialog by lazy { LoadingDialog(this, "上传中，请稍等") }

    private lateinit var cameraExecutor: ExecutorService
    /**
     * Null until the first successful bind in bindCameraPreview, and replaced on every bind;
     * takePhoto does nothing while it is null.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * The latest captured JPEG. It is deleted before the next shot and after a successful post,
     * and its absolute path is the key used to find its URL in the upload result map.
     */
    private var photoFile: File? = null
    private val viewModel: EntranceVm by lazy { ViewModelProvider(this).get(EntranceVm::class.java) }

    /**
     * Computed once: a folder named after the app under the first external media directory, or the
     * internal filesDir when there is no such directory or it could not be created.
     */
    private val outputDirectory: File by lazy {
        val mediaDir = externalMediaDirs.firstOrNull()?.let {
            File(it, resources.getString(R.string.app_name)).apply { mkdirs() }
        }

        if (mediaDir != null && mediaDir.exists()) mediaDir else filesDir
    }

    override fun getLayoutRes(): Int = R.layout.activity_face_recognition

    /**
     * Each of the three buttons sets a 600 ms trigger delay and acts only when clickEnable()
     * returns true.
     */
    override fun initView() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            setTitle("人脸录入")
        }
        cameraExecutor = Executors.newSingleThreadExecutor()

        // Retake re-checks the permission; on grant, the guide state binds the camera again.
        findViewById<AlphaTextView>(R.id.btnAgain).apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (it.clickEnable()) {
                    checkPermissionStartCamera()
                }
            }
        }

        findViewById<AlphaTextView>(R.id.btnSubmit).apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (it.clickEnable()) {
                    // In the example-picture state, submit means "next step", so it starts the
                    // camera flow and skips the upload.
                    if (currentStatus == STATUS_UPLOAD_PHOTO_SUCCESS) {
                        checkPermissionStartCamera()
                        return@setOnClickListener
                    }

                    loadDialog.setText("上传中，请稍等").show()
                    // Runs in lifecycleScope, so the upload coroutine is cancelled if the activity
                    // is destroyed.
                    lifecycleScope.launch {
                        // Null when no photo exists or no picture bean can be built; the dialog
                        // then just closes with no message.
                        val result = photoFile?.absolutePath?.toPictureBean()?.let { bean ->
                            with(OssUploadHelper) {
                                bean.uploadFile2Oss(this@FaceRecognitionAty)
                            }
                        }

                        if (result == null) {
                            loadDialog.hide()
                            return@launch
                        }

                        if (result.notError()) {
                            loadDialog.hide()
                            result.getSuccessMap()?.let { resultMap ->

                                // 上传接口
                                val url = resultMap[photoFile?.absolutePath] ?: return@launch
                                val resource = viewModel.postAuthInfo(this@FaceRecognitionAty, EntranceVm.FACE_AUTH, url)
                                if (resource.success) {
                                    resource.data?.run {
                                        // Switches to the enrolled screen before the file is
                                        // deleted; that state does not reload ivPrePhoto, so the
                                        // captured image stays on screen.
                                        faceRecoStatus(STATUS_TAKE_PHOTO_SUCCESS)

                                        // A failure here is logged and reported.
                                        // The report holds the current thread's stack trace, not the
                                        // exception's.
                                        try {
                                            FileUtils.delete(photoFile)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            val sb = StringBuilder()
                                            sb.append(e.message).append("\n")
                                            val stackTraceElements = Thread.currentThread().stackTrace
                                            stackTraceElements.iterator().forEach {
                                                sb.append("$it").append("\n")
                                            }
                                            Loge("ktTry: ${e.message}", "exception--")
                                            AliHaAdapter.getInstance().reportCustomError(
                                                RuntimeException("ktTry-exception: $sb"))
                                        }
                                    }
                                }
                            }
                        }

                        // Reached only when the success branch did not return early; an upload
                        // error closes the dialog and shows a retry toast.
                        if (!result.notError()) {
                            loadDialog.hide()
                            "上传失败，请重试".toast()
                        }
                    }
                }
            }
        }

        findViewById<FrameLayout>(R.id.rlBtn).apply {
            setTriggerDelay(600)
            setOnClickListener {
                if (it.clickEnable()) {
                    takePhoto()
                }
            }
        }
    }

    /**
     * Starts at the example-picture state, so a submit tap before loadData answers still takes the
     * camera path.
     */
    private var currentStatus = STATUS_UPLOAD_PHOTO_SUCCESS
    /**
     * A lambda property, not a method, so it can be called from inside receiver scopes such as
     * run. Only STATUS_GUIDE binds the camera, and STATUS_TAKE_PHOTO and STATUS_TAKE_PHOTO_SUCCESS
     * unbind it. Any other value only updates currentStatus.
     */
    private val faceRecoStatus: (Int) -> Unit = { status ->
        currentStatus = status

        when (status) {
            // Live preview with the shutter. The operation row is hidden, so the submit and retake
            // buttons are left as they were.
            STATUS_GUIDE -> {
                startCamera()
                findViewById<TextView>(R.id.tvTitle).text = "站在纯色的背景下效果更佳"
                findViewById<ImageView>(R.id.ivStatus).visibility = View.GONE
                findViewById<ImageView>(R.id.ivPrePhoto).visibility = View.GONE
                findViewById<FrameLayout>(R.id.rlBtn).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llPhotoOperation).visibility = View.GONE
            }

            // Shows the new shot with submit and retake, so the user can confirm or shoot again.
            STATUS_TAKE_PHOTO -> {
                findViewById<TextView>(R.id.tvTitle).text = "站在纯色的背景下效果更佳"
                stopCamera()
                findViewById<ImageView>(R.id.ivStatus).visibility = View.GONE
                findViewById<ImageView>(R.id.ivPrePhoto).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.rlBtn).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llPhotoOperation).visibility = View.VISIBLE
                findViewById<AlphaTextView>(R.id.btnSubmit).apply {
                    visibility = View.VISIBLE
                    text = "提交完成"
                }
                findViewById<AlphaTextView>(R.id.btnAgain).visibility = View.VISIBLE
            }

            // Shows the enrolled face with only retake, so the submit branch cannot be reached
            // from here.
            STATUS_TAKE_PHOTO_SUCCESS -> {
                stopCamera()
                findViewById<TextView>(R.id.tvTitle).text = "已录入人脸"
                findViewById<ImageView>(R.id.ivStatus).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivPrePhoto).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.rlBtn).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llPhotoOperation).visibility = View.VISIBLE
                findViewById<AlphaTextView>(R.id.btnSubmit).visibility = View.GONE
                findViewById<AlphaTextView>(R.id.btnAgain).visibility = View.VISIBLE
            }

            STATUS_UPLOAD_PHOTO_SUCCESS -> {
                findViewById<TextView>(R.id.tvTitle).text = "示例图"
                findViewById<ImageView>(R.id.ivStatus).visibility = View.GONE
                findViewById<ImageView>(R.id.ivPrePhoto).apply {
                    visibility = View.VISIBLE
                    // Puts back the bundled example image, replacing any earlier photo shown in
                    // this view.
                    setImageResource(R.mipmap.face_guide)
                }
                findViewById<FrameLayout>(R.id.rlBtn).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llPhotoOperation).visibility = View.VISIBLE
                findViewById<AlphaTextView>(R.id.btnSubmit).apply {
                    visibility = View.VISIBLE
                    text = "我明白了, 下一步"
                }
                findViewById<AlphaTextView>(R.id.btnAgain).visibility = View.GONE
            }
        }
    }

    /**
     * 检查相机权限, 判断是否开启相机
     */
    private fun checkPermissionStartCamera() {
        // Gates the go-to-settings dialog below; confirming the rationale dialog clears it, and a
        // later permanent denial then shows nothing.
        var showSettingDialog = true
        PermissionUtils.permission(PermissionConstants.CAMERA)
            .rationale { aty, shouldRequest ->
                val toastRes = -1
                if (toastRes > 0) {
                    (aty as? FragmentActivity)?.let { activity ->
                        val tag = ConfirmDialog::class.java.simpleName
                        val oldDialog = activity.supportFragmentManager.findFragmentByTag(tag) as? ConfirmDialog
                        if (oldDialog != null) {
                            val transaction = activity.supportFragmentManager.beginTransaction()
                            transaction.remove(oldDialog)
                            transaction.commit()
                        }
                        if (!activity.isFinishing && oldDialog?.isAdded != true) {
                            prepareForDialog(activity)
                            ConfirmDialog {
                                setTitleText(getResourceString(com.zendenor.utils.R.string.utils_permission_to_apply_for))
                                setContentText(getResourceString(toastRes))
                                setConfirmListener {
                                    showSettingDialog = false
                                    shouldRequest.again(true)
                                    true
                                }
                            }.show(activity.supportFragmentManager, tag)
                        }
                    }
                } else {
                    shouldRequest.again(true)
                }
            }
            .callback { isAllGranted, granted, deniedForever, denied ->
                if (isAllGranted) {
                    faceRecoStatus(STATUS_GUIDE)
                    return@callback
                }

                if (deniedForever.isNotEmpty()) {
                    if (!showSettingDialog) {
                        return@callback
                    }

                    // The dialog is hosted on whatever activity is on top, which need not be this
                    // one; a non-FragmentActivity shows nothing.
                    val topActivity = ActivityUtils.getTopActivity() ?: return@callback
                    (topActivity as? FragmentActivity)?.let { activity ->
                        val tag = ConfirmDialog::class.java.simpleName
                        val oldDialog = activity.supportFragmentManager.findFragmentByTag(tag) as? ConfirmDialog
                        // A dialog with the same tag is removed first, so two settings prompts
                        // never stack.
                        if (oldDialog != null) {
                            val transaction = activity.supportFragmentManager.beginTransaction()
                            transaction.remove(oldDialog)
                            transaction.commit()
                        }
                        if (!activity.isFinishing && oldDialog?.isAdded != true) {
                            prepareForDialog(activity)
                            ConfirmDialog {
                                setTitleText(getResourceString(com.zendenor.utils.R.string.utils_permission_to_apply_for))
                                setContentText(
                                    getResourceString(
                                        com.zendenor.utils.R.string.utils_permission_requested_has_been_permanently_denied_do_you_want_to_go_to_settings_to_enable_permission
                                    )
                                )
                                setConfirmText(getResourceString(com.zendenor.utils.R.string.utils_to_set_up))
                                setCancelText(null)
                                setConfirmListener {
                                    // Opens this app's page in the system settings, where the user
                                    // can enable the camera.
                                    PermissionUtils.launchAppDetailsSettings()
                                    true
                                }
                            }.show(activity.supportFragmentManager, tag)
                        }
                    }
                    return@callback
                }

                if (denied.isNotEmpty()) {
                }
            }
            .request()
    }

    // 启动相机
    private fun startCamera() {
        // Guards the direct call from STATUS_GUIDE, so a missing permission leaves the preview
        // empty instead of failing in CameraX.
        if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            return
        }

        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        // The provider is bound once its future completes; the listener runs on the main thread,
        // as bindToLifecycle requires.
        cameraProviderFuture.addListener(
            {
                bindCameraPreview(cameraProviderFuture)
            },
            ContextCompat.getMainExecutor(this)
        )
    }

    private fun stopCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        // get() waits until the provider is ready. unbindAll drops both the preview and
        // imageCapture, so the stale capture use case is unbound until the next bind.
        cameraProviderFuture.get().unbindAll()
        cameraProviderFuture.cancel(true)
    }

    private fun bindCameraPreview(cameraProviderFuture: ListenableFuture<ProcessCameraProvider>) {
        // A CameraX that could not start (no usable camera) leaves the guide state with no preview,
        // as a failed bind below does.
        val cameraProvider: ProcessCameraProvider = try {
            // Called from the future's listener, so the future is already complete and get() does
            // not wait.
            cameraProviderFuture.get()
        } catch (e: ExecutionException) {
            Loge("ktTry: ${e.message}", "exception--")
            return
        }

        // Preview
        val preview = Preview.Builder()
            .build()
            .also {
                // Frames are drawn into the viewFinder PreviewView.
                it.setSurfaceProvider(findViewById<PreviewView>(R.id.viewFinder).surfaceProvider)
            }

        // A fresh capture use case on each bind; takePhoto reads it through the field.
        imageCapture = ImageCapture.Builder().build()

        // Select front camera as a default
        val cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

        // A bind failure leaves the guide screen showing with a blank preview. It is logged and
        // reported the same way as a failed photo deletion.
        try {
            // Unbind use cases before rebinding
            cameraProvider.unbindAll()

            // Bind use cases to camera
            cameraProvider.bindToLifecycle(
                this, cameraSelector, preview, imageCapture
            )

        } catch (e: Exception) {
            e.printStackTrace()
            val sb = StringBuilder()
            sb.append(e.message).append("\n")
            val stackTraceElements = Thread.currentThread().stackTrace
            stackTraceElements.iterator().forEach {
                sb.append("$it").append("\n")
            }
            Loge("ktTry: ${e.message}", "exception--")
            AliHaAdapter.getInstance().reportCustomError(
                RuntimeException("ktTry-exception: $sb"))
        }
    }

    private fun takePhoto() {
        // Get a stable reference of the modifiable image capture use case
        val imageCapture = imageCapture ?: return

        // 先删除上一张照片
        photoFile?.run {
            if (exists()) {
                // The earlier shot is removed, so at most one photo from this screen stays in
                // outputDirectory.
                FileUtils.delete(photoFile?.absolutePath)
            }
        }

        // 然后再创建
        photoFile = File(
            outputDirectory,
            SimpleDateFormat(FILENAME_FORMAT, Locale.US).format(System.currentTimeMillis()) + ".jpg"
        )

        // Create output options object which contains file + metadata
        val metadata = ImageCapture.Metadata().apply {
            // Saves the image mirrored so it looks like the front-camera preview the user saw.
            isReversedHorizontal = true
        }

        // The non-null assertion holds because photoFile was assigned just above.
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile!!)
            .setMetadata(metadata)
            .build()

        // Set up image capture listener, which is triggered after photo has been taken
        imageCapture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // Built from the photoFile field, which is the file just saved unless another
                    // shot started in between.
                    val uri = Uri.fromFile(photoFile)
                    // Entering STATUS_TAKE_PHOTO unbinds the camera before the saved image is
                    // shown in its place.
                    faceRecoStatus(STATUS_TAKE_PHOTO)

                    findViewById<ImageView>(R.id.ivPrePhoto).load(uri) {
                        placeholder(R.drawable.ic_face_placeholder)
                    }
                }
            })
    }

    override suspend fun loadData() {
        // Each emitted resource maps onto the status layout, and the checks are independent. For
        // example, a network failure skips the generic failure view but shows the net-error view.
        viewModel.loadAuthInfo(this).observe(this) { resource ->
            val layout = rootView
            if (resource.loading) {
                layout.showLoading()
            }
            if (resource.failure && !resource.netError) {
                showFailure(layout, resource)
            }
            if (resource.success && resource.data == null) {
                showEmpty(layout, resource)
            }
            if (resource.netError) {
                showNetError(layout, resource)
            }
            if (resource.success) {
                resource.data?.let { info ->
                    layout.showContent()
                    // An existing enrolment shows the stored image from authImg; otherwise the
                    // flow starts at the example picture.
                    if (info.isAuth) {
                        faceRecoStatus(STATUS_TAKE_PHOTO_SUCCESS)
                        findViewById<ImageView>(R.id.ivPrePhoto).load(info.authImg) {
                            placeholder(R.drawable.ic_face_placeholder)
                        }
                    } else {
                        faceRecoStatus(STATUS_UPLOAD_PHOTO_SUCCESS)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Keeps the display awake while this screen is showing, so it does not dim while the user
        // poses.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
    }

    companion object {
        /**
         * Screen states: 0 live preview, 1 photo taken and awaiting submit, 2 face enrolled, 3
         * example picture before the camera starts.
         */
        private const val STATUS_GUIDE = 0
        private const val STATUS_TAKE_PHOTO = 1
        private const val STATUS_TAKE_PHOTO_SUCCESS = 2
        private const val STATUS_UPLOAD_PHOTO_SUCCESS = 3

        private const val FILENAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS"

        fun launch() = ARouterUtil.plotAroute("/entrance/FaceRecognitionAty")
    }
}
