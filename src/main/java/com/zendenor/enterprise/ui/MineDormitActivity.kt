/*
 * Shows the user's own dormitory. Setup attaches an adapter and a vertical linear layout to the
 * berth RecyclerView and sets the title bar. It then starts a lifecycle-bound coroutine that loads
 * dorm info through the view model and fills the room, type, gender and manager fields. A null
 * building name hides the details panel and shows the empty view, but the field filling still runs
 * afterwards. The manager phone icon opens a call dialog, and the berth list is refreshed from the
 * loaded data.
 */
package com.zendenor.enterprise.ui

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.dialog.PhoneCallDialog
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.coroutine.lifeLaunch
import com.zendenor.enterprise.R
import com.zendenor.enterprise.adapter.MineDormitAdapter
import com.zendenor.enterprise.vm.EnterpriseViewModel
import com.zendenor.utils.ui.initTitleBar

/**
 * 我的宿舍
 */
@Route(path = "/enterprise/MYApplication", extras = 1000)
class MineDormitActivity : BaseActivity() {
    /**
     * Created lazily on first use, which happens inside the coroutine, and scoped to this activity
     * through ViewModelProvider.
     */
    private val viewModel: EnterpriseViewModel by lazy {
        ViewModelProvider(this)[EnterpriseViewModel::class.java]
    }
    private lateinit var adapter: MineDormitAdapter

    @SuppressLint("ResourceType")
    override fun setup() {
        // The adapter must be assigned here, before the coroutine calls refreshData on it. Reading
        // the lateinit property earlier would throw.
        adapter = MineDormitAdapter(this).apply {
            findViewById<RecyclerView>(R.id.rvDataMyDormitory).adapter = this
        }
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvDataMyDormitory).layoutManager = layoutManager
        initTitleBar(
            this,
            findViewById(R.id.titleBarG)
        ) {
            setTitle("我的宿舍")
        }
        lifeLaunch {
            val dataResource = viewModel.loadDormInfo()
            // Only buildingName is tested, so a null data object also leads to the empty view
            // because of the safe call.
            if (dataResource.data?.buildingName == null) {
                findViewById<ConstraintLayout>(R.id.constrainsDetailsMyAd).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.tvEmptyText)
                    .visibility = View.VISIBLE
            }
            val bean = dataResource.data
            findViewById<TextView>(R.id.enterprise_textview29).text = "${bean?.doorplateName}房"
            // Built from three fields. For example, building "A", floor "3" and door "301" give
            // "A栋/3层/301".
            findViewById<TextView>(R.id.enterprise_textview31).text = "${bean?.buildingName}栋/${bean?.floorName}层/${bean?.doorplateName}"
            findViewById<TextView>(R.id.textViewSusheL).text = bean?.dormTypeName
            findViewById<TextView>(R.id.enterprise_textview35).text = bean?.dormTypeGender
            findViewById<TextView>(R.id.enterprise_textview36).text = bean?.managerName
            // The icon stays visible for any non-null mobile string, including an empty one.
            if (bean?.manageMobile != null) {
                findViewById<ImageView>(R.id.ivPhone12).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.ivPhone12).visibility = View.GONE
            }
            findViewById<ImageView>(R.id.ivPhone12).setOnClickListener {
                // The numbers are read from the bean captured at load time and split on commas.
                // For example, "111,222" gives two entries in the dialog.
                val phoneList = bean?.manageMobile?.split(",")
                PhoneCallDialog().apply {
                    phoneList?.let { phones -> this.setPhoneList(phones) }
                }.show(supportFragmentManager, "customDialog")
            }
            if (bean != null) {
                // orEmpty turns a null berth list into an empty one, so the adapter still
                // refreshes.
                adapter.refreshData(bean.dormBerthMineList.orEmpty())
            }
        }
    }

    override fun bindLayout(): Int = R.layout.activity_mine_dormit
}
