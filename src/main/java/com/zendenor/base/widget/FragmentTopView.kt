/*
 * A horizontal top bar for a fragment screen that builds an optional title, scan button, message
 * view and settings button from XML attributes and adds only those switched on, in that order.
 * After adding them, init pads neighbours apart and applies the starting colour. The host then
 * calls bind to pass a lifecycle owner to the message view, and calls changeColor with a 0–1
 * percent that sets both the icon and title colours and the background alpha. The scan button
 * opens the scan screen; logged-in users without camera permission first see an explanation
 * dialog, and confirming it opens the scan screen anyway.
 */
package com.zendenor.base.widget

import android.Manifest
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.FloatRange
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.PermissionUtils
import com.zendenor.base.R
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.utils.RouterJump
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.closeKeyboard
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.getColorCompat
import com.zendenor.utils.app.getColorWithAlpha
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.dialog.ConfirmDialog
import com.zendenor.utils.ui.StatusUtils
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.drawableValue
import com.zendenor.utils.ui.getAty
import com.zendenor.utils.ui.getLifecycleScope
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.setVisible
import com.zendenor.utils.widget.AlphaImageButton
import kotlinx.coroutines.launch

class FragmentTopView(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val tvTitle: TextView by lazyNone {
        TextView(context).apply {
            // Zero width with weight 1 makes the title take all leftover width, which pushes the
            // buttons to the end of the bar.
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
                marginEnd = 15.dpToPx
            }
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTextColor(context.getColorWithAlpha(R.color.c11))
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }
    }

    // Kept as a Lazy so that callers can check whether the scan button was ever created
    private val ivScan = lazyNone {
        AlphaImageButton(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            setBackgroundResource(R.color.transparent)
            setImageDrawable(
                context.drawableValue(R.drawable.icon_40dp, R.color.c11)
            )
            scaleType = ImageView.ScaleType.CENTER
            setTriggerDelay(600)
            setOnClickListener {
                if (clickEnable(this)) {
                    if (IBaseHelper.instance.isLogin()) {
                        // 已登录用户需要检测相机权限
                        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                            // 相机权限已授予，直接跳转到扫码界面
                            RouterJump.launchScanCode(context, true, isFinish = false, isRequest = false)
                        } else {
                            // 相机权限未授予，显示权限说明弹窗
                            showCameraPermissionDialog()
                        }
                    } else {
                        // 未登录用户直接跳转到扫码界面
                        RouterJump.launchScanCode(context, true, isFinish = false, isRequest = false)
                    }
                }
            }
        }
    }

    private val ivMessage: MessageCountView by lazyNone {
        MessageCountView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
            setBackgroundResource(R.color.transparent)
            setDrawable(context.drawableValue(R.drawable.ic_message, R.color.c11))
        }
    }

    private val ivSetting: AlphaImageButton by lazyNone {
        AlphaImageButton(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
            )
            scaleType = ImageView.ScaleType.CENTER
            setBackgroundResource(R.color.transparent)
            setImageDrawable(
                context.drawableValue(R.drawable.svg_setting, R.color.c11)
            )
            setTriggerDelay(600)
            setOnClickListener {
                if (clickEnable(this)) {
                    ARouterUtil.navigate("/setting/SettingsAty")
                }
            }
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
        // Adds 8dp above and 3dp below on top of any padding set in XML, before the status bar
        // adjustment.
        setPadding(paddingStart, paddingTop + 8.dpToPx, paddingEnd, paddingBottom + 3.dpToPx)
        StatusUtils.addStatusBarTopPadding(this)
        // Defaults are: background alpha 1, every show flag false, and the title taken from the
        // home_title string resource when the attribute is absent.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FragmentTopView)
        val baseAlpha = typedArray.getFloat(R.styleable.FragmentTopView_bg_alpha_percent, 1f)
        val showMessage = typedArray.getBoolean(R.styleable.FragmentTopView_show_message, false)
        val showScan = typedArray.getBoolean(R.styleable.FragmentTopView_show_scan, false)
        val showSettings =
            typedArray.getBoolean(R.styleable.FragmentTopView_show_setting, false)
        val title = typedArray.getString(R.styleable.FragmentTopView_home_title)
            ?: context.getString(R.string.home_title)
        val showTitle = typedArray.getBoolean(R.styleable.FragmentTopView_show_home_title, false)
        // The attributes must be read into locals before recycle, because the TypedArray must not
        // be used after it.
        typedArray.recycle()
        if (showTitle) {
            tvTitle.text = title
            addView(tvTitle)
        }

        if (showScan) {
            addView(ivScan.value)
        }
        if (showMessage) {
            addView(ivMessage)
        }
        if (showSettings) {
            addView(ivSetting)
        }
        // Runs after every addView, so childCount is final. With three children, the first gets
        // only 7.5dp extra end padding, the middle gets 7.5dp on both sides and the last only on
        // its start, so each gap is 15dp. A single child gets none.
        val padding = 7.5f.dpToPx
        children.forEachIndexed { index, view ->
            view.setPadding(
                view.paddingStart + if (index == 0) 0 else padding,
                view.paddingTop,
                view.paddingEnd + if (index == childCount - 1) 0 else padding,
                view.paddingBottom
            )
        }
        // changeColor touches tvTitle, ivMessage and ivSetting, so their lazies are created here
        // even when they are not added. ivScan is guarded by isInitialized, so it exists only when
        // show_scan is true.
        changeColor(baseAlpha)
    }

    fun bind(lifecycleOwner: LifecycleOwner) {
        // The lifecycle owner is forwarded only while the message view reports VISIBLE.
        if (ivMessage.visibility == VISIBLE) {
            ivMessage.bind(lifecycleOwner)
        }
    }

    fun changeBackColorAlpha(@FloatRange(from = 0.0, to = 1.0) percent: Float) {
        // Example: 0.5 gives 127.5, which becomes 127. Results of 255 or more are capped at 255.
        val alpha = percent * 255
        // mutate lets the alpha change apply to this view's background drawable alone rather than
        // to a drawable shared with others. If there is no background, the call does nothing.
        background?.mutate()?.alpha = if (alpha >= 255) 255 else alpha.toInt()
    }

    fun changeColor(@FloatRange(from = 0.0, to = 1.0) percent: Float) {
        // The threshold is strict: 0.3 gives a black title and untinted icons, while 0.2 and below
        // keep the c11 tint.
        if (percent > 0.2) {
            tvTitle.setTextColor(getColorCompat(R.color.black))
            ivMessage.setSrc(R.drawable.ic_message)
            if (ivScan.isInitialized()) {
                ivScan.value.setImageResource(R.drawable.ic_scan)
            }
            ivSetting.setImageResource(R.drawable.svg_setting)
        } else {
            tvTitle.setTextColor(getColorCompat(R.color.c11))
            ivMessage.setDrawable(context.drawableValue(R.drawable.ic_message, R.color.c11))
            if (ivScan.isInitialized()) {
                ivScan.value.setImageDrawable(
                    context.drawableValue(R.drawable.ic_scan, R.color.c11)
                )
            }
            ivSetting.setImageDrawable(context.drawableValue(R.drawable.svg_setting, R.color.c11))
        }
        changeBackColorAlpha(percent)
    }

    /**
     * Does nothing unless the scan button was created. Weight 1 lets it absorb the leftover width,
     * and FIT_START draws its icon at the start edge, 8dp in from the margin.
     */
    fun setScanGravityStart() {
        if (ivScan.isInitialized()) {
            (ivScan.value.layoutParams as? LayoutParams)?.apply {
                weight = 1f
                marginStart = 8.dpToPx
                ivScan.value.scaleType = ImageView.ScaleType.FIT_START
            }
        }
    }

    /**
     * If the scan button was never created, nothing is shown or hidden.
     */
    fun showScan(show: Boolean) {
        if (ivScan.isInitialized()) {
            ivScan.value.setVisible(show)
        }
    }
    
    /**
     * 显示相机权限弹窗
     */
    private fun showCameraPermissionDialog() {
        // If no activity is found, run is skipped and no dialog appears.
        val activity = getAty()
        activity?.run {
            val dialogFragment = ConfirmDialog::class.java.simpleName
            // The dialog is tagged with the ConfirmDialog class name, so any earlier instance with
            // that tag is found here and a remove is committed before a new one is shown.
            val fragmentByTag = supportFragmentManager.findFragmentByTag(dialogFragment)
            val dialog = fragmentByTag as? ConfirmDialog
            if (dialog != null) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.remove(dialog)
                transaction.commit()
            }
            // Returns when the activity is finishing, or when the dialog that was found still
            // reports isAdded, so a second dialog is not stacked on it.
            if (isFinishing || dialog != null && dialog.isAdded) {
                return
            }
            // The keyboard is closed so it does not sit over the dialog.
            closeKeyboard(this)
            val supportFragmentManager = supportFragmentManager
            ConfirmDialog {
                titleText = "相机权限使用说明"
                contentText =
                    "当您进行相机拍摄时，如扫一扫、上传头像拍照功能，需要获取您的相机授权。若不授权，您将无法使用相机进行拍摄、扫描，但不影响App其他功能使用"
                confirmText = "知道了"
                cancelText = null
                confirmListener = {
                    this@FragmentTopView.getLifecycleScope()?.launch {
                        BaseConfig.initH5Urls(true)
                    }
                    RouterJump.launchScanCode(this@FragmentTopView.context, true, isFinish = false, isRequest = false)
                    true
                }

            }.show(supportFragmentManager, dialogFragment)

        }
    }

}
