/*
 * A clickable tile shows a service entry's name and icon. When tapped, it either runs the entry's
 * own action or opens the create-order page with the entry's identifiers. The layout is inflated
 * in the constructor, and the child views are looked up lazily, so they exist by first use. bind
 * stores the entity that the click handler later reads, so a click before bind does nothing. The
 * reset methods give callers the raw child views for custom styling.
 */
package com.zendenor.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.base.R
import com.zendenor.base.entity.ServiceCenterBtnEntity
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.image.loadWithOptions
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.getDrawableCompat
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaConstraintLayout

class ServiceCenterButton(context: Context, attr: AttributeSet? = null) : AlphaConstraintLayout(context, attr) {

    private val defaultIconRes = R.mipmap.base_ic_order_place

    /**
     * Fallback when the entity's resource id yields no drawable, resolved once on first need.
     */
    private val defaultIcon by lazy { getDrawableCompat(context, defaultIconRes) }

    private val iv by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.iv) }
    private val ivStatus by lazy(LazyThreadSafetyMode.NONE) { findViewById<ImageView>(R.id.ivStatus) }
    private val tv by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tv) }

    var entity: ServiceCenterBtnEntity? = null

    init {
        inflate(context, R.layout.base_btn_service_center, this)

        setTriggerDelay(600)

        setOnClickListener { if (clickEnable()) jump() }
    }

    fun bind(entity: ServiceCenterBtnEntity) {
        this.entity = entity

        tv.text = entity.name
        // A non-blank URL wins over iconRes: a transparent placeholder shows while loading, and a
        // failed load shows the default mipmap.
        if (!entity.iconUrl.isNullOrBlank()) {
            iv.loadWithOptions(entity.iconUrl) {
                placeholderRes = R.color.transparent
                errorRes = defaultIconRes
            }
        } else {
            val icon = getDrawableCompat(context, entity.iconRes)
            // getDrawableCompat can return null here, so the default icon is used instead.
            iv.setImageDrawable(icon ?: defaultIcon)
        }
    }

    fun jump() {
        // An unbound button ignores the tap.
        val entity = entity ?: return
        // A custom jump action takes precedence over opening the create-order page
        if (entity.jump != null) {
            entity.jump?.invoke()
            return
        }

        val callback = ARouterUtil.navigationCallback()
        // If the router is null, the call chain stops and no page opens.
        context?.let {
            ARouterUtil.router()
                ?.build("/work_order/CreateOrderAty")
                ?.apply {
                    withBoolean("is_login", false)
                    withBoolean("login_back_to_current_page", false)

                    // These extras pass the entity's key, id, name and typeId to the target page.
                    withInt("form_template_id_key", entity.key)
                    withInt("ticket_type_id_key", entity.id)
                    withString("title_key", entity.name)
                    withString("cy_ticket_type_id_key", entity.typeId)
                }
                ?.navigation(it, callback)
        }
    }

    fun resetIcon(block: (iv: ImageView) -> Unit) {
        block.invoke(iv)
    }

    fun resetName(block: (tv: TextView) -> Unit) {
        block.invoke(tv)
    }

    fun resetStatus(block: (ivStatus: ImageView) -> Unit) {
        block.invoke(ivStatus)
    }
}
