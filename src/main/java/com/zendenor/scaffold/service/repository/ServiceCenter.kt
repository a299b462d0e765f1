/*
 * Holds the service center buttons' click actions as no-argument functions. The four analysis
 * actions navigate by ARouter path, so each path must match a route registered elsewhere. The
 * remaining properties only forward to the declarations of the same name in this package, so
 * callers can reach every action through ServiceCenter.
 */
package com.zendenor.scaffold.service.repository

import android.content.Context
import com.zendenor.utils.app.ARouterUtil

/**
 * 服务中心按钮的跳转
 */
internal object ServiceCenter {

    /** 告警分析 */
    object WarningAnalysis : () -> Unit {
        override fun invoke() {
            ARouterUtil.navigate("/lot/WarningAnalysisAty")
        }
    }

    /** 进出分析 */
    class InOutAnalysis(private val context: Context?) : () -> Unit {
        override fun invoke() {
            ARouterUtil.navigate("/lot/IoAnalysisAty")
        }
    }

    /** 能耗分析 */
    object EnergyAnalysis : () -> Unit {
        override fun invoke() {
            ARouterUtil.navigate("/lot/EnergyAnalysisAty")
        }
    }

    /** 工单分析 */
    object OrderAnalysis : () -> Unit {
        override fun invoke() {
            ARouterUtil.navigate("/base_work_order/OrderAnalysisAty")
        }
    }

    /**
     * Written fully qualified because inside ServiceCenter the bare name would resolve to this
     * property itself, and the getter would call itself.
     */
    val NfcBindNavigator: () -> Unit
        get() = com.zendenor.scaffold.service.repository.NfcBindNavigator

    val PlateQueryNavigator: () -> Unit
        get() = com.zendenor.scaffold.service.repository.PlateQueryNavigator

    val WaitPermitNavigator: () -> Unit
        get() = com.zendenor.scaffold.service.repository.WaitPermitNavigator

    val OpenWaitHandleListAction: () -> Unit
        get() = com.zendenor.scaffold.service.repository.OpenWaitHandleListAction

    val OpenOccasionalExpensesApplyAction: () -> Unit
        get() = com.zendenor.scaffold.service.repository.OpenOccasionalExpensesApplyAction

    val OpenJsCarAction: () -> Unit
        get() = com.zendenor.scaffold.service.repository.OpenJsCarAction
}
