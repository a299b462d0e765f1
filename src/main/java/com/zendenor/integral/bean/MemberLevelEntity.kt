package com.zendenor.integral.bean

/**
 * 会员等级
 *
 * @param userGrade 用户当前等级
 */
class MemberLevelEntity(
    val userGrade: String? = null,
    val growthValue: Int = 0,
    val gradeList: List<MemberGradleEntity>? = null
)

/**
 * 一个等级及其权益
 */
class MemberGradleEntity(
    val gradle: String? = null,
    val gradleName: String? = null,
    val gradleIcon: String? = null,
    val minGrowth: Int = 0,
    val gainList: List<MemberBenefitsEntity>? = null
)

/**
 * 会员权益
 *
 * @param redirectType 20001 完善个人信息
 */
class MemberBenefitsEntity(
    val icon: String? = null,
    val name: String? = null,
    val description: String? = null,
    val redirectName: String? = null,
    val redirectType: Int = 0,
    val needJump: Boolean = false
)
