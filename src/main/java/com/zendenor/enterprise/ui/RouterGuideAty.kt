/*
 * Lets the user choose between two route guides: one selects type 1, on foot, and the other
 * selects type 2, by vehicle. The vehicle button is hidden when the base helper says so. Both
 * buttons are throttled by a 600 ms trigger delay and a clickEnable check, and both feed the
 * setGuideMethod lambda. That lambda restyles the two buttons as a selected/unselected pair and
 * swaps the guide image. Setup applies no selection itself, so the buttons keep their layout
 * styling until the first click.
 */
package com.zendenor.enterprise.ui

import android.widget.ImageView
import android.widget.TextView
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.ui.BaseActivity
import com.zendenor.enterprise.R
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.resolveColor
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.configureTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/enterprise/RouterGuideAty")
class RouterGuideAty : BaseActivity() {
    override fun bindLayout() = R.layout.activity_router_guide

    companion object {
        /**
         * Only this value selects the ground guide, and any other type is handled as the vehicle
         * guide.
         */
        private const val GROUND_GUIDE = 1

        fun launch() {
            // The path must match the @Route path on the class, or navigation will not reach this
            // screen.
            ARouterUtil.navigateTo("/enterprise/RouterGuideAty")
        }
    }

    override fun setup() {
        // Set navigation name.
        configureTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            setTitleText("路线指引")
        }
        if (IBaseHelper.shouldHideCarGuide()) {
            // Hide the vehicle guidance button.
            findViewById<TextView>(R.id.tvCarGuide).visibility = View.GONE
        } else {
            // Display the vehicle guidance button.
            findViewById<TextView>(R.id.tvCarGuide).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tvGroundGuide).apply {
            setTriggerDelay(600L)
            setOnClickListener {
                // The click acts only when clickEnable() allows it, which works together with the
                // trigger delay set just above.
                if (clickEnable()) {
                    setGuideMethod(GROUND_GUIDE)
                }
            }
        }
        findViewById<TextView>(R.id.tvCarGuide).apply {
            setTriggerDelay(600L)
            setOnClickListener {
                if (clickEnable()) {
                    // 2 differs from GROUND_GUIDE, so this click takes the vehicle branch.
                    setGuideMethod(2)
                }
            }
        }
    }

    /**
     * The property is initialised when the object is constructed, before setup runs, so it is
     * already set when a click arrives. Exactly one button gets the selected style. For example,
     * type 2 makes isGroundGuide false, so the ground button gets c6 on bg_c11_4dp, the car button
     * gets c11 on bg_c1_4dp, and the image becomes icon_tingchechangtukou1.
     */
    private var setGuideMethod: (Int) -> Unit = { guideType ->
        val isGroundGuide = GROUND_GUIDE == guideType
        findViewById<TextView>(R.id.tvGroundGuide).apply {
            setTextColor(colorForState(isGroundGuide))
            setBackgroundResource(drawableForState(isGroundGuide))
        }
        findViewById<TextView>(R.id.tvCarGuide).apply {
            setTextColor(colorForState(!isGroundGuide))
            setBackgroundResource(drawableForState(!isGroundGuide))
        }
        val guideImageRes = if (GROUND_GUIDE == guideType) {
            R.mipmap.icon_jinrudasha1
        } else {
            R.mipmap.icon_tingchechangtukou1
        }
        findViewById<ImageView>(R.id.ivGuide).setImageResource(guideImageRes)
    }

    /**
     * A selected button uses bg_c1_4dp and an unselected one uses bg_c11_4dp.
     */
    private fun drawableForState(isSelected: Boolean) =
        if (isSelected) R.drawable.bg_c1_4dp else R.drawable.bg_c11_4dp

    /**
     * The text colour is c11 when selected and c6 otherwise, resolved from the resource id into a
     * colour value.
     */
    private fun colorForState(isSelected: Boolean): Int {
        val colorRes = if (isSelected) R.color.c11 else R.color.c6
        return resolveColor(colorRes)
    }
}
