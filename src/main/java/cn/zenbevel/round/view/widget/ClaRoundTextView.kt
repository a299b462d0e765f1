/*
 * A text view that hands rounded drawing and state handling to a lazily built ClaRoundViewHelper
 * through the round interfaces. The init steps run before the initialized flag is set, so
 * drawable-state callbacks from the super constructor skip the helper.
 */
package cn.zenbevel.round.view.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.zenbevel.round.view.ClaRoundViewHelper
import cn.zenbevel.round.view.inf.ClaRoundAlphaable
import cn.zenbevel.round.view.inf.ClaRoundLineConfigurable
import cn.zenbevel.round.view.inf.ClaRoundStateConfigurable
import cn.zenbevel.round.view.utils.lazyNull

open class ClaRoundTextView constructor(context: Context, attr: AttributeSet? = null) : AppCompatTextView(context, attr), ClaRoundStateConfigurable, ClaRoundAlphaable, ClaRoundLineConfigurable {

	/**
	 * Built on first access without synchronization.
	 */
	private val roundHelper by lazyNull { ClaRoundViewHelper(context, attr) }

	/** False while the super constructor runs (it calls setEnabled for android:enabled). */
	private var initialized = false

	override fun drawableStateChanged() {
		super.drawableStateChanged()
		// Without this guard, a callback during super construction would reach the helper before
		// the init steps run.
		if (initialized) roundHelper.onDrawableStateChanged(this)
	}

	init {
		initAttributes(context, attr)
		initRound()
		initBuilder(context, attr)
		// Set last, so the guard opens only after all three init steps finish.
		initialized = true
	}

	override fun getClaRoundViewHelper(): ClaRoundViewHelper = roundHelper

	override fun dispatchDraw(canvas: Canvas) {
		super.dispatchDraw(canvas)
		// Drawn after super, so it paints over what super drew.
		drawRoundBackground(canvas)
	}

	override fun setPressed(pressed: Boolean) {
		super.setPressed(pressed)
		applyPressedState(this, pressed)
	}

	override fun setEnabled(enabled: Boolean) {
		super.setEnabled(enabled)
		applyEnabledState(this, enabled)
	}

	override fun getView(): View = this

}
