/*
 * Shows one MenuItem as a tappable tile with an icon, a label and a dot or count badge, and on tap
 * passes that item with its sibling list to MenuRouter.launchSubMenuItem, using the item's
 * isNeedLogin as needToLogin. bind must run before a tap does anything, because the listener set
 * in init reads the two fields that bind fills.
 */
package com.zendenor.user.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.zendenor.user.R
import com.zendenor.user.entity.MenuItem
import com.zendenor.user.utils.MenuRouter
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaConstraintLayout
import kotlinx.android.synthetic.main.item_mine.view.*

class MenuSubView(
    context: Context,
    attr: AttributeSet? = null
) : AlphaConstraintLayout(context, attr) {

    // Both stay null until bind, and while either is null the tap listener skips the launch.
    private var item: MenuItem? = null
    private var menuItems: MutableList<MenuItem>? = null

    init {
        inflate(context, R.layout.item_mine, this)
        setTriggerDelay(this, 600L)
        setOnClickListener {
            if (clickEnable(this)) {
                item?.let { item ->
                    menuItems?.let { items ->
                        MenuRouter.instance.launchSubMenuItem(
                            context,
                            items,
                            item,
                            needToLogin = item.isNeedLogin
                        )
                    }
                }
            }
        }
    }

    fun bind(menuItems: MutableList<MenuItem>, item: MenuItem) {
        this.item = item
        this.menuItems = menuItems
        icon.setImageResource(item.iconRes)
        tvDes.text = item.name
        // With sum 3 the badge shows sumSafe, with sum 0 and isUnAuthed it shows statusDesc, and
        // with sum 0 otherwise it is hidden though its text is still set.
        tvDot.isVisible = item.sum > 0 || item.isUnAuthed
        tvDot.text = if (item.sum > 0) item.sumSafe else item.statusDesc
        // The dot sits on a circle constraint; a count badge needs a wider radius
        (tvDot.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            if (item.sum > 0) {
                circleRadius = dp(14)
                circleAngle = 67.5f
            } else {
                circleRadius = dp(6)
                circleAngle = 0f
            }
        }

    }

}
