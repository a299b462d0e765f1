/*
 * Each invoke builds a new ClaRoundViewHelper from the stored context and attributes. The object
 * can therefore serve as a deferred initializer that runs only when first needed.
 */
package com.zendenor.base.widget

import android.content.Context
import android.util.AttributeSet
import cn.zenbevel.round.view.ClaRoundViewHelper

internal class RoundViewHelperFactory(
    private val context: Context,
    private val attrs: AttributeSet,
) : () -> ClaRoundViewHelper {
    override fun invoke(): ClaRoundViewHelper {
        return ClaRoundViewHelper(context, attrs)
    }
}
