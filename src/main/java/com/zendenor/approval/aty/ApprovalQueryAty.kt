/*
 * Provides a search screen for approvals that swaps between two fragments in one container. It
 * starts on the query fragment with the keyboard shown. Submitting a non-blank term, by the search
 * button or the IME search action, replaces the query fragment with a list fragment filtered by
 * that term and by the type read from the launch intent. Back from the list restores the query
 * fragment, and back from the query screen finishes the activity. The text field is shared state:
 * its content drives the search button color, and it is cleared on each back press.
 */
package com.zendenor.approval.aty

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.zendenor.approval.R
import com.zendenor.approval.fragment.ApprovalListFragment
import com.zendenor.approval.fragment.ApprovalQueryFragment
import com.zendenor.approval.utils.QueryHistoryEntity
import com.zendenor.approval.utils.QueryHistoryManager
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.expand
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.initTitleBar
import kotlinx.android.synthetic.main.approval_activity_approval_query.*

@Route(path = "/approval/ApprovalQuery")
class ApprovalQueryAty : BaseActivity() {

    // Read once on first use; a missing intent or extra yields -1, and the value is passed
    // unchanged to every list fragment this screen creates.
    private val type by lazy {
        intent?.getIntExtra(KEY_TYPE, -1) ?: -1
    }

    override fun setup() {
        initTitleBar(titleBar) {
            setTitle(getString(R.string.approval_search_title))
            setNavigationClick { _, _ ->
                onBackPressed()
            }
        }

        tvSearch.expand(20.dp, 20.dp)
        //显示
        FragmentUtils.replace(supportFragmentManager, ApprovalQueryFragment.newInstance(), R.id.flContent)

        // Posted so the keyboard request runs after the field is attached and laid out.
        etSearch.post {
            KeyboardUtils.showSoftInput(etSearch)
        }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Checks the field's current text rather than s; whitespace-only input such as "
                // " counts as blank and keeps the button in the c14 color.
                if (etSearch.text.toString().isNotBlank()) {
                    tvSearch.setTextColor(colorOf(R.color.black))
                } else {
                    tvSearch.setTextColor(colorOf(R.color.c14))
                }
            }
        })

        etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchFromInput()
            }
            // Returning false leaves the action unconsumed, so default editor handling still runs
            // after the search.
            false
        }

        tvSearch.setOnClickListener {
            searchFromInput()
        }
    }


    private fun searchFromInput() {
        // Trimmed, so " abc " is searched and saved as "abc", while an all-space entry does
        // nothing.
        val searchKey = etSearch.text.toString().trim()
        if (searchKey.isNotEmpty()) {
            //搜索
            search(searchKey)
            //保存
            QueryHistoryManager.save(QueryHistoryEntity(searchKey))
        }
    }

    // Public and, unlike searchFromInput, does not write to history. It writes the term back into
    // the field with the cursor at its end; a null query sets empty text with the cursor at 0.
    // Each call creates a new list fragment rather than refreshing the one shown.
    fun search(query: String? = null) {
        etSearch.setText(query)
        etSearch.setSelection(query?.length ?: 0)
        KeyboardUtils.hideSoftInput(etSearch)
        FragmentUtils.replace(
            supportFragmentManager,
            ApprovalListFragment.newInstance(type, query, null, null),
            R.id.flContent
        )
    }

    override fun bindLayout(): Int? {
        return R.layout.approval_activity_approval_query
    }

    override fun onBackPressed() {
        val currentFragment = FragmentUtils.getTopShow(supportFragmentManager)
        // Cleared before the branch, which also resets the search button color through the text
        // watcher.
        etSearch.setText("")
        if (currentFragment is ApprovalListFragment) {
            FragmentUtils.replace(supportFragmentManager, ApprovalQueryFragment.newInstance(), R.id.flContent)
        } else {
            finish()
        }
    }


    companion object {
        private const val KEY_TYPE = "key_type"

        fun launch(context: Context, type: Int) {
            val callback = ARouterUtil.navigationCallback()
            val router = ARouterUtil.router()
            // With no router available the call silently does nothing.
            if (router != null) {
                val postcard = router.build("/approval/ApprovalQuery")
                postcard.withBoolean("is_login", false)
                postcard.withBoolean("login_back_to_current_page", false)
                postcard.withInt(KEY_TYPE, type)
                postcard.navigation(context, callback)
            }
        }
    }
}
