/*
 * Shows the signed-in user's profile: nickname, masked phone, gender, birthday and avatar, and
 * lets the user edit each of them. Name, gender and birthday edits all go through updateUserInfo,
 * which sends all three fields together to MineVm; when the server returns a true flag, loadUser
 * runs again so the screen shows the stored values. A new avatar comes from the gallery, uploaded
 * to OSS in a coroutine, or from a camera thumbnail after a permission check; both paths end in
 * mineVm.uploadIng. The shared loadDialog is shown by uploads and submits, and each observer hides
 * it once a response succeeds or fails.
 */
package com.zendenor.user.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.provider.MediaStore
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cn.zenbevel.round.view.widget.ClaRoundLinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.zendenor.base.bean.UserInfo
import com.zendenor.base.bean.nickNameFriendly
import com.zendenor.base.bean.sexString
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.ImageUrlFetcher
import com.zendenor.base.utils.LifecycleLauncher.Companion.lifeLaunch
import com.zendenor.base.utils.OssUploadHelper
import com.zendenor.base.utils.showEmptyState
import com.zendenor.base.utils.showErrorState
import com.zendenor.base.utils.showNetErrorState
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.widget.HeaderView
import com.zendenor.user.R
import com.zendenor.user.config.IUserModuleProviderHelper
import com.zendenor.user.vm.MineVm
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.maskPhone
import com.zendenor.utils.app.showToast
import com.zendenor.utils.dialog.LoadingDialog
import com.zendenor.utils.photo.PickMediaUtil
import com.zendenor.utils.ui.setStatusBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.showOrGone
import com.zendenor.utils.widget.CustomTitleBar
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.LazyThreadSafetyMode

/**
 * The path must match the string that start builds, because navigation goes by path, not by class.
 */
@Route(path = "/user/UserInfoAty")
class UserInfoAty : MultipleStatusBaseAty() {

    /**
     * Supplies the upload, submit and head-image calls, plus the three live data streams that
     * setup observes.
     */
    private val mineVm by viewModels<MineVm>()

    /**
     * Supplies loadUser1 for the profile and loadBitmap for camera uploads.
     */
    private val commonVm by viewModels<CommonViewModel>()

    val pickMediaUtil by lazy { PickMediaUtil(this) }

    /**
     * Lazy with no locking; only initView reads it, to decide whether the birthday row and logoff
     * button are visible.
     */
    private val userHelper: IUserModuleProviderHelper by lazy(LazyThreadSafetyMode.NONE) {
        IUserModuleProviderHelper
    }
    /**
     * Every view lookup resolves on first access, so rootView must already hold the layout when
     * any of these is first read.
     */
    private val titleBar by lazy { rootView.findViewById<CustomTitleBar>(R.id.titleBar) }
    private val llHead by lazy { rootView.findViewById<LinearLayout>(R.id.llHead) }
    private val llUserName by lazy { rootView.findViewById<LinearLayout>(R.id.llUserName) }
    private val llGender by lazy { rootView.findViewById<LinearLayout>(R.id.llGender) }
    val tvUserName by lazy { rootView.findViewById<TextView>(R.id.tvUserName) }
    private val tvGender by lazy { rootView.findViewById<TextView>(R.id.tvGender) }
    private val tvPhone by lazy { rootView.findViewById<TextView>(R.id.tvPhone) }
    private val ivHead by lazy { rootView.findViewById<HeaderView>(R.id.ivHead) }

    private val llBirthday by lazy { rootView.findViewById<ClaRoundLinearLayout>(R.id.llBirthday) }
    val tvBirthday by lazy { rootView.findViewById<TextView>(R.id.tvBirthday) }
    private val tvLogoff by lazy { rootView.findViewById<TextView>(R.id.tvLogoff) }

    /**
     * Null until the first successful load, so before then updateUserInfo defaults to an empty
     * name and gender 1.
     */
    var userInfo: UserInfo? = null
    val loadDialog: LoadingDialog by lazy { LoadingDialog(this, "上传中，请稍等") }

    /**
     * Kept after a submit, so later gender or birthday submits reuse it as the name, ahead of
     * userInfo's nickname.
     */
    private var inputName: String? = null

    /**
     * Overwritten on each successful load; used as the default birth in updateUserInfo and as the
     * date picker's start.
     */
    var birthDay: Long? = null
    /**
     * Gender is 1-based, and only preselects the gender sheet: gender 2 selects sexList[1].
     */
    var genderIndex = 1

    override fun getLayoutRes(): Int = R.layout.user_activity_user
    /**
     * Same call that refreshes the profile after a successful submit.
     */
    override suspend fun loadData() {
        loadUser()
    }

