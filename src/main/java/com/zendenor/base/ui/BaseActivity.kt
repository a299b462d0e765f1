/*
 * Base activity that builds each screen in onCreate. It sets the window background, installs
 * whatever bindLayout returns, then runs setup and initClickListener in that order. It can also
 * register a soft-input listener, which is removed again in onDestroy. Touch dispatch can hide the
 * keyboard when a press lands outside the focused EditText. A flag set in onUserLeaveHint makes
 * the next onResume send one alive-log request through the activity's CommonViewModel.
 * submitWithPhoto shows one progress dialog, uploads any attached pictures, runs the caller's
 * submit, and reports the returned flag.
 */
package com.zendenor.base.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.activity.viewModels
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.alibaba.ha.adapter.AliHaAdapter
import com.blankj.utilcode.util.KeyboardUtils
import com.zendenor.base.R
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.dialog.ProcessDialog
import com.zendenor.base.utils.ILifeLaunch
import com.zendenor.base.utils.OssUploadHelper
import com.zendenor.base.utils.touchExpandSize
import com.zendenor.base.vm.CommonViewModel
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.net.entity.Resource
import com.zendenor.utils.app.closeInput
import com.zendenor.utils.app.logW
import com.zendenor.utils.photo.PickMediaUtil
import com.zendenor.utils.ui.findChildWhere
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 每个activity独立一个vm
 *
 * onCreate中依次调用 bindLayout() -> setup() -> initClickListener()
 */
abstract class BaseActivity : AppCompatActivity(), ILifeLaunch {
  val TAG = javaClass.simpleName

  /**
   * viewModels() scopes this CommonViewModel to this activity, so each activity instance has its
   * own.
   */
  private val commonVm: CommonViewModel by viewModels()


  private val touchDelegateArea: Int by lazy {
    touchDelegateAreaInitializer()
  }

  /** 触摸区域扩大的范围 */
  private fun touchDelegateAreaInitializer(): Int = touchExpandSize()


  /**
   * Set by submitWithPhoto; it stays null when no dialog was shown because showing it was skipped.
   */
  private var loadingDialog: ProcessDialog? = null

  /** 当前页面 */
  @get:JvmName("activity")
  val activity: BaseActivity
    get() = this

  fun getActivity(): BaseActivity = this

  /** 当前页面，作为Context使用 */
  val mContext: BaseActivity
    get() = this

  fun getActivityContext(): BaseActivity = this

  fun getContext(): Context = this

  /**
   *
   * 是否需要设置触摸控件外部关闭键盘
   *
   */
  open fun touchOutsideDismissKeyBoard(): Boolean {
    return false
  }

  /**
   * 判断dispatchTouchEvent是否需要隐藏软键盘
   * 判断逻辑为，**不在**光标位置处于焦点的控件
   */
  private fun isShouldHideKeyboard(view: View?, event: MotionEvent): Boolean {
    // Only a focused EditText is tested; any other focused view, or no focus at all, returns false
    // and the keyboard stays open.
    if (view is EditText) {
      val leftTop = IntArray(2)
      view.getLocationInWindow(leftTop)
      val left: Int = leftTop[0]
      val top: Int = leftTop[1]
      val bottom = top + view.height
      val right = left + view.width
      // The bounds are exclusive, so a press exactly on an edge counts as outside. Example: a
      // field at (0,100) that is 300 wide and 50 high gives false for raw (150,120), because that
      // point is inside, and true for (150,200).
      return !(event.rawX > left && event.rawX < right &&
              event.rawY > top && event.rawY < bottom)
    }
    return false
  }

  override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
    if (touchOutsideDismissKeyBoard()) {
      // Only ACTION_DOWN is tested, so the check runs once per gesture. The event still goes to
      // super afterwards, so the tap reaches its target.
      if (event?.action == MotionEvent.ACTION_DOWN && isShouldHideKeyboard(currentFocus, event)) {
        KeyboardUtils.hideSoftInput(this)
      }
    }

