/*
 * Builds parking backend requests against ParkingService and returns each one as LiveData through
 * requestBase or as a Flow through requestBaseByFlow. Each method turns its arguments into a
 * request body, either an entity, a plain map or a BodyBuilder result, inside a lambda that calls
 * the service method of the same name. The optional third lambda sets request options such as
 * loading, autoToast or transformationData, and null is passed when nothing is set. The repository
 * keeps no state of its own, but several card calls read ParkingConfig.curParkId and curParkName
 * when the request is built, so those must be set beforehand.
 */
package com.zendenor.parking.repository

import androidx.lifecycle.LiveData
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.PayParameters
import com.zendenor.base.net.requestBase
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.parking.bean.ApplyCarEntity
import com.zendenor.parking.bean.ApplyRecordBean
import com.zendenor.parking.bean.CarInfoEntity
import com.zendenor.parking.bean.CardListEntity
import com.zendenor.parking.bean.CardPayInfoEntity
import com.zendenor.parking.bean.ChargeInfo
import com.zendenor.parking.bean.OrderDetailsBean
import com.zendenor.parking.bean.ParkInfoEntity
import com.zendenor.parking.bean.PaymentRecordBean
import com.zendenor.parking.config.ParkingConfig
import com.zendenor.parking.vm.service.ParkingService
import kotlinx.coroutines.flow.Flow

class ParkingRepository {

    fun getOrderDetails(
        plate: String,
        showLoading: Boolean,
        toast: Boolean
    ): LiveData<Resource<OrderDetailsBean?>> {

        // The lambda's getOrderDetails call takes a GetOrderDetailsEntity, so it resolves to the
        // service method and not to this repository method with the same name.
        return requestBase(ParkingService::class.java, {
            getOrderDetails(GetOrderDetailsEntity(carNo = plate))
        }, {
            // Whether a loading indicator and automatic toasts appear is left to the caller,
            // unlike most calls here, which pass no options.
            this.loading = showLoading
            this.autoToast = toast
        })
    }

    fun getOrderStatus(orderNo: String): LiveData<Resource<String?>> {

        return requestBase(ParkingService::class.java, {
            // The body is a one-entry map keyed "orderNo".
            getOrderStatus(mapOf("orderNo" to orderNo))
        }, null)
    }

    fun cardBind(plate: String): LiveData<Resource<FlagBean>> {

        return requestBase(ParkingService::class.java, {
            cardBind(mapOf("plate" to plate))
        }, null)
    }

    fun getCardDetails(id: String): LiveData<Resource<ApplyRecordBean>> {
        return requestBase(ParkingService::class.java, {
            getCardDetails(id)
        }, null)
    }

    /**
     * Returns a Flow instead of LiveData, so the caller collects it in a coroutine rather than
     * observing it.
     */
    fun queryByPlate(plate: String): Flow<Resource<CarInfoEntity>> {
        return requestBaseByFlow(ParkingService::class.java, {
            queryByPlate(mapOf("plate" to plate))
        }, null)
    }

    fun loadParkInfo(parkingId: String): Flow<Resource<List<ParkInfoEntity>>> {

        return requestBaseByFlow(ParkingService::class.java, {
            // The parkingId argument is sent under the key "parkingCode".
            parkInfo(mapOf("parkingCode" to parkingId))
        }, null)
    }

    fun wxPay(
        orderNo: String,
        payWay: Int? = null
    ): LiveData<Resource<PayParameters>> {

        return requestBase(ParkingService::class.java, {
            wxPay(WxPayEntity(orderNo, tradeType = payWay))
        }, {
            // An identity transformation hands the response data on unchanged.
            transformationData = { data -> data }
        })
    }

    fun cardCanClick(id: Int): LiveData<Resource<FlagBean>> {

        return requestBase(ParkingService::class.java, {
            cardCanClick(id)
        }, null)
    }

    /**
     * 支持带车牌号的微信支付
     */
    fun wxPaylIN(
        orderNo: String,
        payWay: Int? = null,
        plate: String,
        payAmount: String? = null
    ): LiveData<Resource<PayParameters>> {

        return requestBase(ParkingService::class.java, {
            // Uses the same wxPay service method as wxPay above, but with a body holding plate,
            // tradeType (taken from payWay) and payAmount, which may be null.
            wxPay(WxPayWithPlateEntity(
                plate = plate,
                tradeType = payWay,
                payAmount = payAmount
            ))
        }, {
            transformationData = { data -> data }
        })
    }

    fun applyValidation(
        plate: String,
        phone: String,
        name: String
    ): LiveData<Resource<FlagBean>> {

        return requestBase(ParkingService::class.java, {
            // All three applicant fields are sent as one flat map for the backend to check before
            // an application is made.
            applyValidation(
                mapOf(
                    "plate" to plate,
                    "phone" to phone,
                    "name" to name
                )
            )
        }, null)
    }

    fun applyCard(
        entity: ApplyCarEntity,
        recordId: Int
    ): LiveData<Resource<ApplyRecordBean>> {

        return requestBase(ParkingService::class.java, {
            // Park id and name come from ParkingConfig at the moment the lambda runs, and recordId
            // is sent as "formDataId" next to the plate, name and phone from the entity.
            cardApply(
                BodyBuilder.build(
                    "parkId" to ParkingConfig.curParkId,
                    "parkName" to ParkingConfig.curParkName,
                    "plate" to entity.plate,
                    "name" to entity.name,
                    "phone" to entity.phone,
                    "formDataId" to recordId
                )
            )
        }, null)
    }

