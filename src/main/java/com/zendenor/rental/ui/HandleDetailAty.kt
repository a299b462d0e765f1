/*
 * Hosts a HandleDetailFragment in flContent and hands it the id taken from the launching intent.
 * Of the ScanCodeInf callbacks, parseUrl and startScan forward to the fragment's showError,
 * showError() finishes the activity, and showError(message) does nothing. The companion launch
 * writes the id under the same "key_id" extra that setup later reads.
 */
package com.zendenor.rental.ui

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.ui.ScanCodeInf
import com.zendenor.rental.R
import com.zendenor.rental.ui.freagment.HandleDetailFragment
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.lazyNone

/**
 *  处理详情
 *
 */

@Route(path = "/rental/HandleDetailAty")
class HandleDetailAty : BaseActivity(), ScanCodeInf {
    /**
     * Null when the intent carries no "key_id" extra, and that null is still passed to
     * refreshView.
     */
    private val id: String? by lazyNone { intent?.getStringExtra("key_id") }
    /**
     * Created lazily with this activity as its argument, so the same instance serves setup and the
     * scan callbacks.
     */
    private val fragment: HandleDetailFragment by lazy { HandleDetailFragment.newInstance(this) }

    override fun parseUrl(result: String?) {
        fragment.showError()
    }

    override fun showError() {
        finish()
    }

    override fun startScan() {
        fragment.showError()
    }

    override fun showError(message: String?) {

    }

    /**
     * commitNow runs the transaction synchronously, so the fragment is already added when
     * refreshView is called on the next line.
     */
    override fun setup() {
        supportFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.flContent, fragment)
                .commitNow()

        fragment.refreshView(id)
    }

    override fun bindLayout(): Int = R.layout.rental_activity_handle_detail

    companion object {
        /**
         * Unlike ArticleRentalAty.launch, sets no intent flags and returns nothing; when
         * getRouter() or build() yields null, no navigation happens.
         */
        fun launch(context: Context, id: String?) {
            ARouterUtil.getCallback().let { callback ->
                ARouterUtil.getRouter()?.build("/rental/HandleDetailAty")?.apply {
                    withBoolean("is_login", false)
                    withBoolean("login_back_to_current_page", false)
                    withString("key_id", id)
                    navigation(context, callback)
                }
            }
        }
    }
}
