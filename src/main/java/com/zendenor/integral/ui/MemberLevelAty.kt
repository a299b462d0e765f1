package com.zendenor.integral.ui

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.init
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.integral.R
import com.zendenor.integral.adapter.MemberBenefitsAdapter
import com.zendenor.integral.adapter.MemberLevelBannerAdapter
import com.zendenor.integral.bean.MemberGradleEntity
import com.zendenor.integral.bean.MemberLevelEntity
import com.zendenor.integral.vm.IntegralVm
import com.zendenor.utils.adapter.decoration.SpaceItemDecoration4
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import kotlin.LazyThreadSafetyMode

@Route(path = "/integral/MemberLevelAty")
class MemberLevelAty : MultipleStatusBaseAty() {
    private val integralVm by viewModels<IntegralVm>()

    /**
     * Each view is looked up in rootView on first use; LazyThreadSafetyMode.NONE skips locking, so
     * these properties must only be read on the main thread.
     */
    private val refreshLayout by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    private val titleBar by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<CustomTitleBar>(R.id.titleBar) }
    private val banner by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<Banner<MemberGradleEntity, MemberLevelBannerAdapter>>(R.id.banner) }
    private val rvBenefits by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<RecyclerView>(R.id.rvBenefits) }
    private val emptyView by lazy(LazyThreadSafetyMode.NONE) {
        // The height is copied from rvBenefits once, on first access, so the empty view does not
        // follow later size changes of the list.
        layoutInflater.inflate(R.layout.layout_load_data_empty_default, rvBenefits, false).also { view ->
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rvBenefits.height)
            view.findViewById<TextView>(R.id.tvEmptyText).text = getString(R.string.integral_no_member_benefits)
        }
    }

    /**
     * Setting up the RecyclerView happens inside this lazy block, so the layout manager, spacing
     * and adapter are attached the first time benefitsAdapter is read, from page selection or from
     * a successful load.
     */
    private val benefitsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        MemberBenefitsAdapter(this).also { adapter ->
            rvBenefits.layoutManager = LinearLayoutManager(this)
            rvBenefits.addItemDecoration(SpaceItemDecoration4(16))
            rvBenefits.adapter = adapter

            // Replace a layout listener kept in the view's tag, then run the new one once right away
            val view: View = rvBenefits
            val tagKey = com.zendenor.utils.R.id.global_layout_listener
            (view.getTag(tagKey) as? ViewTreeObserver.OnGlobalLayoutListener)?.let { oldListener ->
                view.viewTreeObserver.removeOnGlobalLayoutListener(oldListener)
                view.setTag(tagKey, null)
            }
            val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // This runs on every layout pass of the tree, so the empty view is set again
                    // on each pass while the adapter holds no items.
                    if (0 == adapter.itemCount) {
                        adapter.withEmptyView(emptyView)
                    }
                }
            }
            view.setTag(tagKey, layoutListener)
            view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            // dispatchOnGlobalLayout calls every listener registered on this ViewTreeObserver, not
            // only the one just added.
            view.viewTreeObserver.dispatchOnGlobalLayout()
        }
    }

    /**
     * The last loaded data, which onPageSelected reads to find the benefits of the selected page;
     * it stays null until a load succeeds.
     */
    private var entity: MemberLevelEntity? = null
    /**
     * The gradle key of the grade being shown, set by page selection and by the banner adapter's
     * callback, so a reload can return to it.
     */
    private var curShowGradle: String? = null

    override fun getLayoutRes() = R.layout.integral_activity_member_level

    override fun otherViewBgColor() = R.color.c11

    override fun defaultBgColor() = R.color.base_color_1e2024

    override fun initView() {
        initTitleBar(titleBar) {
            title(currentTitle())
            bgColor(defaultBgColor())
            titleColor(R.color.c11)
            iconColor(R.color.c11)
        }

        // The refresh callback only calls showContent on rootView; it does not call loadData.
        refreshLayout.init(this, refresh = { rootView.showContent() })

        banner.apply {
            addBannerLifecycleObserver(this@MemberLevelAty)
            setBannerGalleryEffect(13, 12, 1f)
            addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // getOrNull gives null when no data has loaded or the position is out of
                    // range; then curShowGradle becomes null and the benefits list is emptied.
                    val grade = entity?.gradeList?.getOrNull(position)
                    curShowGradle = grade?.gradle
                    val gainList = grade?.gainList.orEmpty()
                    benefitsAdapter.refreshData(gainList)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }
    }

    override fun currentTitle() = getString(R.string.integral_my_level)

    override suspend fun loadData() {
        // The checks below run in turn on each emitted resource; a failure that is also a net
        // error goes only to showNetError, and a success with null data shows the empty state.
        integralVm.loadMemberLevel()
            .observe(this, Lifecycle.State.STARTED) { resource ->
                with(rootView) {
                    if (resource.loading) {
                        showLoading()
                    }

                    if (resource.failure && !resource.netError) {
                        showFailure(resource)
                    }
                    if (resource.success && resource.data == null) {
                        showEmpty(resource)
                    }

                    if (resource.netError) {
                        showNetError(resource)
                    }

                    if (resource.success) {
                        resource.data?.let { data ->
                            hideLoading()

                            // Stored before the banner is built, so onPageSelected can look up
                            // grades once the adapter pages.
                            entity = data
                            // Start at the grade shown last, or at the user's own grade
                            val startPosition = data.gradeList?.indexOfFirst { grade -> grade.gradle == (curShowGradle ?: data.userGrade) } ?: 0
                            banner.setStartPosition(startPosition)
                            // The first lambda marks the grade equal to data.userGrade; the
                            // trailing lambda records the gradle of the item it receives.
                            banner.setAdapter(MemberLevelBannerAdapter(layoutInflater, data.gradeList.orEmpty(), { grade ->
                                grade.gradle == data.userGrade
                            }) { item ->
                                curShowGradle = item.gradle
                            })

                            // Benefits for the start page are filled here directly from
                            // startPosition; e.g. with grades [A, B, C] and a userGrade of B,
                            // startPosition is 1 and B's gainList is shown.
                            val gainList = data.gradeList?.getOrNull(startPosition)?.gainList.orEmpty()
                            benefitsAdapter.refreshData(gainList)
                        }
                    }
                }

                // The refresh indicator is closed only on a success or failure, and only while the
                // content view is showing; loading states leave it running.
                if (resource.success || resource.failure) {
                    if (rootView.contentViewShowed) {
                        refreshLayout.finishRefresh()
                    }
                }
            }
    }

    override fun customStatusLayout(rootView: MultipleStatusLayout) {
        rootView.setRetryListener { }
    }
}
