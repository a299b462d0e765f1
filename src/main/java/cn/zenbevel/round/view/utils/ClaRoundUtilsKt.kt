package cn.zenbevel.round.view.utils

import android.graphics.Color
import kotlin.LazyThreadSafetyMode
import kotlin.math.absoluteValue
import kotlin.math.min

const val INVALID_VALUE = -1000

const val INVALID_VALUE_F = -1000.0F

/** Lazy value without thread synchronization. */
inline fun <T> lazyNull(crossinline block: () -> T) = lazy(LazyThreadSafetyMode.NONE) { block() }

/** Scales the alpha of this color by [percent]; the color is returned unchanged if [percent] is [INVALID_VALUE_F] or on failure. */
fun Int.withAlphaPercent(percent: Float): Int {
	return if (percent == INVALID_VALUE_F) {
		this
	} else {
		runCatching {
			val red = Color.red(this)
			val green = Color.green(this)
			val blue = Color.blue(this)
			// Alpha is scaled, truncated, made non-negative and capped: alpha 200 at 0.5 gives
			// 100, at 2.0 gives 255, at -0.5 gives 100.
			return@runCatching Color.argb(min((Color.alpha(this) * percent).toInt().absoluteValue, 255), red, green, blue)
		}.getOrDefault(this)
	}
}
