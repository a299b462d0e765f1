/*
 * Shows the user's card package as a swipeable banner, with a "view all" link when cards exist and
 * an add button when there are none. The init block inflates the layout, wires both click handlers
 * and binds the indicator to the banner. refreshData then loads entities through ParkingViewModel
 * inside the context's lifecycle scope and hands them to the banner. After each data change,
 * updateVisibility reads the adapter's real count to toggle the views and shift the name label's
 * top padding. MyAdapter picks a card item or an AddView holder for each entity based on its isAdd
 * flag.
 */
package com.zendenor.parking.vm.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.parking.R
import com.zendenor.parking.bean.CardListEntity
import com.zendenor.parking.vm.ParkingViewModel
import com.zendenor.parking.ui.CardBindAty
import com.zendenor.parking.ui.CardListAty
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.findLifecycleOwner
import com.zendenor.utils.app.findLifecycleScope
import com.zendenor.utils.widget.AlphaTextView
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MyCardView(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    companion object {
        private const val MAX_NUMBER = 10
    }

    /**
     * Resolves only when the context is a ViewModelStoreOwner; otherwise it is null, and
     * refreshData clears the list instead of loading.
     */
    private val parkingVm: ParkingViewModel? by lazy {
        (context as? ViewModelStoreOwner)?.let { ViewModelProvider(it)[ParkingViewModel::class.java] }
    }

    private val banner: Banner<CardListEntity, MyAdapter> by lazy {
        rootView.findViewById(R.id.banner)
    }

    /**
     * First accessed in init through updateVisibility, so the banner receives its adapter during
     * construction. It stays null when the context yields no lifecycle owner. Tapping an entity
     * flagged isAdd forwards to the add button's click handler.
     */
    private val adapter: MyAdapter? by lazy {
        context.findLifecycleOwner()?.let { owner ->
            MyAdapter(context, owner).also { adapter ->
                adapter.setOnBannerListener { data, _ ->
                    if (data is CardListEntity && data.isAdd) {
                        findViewById<AddView>(R.id.llAdd).performClick()
                    }
                }
                banner.setAdapter(adapter)
            }
        }
    }

    /**
     * Captured once, on the first updateVisibility call, so later calls add the offset to the
     * original padding instead of stacking it.
     */
    private val namePaddingTop: Int by lazy {
        findViewById<TextView>(R.id.tvName).paddingTop
    }

    /**
     * Holds the running load so that the next refreshData call can cancel it before starting
     * another.
     */
    private var job: Job? = null

    init {
        isFocusable = false
        isClickable = false
        val padding = 12.dpToPx()
        setPadding(padding, padding, padding, padding)
        setBackgroundResource(R.drawable.bg_c11_r8)
        LayoutInflater.from(context).inflate(R.layout.layout_my_card, this, true)
        findViewById<AlphaTextView>(R.id.tvAll).setOnClickListener { onViewAllClicked(it) }
        findViewById<AddView>(R.id.llAdd).setOnClickListener { onAddClicked(it) }
        context.findLifecycleOwner()?.let { owner ->
            banner.addBannerLifecycleObserver(owner)
        }
        findViewById<MyCardIndicator>(R.id.indicator).bind(banner)
        updateVisibility()
    }

    /**
     * Zero when no adapter could be created.
     */
    val cardSize: Int get() = adapter?.realCount ?: 0

    @SuppressLint("NotifyDataSetChanged")
    fun refreshData() {
        // Cancelling first keeps a slower earlier load from overwriting newer data.
        job?.cancel()
        val parkingVm = this.parkingVm
        val owner = context.findLifecycleOwner()
        val scope = context.findLifecycleScope()
        // Without a view model, an owner or a scope nothing can load, so the list is cleared and
        // the empty state with the add button is shown.
        if (parkingVm == null || owner == null || scope == null) {
            adapter?.setDatas(listOf())
            updateVisibility()
            return
        }
        job = scope.launch {
            val result = parkingVm.loadCardPackage(owner)
            // Success and failure are checked separately; a success carrying null data leaves the
            // current banner content unchanged.
            if (result.success) {
                result.data?.let { data ->
                    val list = ArrayList<CardListEntity>()
                    list.addAll(data)
                    banner.setDatas(list)
                    updateVisibility()
                }
            }
            // A failed load empties the banner, which makes updateVisibility switch to the add
            // button.
            if (result.failure) {
                banner.setDatas(listOf())
                updateVisibility()
            }
        }
    }

    private fun updateVisibility() {
        val size = adapter?.realCount ?: 0
        val isVisible = size > 0
        // The indicator is only worth showing when there is more than one card to swipe between.
        val showIndicator = size > 1
        findViewById<AlphaTextView>(R.id.tvAll).visibility = if (isVisible) View.VISIBLE else View.GONE
        findViewById<AddView>(R.id.llAdd).visibility = if (isVisible) View.GONE else View.VISIBLE
        banner.visibility = if (isVisible) View.VISIBLE else View.GONE
        findViewById<MyCardIndicator>(R.id.indicator).visibility = if (showIndicator) View.VISIBLE else View.GONE
        // Extra top padding for the name is 0 when exactly one card is shown and 8dp otherwise.
        // For example, a size of 1 gives 0, while a size of 0 or 3 gives 8dp.
        val cHeight = if (isVisible && !showIndicator) 0 else 8.dpToPx()
        val nameView = findViewById<TextView>(R.id.tvName)
        nameView.setPadding(
            nameView.paddingLeft,
            namePaddingTop + cHeight,
            nameView.paddingRight,
            nameView.paddingBottom
        )
        // The indicator receives the same count used above, so its page marks match the banner's
        // entries.
        findViewById<MyCardIndicator>(R.id.indicator).refreshData(banner, size)
    }

    private fun onViewAllClicked(v: View) {
        CardListAty.start()
    }

    private fun onAddClicked(v: View) {
        // The bind screen receives the current card count.
        CardBindAty.launch(context, cardSize)
    }

    abstract class CardHolder(view: View) : RecyclerView.ViewHolder(view)

    // 我的卡包列表项
    class MyViewHolder(private val view: CardListItemView) : CardHolder(view) {
        fun bind(entity: CardListEntity) {
            view.bind(entity, false)
        }
    }

    // 添加卡包列表项
    class AddHolder(view: View) : CardHolder(view)

    /**
     * Banner adapter that serves two holder kinds: card items bound to an entity, and a plain
     * AddView.
     */
    class MyAdapter(private val context: Context, private val lifecycleOwner: LifecycleOwner) :
        BannerAdapter<CardListEntity, CardHolder>(listOf()) {

        companion object {
            private const val CARD_TYPE = 1
            private const val ADD_TYPE = 2
        }

        override fun getItemViewType(position: Int): Int {
            // Entities with isAdd false get CARD_TYPE; isAdd entities and positions without data
            // get ADD_TYPE.
            return getData(getRealPosition(position))?.let { if (!it.isAdd) CARD_TYPE else ADD_TYPE } ?: ADD_TYPE
        }

        override fun onBindView(holder: CardHolder?, data: CardListEntity?, position: Int, size: Int) {
            // Add holders have nothing to bind, so only card holders receive the entity.
            if (holder is MyViewHolder && data != null) {
                holder.bind(data)
            }
        }

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): CardHolder {
            return if (viewType == CARD_TYPE) {
                CardListItemView(context).run {
                    id = R.id.item_view
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    // Card items get the adapter's lifecycle owner before the holder is returned.
                    owner = lifecycleOwner
                    MyViewHolder(this)
                }
            } else {
                AddView(context).run {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

                    AddHolder(this)
                }
            }

        }
    }
}
