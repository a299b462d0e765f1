/*
 * Icon with an unread-count badge; tapping it opens the message route. setSrc and setDrawable set
 * the icon, and setCount formats the badge. bind connects the view to the owner's CommonViewModel:
 * it observes noticeCount into setCount and calls noticeCount again with the unread message type
 * on every ON_RESUME of the owner.
 */
package com.zendenor.base.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zendenor.base.R
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.config.RouterMessagePath
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.base.vm.CommonViewModel

/**
 * 消息图标，右上角显示未读数量，点击打开消息
 */
class MessageCountView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
) : FrameLayout(context, attr) {

    private val ivIcon = ImageView(context)

    /**
     * The badge has 9 sp text, 3 dp side padding and a minimum width of 14 dp. With the 14 dp
     * height set in init, the 7 dp corner radius is half the height, so short counts show as a
     * circle and longer text as a pill.
     */
    private val tvCount = TextView(context).apply {
        textSize = 9f
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColor(context, R.color.c11))
        val padding = (3 * resources.displayMetrics.density).toInt()
        setPadding(padding, 0, padding, 0)
        minWidth = (14 * resources.displayMetrics.density).toInt()
        background = GradientDrawable().apply {
            cornerRadius = 7 * resources.displayMetrics.density
            setColor(ContextCompat.getColor(context, R.color.color_f55f4e))
        }
        visibility = View.GONE
    }

    init {
        addView(ivIcon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(tvCount, LayoutParams(LayoutParams.WRAP_CONTENT, (14 * resources.displayMetrics.density).toInt(), Gravity.END or Gravity.TOP))
        // The whole view is clickable and navigates even when the count is 0.
        setOnClickListener { ARouterUtil.navigate(RouterMessagePath.COMMON_MESSAGE_TYPE_ATY) }
    }

    fun setSrc(@DrawableRes res: Int) {
        ivIcon.setImageResource(res)
    }

    fun setDrawable(drawable: Drawable?) {
        ivIcon.setImageDrawable(drawable)
    }

    /**
     * 显示未读数量，超过99显示99+，0不显示
     */
    fun setCount(count: Int) {
        // A count of 0 or less hides the badge; 5 shows "5" and 100 shows "99+". The text is
        // updated even while the badge is hidden.
        tvCount.visibility = if (count > 0) View.VISIBLE else View.GONE
        tvCount.text = if (count > 99) "99+" else count.toString()
    }

    /**
     * 读取未读数量并随之更新
     */
    fun bind(lifecycleOwner: LifecycleOwner) {
        // If the owner is not a ViewModelStoreOwner, bind returns with nothing observed. Otherwise
        // the provider returns the owner's single CommonViewModel, which is shared with any other
        // user of the same owner.
        val vm = (lifecycleOwner as? ViewModelStoreOwner)?.let {
            ViewModelProvider(it)[CommonViewModel::class.java]
        } ?: return
        // A null count shows as 0, which hides the badge. Each call to bind adds its own pair of
        // observers.
        vm.noticeCount.observe(lifecycleOwner) { setCount(it ?: 0) }
        // read on each resume of the owner, so the count follows messages read in the message centre
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { owner, event ->
            if (event == Lifecycle.Event.ON_RESUME) vm.noticeCount(owner, IBaseHelper.unReadMessageType().toString())
        })
    }
}