    /**
     * payWay is 2 when the caller leaves it out.
     */
    fun cardPay(
        entity: CardPayInfoEntity,
        info: ChargeInfo,
        payWay: Int? = 2
    ): LiveData<Resource<PayParameters>> {
        return requestBase(ParkingService::class.java, {
            // Mixes fields from both arguments: carportId, cardType and cardInfoId from the pay
            // info entity, and the charge option's cardTypeId under "carportIdAndCardTypeId".
            cardPay(
                mapOf(
                    "carportId" to entity.carportId,
                    "cardTypeId" to entity.cardType,
                    "auditInfoId" to entity.cardInfoId,
                    "carportIdAndCardTypeId" to info.cardTypeId,
                    "payWay" to payWay
                )

            )
        }, {
            // Loading is always shown for card payment, whatever the caller wants, and the data
            // passes through unchanged.
            this.loading = true
            transformationData = { data -> data }
        })
    }

    fun cardUnbind(
        id: Int
    ): LiveData<Resource<FlagBean>> {

        return requestBase(ParkingService::class.java, {
            cardUnbind(id)
        }, {
            // Errors or results from unbinding are toasted automatically.
            autoToast = true
        })
    }

    fun cardPayStatus(
        outTradeNo: String,
        payWay: Int
    ): LiveData<Resource<String>> {
        return requestBase(ParkingService::class.java, {
            cardPayStatus(
                mapOf(
                    "outTradeNo" to outTradeNo,
                    "retryCount" to payWay
                )
            )
        }, null)
    }

    /**
     * 月卡审核
     */
    fun cardAudit(id: Int, auditStatus: Int, rejectReason: String?, version: Int, cardType: String? = null): LiveData<Resource<FlagBean>> {
        return requestBase(
            ParkingService::class.java,
            {
                // rejectReason and cardType may be null and are put into the map as null values.
                cardAudit(
                    mapOf(
                        "auditStatus" to auditStatus, "parkId" to version, "rejectReason" to rejectReason,
                        "formDataId" to id, "id" to cardType
                    )
                )
            },
            null
        )
    }

    fun getCardAuditList(pageNum: Int, pageSize: Int, auditStatus: Int?, name: String?, phone: String?, plate: String?): LiveData<Resource<ListResponse<ApplyRecordBean>>> {
    return requestBase(
        ParkingService::class.java,
        {
            // Both "adminPark" and "parkId" carry ParkingConfig.curParkId, and the nullable
            // filters name, phone, plate and auditStatus go to BodyBuilder as they are.
            cardAuditLis(
               BodyBuilder.build(
                    "adminPark" to ParkingConfig.curParkId, "pageNo" to pageNum, "pageSize" to pageSize,
                    "plate" to plate, "telephone" to phone, "trueName" to name, "status" to auditStatus,
                    "parkId" to ParkingConfig.curParkId
                )
            )
        },
        null
    )
    }

    fun getCardApplyList( pageNum: Int, pageSize: Int, auditStatus: Int?, name: String?, phone: String?, plate: String?): LiveData<Resource<ListResponse<ApplyRecordBean>>> {

        return requestBase(
            ParkingService::class.java,
            {
                // Same keys as the audit list except "parkId", which is left out here.
                cardApplyList(
                    BodyBuilder.build(
                        "adminPark" to ParkingConfig.curParkId, "pageNo" to pageNum, "pageSize" to pageSize,
                        "plate" to plate, "telephone" to phone, "trueName" to name, "status" to auditStatus
                    )
                )
            },
            null
        )
    }

    fun getPaymentPageV2(
        pageNum: Int,
        pageSize: Int,
        paymentType: Int,
        month: String
    ): LiveData<Resource<ListResponse<PaymentRecordBean>>> {
        return requestBase(
            ParkingService::class.java,
            {
                // paymentType is sent as "queryType" and the month string as "queryDate", with
                // page number and size for paging.
                getPaymentPageV2(
                   BodyBuilder.build(
                        "queryType" to paymentType,
                        "pageNo" to pageNum,
                        "pageSize" to pageSize,
                        "queryDate" to month,
                    )
                )
            }, null
        )
    }

    fun getPaymentPage(
        pageNum: Int,
        pageSize: Int
    ): LiveData<Resource<ListResponse<PaymentRecordBean>>> {
        return requestBase(
            ParkingService::class.java,
            {
                // The older paging call sends only page number and size, with no type or month
                // filter.
                getPaymentPage(mapOf("pageNo" to pageNum, "pageSize" to pageSize))
            }, null
        )
    }

    fun loadCardPackage(): LiveData<Resource<List<CardListEntity>>> {
        return requestBase(
            ParkingService::class.java,
            {
                // The package list is asked for only for the current park in ParkingConfig.
                cardPackageList(mapOf("parkId" to ParkingConfig.curParkId))
            }, {
            // A null response stays null. Otherwise the list is copied into a mutable list and
            // filtered before it reaches observers. For example, for [month-drive shown,
            // month-reserve with isShow 0, some other type shown], only the first entry is kept.
            transformationData = {
                it?.toMutableList()?.also { rsp ->
                    val usableCardTypeIds = hashSetOf(
                        CardConfig.CARD_TYPE_MONTH_DRIVE,
                        CardConfig.CARD_TYPE_MONTH_RESERVE
                    )
                    // An entry is dropped if its cardTypeId is neither of the two CardConfig month
                    // types or if its isShow is 0. Both checks must pass for the entry to stay.
                    rsp.removeAll {
                        (it.cardTypeId !in usableCardTypeIds) || it.isShow == 0
                    }
                }
            }
        }
        )
    }

    fun loadCardPayInfo(id: Int): LiveData<Resource<CardPayInfoEntity>> {
        return requestBase(
            ParkingService::class.java,
            {
                getCardPayInfo(id)
            }, {
            // The identity transformation passes the pay info through unchanged.
            this.transformationData = { it }
        }
        )
    }
}
