/*
 * Shows one box's booking details, opened by route with an id and an optional serializable extra.
 * loadData asks BookMealVm for the detail and maps each result state onto the multiple-status root
 * layout. A success without data shows a custom empty view that pages a box list from the same
 * view model. The reserve button hands the id and the current extra to
 * BoxModuleHelper.startBooking, and a "CLEAR_FILTER_DATA" bus event drops that extra.
 */
package com.zendenor.book.meal.ui

import android.content.Context
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showFailure
import com.zendenor.base.utils.showNetError
import com.zendenor.base.widget.CommonEmptyListView
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.book.meal.R
import com.zendenor.book.meal.adapter.BoxBookAdapter
import com.zendenor.book.meal.config.BoxModuleHelper
import com.zendenor.book.meal.vm.BookMealVm
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.book_meal_box_book_details.*

@Route(path = "/bookMeal/BoxBookDetailsAty")
class BoxBookDetailsAty : MultipleStatusBaseAty() {

	companion object {
		private const val KEY_BOOK_DETAILS_EXTRA = "book_details_extra"
		/**
		 * Returns whatever navigation returns, or null when router() gives null; the extra may be
		 * null and is still put under its key.
		 */
		fun launch(context: Context, id: String, boxBookDetailsExtra: BoxBookDetailsExtra? = null): Any? {
			val callback = ARouterUtil.navigationCallback()
			return ARouterUtil.router()?.build("/bookMeal/BoxBookDetailsAty")
				?.withBoolean("is_login", false)?.withBoolean("login_back_to_current_page", false)?.withString(
					"key_string_id",
					id
				)?.withSerializable(KEY_BOOK_DETAILS_EXTRA, boxBookDetailsExtra)
				?.navigation(context, callback)
		}
	}

	// A missing id becomes "", which is still passed to getBoxDetail and startBooking.
	private val mId by lazy { intent.getStringExtra("key_string_id") ?: "" }

	private val _boxBookDetailsExtra by lazy { intent.getSerializableExtra(KEY_BOOK_DETAILS_EXTRA) as? BoxBookDetailsExtra }
	// Mutable copy, set in initView, so a filter clear can null it without touching the value read
	// from the intent.
	private var mBoxBookDetailsExtra: BoxBookDetailsExtra? = null

	// Tapping a listed box opens another instance of this screen for that box's id, with no extra.
	private val emptyAdapter by lazy(LazyThreadSafetyMode.NONE) { BoxBookAdapter(this).apply { itemClickListener = { launch(context, "${it.id}") } } }

	private val emptyView by lazy(LazyThreadSafetyMode.NONE) {
		CommonEmptyListView(this, emptyAdapter,
			{ pageNum, pageSize -> mViewModel.getBoxList(pageNum, pageSize) },
			titleBuilder = { title(currentTitle()) })
	}
	private val mViewModel by viewModels<BookMealVm>()

	override fun getLayoutRes() = R.layout.book_meal_box_book_details

	override fun initView() {
		initTitleBar(titleBar) { title(currentTitle()) }
		LiveEventBus.get<String>("CLEAR_FILTER_DATA").observe(this) { onFilterCleared(it) }
		mBoxBookDetailsExtra = _boxBookDetailsExtra
		tvReserve.setTriggerDelay(600L)
		tvReserve.setOnClickListener {
			if (tvReserve.clickEnable()) BoxModuleHelper.startBooking(this, mId, mBoxBookDetailsExtra)
		}
	}

	private fun onFilterCleared(event: String) {
		mBoxBookDetailsExtra = null
	}

	override fun customStatusLayout(rootView: MultipleStatusLayout) {
		rootView.setCustomEmptyView { emptyView }
		// The empty view reloads its list every time the empty status is shown.
		rootView.setOnStatusViewListener { type, _, view ->
			if (type == MultipleStatusLayout.STATUS_EMPTY) {
				(view as? CommonEmptyListView<*>)?.loadData()
			}
		}
	}

	override suspend fun loadData() {
		mViewModel.getBoxDetail(mId).onResult {
			val root = rootView
			if (it.loading) root.showLoading()
			// These checks are separate ifs, so a result with several flags set fires each
			// matching call in order; net errors skip showFailure.
			if (it.failure && !it.netError) root.showFailure(it)
			if (it.success && null == it.data) root.showEmpty(it)
			if (it.netError) root.showNetError(it)
			if (it.success) it.data?.let { bean ->
				root.showContent()
				headView.bindData(bean.convertBoxDetailHeadData())
				receptionistView.setReceptionists(bean.receptionists, getString(R.string.book_meal_box_receptionist))
				footerView.bindBoxData(bean)
			}
		}
	}

	override fun currentTitle(): String = getString(R.string.book_meal_box_details)
}
