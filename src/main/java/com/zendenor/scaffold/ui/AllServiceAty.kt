/*
 * Shows the saved common services above the full service list and lets the user edit the saved
 * set. loadData fetches the services, and every later change only rebuilds the two groups through
 * showServices; this includes entering or leaving manage mode, cancelling and tapping an item.
 * manageMode and selectedIds are the shared state. The title-bar button copies the saved ids into
 * selectedIds on entry and writes them back on exit. The adapter's delegate reads both through
 * isManageMode and selectedIds. Outside manage mode selectedIds is always empty, so the delegate
 * sees no item as collected there.
 */
package com.zendenor.scaffold.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.base.entity.ServiceCenterBtnEntity
import com.zendenor.base.entity.covert
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.scaffold.R
import com.zendenor.scaffold.adapter.SbpHomeFlexForServiceDelegate
import com.zendenor.scaffold.bean.SbpHomeFlexForServiceEntity
import com.zendenor.scaffold.config.getCollectServiceIdS
import com.zendenor.scaffold.config.setCollectServiceIdS
import com.zendenor.scaffold.service.vm.ScaffoldVm
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setVisible
import com.zendenor.utils.widget.AlphaRelativeLayout
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 全部服务：我的常用服务和全部服务，管理时点击服务加入或移出常用服务，保存后生效
 */
@Route(path = "/scaffold/AllServiceAty")
class AllServiceAty : MultipleStatusBaseAty() {

    private val scaffoldVm: ScaffoldVm by viewModels()

    /**
     * Read by showServices to choose where the common group's ids come from, and sent to the view
     * model when loading.
     */
    private var manageMode = false

    /** 管理时选中的常用服务 */
    val selectedIds: MutableSet<Int> = linkedSetOf()

    /** 全部服务 */
    private var services: List<ServiceCenterBtnEntity> = emptyList()

    /**
     * Exposes the base class's rootView under its concrete type.
     */
    val statusLayout: MultipleStatusLayout
        get() = rootView

