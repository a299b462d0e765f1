/*
 * Shows a bottom sheet for picking jobs from an organisation tree. A horizontal breadcrumb list
 * holds the opened organisation levels, and a vertical list shows the children of the deepest
 * level. Picks go into a working map and are copied into the confirmed map only on confirm, so
 * reopening through loadData brings back the last confirmed picks. The view switches between tree
 * browsing, search results and the current selection, and the status setter shows or hides the
 * breadcrumb and select-all rows to match. Data comes from MeetingViewModel in coroutines.
 */
package com.zendenor.meeting.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.BarUtils
import com.zendenor.base.utils.defaultIconSize
import com.zendenor.meeting.R
import com.zendenor.meeting.adapter.OrgJobAdapter
import com.zendenor.meeting.adapter.OrgParentAdapter
import com.zendenor.meeting.adapter.addBean
import com.zendenor.meeting.bean.OrganizationTreeBean
import com.zendenor.meeting.vm.MeetingViewModel
import com.zendenor.utils.adapter.decoration.DividerItemDecoration
import com.zendenor.utils.adapter.decoration.PaddingItemDecoration
import com.zendenor.utils.app.colorWithAlpha
import com.zendenor.utils.app.formatString
import com.zendenor.utils.app.getDrawableOrNull
import com.zendenor.utils.app.getLifecycleScope
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.toGone
import com.google.android.material.bottomsheet.BottomSheetBehavior

import kotlinx.android.synthetic.main.meeting_dialog_layout_jobs.view.*
import kotlinx.coroutines.launch

