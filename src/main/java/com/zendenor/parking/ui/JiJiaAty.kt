/*
 * Shows a fixed pricing-rules image under a title bar. launch opens the screen through the route
 * path declared on the class.
 */
package com.zendenor.parking.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.parking.R
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.image.loadWithOptions
import com.zendenor.utils.ui.initTitleBar
import kotlinx.android.synthetic.main.activity_jijia.*

/**
 * 计价规则
 */
@Route(
    path = "/parking/MonthPayRulesRecordAty",
)
class JiJiaAty : BaseActivity() {

    override fun setup() {
        initTitleBar(titleBar) {
            title = "计价规则"
        }
        // The same local image serves as placeholder and error image, so the rules still show if
        // loading fails.
        imageJijia.loadWithOptions(R.mipmap.tc_jijiaguizhe) {
            placeholder = R.mipmap.tc_jijiaguizhe
            error = R.mipmap.tc_jijiaguizhe
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_jijia
    }

    companion object {
        private const val LOAD_DATA = "load_data"

        /**
         * Returns whatever ARouterUtil.navigate returns for this path, which may be null.
         */
        fun launch(): Any? =
            ARouterUtil.navigate("/parking/MonthPayRulesRecordAty")
    }


}
