/*
 * Describes one main tab. The name and the lazily built fragment go to BaseTabData, while the two
 * icons, the layout orientation and the text flag stay here.
 */
package com.zendenor.scaffold.fragment

import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import com.zendenor.base.ui.fragment.BaseFragment
import com.zendenor.base.utils.BaseTabData

class MainTabData(
    name: String,
    fragment: Lazy<BaseFragment?>?,
    val iconNormal: Drawable?,
    val iconSelect: Drawable?,
    var orientation: Int = LinearLayout.VERTICAL,
    var isShowText: Boolean? = false
) : BaseTabData(name, fragment)
