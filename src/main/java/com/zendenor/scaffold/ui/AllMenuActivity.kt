/*
 * Loads every menu through the view model, caches the beans in menus and shows them as two groups,
 * the common group first. The common group comes from the saved ids normally and from selectedIds
 * while editing. onMenuAuthClicked toggles an id and rebuilds at once, while setEditMode rebuilds
 * after the current message. The helper objects given this activity (click listeners, the title
 * bar factory and the adapter's helpers) reach its views and state through its public accessors.
 */
package com.zendenor.scaffold.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.entity.HomeMenuAdapterInf
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.scaffold.R
import com.zendenor.scaffold.adapter.HomeMenuManagerDelegate
import com.zendenor.scaffold.bean.HomeMenuAuthBean
import com.zendenor.scaffold.bean.HomeMenuEntity
import com.zendenor.scaffold.config.getCollectMenuIds
import com.zendenor.scaffold.service.vm.ScaffoldVm
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.AlphaRelativeLayout
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 全部应用：常用应用和全部应用，编辑时点击菜单加入或移出常用应用，完成后保存
 */
@Route(path = "/scaffold/AllMenuAty")
class AllMenuActivity : MultipleStatusBaseAty() {

    /**
     * ViewModelLazy builds the view model on first access from the store and the factory that
     * these two objects supply.
     */
    private val scaffoldVm: ScaffoldVm by ViewModelLazy(
        ScaffoldVm::class,
        AllMenuActivityViewModelStoreProducer(this),
        DefaultViewModelFactoryProvider(this),
    )

    private var editMode = false

    /** 编辑时选中的常用应用，保持加入的顺序 */
    private val selectedIds: MutableSet<Int> = linkedSetOf()

    /** 全部菜单 */
    private var menus: List<HomeMenuAuthBean> = emptyList()

    private val rightLayout: AlphaRelativeLayout by lazy(LazyThreadSafetyMode.NONE) {
        // Inflated with no parent, so layout_ attributes on its root are ignored until the title
        // bar adds it.
        LayoutInflater.from(this).inflate(R.layout.scaffold_layout_menu_edit, null) as AlphaRelativeLayout
    }
    private val tvEdit by lazy(LazyThreadSafetyMode.NONE) { rightLayout.findViewById<ClaRoundTextView>(R.id.tvEdit) }
    private val tvCancel by lazy(LazyThreadSafetyMode.NONE) { rightLayout.findViewById<AlphaTextView>(R.id.tvCancel) }
    private val llContent by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<LinearLayout>(R.id.llContent) }
    private val rvData by lazy(LazyThreadSafetyMode.NONE) { rootView.findViewById<RecyclerView>(R.id.rvData) }

    private val menuAdapter by lazy(LazyThreadSafetyMode.NONE) { MenuAdapter(this, this) }

    override fun getLayoutRes(): Int = R.layout.scaffold_aty_all_menu

    override fun initView() {
        initTitleBar(this, findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(R.string.scaffold_all_menu)
            setRightView(AlphaLayoutFactory(this@AllMenuActivity))
        }
        // The whole right layout is the click target, not just tvEdit.
        rightLayout.setOnClickListener(EditToggleClickListener(tvEdit, this))
        tvCancel.setOnClickListener(ResetClickListener(this, tvCancel))
        rvData.layoutManager = LinearLayoutManager(this)
        rvData.adapter = menuAdapter
    }

    override suspend fun loadData() {
        // editMode and the saved ids are read when loadData runs. netError is checked before
        // failure so that a network error gets the net-error view, and loading results change
        // nothing.
        scaffoldVm.loadAllMenu(editMode, getCollectMenuIds()).observe { res ->
            if (res.success) {
                menus = res.data.orEmpty().mapNotNull { it.bean }
                rootView.showContent()
                showMenus()
            } else if (res.netError) {
                rootView.showNetError(res)
            } else if (res.failure) {
                rootView.showFailure(res)
            }
        }
    }

    /**
     * Rebuilt from the cached menus: the common group first, then every menu.
     */
    private fun showMenus() {
        // Example: saved ids [4, 9], with only menu 4 loaded, show a common group of [4].
        val collectIds = if (editMode) selectedIds else getCollectMenuIds()
        val byId = menus.associateBy { it.id }
        // Ids with no loaded menu are dropped, and copy marks only the common group's entries as
        // selected, leaving those in menus unchanged.
        val collected = collectIds.mapNotNull { id -> byId[id]?.copy(selected = true) }
        menuAdapter.refreshData(
            listOf(
                HomeMenuEntity(getString(R.string.scaffold_common_menu), collected),
                HomeMenuEntity(getString(R.string.scaffold_all_menu), menus),
            ),
            false
        )
    }

    /**
     * alphaLayout and normalLayout both return rightLayout.
     */
    fun alphaLayout(): AlphaRelativeLayout = rightLayout

    fun contentLayout(): LinearLayout = llContent

    fun normalLayout(): View = rightLayout

    fun editOnlyLayout(): View = tvCancel

    fun statusLayout(): MultipleStatusLayout = rootView

    /**
     * Returns the live set, so a caller's changes feed straight into showMenus.
     */
    fun selectedMenuIds(): MutableSet<Int> = selectedIds

    fun isEditMode(): Boolean = editMode

    fun setEditMode(edit: Boolean) {
        editMode = edit
        // Posted, so the list is rebuilt after the click handler has saved or cleared the
        // selection.
        rvData.post { showMenus() }
    }

    /**
     * 编辑时点击菜单：加入或移出常用应用
     */
    fun onMenuAuthClicked(bean: HomeMenuAuthBean) {
        // Clicks outside edit mode change nothing.
        if (!editMode) return
        // remove returns false when the id was absent, so one click either adds or removes the id.
        if (!selectedIds.remove(bean.id)) {
            selectedIds.add(bean.id)
        }
        // Rebuilt at once, unlike setEditMode, which posts its rebuild.
        showMenus()
    }

    /**
     * Holds the activity and passes it to each of the delegate's three helpers.
     */
    private class MenuAdapter(context: Context, private val activity: AllMenuActivity) :
        MyBaseAdapter<HomeMenuAdapterInf>(context) {
        override fun addDelegate(): List<MyBaseAdapter.ItemViewDelegate<HomeMenuAdapterInf>> = listOf(
            HomeMenuManagerDelegate(
                EditModeSupplier(activity),
                AuthorizedMenuFilter(activity),
                MenuAuthClickHandler(activity),
            )
        )
    }
}
