/*
 * Shows a count of up to four digits in separate TextViews for thousands, hundreds, tens and
 * units, and hides the leading digit views. bind caps the value, splits it into digits with
 * division and modulo, writes each digit, then sets visibility. init calls bind(-1), so the view
 * starts hidden.
 */
package com.zendenor.parking.vm.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.parking.R

class ResidueNumView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_residue_num, this, true)
        bind(-1)
    }

    private fun showNum(view: TextView, num: Int) {
        // Kotlin's % keeps the sign, so a negative count gives negative digits, and these are
        // shown as 0.
        view.text = if (num < 0) "0" else "$num"
    }

    fun bind(num: Int) {
        // Values above 9999 are capped, so 12345 shows as 9999.
        val num = if (num > 9999) 9999 else num
        // For 305 the digits are single 5, ten 0, hundred 3 and thousand 0, so only the thousand
        // view is hidden.
        val singleNum = num / 1 % 10
        val tenNum = num / 10 % 10
        val hundredNum = num / 100 % 10
        val thousandNum = num / 1000 % 10

        val tvThousand = findViewById<TextView>(R.id.tvThousand)
        showNum(tvThousand, thousandNum)


        val tvHundred = findViewById<TextView>(R.id.tvHundred)
        showNum(tvHundred, hundredNum)

        val tvTen = findViewById<TextView>(R.id.tvTen)
        showNum(tvTen, tenNum)

        val tvSingle = findViewById<TextView>(R.id.tvSingle)
        showNum(tvSingle, singleNum)

        // Leading zero digits are hidden; a non-positive count hides the whole view.
        val showThousand = thousandNum > 0
        val showHundred = hundredNum > 0
        val showTen = tenNum > 0
        if (showThousand) tvThousand.visibility = VISIBLE else tvThousand.visibility = View.GONE
        if (showThousand || showHundred) tvHundred.visibility =
            VISIBLE else tvHundred.visibility = View.GONE
        // The ten view's visibility is never set here, so for 7 it keeps its layout visibility and
        // shows 0.
        if (!showThousand && !showHundred && !showTen) tvTen.text = "0"
        // A zero or negative count writes dash placeholders and then hides the whole view.
        if (num <= 0) {
            tvSingle.text = "-"
            tvTen.text = "-"
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }

    }
}
