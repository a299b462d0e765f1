/*
 * Extension functions that connect a JsBridge WebView page to native app features.
 * initBridgeHandler registers named handlers on a BridgeWebView. The page calls a handler by name
 * with a JSON string, and the handler turns it into a bean with Gson and acts on it. Many handlers
 * then answer through the CallBackFunction with a BaseWebData serialized to JSON. uploadImage is
 * the native half of chooseImage: it uploads the picked pictures with OssUploadHelper and returns
 * an image list through a lambda, which chooseImage forwards to the page. Each Gson parse is
 * wrapped in try/catch, so bad JSON becomes a null bean and each handler decides what that means.
 */
package com.zendenor.web.utils

import android.content.Context
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.utils.MapNavBean
import com.zendenor.base.utils.OssUploadHelper
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.Utils
import com.zendenor.base.utils.navigate
import com.zendenor.base.utils.parseJumpBean
import com.zendenor.net.entity.Resource
import com.zendenor.pay.PayEntity
import com.zendenor.pay.parse.dispatchPay
import com.zendenor.pay.startPay
import com.zendenor.utils.app.findFragmentActivity
import com.zendenor.utils.app.getResString
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.lifecycleScope
import com.zendenor.utils.app.logInfo
import com.zendenor.utils.app.px2dp
import com.zendenor.utils.app.toJson
import com.zendenor.utils.app.toast
import com.zendenor.utils.data.saveData
import com.zendenor.utils.photo.PickMediaUtil
import com.zendenor.web.R
import com.zendenor.web.bean.BaseWebData
import com.zendenor.web.bean.ChooseImageBean
import com.zendenor.web.bean.CodeValueData
import com.zendenor.web.bean.ImageBean
import com.zendenor.web.bean.ImagePhotoBean
import com.zendenor.web.bean.NavigationBarBean
import com.zendenor.web.bean.OpenNewWebViewBean
import com.zendenor.web.bean.PhoneBean
import com.zendenor.web.bean.ToLoginBean
import com.zendenor.web.bean.WebShareBean
import com.zendenor.web.bean.tokenResult
import com.zendenor.web.bean.jump
import com.zendenor.web.ui.JsBridgeWebFragment
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * WebView上传图片扩展函数
 */
fun Context.uploadImage(
    photoList: List<PickMediaUtil.PictureBean>,
    uploadResult: (result: Boolean, imageList: List<ImageBean>?) -> Unit
) {
    // Runs the upload in a coroutine that starts only once the lifecycle is resumed. If
    // lifecycleScope returns null for this Context, nothing runs and uploadResult is never
    // invoked.
    lifecycleScope(this)?.launchWhenResumed {
        // The progress dialog only exists when the Context is a FragmentActivity; otherwise
        // processDialog is null and the upload runs without one.
        val processDialog = (this@uploadImage as? FragmentActivity)?.let { fragmentActivity ->
            //字符串进度弹窗展示
            val dialogTag = ProcessDialog::class.java.simpleName
            val findFragment = fragmentActivity.supportFragmentManager
                .findFragmentByTag(dialogTag) as? ProcessDialog
            // Removes any dialog already shown under the same tag, so two progress dialogs are not
            // stacked.
            findFragment?.let {
                fragmentActivity.supportFragmentManager
                    .beginTransaction().remove(it).commit()
            }
            // No dialog is shown while the activity is finishing, and processDialog stays null.
            if (!fragmentActivity.isFinishing && (findFragment?.isAdded) != true) {
                // Hides the keyboard before the non-cancelable dialog covers the page.
                fragmentActivity.hideKeyboard()
                ProcessDialog(
                    dialogCancelAble = false,
                    message = getString(R.string.data_submission)
                ).apply {
                    show(fragmentActivity.supportFragmentManager, dialogTag)
                }
            } else {
                null
            }
        }
        // uploadPictures2Oss is called through with(OssUploadHelper) so that the extension
        // declared inside that object is in scope.
        val result = with(OssUploadHelper) { photoList.uploadPictures2Oss(this@uploadImage) }
        // On failure the caller is told first, then the user sees a toast, and then the dialog is
        // closed. On success the dialog is closed before the list is built.
        if (!result.isSuccess) {
            uploadResult.invoke(false, null)
            R.string.Image_upload_failed_please_try_again.toast()
            // dismissAllowingStateLoss does not throw if the activity state has already been
            // saved, which can happen after a long upload.
            processDialog?.dismissAllowingStateLoss()
            return@launchWhenResumed
        } else {
            processDialog?.dismissAllowingStateLoss()
        }
        // Each map key is used as a local file path and each value becomes the first ImageBean
        // field. For example, key "/sdcard/a/b.jpg" gives the file name "b.jpg". If map is null,
        // uploadResult gets true with a null list.
        val map = result.map
        uploadResult.invoke(true, map?.map {
            val file = FileUtils.getFileByPath(it.key)
            ImageBean(it.value, file.name)
        })
    }
}

