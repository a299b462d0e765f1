/*
 * Routed host activity that places a JsBridgeWebFragment, built from its own intent extras, into
 * its container and forwards back presses to it.
 */
package com.zendenor.web.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.web.R

/**
 * 网页页面：承载 [JsBridgeWebFragment]，参数原样交给它(key_web_url 等)
 */
@Route(path = "/web/JsBridgeWebActivity")
class JsBridgeWebActivity : BaseActivity() {

    private val fragment: JsBridgeWebFragment?
        get() = supportFragmentManager.findFragmentById(R.id.flWebContainer) as? JsBridgeWebFragment

    override fun bindLayout(): Int = R.layout.web_activity_js_bridge

    override fun setup() {
        // This step is skipped when a fragment is already in the container, for example one
        // restored after recreation, so no second copy is added.
        if (fragment == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.flWebContainer, JsBridgeWebFragment.newInstance(intent.extras))
                .commitNow()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The activity handles back itself only when the fragment is absent or did not consume the
        // press.
        if (fragment?.onBackPressed() != true) super.onBackPressed()
    }
}
