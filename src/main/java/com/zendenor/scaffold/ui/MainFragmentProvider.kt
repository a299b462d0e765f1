/*
 * Function object returning the main fragment from ScaffoldHelper, or a new MainFragment when that
 * returns null.
 */
package com.zendenor.scaffold.ui

import com.zendenor.base.ui.fragment.BaseMainFragment
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.scaffold.fragment.MainFragment

class MainFragmentProvider : () -> BaseMainFragment {
    override fun invoke(): BaseMainFragment {
        return ScaffoldHelper.getMainFragment() ?: MainFragment()
    }
}
