package com.zendenor.utils.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.zendenor.utils.R

/**
 * 标题栏：状态栏占位、左侧返回、中间标题、右侧自定义区域、底部分割线。
 * 通过 [com.zendenor.utils.ui.initTitleBar] 配置。
 */
open class CustomTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * 状态栏占位
     */
    val statusView: View = View(context)

    /**
     * 标题栏内容区域
     */
    val rlContent: RelativeLayout = RelativeLayout(context)

    val rlLeft: RelativeLayout = RelativeLayout(context).apply { id = R.id.utils_title_bar_left }

    val rlCenter: RelativeLayout = RelativeLayout(context)

    val rlRight: RelativeLayout = RelativeLayout(context).apply { id = R.id.utils_title_bar_right }

    val ivBack: ImageView = ImageView(context).apply {
        setImageResource(R.drawable.utils_ic_back)
        scaleType = ImageView.ScaleType.CENTER
    }

    val tvTitle: TextView = TextView(context).apply {
        setTextColor(Color.parseColor("#333333"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.CENTER
    }

    val divider: View = View(context).apply { setBackgroundColor(Color.parseColor("#EEEEEE")) }

    init {
        orientation = VERTICAL
        addView(statusView, LayoutParams(LayoutParams.MATCH_PARENT, BarUtils.getStatusBarHeight()))
        statusView.visibility = GONE
        addView(rlContent, LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(44f)))
        addView(divider, LayoutParams(LayoutParams.MATCH_PARENT, 1))

        val side = SizeUtils.dp2px(44f)
        rlContent.addView(rlLeft, RelativeLayout.LayoutParams(side, RelativeLayout.LayoutParams.MATCH_PARENT).apply {
            addRule(RelativeLayout.ALIGN_PARENT_START)
        })
        rlLeft.addView(ivBack, RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        ))
        rlContent.addView(rlRight, RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_END)
            marginEnd = SizeUtils.dp2px(12f)
        })
        rlContent.addView(rlCenter, RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        ).apply {
            marginStart = side
            marginEnd = side
        })
        rlCenter.addView(tvTitle, RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
    }

    fun setTitle(title: CharSequence?) {
        tvTitle.text = title
    }

    fun getTitle(): CharSequence = tvTitle.text

    fun setTitleColor(color: Int) {
        tvTitle.setTextColor(color)
    }

    /**
     * 替换中间的标题控件，null 时显示默认标题
     */
    fun setCenterView(view: View?) {
        rlCenter.removeAllViews()
        val content = view ?: tvTitle
        (content.parent as? android.view.ViewGroup)?.removeView(content)
        rlCenter.addView(content, RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply { addRule(RelativeLayout.CENTER_IN_PARENT) })
    }

    /**
     * 设置右侧控件，null 时清空
     */
    fun setRightView(view: View?) {
        rlRight.removeAllViews()
        if (view == null) return
        (view.parent as? android.view.ViewGroup)?.removeView(view)
        rlRight.addView(view, RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply { addRule(RelativeLayout.CENTER_VERTICAL) })
    }

    fun setShowStatusBar(show: Boolean) {
        statusView.visibility = if (show) VISIBLE else GONE
    }

    fun setShowDivider(show: Boolean) {
        divider.visibility = if (show) VISIBLE else GONE
    }

    fun setShowBack(show: Boolean) {
        rlLeft.visibility = if (show) VISIBLE else INVISIBLE
    }
}
