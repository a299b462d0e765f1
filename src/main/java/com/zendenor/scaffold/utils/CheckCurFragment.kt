/*
 * Answers whether the shown tab is home or mine by finding MainFragment inside the first
 * MainActivity in the activity list and asking its current fragment. A missing activity, fragment
 * or current fragment gives false, and init does nothing.
 */
package com.zendenor.scaffold.utils

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.zendenor.base.config.ICurFragmentProvider
import com.zendenor.scaffold.fragment.MainFragment
import com.zendenor.scaffold.ui.MainActivity
import com.zendenor.utils.app.fragmentManager

class CheckCurFragment : ICurFragmentProvider {
    private val mainFragment: MainFragment?
        get() {
            // Looked up afresh on every call, with nothing cached.
            val activity = ActivityUtils.getActivityList().firstOrNull { it is MainActivity } ?: return null
            return fragmentManager(activity)?.findFragmentByTag(MainFragment::class.java.simpleName) as? MainFragment
        }

    override fun isHome(): Boolean {
        return mainFragment?.currentFragment?.isHome ?: false
    }

    override fun isMine(): Boolean {
        return mainFragment?.currentFragment?.isMine ?: false
    }

    override fun init(context: Context?) {

    }
}