    val titleLayout: LinearLayout by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById(R.id.llContent) }

    val rightLayout: AlphaRelativeLayout by lazy(LazyThreadSafetyMode.NONE) {
        // Inflated without a parent, so root layout attributes in the XML are not applied; the
        // title bar receives this view through setRightView.
        LayoutInflater.from(this).inflate(R.layout.scaffold_layout_service_manage, null) as AlphaRelativeLayout
    }

    /** 非管理状态的提示栏 */
    val normalBar: View by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById(R.id.llNormalBar) }

    /** 管理状态的操作栏 */
    val manageBar: View by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById(R.id.llManageBar) }

    private val tvManage by lazy(LazyThreadSafetyMode.NONE) { rightLayout.findViewById<ClaRoundTextView>(R.id.tvManage) }
    private val tvCancel by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<AlphaTextView>(R.id.tvCancel) }
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<RecyclerView>(R.id.rvData) }

    /**
     * The adapter keeps this activity so its delegate reads manage mode and the selection at bind
     * time.
     */
    private val serviceAdapter by lazy(LazyThreadSafetyMode.NONE) { ServiceAdapter(this, this) }

    override fun getLayoutRes(): Int = R.layout.scaffold_aty_all_service

    override fun initView() {
        initTitleBar(this, findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(R.string.scaffold_all_services)
            setRightView { _, _ -> rightLayout }
        }
        rightLayout.setOnClickListener {
            // Same toggle as the manage button: entering starts from the saved services, leaving
            // saves the selection.
            tvManage.isActivated = !tvManage.isActivated
            if (tvManage.isActivated) {
                // Set before the showServices call at the end, because showServices picks its id
                // source from manageMode.
                setManageMode(true)
                selectedIds.clear()
                // Filled before showServices runs, so manage mode opens with the saved services
                // already in the common group.
                selectedIds.addAll(getCollectServiceIdS())
                setVisible(normalBar, false)
                setVisible(manageBar, true)
                tvManage.setText(R.string.scaffold_save)
            } else {
                setManageMode(false)
                // Saved before the clear; clearing first would store an empty selection.
                setCollectServiceIdS(selectedIds)
                selectedIds.clear()
                setVisible(normalBar, true)
                setVisible(manageBar, false)
                tvManage.setText(R.string.scaffold_manage)
            }
            // A single rebuild after either branch.
            showServices()
        }
        // Unlike the toggle, nothing is written back, so the saved ids stay as they were; clearing
        // selectedIds keeps it empty outside manage mode.
        tvCancel.setOnClickListener {
            // Leaves manage mode without saving.
            tvManage.isActivated = false
            tvManage.setText(R.string.scaffold_manage)
            setManageMode(false)
            selectedIds.clear()
            setVisible(normalBar, true)
            setVisible(manageBar, false)
            showServices()
        }
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.adapter = serviceAdapter
    }

    override suspend fun loadData() {
        // The current mode and saved ids go with the request. On success the stored list is
        // replaced and shown. Net errors and other failures each get their own status view, and a
        // result with none of the three flags changes nothing.
        scaffoldVm.loadAllService(manageMode, getCollectServiceIdS(), this).observe { res ->
            if (res.success) {
                // Entries without a flex value are dropped; later refreshes reuse this list
                // without reloading.
                services = res.data.orEmpty().mapNotNull { it.flex }.covert()
                rootView.showContent()
                showServices()
            } else if (res.netError) {
                rootView.showNetError(res)
            } else if (res.failure) {
                rootView.showFailure(res)
            }
        }
    }

    private fun showServices() {
        // Manage mode shows the unsaved selection, otherwise the saved ids.
        val collectIds = if (manageMode) selectedIds else getCollectServiceIdS()
        // If two services share an id, the later one wins.
        val byId = services.associateBy { it.id }
        // Copies marked as selected, so manage mode shows the remove badge on the common group.
        val collected = collectIds.mapNotNull { byId[it] }.map {
            ServiceCenterBtnEntity(
                id = it.id, name = it.name, key = it.key, iconRes = it.iconRes, isAll = it.isAll,
                iconUrl = it.iconUrl, isSelect = true, url = it.url, typeId = it.typeId, jump = it.jump,
            )
        }
        // The whole list is replaced on every call: the common group first, then all services.
        serviceAdapter.refreshData(
            listOf(
                SbpHomeFlexForServiceEntity.myCollect(collected),
                SbpHomeFlexForServiceEntity(getString(R.string.scaffold_all_services), services),
            ),
            false
        )
    }

    fun isManageMode(): Boolean = manageMode

    /**
     * Only stores the flag; callers refresh the views themselves.
     */
    fun setManageMode(manage: Boolean) {
        manageMode = manage
    }

    /**
     * 管理时点击服务：加入或移出常用服务
     */
    fun onItemSelected(entity: ServiceCenterBtnEntity) {
        // Taps outside manage mode are ignored, which keeps selectedIds empty there.
        if (!manageMode) return
        // Toggles membership. With {1, 4}, tapping 4 gives {1}, and tapping 7 gives {1, 7}; 7 is
        // appended, so it shows last in the common group.
        if (!selectedIds.remove(entity.id)) {
            selectedIds.add(entity.id)
        }
        showServices()
    }

    private class ServiceAdapter(context: Context, private val aty: AllServiceAty) :
        MyBaseAdapter<SbpHomeAdapterInf>(context) {
        /**
         * One delegate serves every row; its lambdas call back into the activity on each bind and
         * tap.
         */
        override fun addDelegate(): List<MyBaseAdapter.ItemViewDelegate<SbpHomeAdapterInf>> = listOf(
            SbpHomeFlexForServiceDelegate(
                isEdit = { aty.isManageMode() },
                hasCollected = { aty.selectedIds.contains(it.id) },
                collect = { aty.onItemSelected(it) },
            )
        )
    }

    companion object {
        fun start(context: Context) {
            // If getRouter returns null, nothing navigates; both flags are put on the route before
            // navigation.
            ARouterUtil.getRouter()?.build("/scaffold/AllServiceAty")?.apply {
                withBoolean("is_login", true)
                withBoolean("login_back_to_current_page", false)
            }?.navigation(context, ARouterUtil.getNavigationCallback())
        }
    }
}