class MeetingJobsDialog(context: Context, attr: AttributeSet? = null) :
    ConstraintLayout(context, attr) {
    /**
     * Which list the child recycler is showing: TREE is the children of the last breadcrumb,
     * SEARCH is server search results, and SELECT is the working selection.
     */
    enum class ViewStatus {
        TREE,
        SEARCH,
        SELECT,
    }

    /**
     * Built on first use, which must come after the layout is inflated in init because content is
     * a synthetic view of that layout.
     */
    private val bottomSheetBehavior by lazy<BottomSheetBehavior<ConstraintLayout>> {
        BottomSheetBehavior.from(content)
    }
    /**
     * Null when getDrawableOrNull gives no drawable, and then setImageBitmap shows no icon for
     * that state.
     */
    private val checkBt: Bitmap? by lazy {
        getDrawableOrNull(R.drawable.svg_select_checked2)?.toBitmap(defaultIconSize(), defaultIconSize())
    }
    private val unCheckBt: Bitmap? by lazy {
        getDrawableOrNull(R.drawable.svg_select_normal)?.toBitmap(defaultIconSize(), defaultIconSize())
    }
    private val parentOrgAdapter: OrgParentAdapter by lazy { OrgParentAdapter(context) }
    /**
     * The height is read from orgContainer once, on first use, so the empty view keeps whatever
     * height the container had at that moment.
     */
    private val childAdapterEmptyView by lazy(LazyThreadSafetyMode.NONE) {
        LayoutInflater.from(context).inflate(R.layout.layout_load_data_empty_default, null, false)
            .also { view ->
                view.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    orgContainer.height,
                )
            }
    }
    /**
     * The first access to this adapter also sets up recChild. The adapter gets lambdas instead of
     * values, so each time it calls them it reads the current working map and view status.
     */
    private val childJobAdapter: OrgJobAdapter by lazy {
        OrgJobAdapter(context, { cacheSelectMap }, { curViewStatus }).also {
            recChild.run {
                (itemAnimator as? SimpleItemAnimator?)?.supportsChangeAnimations = false
                adapter = it
                layoutManager = LinearLayoutManager(context)
                it.setEmptyView(childAdapterEmptyView)
                // Tapping an organisation goes one level deeper by appending it to the breadcrumb
                // and scrolling to the new last crumb. Tapping a job toggles it in the working
                // selection.
                it.itemClickListener = { bean ->
                    if (bean.isOrg()) {
                        parentOrgAdapter.addBean(bean)
                        this@MeetingJobsDialog.recParent.scrollToPosition(parentOrgAdapter.dataList.lastIndex)
                    } else {
                        toggleBean(bean)
                    }
                    if (curViewStatus == ViewStatus.TREE) {
                        refreshSelectAllState()
                    }
                }
            }
        }
    }
    /**
     * The working selection, keyed by bean key. Insertion order is kept, so selectedList lists
     * beans in the order they were picked.
     */
    private val cacheSelectMap = LinkedHashMap<String, OrganizationTreeBean>()
    /**
     * The confirmed selection, written only in onConfirmClick and read back in loadData to throw
     * away picks that were never confirmed.
     */
    private val selectedMap = LinkedHashMap<String, OrganizationTreeBean>()
    /**
     * Null when the context is not a ViewModelStoreOwner, and then loadData and searchJob fetch
     * nothing.
     */
    private val viewModel by lazy {
        (context as? ViewModelStoreOwner?)?.run {
            ViewModelProvider(this)[MeetingViewModel::class.java]
        }
    }
    /**
     * Each assignment runs the setter below, so setting the status also changes row visibility.
     * Callers set it after refreshing the child list, because the TREE branch reads that list when
     * it refreshes the select-all icon.
     */
    private var curViewStatus: ViewStatus = ViewStatus.TREE
        set(value) {
            field = value
            when (value) {
                ViewStatus.TREE -> {
                    consParent.visibility = VISIBLE
                    refreshSelectAllState()
                    recChild.setTopDefault()
                }

                ViewStatus.SEARCH -> {
                    consParent.visibility = GONE
                    consSelectAll.visibility = GONE
                    recChild.setTopRect()
                }

                ViewStatus.SELECT -> {
                    consParent.visibility = GONE
                    consSelectAll.visibility = GONE
                    recChild.setTopRect()
                }
            }
        }
    /**
     * Flips membership in the working map, then updates the counter text and the confirm button
     * state.
     */
    private fun toggleBean(bean: OrganizationTreeBean) {
        updateSelectedEntry(bean, !isBeanSelected(bean))
        refreshSelectionUi()
    }
    /**
     * Does nothing outside TREE, because the select-all row is hidden there. The icon is checked
     * only when every listed bean's key is in the working map. Organisations count in this check,
     * so a list holding an organisation that was never selected shows unchecked. An empty list
     * gives all() true, but the row is gone in that case.
     */
    private fun refreshSelectAllState() {
        if (curViewStatus == ViewStatus.SELECT || curViewStatus == ViewStatus.SEARCH) {
            return
        }
        val dataList = childJobAdapter.dataList
        val showSelectAllConstraint = dataList.any {
            it.isOrg()
        }
        // "select all" is only offered for a non-empty list without organisations
        consSelectAll.visibility = if (dataList.isEmpty()) GONE else showSelectAllConstraint.toGone()
        val isSelectAll = dataList.all {
            cacheSelectMap.containsKey(it.key)
        }
        ivSelectAll.setImageBitmap(
            if (isSelectAll) {
                checkBt
            } else {
                unCheckBt
            },
        )
    }

    /**
     * Membership is decided only by key, so two bean objects with the same key count as the same
     * selection.
     */
    private fun isBeanSelected(bean: OrganizationTreeBean): Boolean {
        return cacheSelectMap.containsKey(bean.key)
    }

    /**
     * The last bean of the fetched list is treated as the deepest level, and its children fill the
     * child list. A null or empty list clears both lists.
     */
    private fun applyParentList(list: List<OrganizationTreeBean>?) {
        parentOrgAdapter.refreshData(list.orEmpty())
        val lastBean = list?.lastOrNull()
        childJobAdapter.refreshData(lastBean?.children.orEmpty())
        refreshSelectAllState()
    }

    private fun initParentRecycler() {
        recParent.run {
            (itemAnimator as? SimpleItemAnimator?)?.supportsChangeAnimations = false
            adapter = parentOrgAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(PaddingItemDecoration(16))
            addItemDecoration(DividerItemDecoration(0, 16, 0, 0))
        }
        parentOrgAdapter.run {
            itemClickListener = { _, index ->
                KeyboardUtils.hideSoftInput(this@MeetingJobsDialog.etName)
                if (index != -1) {
                    // Cuts the breadcrumb back to the tapped crumb. For example, crumbs [A, B, C]
                    // with index 1 become [A, B], and the child list shows B's children.
                    val subList = this.dataList.slice(0..index)
                    this.refreshData(subList, false)
                    this.scrollToPosition(subList.lastIndex)
                    childJobAdapter.refreshData(subList.last().children.orEmpty())
                }
                refreshSelectAllState()
            }
        }
    }

    var onDismissListener: (() -> Unit)? = null
    var onShowListener: (() -> Unit)? = null
    var selectFinishListener: ((Map<String, OrganizationTreeBean>) -> Unit)? = null

    /**
     * Same check as isExpanded.
     */
    fun isExpand(): Boolean {
        return bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
    }

    fun isDismiss(): Boolean {
        return bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN
    }

    val isExpanded
        get() = bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
    /**
     * On a reopen with data already loaded, the working map is reset to the confirmed map so that
     * unconfirmed picks are dropped, and then switch toggles the sheet. On first use the sheet is
     * toggled only after a successful fetch.
     */
    fun loadData(activity: Activity?) {
        if (childJobAdapter.dataList.isNotEmpty()) {
            cacheSelectMap.clear()
            cacheSelectMap.putAll(selectedMap)
            parentOrgAdapter.refreshAllItems()
            childJobAdapter.refreshAllItems()
            switch(activity)
            refreshSelectAllState()
            refreshSelectionUi()
        } else {
            viewModel?.run {
                viewModelScope.launch {
                    val resource = getJobsListAsync()
                    if (resource?.success == true) {
                        applyParentList(resource.data)
                        switch(activity)
                    }
                }
            }
        }
    }

    /**
     * Returns true when this call hid the sheet, so the caller can treat the back press as
     * consumed. It returns false when the sheet was already hidden or an exception was thrown.
     */
    fun onBackPress(): Boolean {
        return try {
            if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                true
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Expands the sheet and, when an activity is given, passes the transparent colour resource
     * through colorWithAlpha to the navigation bar.
     */
    fun open(activity: Activity? = null) {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        activity?.run {
            BarUtils.setNavBarColor(this, this@run.colorWithAlpha(R.color.transparent))
        }
    }

    /**
     * Toggles the sheet: a hidden sheet is opened and the keyboard is hidden, and a collapsed or
     * expanded one is hidden. In any other state, such as dragging or settling, nothing happens.
     */
    fun switch(activity: Activity? = null) {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_HIDDEN) {
            open(activity)
            KeyboardUtils.hideSoftInput(this)
            return
        }
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED || bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    private fun refreshSelectionUi() {
        // selectedList builds a new list from the working map, so the count shown always matches
        // the map at the moment of the call.
        tvSelect.text = formatString(R.string.meeting_select_job, selectedList.size)
        // The selected state of the confirm button also acts as its enabled flag, which
        // onConfirmClick checks.
        tvConfirm.isSelected = selectedList.isNotEmpty()
    }

    private fun updateSelectedEntry(
        bean: OrganizationTreeBean,
        select: Boolean,
    ) {
        // A bean with a null key is never stored. Selecting it falls through to remove(null),
        // which changes nothing because only non-null keys are ever inserted.
        if (select) {
            bean.key?.let {
                cacheSelectMap[it] = bean
                return
            }
        }
        cacheSelectMap.remove(bean.key)
    }

    init {
        setBackgroundResource(R.color.transparent)
        // Must run before any synthetic view reference below, since those views exist only after
        // this inflate.
        LayoutInflater.from(context).inflate(R.layout.meeting_dialog_layout_jobs, this, true)
        viewBg.setBackgroundResource(R.color.color_80000000)
        ivClose.setTriggerDelay(600)
        ivClose.setOnClickListener {
            if (ivClose.clickEnable()) {
                switch()
            }
        }
        initParentRecycler()
        bottomSheetBehavior.run {
            this.isHideable = true
            this.isDraggable = false
            // The sheet starts hidden and can't be dragged, so it opens and closes only through
            // switch, open, close and onBackPress.
            this.state = BottomSheetBehavior.STATE_HIDDEN
            this.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    when (newState) {
                        // Only resting visible states count as shown, so onShowListener fires once
                        // per show and never during a dismissal.
                        BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_EXPANDED -> {
                            viewBg.visibility = VISIBLE
                            onShowListener?.invoke()
                        }

                        BottomSheetBehavior.STATE_HIDDEN -> {
                            viewBg.visibility = GONE
                            onDismissListener?.invoke()
                        }

                        else -> {}
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
        }

        tvConfirm.setOnClickListener(::onConfirmClick)
        consSelectAll.setOnClickListener(::onSelectAllClick)
        tvSelect.setOnClickListener(::onSelectClick)
        // See onEditorAction for which IME actions are consumed.
        etName.setOnEditorActionListener { view, actionId, event ->
            onEditorAction(context, view, actionId, event)
        }
        etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val filterText = etName.text.toString().trim()
                tvCancel.visibility = filterText.isBlank().toGone()
                // Clearing the text brings back the children of the last breadcrumb and returns to
                // TREE. Any other text starts a new search on each change.
                if (s.isNullOrBlank()) {
                    val subList = parentOrgAdapter.dataList.last().children
                    childJobAdapter.refreshData(subList.orEmpty())
                    curViewStatus = ViewStatus.TREE
                } else {
                    searchJob(context)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        tvCancel.setOnClickListener(::onCancelClick)
    }

    private fun searchJob(ctx: Context) {
        // Nothing is launched if getLifecycleScope gives null.
        ctx.getLifecycleScope()?.launch {
            viewModel?.run {
                val filterJobName = etName.text.toString().trim()
                val response = searchOrgList(filterJobName)
                // The query is read again after the await, and a response for text the user has
                // since changed is dropped. Responses that arrive late for older queries therefore
                // can't overwrite newer results.
                if (response?.success == true && filterJobName == etName.text.toString().trim()) {
                    val list = response.data
                    curViewStatus = ViewStatus.SEARCH
                    childJobAdapter.refreshData(list.orEmpty())
                }
            }
        }
    }

    /**
     * The all-selected test uses the same rule as refreshSelectAllState. If everything is
     * selected, every listed key is removed, organisations included. Otherwise only jobs are added
     * and organisations are skipped, so a list that includes an organisation never tests as all
     * selected after this.
     */
    private fun onSelectAllClick(view: View) {
        val isSelectAll = childJobAdapter.dataList.all {
            cacheSelectMap.containsKey(it.key)
        }
        // Rebinds the current rows so each item redraws its check state from the working map
        // through the adapter's map supplier.
        childJobAdapter.refreshData(childJobAdapter.dataList)
        ivSelectAll.setImageBitmap(
            if (isSelectAll) {
                unCheckBt
            } else {
                checkBt
            },
        )
        if (isSelectAll) {
            for (bean in childJobAdapter.dataList) {
                cacheSelectMap.remove(bean.key)
            }
        } else {
            for (bean in childJobAdapter.dataList) {
                if (bean.isOrg()) {
                    continue
                }
                bean.key?.let {
                    cacheSelectMap[it] = bean
                }
            }
        }
        refreshSelectionUi()
    }

    /**
     * Toggles between the selection view and the tree.
     */
    private fun onSelectClick(view: View) {
        if (curViewStatus == ViewStatus.SELECT) {
            val subList = parentOrgAdapter.dataList.last().children
            childJobAdapter.refreshData(subList.orEmpty())
            curViewStatus = ViewStatus.TREE
            return
        }
        // Clearing the text fires the text watcher, which switches to TREE and reloads the tree
        // list. The lines after it then replace that with the selection snapshot and SELECT.
        etName.setText("")
        etName.clearFocus()
        childJobAdapter.refreshData(selectedList)
        curViewStatus = ViewStatus.SELECT
    }

    private fun onEditorAction(
        ctx: Context,
        view: TextView,
        actionId: Int,
        event: KeyEvent?,
    ): Boolean {
        // A search with blank text returns true, so the action is consumed and nothing happens. A
        // search with text starts searchJob, hides the keyboard and returns false, as do all other
        // actions.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (etName.text.toString().trim().isBlank()) {
                return true
            }
            searchJob(ctx)
            KeyboardUtils.hideSoftInput(etName)
        }
        return false
    }

    private fun onCancelClick(view: View) {
        tvCancel.visibility = GONE
        // The text watcher also reacts to this clear by setting TREE, which again shows the
        // breadcrumb row.
        etName.setText("")
        consParent.visibility = VISIBLE
        val tree = parentOrgAdapter.dataList.last().children
        childJobAdapter.refreshData(tree.orEmpty())
    }

    /**
     * Does nothing while the button is unselected, which means while nothing is picked.
     */
    private fun onConfirmClick(view: View) {
        if (!tvConfirm.isSelected) {
            return
        }
        close()
        // The confirmed map gets a copy of the working map's entries. The listener, however,
        // receives the working map itself, so later toggles before the next confirm will show up
        // in the map it was given.
        selectedMap.clear()
        selectedMap.putAll(cacheSelectMap)
        selectFinishListener?.invoke(cacheSelectMap)
    }

    /**
     * Unlike switch, this only ever hides the sheet and never opens it.
     */
    fun close() {
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * A new list on each read, in the working map's insertion order.
     */
    val selectedList
        get() = buildList(cacheSelectMap.size) {
            cacheSelectMap.forEach { (_, bean) ->
                add(bean)
            }
        }
}
