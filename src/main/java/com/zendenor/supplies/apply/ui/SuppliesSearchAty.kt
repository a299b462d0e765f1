/*
 * Search screen for supplies. It parses the selection and quantity maps passed in as JSON and
 * shows the stored search history. On a search it swaps the history panel for a
 * SearchResultFragment, which gets the same map instances and reads the query through
 * SearchTextProvider. History changes go through SuppliesVm: each insert or clear result is
 * observed and triggers a reload, and that reload's data rebuilds the history rows. On a system
 * back press, the selection map is serialized and returned as the activity result under
 * selectedMapJson.
 */
package com.zendenor.supplies.apply.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.supplies.apply.R
import com.zendenor.supplies.apply.entity.SearchHistoryEntity
import com.zendenor.supplies.apply.entity.SuppliesListEntity
import com.zendenor.supplies.apply.ui.fragment.SearchResultFragment
import com.zendenor.supplies.apply.vm.SuppliesVm
import com.zendenor.utils.app.hideSoftKeyboard
import com.zendenor.utils.app.lazyNone
import com.zendenor.utils.app.toJson
import com.zendenor.utils.ui.setTriggerDelay
import com.google.gson.Gson

/**
 * 搜索物资：带着列表页的选中项与数量进来，返回时把选中项以 selectedMapJson 交回
 */
@Route(path = "/supplies_apply/SuppliesSearchAty")
class SuppliesSearchAty : BaseActivity() {

    companion object {
        private const val SELECT_MAP_KEY = "select_map_json"
        private const val NUM_MAP_KEY = "num_map_json"

        /**
         * Opens the screen for a result under requestCode. Both JSON strings later go through
         * readMap, so an empty or unparsable string gives an empty map instead of an error.
         */
        fun start(activity: Activity, requestCode: Int, selectMapJson: String, numMapJson: String) {
            activity.startActivityForResult(
                Intent(activity, SuppliesSearchAty::class.java)
                    .putExtra(SELECT_MAP_KEY, selectMapJson)
                    .putExtra(NUM_MAP_KEY, numMapJson),
                requestCode
            )
        }
    }

    private val suppliesVm: SuppliesVm by viewModels()

    internal val searchEdit by lazyNone { findViewById<EditText>(R.id.etSearch) }
    private val ivBack by lazyNone { findViewById<ImageView>(R.id.ivBack) }
    private val ivClear by lazyNone { findViewById<ImageView>(R.id.ivClear) }
    private val tvSearch by lazyNone { findViewById<TextView>(R.id.tvSearch) }
    private val llHistory by lazyNone { findViewById<LinearLayout>(R.id.llHistory) }
    private val llHistoryItems by lazyNone { findViewById<LinearLayout>(R.id.llHistoryItems) }
    private val tvClearHistory by lazyNone { findViewById<TextView>(R.id.tvClearHistory) }
    private val flResult by lazyNone { findViewById<FrameLayout>(R.id.flResult) }

    /**
     * Parsed on first access, in search or onBackPressed, when the intent is available. The
     * fragment receives this same instance, so any change it makes to the map is what
     * onBackPressed serializes.
     */
    private val selectMap: MutableMap<Long?, SuppliesListEntity> by lazy(LazyThreadSafetyMode.NONE) {
        readMap(intent.getStringExtra(SELECT_MAP_KEY))
    }
    private val numMap: MutableMap<Long?, SuppliesListEntity> by lazy(LazyThreadSafetyMode.NONE) {
        readMap(intent.getStringExtra(NUM_MAP_KEY))
    }

    private var resultFragment: SearchResultFragment? = null

    override fun bindLayout() = R.layout.supplies_apply_activity_supplies_search

