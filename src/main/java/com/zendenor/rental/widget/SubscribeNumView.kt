/*
 * A quantity stepper: an EditText between a decrement button and an increment button. Each click
 * computes the next value from the text now in the field and posts it to a LiveData. An observer
 * on that LiveData writes the value back into the field. bind sets the upper bound from the
 * article and resets the field to one, and appoinmentNum reads the field's text as a number.
 */
package com.zendenor.rental.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData

import cn.zenbevel.round.view.widget.ClaRoundImageView

import com.zendenor.base.utils.limitMin
import com.zendenor.base.utils.limitMax
import com.zendenor.rental.R
import com.zendenor.rental.eneity.ArticleInfoDetailsEntity
import com.zendenor.utils.ui.getLifeCycleOwner

class SubscribeNumView(
    context: Context,
    attributes: AttributeSet? = null
): ConstraintLayout(context, attributes) {
    private val liveData by lazy { MutableLiveData<Int>() }
    private val DEFAULT_VALUE = "1"
    var maxAppoinment = Int.MAX_VALUE

    /**
     * Text that doesn't parse as an Int, including empty text, counts as 0.
     */
    private val numValue: Int get() = findViewById<EditText>(R.id.etNum).text.toString().toIntOrNull()?: 0

    val appoinmentNum get() = numValue

    init {
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        View.inflate(context, R.layout.rental_layout_subscribe_num, this)
        // Without a lifecycle owner no observer is registered, so clicks still update liveData but
        // the field never changes.
        getLifeCycleOwner()?.let { owner ->
            liveData.observe(owner){
                showNum(it)
            }
        }
        findViewById<ClaRoundImageView>(R.id.ivDec).setOnClickListener { view: View? ->
            decrementClick(
        view
            )
        }
        findViewById<ClaRoundImageView>(R.id.ivInc).setOnClickListener { view: View? ->
            incrementClick(
        view
            )
        }
    }

    private fun decrementClick(view : View?){
        // The next value starts from whatever the field holds now, so a number typed by hand is
        // the base for the step.
        liveData.value = (numValue - 1).limitMin(1)
    }

    private fun incrementClick(view : View?){
        // After bind, maxAppoinment is the article's limitCount, or Int.MAX_VALUE when that is
        // null.
        liveData.value = (numValue + 1).limitMax(maxAppoinment)
    }

    private fun showNum(num: Int?){
        findViewById<EditText>(R.id.etNum).setText(num.toString())
    }

    fun bind(article : ArticleInfoDetailsEntity) {
        // 此处限制
        maxAppoinment = article.limitCount ?: Int.MAX_VALUE
        // This writes the text directly rather than through liveData, so the observer is not
        // involved in the reset.
        findViewById<EditText>(R.id.etNum).setText(DEFAULT_VALUE)
    }
}
