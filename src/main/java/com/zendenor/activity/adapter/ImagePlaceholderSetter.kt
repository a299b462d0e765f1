/*
 * A reusable function object that gives an ImageOptions the same list placeholder image for both
 * its loading and error states.
 */
package com.zendenor.activity.adapter

import com.zendenor.activity.R
import com.zendenor.utils.image.core.ImageOptions

internal object ImagePlaceholderSetter : (ImageOptions) -> Unit {
	private fun applyPlaceholder(options: ImageOptions) {
		options.placeholder(R.mipmap.scaffold_place_holder_list)
		options.error(R.mipmap.scaffold_place_holder_list)
	}

	override fun invoke(options: ImageOptions) {
		applyPlaceholder(options)
	}
}