    override fun defaultBgColor(): Int = R.color.white
    override fun initView() {
        setStatusBar(titleBar) { }
        llUserName.setTriggerDelay {
            // MODIFY_NAME_CODE lets onActivityResult recognise the returned name; the current
            // nickname is passed as the starting text.
            ModifyUserNameAty.start(this, MODIFY_NAME_CODE, userInfo?.nickname ?: "")
        }
        llGender.setTriggerDelay {
            // An out-of-range index makes getOrNull return null, so an empty string is passed and
            // no option is preselected.
            val index: String = sexList.getOrNull(genderIndex - 1) ?: ""
            BottomDialogUtil(
                R.layout.user_dialog_bottom_gender, supportFragmentManager, sexList, index
            ) { position, _ ->
                updateUserInfo(gender = position + 1)
            }.show()
        }
        llHead.setTriggerDelay {
            AvatarUtil.showDialog(this) {
                // Option 0 opens the camera; any other option opens the gallery.
                if (it == 0) { // 拍照
                    //动态申请拍照权限
                    checkCameraPermission()
                } else {
                    pickMediaUtil.apply {
                        // Picks one item limited by AVATAR_SIZE; uploadImg uses only the first
                        // entry and ignores an empty list.
                        pickSingleMedia(PickMediaUtil.AVATAR_SIZE) { list ->
                            uploadImg(list)
                        }
                    }
                }
            }
        }
        tvLogoff.setTriggerDelay {
            // 注销
            LogoffAty.lunch(this)
        }
        llBirthday.setTriggerDelay {
            // Starts at the stored birthday, or at now if none is set; only the timestamp is
            // submitted, and the text is ignored.
            ChooseDateDialog(
                supportFragmentManager, birthDay ?: System.currentTimeMillis()
            ) { timeStamp, timeText ->
                updateUserInfo(birth = timeStamp)
            }.show()
        }
        llBirthday.showOrGone(userHelper.isBirthdayVisible())
        tvLogoff.showOrGone(userHelper.isLogoffVisible())
    }

    fun uploadImg(list: List<PickMediaUtil.PictureBean>) {
        val picture = list.firstOrNull()
        if (picture == null) {
            return
        }
        // Shown before the background work starts; the coroutine below does not hide it on
        // success.
        loadDialog.setText4("上传中，请稍等").show4()

        lifeLaunch(Dispatchers.Default) {
            // 以手机号为目录（若有），以时间戳为文件名
            val imgName = "${userInfo?.phone?.let { "$it/" } ?: ""}${System.currentTimeMillis()}"
            val bean = OssUploadHelper.uploadFile2Oss(picture, this@UserInfoAty, imgName)
            // The URL is looked up by compressPath, so the upload result must be keyed by that
            // same path.
            val imgUrl = bean.urlMap?.get(picture.compressPath)
            if (imgUrl.isNullOrBlank()) {
                // Hiding the dialog needs the main thread, because this coroutine runs on Default;
                // no message is shown for a blank URL.
                launch(Dispatchers.Main.immediate) {
                    loadDialog.hide()
                }
                return@lifeLaunch
            }
            // On success the dialog stays open until the uploadImg observer in setup hides it.
            mineVm.uploadIng(imgUrl)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored for both the name screen and the camera.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == MODIFY_NAME_CODE) {
            // Assigned before the blank check, so the stored value changes even when no submit
            // follows.
            inputName = data?.getStringExtra("name_key")

            if (inputName.isNullOrBlank()) {
                return
            }

            updateUserInfo(name = inputName!!)
        } else if (requestCode == REQUEST_CAMERA) {
            // A capture intent with no output URI returns its thumbnail in the "data" extra; if it
            // is missing or not a Bitmap, nothing happens.
            val bitmap = data?.extras?.get("data") as? Bitmap ?: return
            // The thumbnail is shown before the upload finishes, so it stays visible even if the
            // upload fails.
            ivHead.setImage(bitmap)
            // 上传操作
            uploadBitmap(bitmap)
        }
    }

