/*
 * Gives a LinearLayout the cla_ rounded background, lines and alpha dimming. The init block loads
 * them from XML. dispatchDraw draws the lines on top of the children. setPressed and setEnabled
 * forward each state change, once super has applied it, to the shared alpha logic.
 */
package cn.zenbevel.round.view.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import cn.zenbevel.round.view.ClaRoundViewHelper
import cn.zenbevel.round.view.inf.ClaRoundAlphaable
import cn.zenbevel.round.view.inf.ClaRoundLineConfigurable
import cn.zenbevel.round.view.inf.ClaRoundStateConfigurable
import cn.zenbevel.round.view.utils.lazyNull

/**
 * A LinearLayout with the per-state rounded background, the press/disable alpha and the divider lines of
 * the cla_ attributes.
 */
open class ClaRoundLinearLayout constructor(context: Context, attr: AttributeSet? = null) : LinearLayout(context, attr), ClaRoundStateConfigurable, ClaRoundAlphaable, ClaRoundLineConfigurable {

	private val roundHelper by lazyNull { ClaRoundViewHelper(context, attr) }

	init {
		initAttributes(context, attr)
		initRound()
		initBuilder(context, attr)
	}

	override fun getClaRoundViewHelper(): ClaRoundViewHelper = roundHelper

	override fun dispatchDraw(canvas: Canvas) {
		super.dispatchDraw(canvas)
		// The lines are drawn over the content.
		drawRoundBackground(canvas)
	}

	/**
	 * Super runs first so the alpha logic sees the view's current enabled and clickable flags.
	 */
	override fun setPressed(pressed: Boolean) {
		super.setPressed(pressed)
		applyPressedState(this, pressed)
	}

	override fun setEnabled(enabled: Boolean) {
		super.setEnabled(enabled)
		applyEnabledState(this, enabled)
	}

	/**
	 * The interface defaults call this to reach the view they style; returning this keeps
	 * background, lines and alpha on the same view.
	 */
	override fun getView(): View = this

}
