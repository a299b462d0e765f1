/*
 * Shows a scan error screen whose message and top icon depend on the text passed to refresh, plus
 * a retry button that asks scanInf to scan again. refresh(null) falls back to the invalid-code
 * text, and onViewCreated sets the title bar and the retry click.
 */
package com.zendenor.base.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zendenor.base.R
import com.zendenor.utils.app.drawable
import com.zendenor.utils.app.findView
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.app.string
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setDrawable
import com.zendenor.utils.ui.setStatusBarColor
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 未知错误代码
 */
class ScanErrorFragment : BaseFragment(R.layout.base_activity_qr_code_unknown), ScanFragmentInf {
    companion object {
        val TAG = ScanErrorFragment::class.java.simpleName
    }

    private val tvMessage by findView<TextView>(R.id.tvMessage)

    private val messageText = string(R.string.base_qr_invalid)

    private val permissionText = string(R.string.base_no_permission_to_operate)

    private val errorIcon by lazyNone { drawable(R.mipmap.ic_load_failed) }

    private val permissionIcon by lazyNone { drawable(R.mipmap.base_ic_permission_denied) }

    override fun refresh() {
        refresh(null)
    }

    /**
     * The icon is chosen from the raw message. A null or blank message shows the default text with
     * the error icon, and only an exact, case-sensitive match with the permission text gets the
     * permission icon.
     */
    fun refresh(message: String?) {
        setStatusBarColor(R.color.transparent, true, false)

        // A message such as "  " counts as blank and shows the invalid-code text.
        tvMessage.text = if (message.isNullOrBlank()) messageText else message
        // 无权限提示使用单独的图标
        val icon = if (permissionText.equals(message)) {
            permissionIcon
        } else {
            errorIcon
        }
        tvMessage.setDrawable(
            drawableTop = icon
        )
    }

    override fun initData() {

    }

    override fun initView() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleBar = view.findViewById<CustomTitleBar>(R.id.titleBar)
        val tvRetry = view.findViewById<TextView>(R.id.tvRetry)
        initTitleBar(titleBar) {
            setTitle(R.string.scan_the_qr_code)
        }
        tvRetry.setOnClickListener {
            // Does nothing while scanInf is null.
            scanInf?.startScan()
        }
    }
}
