/*
 * Shows MaterialPermitDetailFragment inside an activity reached through an ARouter route. launch
 * puts an id and three flags into the route extras, and the activity reads them lazily from its
 * intent. The flags go to the fragment when it is created, and the id goes in after commitNow. The
 * ScanCodeInf scan callbacks only reload the fragment's data, while the no-argument showError
 * closes the screen.
 */
package com.zendenor.material.ui

import android.content.Context
import androidx.fragment.app.commitNow
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.ui.ScanCodeInf
import com.zendenor.material.R
import com.zendenor.material.ui.fragment.MaterialPermitDetailFragment
import com.zendenor.utils.app.ARouterUtil

/**
 * This path must stay equal to the literal built in launch, which repeats it instead of reading
 * this annotation.
 */
@Route(path = "/materialPermit/ReleaseDetailOfHandleAty")
class ReleaseDetailOfHandleAty :BaseActivity() ,ScanCodeInf{

    companion object {
        const val KEY_CANCEL_TRIP = "cancel_trip"
        const val IS_YUNYING_TRIP = "nosbp_trip"
        const val IS_SHOW_BUTTON = "show_button"

        /**
         * 路由启动该界面
         */
        fun launch(
            context: Context,
            id: String?,
            trip: Boolean = false,
            isnotsbp: Boolean = false,
            isshowButton: Boolean = false
        ) {
            val callback = ARouterUtil.getNavigationCallback()
            ARouterUtil.getRouter()?.build("/materialPermit/ReleaseDetailOfHandleAty")
                ?.withBoolean("is_login", false)//是否登录
                ?.withBoolean("login_back_to_current_page", false)//后续页面是否返回该页面
                ?.withString("key_id", id)
                ?.withBoolean(KEY_CANCEL_TRIP,trip)
                ?.withBoolean(IS_YUNYING_TRIP,isnotsbp)
                ?.withBoolean(IS_SHOW_BUTTON,isshowButton)
                ?.navigation(context, callback)
        }
    }


    /**
     * A missing key_id becomes an empty string, and refreshView still receives it.
     */
    private val id by lazy(LazyThreadSafetyMode.NONE) { intent?.getStringExtra("key_id") ?: "" }

    /**
     * Each flag falls back to false when its extra is absent, so calling launch with its defaults
     * gives the same result as not passing the flag.
     */
    private val isTrip by lazy(LazyThreadSafetyMode.NONE) { intent?.getBooleanExtra(KEY_CANCEL_TRIP,false)?:false }

    private val isNotSbp by lazy(LazyThreadSafetyMode.NONE) { intent?.getBooleanExtra(IS_YUNYING_TRIP,false)?:false }

    private val isShowButton by lazy(LazyThreadSafetyMode.NONE) { intent?.getBooleanExtra(IS_SHOW_BUTTON,false)?:false }

    /**
     * The fragment is created once per activity instance, so setup and every callback act on the
     * same fragment.
     */
    private val fragment by lazy {
        MaterialPermitDetailFragment.newInstance(this,isTrip,isNotSbp,isShowButton)
    }

    override fun bindLayout(): Int? = R.layout.material_permit_activity_release_detail_of_handle

    override fun setup() {
        //显示指定的 Fragment
        supportFragmentManager.commitNow {
            setReorderingAllowed(true)
            replace(R.id.flContent, fragment)
        }
        // commitNow attaches the fragment first, so its status layout exists for this call.
        fragment.refreshView(id)
    }

    override fun parseUrl(result: String?) {
        fragment.reLoadData()
    }
    /**
     * The no-argument showError closes the activity instead of showing anything.
     */
    override fun showError() {
       finish()
    }

    override fun startScan() {
        fragment.reLoadData()
    }

    override fun showError(message: String?) {

    }
}
