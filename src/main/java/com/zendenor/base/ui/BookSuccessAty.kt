/*
 * Shows a submission-success screen built from a BookSuccessEntity that is handed over through
 * companion-object statics rather than intent extras. launch stores the entity, fills in its back
 * and button callbacks only where they are unset, navigates to this route and can finish the
 * calling activity. When the page opens, it resolves the entity once, sets the title, and gives
 * the adapter the entity's rows plus an optional spacer and button row. Back presses, the title
 * bar's left click and the confirm button all go through the entity's callbacks, which receive a
 * lambda that runs the default back behaviour.
 */
package com.zendenor.base.ui

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.R
import com.zendenor.base.adapter.BookSuccessAdapter
import com.zendenor.base.entity.AtySuperBack
import com.zendenor.base.entity.BookSuccessAdapterBtnEntity
import com.zendenor.base.entity.BookSuccessAdapterSpaceEntity
import com.zendenor.base.entity.BookSuccessEntity
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.s
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import java.lang.ref.WeakReference

/**
 * 提交成功页面
 */
@Route(path = "/base/BookSuccessAty")
class BookSuccessAty : BaseActivity() {
    companion object {

        /**
         * The entity travels through this static weak reference instead of the intent, so the page
         * can receive the callbacks. It is also held strongly until the page first reads it.
         */
        private var showEntityRef: WeakReference<BookSuccessEntity>? = null

        /**
         * Strong reference cleared by the first resolveShowEntity call, so after that only the
         * weak reference can still supply the entity.
         */
        private var pendingEntity: BookSuccessEntity? = null

        /**
         * 创建普通默认样式
         */
        private fun createDefaultEntity() =
            BookSuccessEntity.createDefaultStyle(s(R.string.base_common_pending_review), s(R.string.base_common_booking_request_submitted))

        /**
         *  @param entity 配置属性,按默认当前显示内容，购买时候
         *  @param closeCurrentAty ：是否直接关闭当前页面
         *  @param btnClick ：默认直接 参数callback 给外部使用
         *  @param back 如果需要自己定制点击后的处理在这里执行，无需处理的话使用默认参数
         */
        fun launch(
            activity: FragmentActivity,
            entity: BookSuccessEntity = createDefaultEntity(),
            closeCurrentAty: Boolean = true,
            btnClick: ((FragmentActivity, AtySuperBack) -> Unit)? = null,
            back: (FragmentActivity, AtySuperBack) -> Unit = { _, superBack -> superBack() },
        ) {
            // Delegates with the localized finish text as the button label, so this overload
            // always asks for a button row.
            launch(activity, s(R.string.base_common_finish), entity, closeCurrentAty, btnClick, back)
        }

        /**
         *  @param entity 配置属性,按默认当前显示内容
         *  @param closeCurrentAty ：是否直接关闭当前页面
         *  @param btnClick ：默认直接 参数callback 给外部使用
         */
        fun launch(
            activity: FragmentActivity,
            btnText: String?,
            entity: BookSuccessEntity = createDefaultEntity(),
            closeCurrentAty: Boolean = true,
            btnClick: ((FragmentActivity, AtySuperBack) -> Unit)? = null,
            back: (FragmentActivity, AtySuperBack) -> Unit = { _, superBack -> superBack() },
        ) {
            showEntityRef = WeakReference(entity)
            pendingEntity = entity
            // Overwrites any btnText already on the entity, and null here removes the button row.
            entity.btnText = btnText
            // Callbacks already set on the entity take precedence over the arguments, and the
            // default back just calls superBack.
            if (entity.back == null) entity.back = back // 处理返回时候的堆栈关系。外部需自行取决定
            if (entity.btnClick == null) entity.btnClick = btnClick
            ARouterUtil.navigationCallback().apply {
                ARouterUtil.router()
                    ?.build("/base/BookSuccessAty")
                    ?.withBoolean("is_login", false)
                    ?.withBoolean("login_back_to_current_page", false)
                    ?.navigation(activity, this)
            }
            // The caller is finished right after navigation is requested, without waiting for the
            // navigation callback.
            if (closeCurrentAty) activity.finish()
        }

        /**
         * Prefers the pending entity and clears it, so a second read, such as by a recreated
         * activity, gets the weak reference's value, or null once it has been collected.
         */
        private fun resolveShowEntity() = pendingEntity?.also { pendingEntity = null } ?: showEntityRef?.get()
    }

    /**
     * Falls back to the default style when both references are empty, so the page still renders.
     */
    private val entity by lazy(LazyThreadSafetyMode.NONE) {
        resolveShowEntity() ?: createDefaultEntity()
    }

    private val titleBar: CustomTitleBar by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.titleBar)
    }
    private val rvData: RecyclerView by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.rvData)
    }

    override fun bindLayout() = R.layout.base_common_book_success_aty

    /**
     *  处理返回时候的堆栈关系。外部需自行取决定
     */
    private fun back() {
        // Passes super.onBackPressed as the AtySuperBack, so the callback decides whether the
        // default back actually happens.
        entity.back?.invoke(activity) { super.onBackPressed() }
    }

    override fun onBackPressed() {
        back()
    }

    override fun setup() {
        initTitleBar(titleBar) {
            title(entity.title)
            leftClick { _, _ ->
                back()
            }
        }
        // Copied so that appending the spacer and button rows leaves the entity's own list
        // unchanged.
        val adapterData = entity.showEntityList.toMutableList()
        if (!entity.btnText.isNullOrBlank()) {
            adapterData.add(BookSuccessAdapterSpaceEntity())
            adapterData.add(BookSuccessAdapterBtnEntity(entity.btnText!!))
        }
        BookSuccessAdapter(activity, entity).also {
            it.setItemChildClickListener { view, pos, item ->
                when (view.id) {
                    // With no btnClick callback the button acts like back(), and otherwise the
                    // callback receives super.onBackPressed to call when it chooses.
                    R.id.base_btn_confirm -> entity.btnClick?.invoke(activity) { super.onBackPressed() } ?: back()
                }
            }
        }.also {
            it.refreshData(adapterData)
        }.also {
            // The layout manager and adapter are set only after the data is loaded, within the
            // same setup pass.
            rvData.layoutManager = LinearLayoutManager(activity)
            rvData.adapter = it
        }
    }
}