    /**
     * Either requests the permission, which continues in onRequestPermissionsResult, or opens the
     * camera directly.
     */
    fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // 申请相机权限
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CAMERA
            )
        } else {
            // 权限已授予，打开相机
            openCapture()
        }
    }

    fun openCapture() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The result returns to onActivityResult under REQUEST_CAMERA.
        startActivityForResult(intent, REQUEST_CAMERA)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_REQUEST_CAMERA) {
            // An empty result array, as with an interrupted request, is treated as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予，打开相机
                openCapture()
            } else {
                "权限已被拒绝，请手动去设置中打开".showToast()
            }
        }
    }

    private fun uploadBitmap(bitmap: Bitmap) {
        // No dialog is shown on this path, and a failed response or missing URL ends silently.
        this.lifeLaunch {
            val response = commonVm.loadBitmap(bitmap)
            if (response.success) {
                val bean = response.data ?: return@lifeLaunch
                LogUtils.d(bean.url)
                val url = bean.url ?: return@lifeLaunch
                mineVm.uploadIng(url)
            }
        }
    }

    override fun setup() {
        // Observers are registered in setup, before any upload or submit can fire.
        mineVm.uploadImg.observe(this@UserInfoAty) { response ->
            if (response.success && response.data != null) {
                "上传成功".showToast()
                // Requests the head image again; the loadImg observer in uploadResource applies it
                // to ivHead.
                mineVm.loadHeadImg()
            }
            if (response.failure) {
                "上传失败".showToast()
            }
            // Loading states leave the dialog as it is.
            if (response.success || response.failure) {
                loadDialog.hide()
            }
        }
        uploadResource()
        // 响应“提交信息”操作
        mineVm.updateUserInfo.observe(this@UserInfoAty) { response ->
            if (response.success && response.data?.flag == true) {
                // On a reload, loadUser's observer hides the dialog once the reload succeeds or
                // fails.
                loadUser()
            }
            if (response.loading) loadDialog.setText4("正在提交信息").show4()
            // A success without a true flag closes the dialog without showing any message.
            if (response.failure || (response.success && response.data?.flag != true)) loadDialog.hide()
        }
    }

    override fun currentTitle(): String = "我的信息"

    private fun uploadResource() {
        mineVm.loadImg.observe(this) { response ->
            if (response.success) {
                response.data?.faceImage?.let { headImg ->
                    if (IBaseHelper.needFetchImageUrl()) {
                        lifeLaunch(Dispatchers.Main) {
                            // The blank check applies only on this branch; the else branch passes
                            // headImg as it is.
                            if (headImg.isBlank()) return@lifeLaunch
                            try {
                                val fetcher = ImageUrlFetcher(this@UserInfoAty)
                                val imgUrl: String = withContext(Dispatchers.IO) {
                                    fetcher.fetchImageUrl(headImg)
                                }
                                LogUtils.e("Fetched Image URL:", imgUrl)
                                ivHead.setAvatar(imgUrl, userInfo?.nickname)
                            } catch (e: IOException) {
                                e.printStackTrace()
                                ivHead.setAvatar(headImg, userInfo?.nickname)
                            }
                        }
                    } else {
                        ivHead.setAvatar(headImg, userInfo?.nickname)
                    }
                }
            }
            if (response.success || response.failure) {
                loadDialog.hide()
            }
        }
    }

    private fun loadUser() {
        // Each load state maps to one view state, and netError takes priority over the generic
        // error state.
        commonVm.loadUser1(BaseConfig.getUserId()).observe {
            rootView.let { view ->
                //默认的加载状态
                if (it.loading) view.showLoading()

                //后台返回的 错误信息
                if (it.failure && !it.netError) view.showErrorState(it)

                //后台返回的 空信息
                if (it.success && it.data == null) view.showEmptyState(it)

                //网络错误
                if (it.netError) view.showNetErrorState(it)

                //成功
                if (it.success) {
                    it.data?.let { userBean ->
                        view.showContent()
                        userInfo = userBean
                        // A null gender falls back to 1, matching updateUserInfo's default.
                        genderIndex = userBean.gender ?: 1
                        birthDay = userBean.birth
                        // A null birth leaves the text null, which shows an empty field.
                        tvBirthday.text = userBean.birth?.let { birth ->
                            DateUtils.formatTimestamp(birth, "yyyy年MM月dd日")
                        }
                        tvUserName.text = userBean.nickNameFriendly()
                        tvPhone.text = userBean.phone.maskPhone()
                        tvGender.text = userBean.sexString() ?: ""
                        ivHead.setAvatar(userBean.avatar, userBean.nickname)
                    }
                }
            }
            // This also closes the dialog left open by a successful submit.
            if (it.success || it.failure) loadDialog.hide()
        }
    }

    /**
     * 提交用户信息
     *
     * @param name 用户昵称
     * @param gender 性别，默认 1
     * @param birth 生日时间戳
     */
    fun updateUserInfo(
        name: String = inputName ?: userInfo?.nickname
        ?: "", gender: Int = userInfo?.gender ?: 1, birth: Long? = birthDay
    ) {
        // Defaults are read when called, so a birthday submit sends inputName or the nickname, the
        // loaded gender or 1, and the chosen timestamp.
        mineVm.updateUserInfo(name, gender, birth)
    }

    companion object {

        /**
         * 修改用户名跳转操作标记
         */
        private const val MODIFY_NAME_CODE = 1

        /**
         * 用户跳转至当前页面
         */
        fun start(context: Context) {
            val callback = ARouterUtil.getNavigationCallback()
            // With no router, nothing happens and no navigation takes place.
            ARouterUtil.getRouter()?.let { router ->
                router.build("/user/UserInfoAty")
                    .withBoolean("is_login", false)
                    .withBoolean("login_back_to_current_page", false)
                    .navigation(context, callback)
            }
        }

        private val TAG: String = UserInfoAty::class.java.simpleName
        // 相机请求码
        private const val REQUEST_CAMERA = 1319

        /**
         * Request codes 1, 1319 and 1320 are distinct, so each callback can tell which request it
         * is answering.
         */
        private const val PERMISSIONS_REQUEST_CAMERA = 1320

    }

}
