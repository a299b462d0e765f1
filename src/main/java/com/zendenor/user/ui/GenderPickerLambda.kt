/*
 * Fills in the gender picker's title, its two choices and the handler that receives the picked
 * index.
 */
package com.zendenor.user.ui

import com.zendenor.base.utils.OptionsPickerBean

class GenderPickerLambda(private val aty:UserInfoAty) : (OptionsPickerBean<String>)->Unit {
    private fun configure(optionSelect: OptionsPickerBean<String>){
        optionSelect.apply {
            title = "修改性别"
            // Index 0 is 女 and index 1 is 男; GenderResultLambda maps them to codes 2 and 1.
            options1Items = listOf("女","男")
            result = GenderResultLambda(aty)
        }
    }
    override fun invoke(optionSelect: OptionsPickerBean<String>) {
        configure(optionSelect)
    }
}