    return super.dispatchTouchEvent(event)
  }

  override fun getLifecycleOwner(): LifecycleOwner = this

  override fun getMapView(): View = window.decorView

  fun aLiveLog() {
    // The request is sent only when IBaseHelper enables it, and it runs through lifeLaunch on this
    // activity's lifecycle owner.
    if (IBaseHelper.isAliveLogEnabled()) {
      lifeLaunch {
        commonVm.getAliveLog()
      }
    }
  }

  /**
   * 默认的ActivityDecorView的背景色，有需要可以重写该方法
   */
  @ColorRes
  open fun defaultBgColor(): Int {
    return defaultAtyBackgroundColorRes
  }

  private var ALIVE_LOG = "alive_log"


  /**
   * 获取布局id
   *
   * 如果返回view或者R.layout.xxx,则id必须不能为0，否则会崩溃
   */
  abstract fun bindLayout(): Any?

  /**
   * 初始化
   */
  abstract fun setup()

  /**
   * 初始化点击监听
   */
  open fun initClickListener() {}

  /**
   * 是否使用键盘监听，键盘消失时，[currentFocus]失去焦点
   */
  open fun keyBoardDismiss2clearFocus(): Boolean = false

  @Suppress("MemberVisibilityCanBePrivate")
  val owner: LifecycleOwner
    get() = this
  val aty: BaseActivity
    get() = this


  /**
   * A height of 0 or less means the keyboard has closed, so the focused view loses focus. This
   * listener is registered only when keyBoardDismiss2clearFocus returns true.
   */
  private val mOnSoftInputChangedListener =
    KeyboardUtils.OnSoftInputChangedListener { height: Int ->
      if (height <= 0) {
        currentFocus?.clearFocus()
      }
    }




  /**
   * Stays -1 when the returned intent is null or has no IMG_CURRENT_POSITION extra.
   */
  private var shareElementIvPos = -1

  /**
   * Searches the decor view tree on every access and is null when the layout has no
   * MultiPhotoView.
   */
  private val photoView: MultiPhotoView?
    get() {
      return window.decorView.findChildWhere {
        it is MultiPhotoView
      } as? MultiPhotoView
    }

  override fun onActivityReenter(resultCode: Int, data: Intent?) {
    super.onActivityReenter(resultCode, data)
    shareElementIvPos = data?.getIntExtra("IMG_CURRENT_POSITION", -1) ?: -1
    photoView?.setExitTransitionView(aty, resultCode, data)
  }

  /**
   * 用于 兼容 viewpager中fragement onActivityResult无法回调问题
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Each fragment currently in supportFragmentManager receives the result after the activity's
    // own handling.
    supportFragmentManager.fragments.forEach {
      it.onActivityResult(requestCode, resultCode, data)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {

    super.onCreate(savedInstanceState)

    try {
      // An exception here is caught, logged and reported with the current thread's stack through
      // AliHaAdapter, so onCreate carries on.
      window.decorView.setBackgroundResource(defaultBgColor())
    } catch (e: Exception) {
      e.printStackTrace()// 捕获异常并输出
      val stringBuilder = StringBuilder() // 创建一个 StringBuilder 对象用于保存异常堆栈信息
      stringBuilder.append("${e.message}\n")
      Thread.currentThread().stackTrace.forEach {
        stringBuilder.append("$it\n")
      }

      logW("ktTry: ${e.message}", "exception--")
      AliHaAdapter.getInstance().reportCustomError(RuntimeException("ktTry-exception: $stringBuilder"))
    }

    // Any other return value, including null, sets no content view, but setup still runs.
    when (val layoutId = bindLayout()) {
      is View -> setContentView(layoutId)
      is Int -> setContentView(layoutId)
    }


    setup()
    initClickListener()

    if (keyBoardDismiss2clearFocus()) {
      KeyboardUtils.registerSoftInputChangedListener(this, mOnSoftInputChangedListener)
    }
  }


  override fun onDestroy() {
    // Uses the same condition as registration, so the override must return the same value in
    // onCreate and onDestroy.
    if (keyBoardDismiss2clearFocus()) {
      KeyboardUtils.unregisterSoftInputChangedListener(window)
    }
    super.onDestroy()
  }

  override fun onPause() {
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    // The flag is set only by onUserLeaveHint, so one alive-log request is sent per return after
    // the user leaves, then the flag is cleared.
    if (userLeftApp) {
      aLiveLog()
      userLeftApp = false
    }
  }

  private var userLeftApp = false
  override fun onUserLeaveHint() {
    super.onUserLeaveHint()
    userLeftApp = true
  }

  /**
   * @param photoList 附件图片, 空列表则不上传
   * @param loadingText 加载框文字
   * @param dismiss 关闭后的操作
   * @param submit 提交给服务器的操作
   * @return Boolean是否成功
   */
  suspend fun submitWithPhoto(
    photoList: List<PickMediaUtil.PictureBean>?,
    loadingText: String = getString(R.string.base_wait_for_submit),
    dismiss: (() -> Unit)? = null,
    submit: suspend (imgUrlStr: String?) -> Resource<FlagBean>,
  ): Boolean = withContext(Dispatchers.Main.immediate) {
    // 移除已存在的加载框
    val fragmentManager = supportFragmentManager
    // Runs on the main thread. The class-name tag lets a dialog left from an earlier call be found
    // and removed.
    val tag = ProcessDialog::class.java.simpleName
    val oldDialog = fragmentManager.findFragmentByTag(tag) as? ProcessDialog
    if (oldDialog != null) {
      val transaction = fragmentManager.beginTransaction()
      transaction.remove(oldDialog)
      // commitNow removes the old dialog synchronously, before a new one is shown under the same
      // tag.
      transaction.commitNow()
    }
    // A new dialog is shown only when the activity is not finishing and no old dialog is still
    // added; otherwise loadingDialog becomes null.
    loadingDialog = if (!isFinishing && oldDialog?.isAdded != true) {
      // 隐藏键盘
      closeInput()
      val dialog = ProcessDialog(false, loadingText)
      dialog.setDismissCallback { dismiss?.invoke() }
      dialog.show(fragmentManager, tag)
      dialog
    } else {
      null
    }

    // A null or empty list skips the upload, and submit receives null.
    val result = if (photoList.isNullOrEmpty()) {
      submit(null)
    } else {

      val uploadResult = OssUploadHelper.uploadPictures2Oss(photoList, aty)
      val uploadedUrls = uploadResult.uploadedUrls()
      // A blank URL string closes the dialog and returns false without calling submit.
      if (uploadedUrls.isBlank()) {
        loadingDialog?.dismissAllowingStateLoss()
        return@withContext false
      }
      submit(uploadedUrls)
    }

    loadingDialog?.dismissAllowingStateLoss()

    // The result is true only when data is non-null and its flag is true; null data gives false.
    result.data?.flag == true
  }

}