    /**
     * Wires the clicks and the history observers, then requests the first history load. The insert
     * and clear observers both reload, so the rows shown follow the stored history.
     */
    override fun setup() {
        ivBack.setOnClickListener { BackPressedListener(this).invoke(this, it) }
        ivClear.setTriggerDelay(600L)
        ivClear.setOnClickListener(ClearSearchClickListener(ivClear, this))
        searchEdit.setTriggerDelay(600L)
        searchEdit.setOnClickListener(SearchEditClickListener(searchEdit, this))
        tvSearch.setTriggerDelay(600L)
        tvSearch.setOnClickListener(TextActionClickListener(tvSearch, this))
        // The keyboard's search action takes the same path as the search button and consumes the
        // event. Other actions return false, so the default editor handling still runs.
        searchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearch()
                true
            } else {
                false
            }
        }
        tvClearHistory.setOnClickListener { suppliesVm.clearSearchHistory() }
        suppliesVm.loadSearchHistory.observe(this) { resource ->
            resource.data?.let { showHistoryItems(it) }
        }
        suppliesVm.clearSearchHistory.observe(this) { suppliesVm.loadSearchHistory() }
        suppliesVm.insertSearchHistory.observe(this) { suppliesVm.loadSearchHistory() }
        suppliesVm.loadSearchHistory()
    }

    /**
     * Parsing errors are swallowed, so malformed JSON gives the same empty map as null or empty
     * input. Parsed entries are copied into a new map whose key type is nullable Long.
     */
    private fun readMap(json: String?): MutableMap<Long?, SuppliesListEntity> {
        val map = mutableMapOf<Long?, SuppliesListEntity>()
        if (json.isNullOrEmpty()) return map
        val parsed: Map<Long, SuppliesListEntity>? = try {
            Gson().fromJson(json, SuppliesMapTypeToken().type)
        } catch (e: Exception) {
            null
        }
        parsed?.let { map.putAll(it) }
        return map
    }

    /**
     * Removes all rows before adding new ones, so repeated loads after insert or clear do not
     * stack duplicates. Tapping a row passes its text to SearchTextSetter.
     */
    private fun showHistoryItems(list: List<SearchHistoryEntity>) {
        llHistoryItems.removeAllViews()
        val setter = SearchTextSetter(this)
        list.forEach { item ->
            llHistoryItems.addView(TextView(this).apply {
                text = item.text
                textSize = 14f
                setPadding(0, 16, 0, 16)
                setOnClickListener { setter(item.text) }
            })
        }
    }

    /**
     * 显示搜索历史，隐藏结果
     */
    fun showHistory() {
        llHistory.visibility = View.VISIBLE
        flResult.visibility = View.GONE
    }

    /**
     * 按钮或键盘的搜索：记入历史后搜索
     */
    fun submitSearch() {
        // Blank input is not stored in history, but the search still runs. For example, "  bolt "
        // is stored as "bolt", while "   " only triggers search.
        val text = SearchTextProvider(this)().trim()
        if (text.isNotEmpty()) {
            suppliesVm.insertSearchHistory(text)
        }
        search()
    }

    /**
     * 以输入框的文字搜索，结果页第一次搜索时创建，之后只刷新
     */
    fun search() {
        // The keyboard is hidden and the result panel replaces the history panel before any
        // fragment work.
        hideSoftKeyboard()
        llHistory.visibility = View.GONE
        flResult.visibility = View.VISIBLE
        // The fragment is created once and kept in resultFragment. Later searches call refresh on
        // that instance, whose text source is the SearchTextProvider given at creation.
        val fragment = resultFragment
        if (fragment == null) {
            val created = SearchResultFragment(selectMap, numMap, SearchTextProvider(this))
            resultFragment = created
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // has been saved. The transaction may then be missing after a restore.
            supportFragmentManager.beginTransaction().replace(R.id.flResult, created).commitAllowingStateLoss()
        } else {
            fragment.refresh()
        }
    }

    /**
     * The result is set before super so that it is attached when the activity finishes. It is sent
     * on each system back press, whether or not the selection changed.
     */
    override fun onBackPressed() {
        // 把搜索页里改过的选中项交回列表页
        setResult(Activity.RESULT_OK, Intent().putExtra("selectedMapJson", selectMap.toJson()))
        super.onBackPressed()
    }
}
