/*
 * A rounded tile that dims when pressed shows an enterprise service's name and background image,
 * and a tap opens either a mini program or the enterprise service screen. bind stores the entity
 * and fills the views. The click listener set in init reads that stored entity, so taps before any
 * bind do nothing. Child views are looked up lazily, after init has inflated the layout into this
 * frame.
 */
package com.zendenor.scaffold.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.zenbevel.round.view.widget.ClaRoundFrameLayout
import com.zendenor.base.utils.defaultRadius
import com.zendenor.base.utils.openMiniProgram
import com.zendenor.base.utils.RouterJump
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.EnterpriseServiceItemEntity
import com.zendenor.scaffold.bean.isYueShengShi
import com.zendenor.utils.loader.load
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.asDrawable
import com.zendenor.utils.ui.setTriggerDelay
import kotlin.LazyThreadSafetyMode

class EnterpriseServiceItemView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ClaRoundFrameLayout(context, attrs) {
    private var entity: EnterpriseServiceItemEntity? = null
    private val ivBg by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.ivBg) }
    private val placeHolder: Drawable? by lazy(LazyThreadSafetyMode.NONE) { R.drawable.bg_c9_4dp.asDrawable() }
    private val tvName by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvName) }

    init {
        setChangeAlphaWhenPress(true)
        FrameLayout.inflate(context, R.layout.scaffold_layout_enterprise_service_item, this)
        setTriggerDelay(this, 600)
        setOnClickListener {
            if (clickEnable()) {
                entity?.let {
                    // The special entry opens a fixed mini program instead of routing; every other
                    // entry passes its name to the enterprise service screen.
                    if (it.isYueShengShi()) "gh_placeholder".openMiniProgram(context) else RouterJump.launchEnterpriseServiceAty(context, it.name)
                }
            }
        }
    }

    public fun bind(item: EnterpriseServiceItemEntity) {
        // Stored first so that later taps act on the most recently bound item.
        entity = item
        tvName.text = item.name
        // The special entry uses a bundled image and ignores item.image; others show the placeholder
        // while loading and on failure.
        if (item.isYueShengShi()) ivBg.setImageResource(R.mipmap.scaffold_bg_yue_sheng_shi) else ivBg.load(item.image) {
            placeholder(placeHolder)
            error(placeHolder)
            radius(defaultRadius())
        }
    }
}