/**
 * 初始化Js调用回调
 */
fun JsBridgeWebFragment.initBridgeHandler(
    webView: BridgeWebView,
    changeTitleBar: (bean: NavigationBarBean?) -> Unit
) {
    // Each handler is looked up by the name the page passes. Handlers that use requireActivity or
    // requireContext expect the fragment to be attached when the page calls them.
    webView.registerHandler(
        "setNavigationBar",
        fun(data: String?, callback: CallBackFunction) {
            logInfo("setNavigationBar: $data", getPageTag())
            // With null data or bad JSON, bean stays null, and changeTitleBar still receives that
            // null.
            var bean: NavigationBarBean? = null
            try {
                data?.apply {
                    val type = object : TypeToken<NavigationBarBean>() {}.type
                    bean = GsonUtils.fromJson<NavigationBarBean>(this, type)
                }
            } catch (e: Exception) {
            }
            changeTitleBar.invoke(bean)
        })
    webView.registerHandler(
        "getToken",
        fun(_: String?, callback: CallBackFunction) {
            // Returns tokenResult as is. The request data is ignored.
            callback.onCallBack(tokenResult)
        })
    webView.registerHandler(
        "getStatusBarHeight",
        fun(_: String?, callback: CallBackFunction) {
            // Passes the status bar height through px2dp before wrapping it in a success result.
            callback.onCallBack(BaseWebData.success(BarUtils.getStatusBarHeight().px2dp).toJson())
        })
    webView.registerHandler(
        "goback",
        fun(data: String?, _: CallBackFunction) {
            // Data that is not a whole number, such as "abc", yields null and uses the holder's
            // own back(). A number such as "2" asks the WebView to move -2 in history.
            val steps = data?.toIntOrNull()
            if (steps == null) {
                // When back() returns false, there is nothing to go back to and the activity is
                // closed.
                if (!webViewHolder.back()) {
                    requireActivity().finish()
                }
            } else {
                // If the history is shorter than the requested steps, the activity is closed
                // instead of moving.
                if (!webViewHolder.webCreator.webView.canGoBackOrForward(-steps)) {
                    requireActivity().finish()
                } else {
                    webViewHolder.webCreator.webView.goBackOrForward(-steps)
                }
            }
        })
    webView.registerHandler(
        "close",
        fun(_: String?, _: CallBackFunction) {
            requireActivity().finish()
        })
    webView.registerHandler(
        "nativeRoute",
        fun(data: String?, callback: CallBackFunction) {
            logInfo("nativeRoute: $data", getPageTag())
            // The raw data goes straight to parseJumpBean. Success is reported once navigate has
            // been called.
            parseJumpBean(data).navigate(requireActivity())
            callback.onCallBack(BaseWebData.success(null).toJson())
        })
    webView.registerHandler(
        "login",
        fun(data: String?, callback: CallBackFunction) {
            var bean: ToLoginBean? = null
            try {
                // If parsing fails, bean is null and refresh defaults to false below.
                bean = data?.let {
                    GsonUtils.fromJson<ToLoginBean>(it, object : TypeToken<ToLoginBean>() {}.type)
                }
            } catch (e: Exception) {
            }
            // Stored login info is cleared before the login screen opens.
            Utils.clearLoginInfo()
            // The refresh flag is passed as the "login_back_to_current_page" extra.
            IBaseHelper.toLogin(
                requireActivity()
            ) { withBoolean("login_back_to_current_page", bean?.refresh ?: false) }
            // The callback is handed to finishLogin rather than answered here.
            finishLogin(callback)
        })
    webView.registerHandler(
        "openNewWebView",
        fun(data: String?, callback: CallBackFunction) {
            val bean = try {
                data?.let {
                    GsonUtils.fromJson<OpenNewWebViewBean>(it, object : TypeToken<OpenNewWebViewBean>() {}.type)
                }
            } catch (e: Exception) {
                null
            }
            // jump is called even when bean is null, so it takes a nullable receiver.
            bean.jump(requireActivity())
            callback.onCallBack(BaseWebData.success(null).toJson())
        })
    webView.registerHandler(
        "phoneCall",
        fun(data: String?, callback: CallBackFunction) {
            val bean = try {
                data?.let {
                    GsonUtils.fromJson<PhoneBean>(it, object : TypeToken<PhoneBean>() {}.type)
                }
            } catch (e: Exception) {
                null
            }
            // No call is made when the bean is null, but success is still returned.
            bean?.call()
            callback.onCallBack(BaseWebData.success(null).toJson())
        })
    webView.registerHandler(
        "saveImageToPhoto",
        handler@{ data: String?, callback: CallBackFunction ->
            val bean = try {
                val type = object : TypeToken<ImagePhotoBean>() {}.type
                data?.let { GsonUtils.fromJson<ImagePhotoBean>(it, type) }
            } catch (e: Exception) {
                null
            }
            // Without an imgUrl, nothing is loaded.
            if (bean?.imgUrl != null) {
                // Glide is bound to this fragment, so the load follows the fragment's lifecycle.
                Glide.with(this@initBridgeHandler).asBitmap()
                    .load(bean.imgUrl)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // The loaded bitmap is saved to the album as a PNG.
                            ImageUtils.save2Album(
                                resource,
                                Bitmap.CompressFormat.PNG
                            )
                        }
                    })
            }
            // Success is sent right away, before the image has loaded or been saved.
            callback.onCallBack(BaseWebData.success(null).toJson())
        })
    webView.registerHandler(
        "mapNavigation",
        fun(data: String?, callback: CallBackFunction) {
            val bean = try {
                data?.let {
                    GsonUtils.fromJson<MapNavBean>(it, object : TypeToken<MapNavBean>() {}.type)
                }
            } catch (e: Exception) {
                null
            }
            // Missing or unparsable data is reported to the page as a parameter format error, and
            // no map is opened.
            if (bean == null) {
                callback.onCallBack(
                    BaseWebData.error(
                        getResString(R.string.base_parameter_format_error),
                        null
                    ).toJson()
                )
                return
            }
            getMapNavHelper().open(requireContext(), bean)
            callback.onCallBack(BaseWebData.success(null).toJson())
        })
    webView.registerHandler(
        "selectReceiptAddress",
        fun(_: String?, callback: CallBackFunction) {
            // Opens the address list with the arguments 1 and true. The callback is passed to
            // finishSelectReceiptAddress.
            RouterJump.launchAddressListAty(requireContext(), 1, true)
            finishSelectReceiptAddress(callback)
        })
    webView.registerHandler(
        "webCallback",
        fun(data: String?, callback: CallBackFunction) {
            val bean = try {
                data?.let {
                    GsonUtils.fromJson<CodeValueData>(it, object : TypeToken<CodeValueData>() {}.type)
                }
            } catch (e: Exception) {
                null
            }
            // Code 10000 clears login info, resets the protocol-agreement flag and privacy code,
            // and exits the app. Any other code, or a null bean, posts true on
            // "EVENT_BUS_REFRESH_ORDER".
            if (bean?.code == 10000) {
                Utils.clearLoginInfo()
                "user_agree_all_protocol".saveData(false)
                "user_privacy_code".saveData("")
                AppUtils.exitApp()
            } else {
                LiveEventBus.get<Boolean>("EVENT_BUS_REFRESH_ORDER").post(true)
            }
        })
    webView.registerHandler(
        "chooseImage",
        handler@{ data: String?, callback: CallBackFunction ->
            val chooseImageBean = try {
                data?.let {
                    GsonUtils.fromJson<ChooseImageBean>(it, object : TypeToken<ChooseImageBean>() {}.type)
                }
            } catch (e: Exception) {
                null
            }
            // Missing or bad data shows a toast and returns without answering the callback.
            if (chooseImageBean == null) {
                R.string.add_image_error_exit.toast()
                return@handler
            }
            val pictureActionList = mutableListOf<PickMediaUtil.PictureAction>()
            // Maps source names to picker actions. For example, ["camera","album"] gives CAMERA
            // and IMAGE_LIST. Unknown names are skipped, and a null sourceType leaves the list
            // empty.
            chooseImageBean.sourceType?.forEach {
                when (it) {
                    "camera" -> pictureActionList.add(PickMediaUtil.PictureAction.CAMERA)
                    "album" -> pictureActionList.add(PickMediaUtil.PictureAction.IMAGE_LIST)
                    "video" -> pictureActionList.add(PickMediaUtil.PictureAction.VIDEO)
                }
            }

            PickMediaUtil(this@initBridgeHandler).showPhotoDialog(
                actionList = pictureActionList,
            ) {
                // Allows up to 3 selections when count is not given.
                setMaxSelectNum(chooseImageBean.count ?: 3)
                setCamera(chooseImageBean.isCamera)

                // Picked files go to uploadImage on the fragment's context. The page gets code 200
                // with the image list on success, or -1 with a null list on failure. If the
                // fragment is detached and context is null, nothing is uploaded.
                setPictureResult { list ->
                    this@initBridgeHandler.context?.uploadImage(list) { result, imageList ->
                        callback.onCallBack(
                            BaseWebData(
                                message = if (result) "上传成功" else "上传失败",
                                code = if (result) 200 else -1,
                                data = imageList,
                            ).toJson()
                        )
                    }
                }
            }
        })
    webView.registerHandler(
        "pay",
        fun(data: String?, callback: CallBackFunction) {
            // dispatchPay splits the raw data into payData, payWay and payType. Only payData and
            // payType are used here.
            data?.dispatchPay { payData, payWay, payType ->
                val payEntity = PayEntity(payType = payType) { resultEntity ->
                    val code = if (resultEntity.success) 200 else {
                        // A failed payment reports 2001 when the result code is -2 and 2002
                        // otherwise. For example, a success is 200, a failure with code -2 is
                        // 2001, and a failure with code 5 is 2002.
                        if (resultEntity.code == -2) {
                            2001
                        } else {
                            2002
                        }
                    }
                    callback.onCallBack(
                        BaseWebData(
                            resultEntity.message,
                            code,
                            null
                        ).toJson()
                    )
                }
                // Payment starts only when a FragmentActivity can be found from the context. The
                // lambda supplies payData wrapped as a success Resource with code 200.
                context?.findFragmentActivity()?.let { activity ->
                    activity.startPay(payEntity) { Resource.success(payData, 200) }
                }
            }
        })
    webView.registerHandler(
        "share",
        fun(data: String?, callback: CallBackFunction) {
            val bean = try {
                data?.let {
                    GsonUtils.fromJson<WebShareBean>(it, object : TypeToken<WebShareBean>() {}.type)
                }
            } catch (e: Exception) {
                null
            }
            // Shares only when the data parses. No reply is sent to the page.
            bean?.share()
        })
}
