/*
 * Rounded card that shows one rental article's details. The constructor inflates the layout into
 * the view itself, then applies padding and a background color. bind fills the child views from an
 * ArticleInfoDetailsEntity, and each call resets every text and visibility, so the view can be
 * bound again.
 */
package com.zendenor.rental.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.utils.commonPadding
import com.zendenor.rental.R
import com.zendenor.rental.eneity.ArticleInfoDetailsEntity
import com.zendenor.utils.app.resColor
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.setVisibleOrGone
import kotlinx.android.synthetic.main.rental_layout_article_info.view.*

class ArticleInfoView(context: Context, attr: AttributeSet? = null)
    : ClaRoundConstraintLayout(context, attr) {
    init {
        // Width fills the parent and height wraps content, but a parent that adds the view with
        // its own params replaces these.
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.rental_layout_article_info, this)
        // The single commonPadding value is applied to all four sides.
        commonPadding().let {
            setPadding(it, it, it, it)
        }
        setBackgroundColor(resColor(R.color.c11))

    }

    fun bind(t: ArticleInfoDetailsEntity) {
        // One image serves as both the loading placeholder and the failure fallback.
        ivArticle.load(t.coverPicture) {
            error(R.mipmap.banner_error)
            placeholder(R.mipmap.banner_error)
        }
        tvArticleName.text = t.goodsName
        tvDeposit.text = t.goodsCostText
        // The type and deposit title and value views are hidden together only when duration is
        // null. Their texts are still assigned below in either case.
        tvArticleTypeTitle.setVisibleOrGone(t.duration != null)
        tvArticleType.setVisibleOrGone(t.duration != null)
        tvDepositTitle.setVisibleOrGone(t.duration != null)
        tvDeposit.setVisibleOrGone(t.duration != null)
        tvArticleType.text = t.durationText
        tvArticleValue.text = t.limitCountText
        tvReturnDate.text = t.goodsDescription


    }
}
