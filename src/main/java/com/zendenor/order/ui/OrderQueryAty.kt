/*
 * Order search screen, in which a text field and a search button switch one content container
 * between a query fragment and a result list fragment. Typing recolors the search button.
 * Confirming a search trims the input, shows the results and records the term in query history.
 * Pressing back on the results returns to the query fragment instead of closing the screen.
 */
package com.zendenor.order.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.expand
import com.zendenor.order.R
import com.zendenor.order.ui.fragment.OrderListFragment
import com.zendenor.order.ui.fragment.OrderQueryFragment
import com.zendenor.order.utils.QueryHistoryEntity
import com.zendenor.order.utils.QueryHistoryHelper
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.ui.initTitleBar
import kotlinx.android.synthetic.main.order_activity_order_query.*

/**
 * 订单搜索
 */
@Route(path = "/order/OrderQueryAty")
class OrderQueryAty : BaseActivity() {
    // The path given to navigate must match the @Route annotation on this class.
    companion object {
        /** 跳转到当前界面 */
        fun launch(): Any? = ARouterUtil.navigate("/order/OrderQueryAty")
    }

    override fun bindLayout(): Int = R.layout.order_activity_order_query

    override fun setup() {
        initTitleBar(titleBar) {
            title(getString(R.string.order_order_search))
            onLeftClick { _, _ -> onBackPressed() }
        }

        tvSearch.expand(dp2px(20), dp2px(20))

        // The screen opens in query mode; flContent holds one fragment at a time, swapped with
        // replace.
        FragmentUtils.replace(supportFragmentManager, OrderQueryFragment.newInstance(), R.id.flContent)

        // Posted so the keyboard request runs after the field has been laid out.
        etSearch.post { KeyboardUtils.showSoftInput(etSearch) }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the field's current text rather than s; whitespace-only text counts as
                // blank and gets the c14 color.
                if (etSearch.text.toString().isNotBlank()) {
                    tvSearch.setTextColor(colorOf(R.color.black))
                } else {
                    tvSearch.setTextColor(colorOf(R.color.c14))
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                editSearch()
            }
            // Returning false leaves the editor action unconsumed, so default handling still runs.
            false
        }
        tvSearch.setOnClickListener {
            editSearch()
        }
    }

    private fun editSearch() {
        val input = etSearch.text.toString().trim()
        // Whitespace-only input is ignored, so it never reaches the results or the history.
        if (input.isNotEmpty()) {
            search(input)
            QueryHistoryHelper.add(QueryHistoryEntity(input))
        }
    }

    override fun onBackPressed() {
        val fragment = FragmentUtils.getTop(supportFragmentManager)
        // The field is cleared in both branches before the fragment check.
        etSearch.setText("")
        if (fragment is OrderListFragment) {
            FragmentUtils.replace(supportFragmentManager, OrderQueryFragment.newInstance(), R.id.flContent)
        } else {
            finish()
        }
    }

    /**
     * 搜索
     */
    fun search(query: String? = null) {
        // setText triggers the TextWatcher above, so the button color follows the query.
        etSearch.setText(query)
        // This puts the cursor at the end of the query, or at 0 when query is null.
        etSearch.setSelection(query?.length ?: 0)
        KeyboardUtils.hideSoftInput(etSearch)

        // Each search builds a new OrderListFragment with the keyword, replacing whatever is
        // shown.
        FragmentUtils.replace(supportFragmentManager, OrderListFragment.newInstance(keyword = query), R.id.flContent)
    }
}
