/*
 * Turns the picked gender index into a gender code and saves it only when it differs from the
 * stored value.
 */
package com.zendenor.user.ui

class GenderResultLambda(private val aty:UserInfoAty) : (Int, Int, Int) -> Unit {
    private fun onGenderSelected(options1: Int, option2: Int, option3: Int){
        // Index 0 gives 2 and any other index gives 1; the second and third options are ignored.
        var type = 1
        if(options1 == 0){ type = 2 }
        // Elvis binds tighter than !=, so a missing gender counts as -1 and always updates; a
        // stored 2 with pick 0 skips.
        if(aty.userInfo == null || aty.userInfo?.gender?:-1 != type){
            aty.genderIndex = type
            aty.updateUserInfo(gender = type)
        }
    }
    override fun invoke(options1: Int, option2: Int, option3: Int) {
        onGenderSelected(options1, option2, option3)
    }
}
