/*
 * Horizontal rounded row that shows a name label, with an optional icon, followed by smaller
 * secondary info text. The init block sets orientation, padding and the shared round background,
 * then reads name, info and icon from the view's styled XML attributes. It adds the two lazily
 * built text views in that order, so the name sits left of the info, and fills them only after
 * they are attached.
 */
package com.zendenor.scaffold.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundLinearLayout
import com.zendenor.base.utils.drawablePadding
import com.zendenor.base.utils.horizontalPadding
import com.zendenor.base.utils.leftPadding
import com.zendenor.base.utils.primaryTextColor
import com.zendenor.base.utils.secondaryTextColor
import com.zendenor.base.utils.verticalPadding
import com.zendenor.scaffold.R
import com.zendenor.utils.ui.loadDrawable
import com.zendenor.utils.ui.setDrawables
import com.zendenor.utils.ui.setTextSizeSp
import kotlin.LazyThreadSafetyMode

class ScaffoldPermissionInfoView(
    context: Context,
    attrs: AttributeSet?=null
): ClaRoundLinearLayout(context, attrs) {
    /**
     * Unsynchronized lazy is enough because the shown code reads these views only from init on the
     * constructing thread.
     */
    private val nameLazy: TextView by lazy(LazyThreadSafetyMode.NONE){
        TextView(context).apply {
            layoutParams=LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT
            )
            gravity= Gravity.CENTER_VERTICAL
            setTextSizeSp(this, 16f)
            setTextColor(primaryTextColor())
            compoundDrawablePadding= drawablePadding()
        }
    }
    private val infoLazy: TextView by lazy(LazyThreadSafetyMode.NONE){
        TextView(context).apply {
            // Only a left padding separates the info text from the name label.
            setPadding(leftPadding(), 0, 0, 0)
            setTextSizeSp(this, 10f)
            setTextColor(secondaryTextColor())
        }
    }
    init {
        orientation=LinearLayout.HORIZONTAL
        gravity=Gravity.CENTER_VERTICAL
        setPadding(horizontalPadding(), verticalPadding(),
            horizontalPadding(), verticalPadding())
        setClaBackground(ClaRoundStateType.NORMAL, ClaBackgroundStyle)
        val sa=context.obtainStyledAttributes(attrs, R.styleable.ScaffoldPermissionInfoView)
        val name=sa.getString(R.styleable.ScaffoldPermissionInfoView_scaffold_name)
        val info=sa.getString(R.styleable.ScaffoldPermissionInfoView_scaffold_info)
        // Defaults to -1 when no icon is set, and that value is passed to loadDrawable unchanged.
        val icon=sa.getResourceId(R.styleable.ScaffoldPermissionInfoView_scaffold_icon, -1)
        // Recycling must follow every read, since the typed array cannot be used afterwards.
        sa.recycle()
        addView(nameLazy)
        addView(infoLazy)
        nameLazy.text=name
        nameLazy.setDrawables(context.loadDrawable(icon))
        infoLazy.text=info
    }
}
