/*
 * Shows a rounded row that inflates its own layout in init and writes the selected point's
 * positionName into tvSite through bindSite().
 */
package com.zendenor.rental.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.rental.R
import com.zendenor.rental.eneity.RentalPointEntity
import com.zendenor.utils.app.lazyNone

/**
 * 处理页中的网点选择行，未选择时显示提示文字
 */
class ChooseReturnSiteView(
    context: Context,
    attr: AttributeSet? = null
) : ClaRoundConstraintLayout(context, attr) {

    private val tvSite by lazyNone<TextView> { findViewById(R.id.tvSite) }

    init {
        inflate(context, R.layout.rental_layout_choose_return_site, this)
    }

    /**
     * Each call overwrites whatever tvSite shows, including any text the layout put there.
     */
    fun bindSite(site: RentalPointEntity) {
        tvSite.text = site.positionName
    }
}
