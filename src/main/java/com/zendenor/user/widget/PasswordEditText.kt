/*
 * An edit text with a trailing eye icon that switches between masked and plain text when the icon
 * area is tapped. setPasswordIsHide keeps the flag, the end drawable and the transformation method
 * in step. init starts it masked. onTouchEvent flips the flag on ACTION_UP inside the icon's
 * horizontal range, then still passes the event to the parent class.
 */
package com.zendenor.user.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import com.zendenor.user.R
import com.zendenor.utils.app.loadDrawable

class PasswordEditText(
	context: Context, attr: AttributeSet? = null
) : AppCompatEditText(context, attr) {
	
	/**
	 * Slack in pixels, the same unit as event.x, added on each side of the icon's hit range.
	 */
	private val touchDelegateArea = 30
	
	private fun getHideDrawable(): Drawable? = loadDrawable(R.drawable.ic_password_disable, this.context)
	
	private fun getShowDrawable(): Drawable? = loadDrawable(R.drawable.ic_password_enable, this.context)
	
	private var passwordIsHide: Boolean? = null
	
	private fun setPasswordIsHide(isHide: Boolean?) {
		passwordIsHide = isHide
		val currentDrawables = this.compoundDrawables
		val drawableLeft = currentDrawables.getOrNull(0)
		val drawableTop = currentDrawables.getOrNull(1)
		// Only an explicit true shows the hide icon, so a null state gets the show icon.
		val drawableEnd = if (true == this.passwordIsHide) getHideDrawable() else getShowDrawable()
		val drawableBottom = currentDrawables.getOrNull(3)
		this.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableEnd, drawableBottom)
		this.transformationMethod =
			if (true == isHide) PasswordTransformationMethod.getInstance() else HideReturnsTransformationMethod.getInstance()
		// Moves the cursor after the last character, or to 0 when text is null.
		this.setSelection(this.text?.length ?: 0)
	}
	
	init {
		this.setPasswordIsHide(true)
	}
	
	override fun onTouchEvent(event: MotionEvent?): Boolean {
		
		// 处理切换显示状态点击
		if ((event?.action == MotionEvent.ACTION_UP) && (this.compoundDrawables[2] != null)) { // 添加了行尾图标
			// This is width minus the drawable width and drawablePadding. For example, width 600,
			// totalPaddingRight 100 and paddingRight 20 give 520, so taps with x between 490 and
			// 630 count.
			val iconLeft = this@PasswordEditText.width - this@PasswordEditText.totalPaddingRight + paddingRight
			if ((event.x > (iconLeft - this.touchDelegateArea)) && (event.x < (this@PasswordEditText.width + this.touchDelegateArea))) { // 检测是否触摸在行尾图标上
				// A null state counts as hidden, so the first toggle reveals the text.
				this.setPasswordIsHide(!(this.passwordIsHide ?: true))
			}
		}
		
		return super.onTouchEvent(event)
	}
	
}
