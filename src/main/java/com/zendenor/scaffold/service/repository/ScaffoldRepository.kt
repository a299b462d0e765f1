/*
 * Wraps the server's scaffold endpoints as Flow or LiveData resources and maps their results into
 * the entities the home, Sbp home and service center screens show. Single calls go through
 * requestBaseByFlow or requestBase, with an optional net way. getHomeDataCombine, loadSbpHomeItem,
 * loadSbpHomeItem2 and loadServiceCenterItem share one pattern. They combine several sources into
 * one list, run that once against the cache and once against the network, and merge the two runs
 * under a shared readState map and a debounce. Per-screen flags record whether the last load
 * failed, so that the next flow built reads the cache first.
 */
package com.zendenor.scaffold.service.repository

import android.content.Context
import androidx.lifecycle.LiveData
import com.zendenor.base.bean.InformationBean
import com.zendenor.base.bean.AdBean
import com.zendenor.base.bean.AgreeMentBean
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.entity.ActivityItemBean
import com.zendenor.base.entity.DataAllIncome
import com.zendenor.base.entity.InspectionToDoEntity
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.base.entity.ServiceCenterBtnEntity
import com.zendenor.base.entity.ServiceCenterItemEntity
import com.zendenor.base.entity.WorkOrderTypeBean
import com.zendenor.base.net.requestBase
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.room.config.BaseRoomRepository
import com.zendenor.base.utils.HashUtil.digest
import com.zendenor.base.repository.CommonRepository
import com.lanvotor.net.RequestBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.scaffold.R
import com.zendenor.scaffold.api.ScaffoldService
import com.zendenor.scaffold.bean.DataBoardBean
import com.zendenor.scaffold.bean.EnterpriseServiceEntity
import com.zendenor.scaffold.bean.HomeAdapterBean
import com.zendenor.scaffold.bean.HomeMenuAuthBean
import com.zendenor.scaffold.bean.HomeMenuEntity
import com.zendenor.scaffold.bean.JsCarBean
import com.zendenor.scaffold.bean.SbpHomeFlexForPropertyEntity
import com.zendenor.scaffold.bean.SbpHomeFlexForServiceEntity
import com.zendenor.scaffold.bean.SbpHomeItemType
import com.zendenor.scaffold.bean.ServiceCenterItemType
import com.zendenor.scaffold.bean.UserPhoneBean
import com.zendenor.scaffold.bean.WorkBenchBean
import com.zendenor.scaffold.config.ScaffoldHelper
import com.zendenor.scaffold.fragment.SbpHomeFragment
import com.zendenor.scaffold.widget.SbpHomeButton
import com.zendenor.utils.app.getString
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onEmpty
import java.util.Locale
import kotlin.LazyThreadSafetyMode

/**
 * 脚手架仓库，提供脚手架相关的业务方法 和 数据模型转换的方法
 * */
class ScaffoldRepository {
    /**
     * Built on first use. With LazyThreadSafetyMode.NONE there is no locking, so first access from
     * two threads at once may create two instances.
     */
    private val commonRepo by lazy(LazyThreadSafetyMode.NONE) { CommonRepository() }
    private val baseRoomRepo by lazy(LazyThreadSafetyMode.NONE) { BaseRoomRepository() }

    /** 是否读取缓存数据 */
    private var readHomeDataCache = true

    /** 是否读取Sbp首页缓存数据 */
    private var readSbpHomeDataCache = true

    /** 是否读取服务中心首页缓存数据 */
    private var readServiceCenterDataCache = true

    // Sbp首页显示的条目类型
    private val sbpHomeShowItem: List<SbpHomeItemType>
        get() = ScaffoldHelper.getSbpHomeItemTypesList()

    // 服务中心
    private val serviceCenterShowItem: List<ServiceCenterItemType>
        get() = ScaffoldHelper.getServiceCenterItemTypesList()

    private fun loadTeamTodoTask(way: RequestBuilder.NetWay): Flow<Resource<SbpHomeFragment.Entity>> =
        requestBaseByFlow(ScaffoldService::class.java, ScaffoldService::loadTeamTodoStatistic) { this.netWay = way }
            .map { resource ->
                resource.map { data -> SbpHomeFragment.Entity(data = data, netWay = way) }
            }

    /**
     * Builds the repair-order supervise button for the given item type, showing num as the
     * lower-left text.
     */
    private fun createSuperviseButton(type: SbpHomeItemType, num: Int?): SbpHomeButton.Entity = SbpHomeButton.Entity(
        id = type,
        leftTop = R.string.oversee_the_repair_order,
        leftBottom = num.toString(),
        clickA = { WorkBench2.ClickA },
        clickB = { WorkBench2.ClickB },
    )

    /****************************** 服务中心首页映射 ***************************************/
    /**
     * 获取数据分析按钮列表
     * [context] 上下文
     * */
    private fun getDataAnalysisItemList(context: Context? = null): List<ServiceCenterBtnEntity> = sequence {
        // A button is added only when its type is in the service center config. Buttons come out
        // in the order of these checks, not in the config's order. serviceCenterShowItem re-reads
        // ScaffoldHelper on each access, so config changes show up on the next call.
        var itemType = ServiceCenterItemType.WARNING_ANALYSIS
        if (serviceCenterShowItem.contains(itemType)) {
            yield(ServiceCenterBtnEntity(itemType.id, getString(R.string.scaffold_warning_analysis), -1, mipmap = R.mipmap.scaffold_ic_warning_analysis, navigator = ServiceCenter.WarningAnalysis))
        }
        // Only this button and the two occasional ones below take the context, passing it into
        // their in/out analysis navigator.
        itemType = ServiceCenterItemType.IO_ANALYSIS
        if (serviceCenterShowItem.contains(itemType)) {
            yield(ServiceCenterBtnEntity(itemType.id, getString(R.string.scaffold_in_and_out_analysis), -1, mipmap = R.mipmap.scaffold_ic_io_analysis, navigator = ServiceCenter.InOutAnalysis(context)))
        }
        // The -1 passed as the third argument is the same for every button in both lists.
        itemType = ServiceCenterItemType.ENERGY_ANALYSIS
        if (serviceCenterShowItem.contains(itemType)) {
            yield(ServiceCenterBtnEntity(itemType.id, getString(R.string.scaffold_energy_analysis), -1, mipmap = R.mipmap.scaffold_ic_energy_analysis, navigator = ServiceCenter.EnergyAnalysis))
        }
        // If none of the checked types is configured, the sequence yields nothing and an empty
        // list is returned.
        itemType = ServiceCenterItemType.ORDER_ANALYSIS
        if (serviceCenterShowItem.contains(itemType)) {
            yield(ServiceCenterBtnEntity(itemType.id, getString(R.string.scaffold_order_analysis), -1, mipmap = R.mipmap.scaffold_ic_order_analysis, navigator = ServiceCenter.OrderAnalysis))
        }
        // The two occasional entries below open the same in/out analysis navigator, each with its
        // own title and icon.
        if (serviceCenterShowItem.contains(ServiceCenterItemType.OCCASIONAL_XUNCFENXI)) {
            yield(ServiceCenterBtnEntity(ServiceCenterItemType.IO_ANALYSIS.id, getString(R.string.scaffold_in_and_neng_analysis), -1, mipmap = R.mipmap.scaffold_ic_xun_cha, navigator = ServiceCenter.InOutAnalysis(context)))
        }
        if (serviceCenterShowItem.contains(ServiceCenterItemType.OCCASIONAL_CHECFENXI)) {
            yield(ServiceCenterBtnEntity(ServiceCenterItemType.IO_ANALYSIS.id, getString(R.string.scaffold_in_and_che_analysis), -1, mipmap = R.mipmap.scaffold_ic_che_chang, navigator = ServiceCenter.InOutAnalysis(context)))
        }
    }.toList()

    /**
     * 获取服务配置按钮列表
     */
    @Suppress("kotlin:S3776")
    private fun getOtherServiceItemList(): List<ServiceCenterBtnEntity> = sequence {
        // The same config filter and fixed order as getDataAnalysisItemList apply, across six
        // service types.
        var itemType = ServiceCenterItemType.NFC_BIND
        if (serviceCenterShowItem.contains(itemType)) {
            yield(ServiceCenterBtnEntity(itemType.id, getString(R.string.base_bind_nfc), -1, mipmap = R.mipmap.scaffold_ic_bind_nfc, navigator = ServiceCenter.NfcBindNavigator))
        }
        // Each check reassigns itemType before use, so the id and the contains test always refer
        // to the same type.
        itemType = ServiceCenterItemType.PLATE_QUERY
        if (serviceCenterShowItem.contains(itemType)) {
            yield(ServiceCenterBtnEntity(itemType.id, getString(R.string.scaffold_license_plate_query), -1, mipmap = R.mipmap.scaffold_ic_plate_query, navigator = ServiceCenter.PlateQueryNavigator))
        }
        itemType = ServiceCenterItemType.RELEASE_ARTICLES
        if (serviceCenterShowItem.contains(itemType)) {
            yield(ServiceCenterBtnEntity(itemType.id, getString(R.string.scaffold_item_release), -1, mipmap = R.mipmap.icon_wupinfangxing, navigator = ServiceCenter.WaitPermitNavigator))
        }
        itemType = ServiceCenterItemType.ITEM_RENTAL
        if (serviceCenterShowItem.contains(itemType)) {
            yield(ServiceCenterBtnEntity(itemType.id, getString(R.string.scaffold_item_rental), -1, mipmap = R.mipmap.scaffold_ic_item_rental, navigator = ServiceCenter.OpenWaitHandleListAction))
        }
        itemType = ServiceCenterItemType.OCCASIONAL_EXPENSES
        if (serviceCenterShowItem.contains(itemType)) {
            yield(ServiceCenterBtnEntity(itemType.id, getString(R.string.scaffold_occasional_expenses), -1, mipmap = R.mipmap.scaffold_ic_occasional_expenses, navigator = ServiceCenter.OpenOccasionalExpensesApplyAction))
        }
        itemType = ServiceCenterItemType.OCCASIONAL_JSCAR
        if (serviceCenterShowItem.contains(itemType)) {
            yield(ServiceCenterBtnEntity(itemType.id, getString(R.string.scaffold_js_cars), -1, mipmap = R.mipmap.scaffold_ic_sbp_jscar, navigator = ServiceCenter.OpenJsCarAction))
        }
    }.toList()

    /**
     * 加载活动列表
     *
     * @param page
     * @param size
     * @param way
     * @return 活动列表流
     */
    private fun listActivity(page: Int, size: Int, way: RequestBuilder.NetWay): Flow<Resource<ListResponse<ActivityItemBean>>> =
        commonRepo.getActivityList(page, size, way)
            .filter {
                true
            }
            .onEmpty {
            }

    /**
     * 获取信息列表2
     *
     * @param page
     * @param size
     * @param way
     * @return 信息列表流
     */
    private fun listInformation(page: Int, size: Int, way: RequestBuilder.NetWay): Flow<Resource<ListResponse<InformationBean>>> =
        commonRepo.getInformationList(page, size, netWay = way)
            .filter {
                true
            }
            .onEmpty {
            }

    /**
     * 方法描述：加载专区服务
     *
     * @param way 数据获取方式
     */
    private fun loadEnterpriseService(way: RequestBuilder.NetWay = RequestBuilder.NetWay.CACHE_BEFORE_NET): Flow<Resource<EnterpriseServiceEntity>> =
        requestBaseByFlow(ScaffoldService::class.java, ScaffoldService::loadEnterpriseService) { this.netWay = way }

    /** 巡检待办 */
    fun getInspectionToDo(netWay: RequestBuilder.NetWay = RequestBuilder.NetWay.CACHE_BEFORE_NET): Flow<Resource<InspectionToDoEntity>> {
        // Defaults to CACHE_BEFORE_NET; loadMyTask overrides this with its caller's way.
        return requestBaseByFlow(ScaffoldService::class.java, ScaffoldService::getInspectionToDo) { this.netWay = netWay }
    }

    // 广告
    fun advertisement(): Flow<Resource<AdBean>> = requestBaseByFlow(
        ScaffoldService::class.java,
        { advertisement("banner") },
        null,
    )

    // 协议同意状态
    fun agreeStatusCode(code: String, version: String? = null): Flow<Resource<AgreeMentBean>> = requestBaseByFlow(
        ScaffoldService::class.java,
        { agreeStatusCode(code, version) },
        null,
    )

    /**
     * The entity keeps the net way, so an item loaded in cache mode can be told apart from one
     * loaded from the network.
     */
    fun loadTotalReport(netWay: RequestBuilder.NetWay): Flow<Resource<SbpHomeFragment.Entity>> =
        requestBaseByFlow(ScaffoldService::class.java, ScaffoldService::loadTotalReport) { this.netWay = netWay }
            .map { resource ->
                resource.map { data -> SbpHomeFragment.Entity(data = data, netWay = netWay) }
            }

    // 工作台
    fun loadWorkBench(netWay: RequestBuilder.NetWay): Flow<Resource<SbpHomeFragment.Entity>> =
        requestBaseByFlow(ScaffoldService::class.java, ScaffoldService::fetchWorkBench) { this.netWay = netWay }
            .map { resource ->
                resource.map { data -> SbpHomeFragment.Entity(data = data, netWay = netWay) }
            }

    /**
     * A member extension, so it can be called only where a ScaffoldRepository is the receiver in
     * scope. sha256Hex exposes it as a plain function. It hashes the string with SHA-256 over its
     * UTF-8 bytes and lowercases the result with the default locale.
     */
    fun String.digestLoginPass(): String = digest(this, "SHA-256", "UTF-8").lowercase(Locale.getDefault())

    /**
     * Unlike propertyReport, which calls the same endpoint as a flow with a chosen way, this
     * returns LiveData with an empty config block.
     */
    fun fetchAllIncome(): LiveData<Resource<DataAllIncome>> =
        requestBase(ScaffoldService::class.java, ScaffoldService::fetchAllIncome) { }

    /**
     * A one-shot LiveData request with no config block. The phone and SMS code go straight to the
     * service call.
     */
    fun messageTest(phone: String, smsCode: String): LiveData<Resource<Any>> =
        requestBase(ScaffoldService::class.java, { messageTest(phone, smsCode) }, null)

    // 物业数据
    fun propertyReport(netWay: RequestBuilder.NetWay, context: Context): Flow<Resource<SbpHomeFlexForPropertyEntity>> =
        requestBaseByFlow(ScaffoldService::class.java, ScaffoldService::fetchAllIncome) { this.netWay = netWay }
            .map { resource ->
                resource.map { income -> SbpHomeFlexForPropertyEntity(context, income) }
            }

    /**
     * A LiveData request shaped like fetchAllIncome, with an empty config block.
     */
    fun fetchDataBoard(): LiveData<Resource<DataBoardBean>> =
        requestBase(ScaffoldService::class.java, ScaffoldService::fetchDataBoard) { }

    /**
     * A LiveData request carrying only the device id, with no config block.
     */
    fun pushTest(deviceId: String): LiveData<Resource<Any>> =
        requestBase(ScaffoldService::class.java, { pushTest(deviceId) }, null)

    // 查询巡更数据
    fun fetchPatrolData(netWay: RequestBuilder.NetWay = RequestBuilder.NetWay.CACHE_BEFORE_NET): Flow<Resource<WorkBenchBean>> =
        requestBaseByFlow(ScaffoldService::class.java, ScaffoldService::fetchPatrolData) { this.netWay = netWay }

    // 查询看板权限
    fun seeBoardPermission(): Flow<Resource<FlagBean>> = requestBaseByFlow(
        ScaffoldService::class.java,
        { seeBoardPermission() },
        null,
    )

    /**
     * 获取首页数据（合并缓存和网络数据）
     */
    fun getHomeDataCombine(
        adCode: String,
        pageNum: Int = 1,
        pageSize: Int = 3,
    ): Flow<Resource<List<HomeAdapterBean>>> {
        // The flag is read once when the flow is built, so later changes to readHomeDataCache
        // affect only flows built afterwards. That field is written only by loadSbpHomeItem2.
        val cache = this.readHomeDataCache
        // Shared by cacheFlow and netFlow. It holds the keys "cacheReadSuccess" and
        // "netReadSuccess", and an absent key counts as not yet succeeded.
        val readState = LinkedHashMap<String, Boolean>()
        val request = { way: RequestBuilder.NetWay ->
            val homeFlow = commonRepo.getHomeBanner(adCode, way)
                .combine(getHomeMenuAuth(way)) { banner, menu -> listOf<Resource<*>>(banner, menu) }
                .combine(commonRepo.getHomeNotice(pageNum, pageSize, way)) { list, notice -> list + notice }
            val todoFlow = when {
                ScaffoldHelper.isStandardMode() && !ScaffoldHelper.isSbpMode() ->
                    homeFlow.combine(baseRoomRepo.queryTodoPage(1, 5, netWay = way)) { list, todo -> list + todo }

                // This branch also catches the case where standard and Sbp mode are both on, since
                // the branch above excludes Sbp.
                ScaffoldHelper.isSbpMode() ->
                    homeFlow.combine(baseRoomRepo.queryAllTodo(netWay = way)) { list, todo -> list + todo }

                else ->
                    homeFlow.combine(baseRoomRepo.queryMessagePage(1, 5, netWay = way)) { list, message -> list + message }
            }.combine(listActivity(1, 5, way)) { list, activity -> list + activity }
            val reportFlow = if (IBaseHelper.isTypeSplit()) {
                todoFlow.combine(commonRepo.getTodoPage(1, 5, type = "1", netWay = way)) { list, first -> list + first }
                    .combine(commonRepo.getTodoPage(1, 5, type = "2", netWay = way)) { list, second -> list + second }
            } else {
                todoFlow.combine(commonRepo.getTodoPage(1, 5, netWay = way)) { list, page -> list + page }
            }
            reportFlow.combine(loadEnterpriseService(way)) { list, service -> list + service }
                .combine(listInformation(1, 5, way)) { list, information -> list + information }
                // A success when any part succeeded; else the first part's failure (a cache miss).
                .map { list -> (list.firstOrNull { it.success } ?: list.first()).convert(list.mapNotNull { HomeAdapterBean(it.data) }) }
        }
        // 1. 上次网络请求失败时读取缓存，网络已成功则不再发出缓存结果
        val cacheFlow = flow<Resource<List<HomeAdapterBean>>> {
            // With the flag off, this flow completes without emitting, so only network results
            // reach the merge.
            if (cache) emitAll(request(RequestBuilder.NetWay.ONLY_CACHE))
        }
            .onEach { readState["cacheReadSuccess"] = it.success }
            .filter { readState["netReadSuccess"] != true }
        // 2. 请求网络数据并保存缓存
        val netFlow = request(RequestBuilder.NetWay.ONLY_NET_BUT_SAVE_CACHE)
            .onEach { readState["netReadSuccess"] = it.success }
            .filter { it.success || readState["cacheReadSuccess"] != true }
        // merge runs both flows at once. debounce passes a value only after 500 ms with no newer
        // one, so a cache result closely followed by the network result is dropped. Example: cache
        // succeeds at 100 ms and the network succeeds at 300 ms, so only the network list is
        // emitted. If the network fails at 300 ms instead, its filter drops the failure and the
        // cached list stays.
        return listOf(cacheFlow, netFlow).merge().debounce(500L)
    }

    /** 获取首页菜单权限-流 */
    fun getHomeMenuAuth(netWay: RequestBuilder.NetWay = RequestBuilder.NetWay.ONLY_NET): Flow<Resource<List<HomeMenuAuthBean>>> {
        // Sbp mode uses the v3 menu endpoint; every other mode uses the older one. The default way
        // is ONLY_NET.
        return if (ScaffoldHelper.isSbpMode()) requestBaseByFlow(
            ScaffoldService::class.java,
            ScaffoldService::getHomeMenuAuthv3,
        ) { this.netWay = netWay } else requestBaseByFlow(
            ScaffoldService::class.java,
            ScaffoldService::getHomeMenuAuth,
        ) { this.netWay = netWay }
    }

    /**
     * Same endpoint choice as getHomeMenuAuth, but the caller must pass a way; loadAllMenu and its
     * edit mode use this.
     */
    fun getHomeMenuAuthMore(forceNetWay: RequestBuilder.NetWay): Flow<Resource<List<HomeMenuAuthBean>>> {
        // Kept in step with getHomeMenuAuth, which differs only in having a default way.
        return if (ScaffoldHelper.isSbpMode()) requestBaseByFlow(
            ScaffoldService::class.java,
            ScaffoldService::getHomeMenuAuthv3,
        ) { this.netWay = forceNetWay } else requestBaseByFlow(
            ScaffoldService::class.java,
            ScaffoldService::getHomeMenuAuth,
        ) { this.netWay = forceNetWay }
    }

    /**
     * 获取JsCar列表-流
     * @param plate 车牌号
     * @param pageNum 页码
     * @param pageSize 每页条数
     */
    fun getJsCarList(
        plate: String? = null,
        pageNum: Int,
        pageSize: Int,
    ): Flow<Resource<ListResponse<JsCarBean>>> = requestBaseByFlow(
        ScaffoldService::class.java,
        { getJsCarList(plate, pageNum, pageSize) },
        null,
    )

    /**
     * 移除JsCar
     */
    fun getRemoveJsCar(
        licensePlate: String,
        name: String? = null,
        phone: String? = null,
        remark: String,
    ): Flow<Resource<FlagBean>> = requestBaseByFlow(
        ScaffoldService::class.java,
        { RemoveJsCarRequest(licensePlate, name.orEmpty(), phone.orEmpty(), remark).run { execute() } },
        null,
    )

    /** 共用的仓库 */
    val commonRepoOf: CommonRepository
        get() = commonRepo

    /** 设置下次加载Sbp首页时是否先读取缓存 */
    fun setReadSbpHomeDataCache(read: Boolean) {
        // Only flows built after this call see the new value, because loadSbpHomeItem captures the
        // flag when it builds its flow.
        readSbpHomeDataCache = read
    }

    /** 密码的SHA-256摘要，同 [digestLoginPass] */
    fun sha256Hex(password: String): String = password.digestLoginPass()

    //region ●●●●●●●●●●●●●●●●●● 用户 ●●●●●●●●●●●●●●●●●●
    fun getUserPhone(
        userId: Int,
        phone: String,
        gender: Int,
        nickname: String,
        password: String,
        phoneCaptcha: String,
    ): Flow<Resource<UserPhoneBean>> = requestBaseByFlow(
        ScaffoldService::class.java,
        { UserPhoneRequest(userId, phone, gender, nickname, this@ScaffoldRepository, password, phoneCaptcha).run { execute() } },
        null,
    )

    /** 当前登录用户的信息 */
    fun userVerify(tenantId: String): Flow<Resource<UserPhoneBean>> = requestBaseByFlow(
        ScaffoldService::class.java,
        { userVerify(tenantId) },
        null,
    )
    //endregion ●●●●●●●●●●●●●●●●●● 用户 ●●●●●●●●●●●●●●●●●●

    /**
     * 获取所有应用菜单
     * @param isEdit 是否为编辑状态
     * @param collectIds 收藏的应用ID集合
     * @param way 数据来源，默认为缓存优先
     * @return 应用菜单列表Flow
     */
    fun loadAllMenu(
        isEdit: Boolean,
        collectIds: Set<Int>,
        way: RequestBuilder.NetWay? = null,
    ): Flow<Resource<List<HomeMenuEntity>>> = getHomeMenuAuthMore(
        way ?: if (isEdit) RequestBuilder.NetWay.CACHE_BEFORE_NET else RequestBuilder.NetWay.CACHE_BEFORE_NET
    ).map { resource ->
        resource.map { list ->
            list.map { authEntity ->
                HomeMenuEntity(
                    authEntity,
                    collectIds.indexOf(authEntity.id),
                    isEdit,
                )
            }
        }
    }

    /**
     * When way is null, edit mode reads only the cache and normal mode uses CACHE_BEFORE_NET.
     * sortWeight is the ticket type's position in collectIds' iteration order, or -1 when it is
     * not collected. Example: for collectIds {7, 3}, id 3 gets weight 1 and id 9 gets -1.
     */
    fun loadAllService(
        isEdit: Boolean,
        collectIds: Set<Int>,
        way: RequestBuilder.NetWay? = null,
        context: Context? = null,
    ): Flow<Resource<List<SbpHomeFlexForServiceEntity>>> =
        commonRepo.loadTicketTypes(way ?: if (isEdit) RequestBuilder.NetWay.ONLY_CACHE else RequestBuilder.NetWay.CACHE_BEFORE_NET)
            .map { resource ->
                resource.map { list ->
                    list.map { ticketType: WorkOrderTypeBean ->
                        SbpHomeFlexForServiceEntity(
                            flex = ticketType,
                            sortWeight = collectIds.indexOf(ticketType.id),
                            isEdit = isEdit,
                            serviceIcon = ticketType.icon,
                        )
                    }
                }
            }

    /**
     * 获取我的审批列表-流
     * @param netWay 网络请求方式
     */
    fun loadMyApproval(netWay: RequestBuilder.NetWay): Flow<Resource<SbpHomeFragment.Entity>> = requestBaseByFlow(
        ScaffoldService::class.java,
        ScaffoldService::fetchMyApproval,
    ) { this.netWay = netWay }.map {
        // Only the data is replaced. The resource keeps its success state, and the entity is
        // tagged My_AUDIT_INFOS with the way used.
        it.map { auditInfos ->
            SbpHomeFragment.Entity(
                id = SbpHomeItemType.My_AUDIT_INFOS,
                data = auditInfos,
                netWay = netWay,
            )
        }
    }

    /**
     * 获取我的任务列表-流
     * @param netWay 网络请求方式
     */
    fun loadMyTask(netWay: RequestBuilder.NetWay): Flow<Resource<SbpHomeFragment.Entity>> = fetchPatrolData(netWay)
        .combine(getInspectionToDo(netWay)) { patrolData, inspectionToDoEntity ->
            patrolData.map { patrol -> patrol to inspectionToDoEntity.data }
        }
        .map {
            // The pair is patrol data plus inspection data. Success follows the patrol resource
            // alone, so a failed inspection request only leaves the pair's second value null while
            // it still counts as success.
            it.map { patrolAndInspection ->
                SbpHomeFragment.Entity(
                    id = SbpHomeItemType.My_Task,
                    data = patrolAndInspection,
                    netWay = netWay,
                )
            }
        }

    /**
     * 加载Sbp首页数据
     *
     * 上次网络请求失败时先读取缓存，同时请求网络数据并保存缓存。
     *
     * @param context 上下文，用于访问资源和环境信息
     * @return 包含Sbp首页数据的流，每个数据项实现了SbpHomeAdapterInf接口
     */
    fun loadSbpHomeItem(context: Context): Flow<Resource<List<SbpHomeAdapterInf>>> {
        // The flag is captured when the flow is built; later updates at the onEach below take
        // effect only on the next call.
        val cache = this.readSbpHomeDataCache
        // Holds the same two keys as in getHomeDataCombine and is shared only by the cache and
        // network flows of this call.
        val readState = LinkedHashMap<String, Boolean>()
        // Re-runs ScaffoldHelper.initSbpHomeConfig on each invocation, before the six sources are
        // combined.
        val request = { way: RequestBuilder.NetWay ->
            ScaffoldHelper.initSbpHomeConfig()
            val combined = propertyReport(way, context)
                .combine(loadTotalReport(way)) { property, report -> listOf<Resource<*>>(property, report) }
                .combine(loadWorkBench(way)) { list, workBench -> list + workBench }
                .combine(loadMyTask(way)) { list, task -> list + task }
                .combine(loadMyApproval(way)) { list, approval -> list + approval }
                .combine(loadTeamTodoTask(way)) { list, teamTodo -> list + teamTodo }
            flow {
                // Items whose data is null or not an SbpHomeAdapterInf are dropped, so the list
                // can be shorter than the six sources. A success when any source succeeded; else
                // the first source's failure, as in getHomeDataCombine.
                combined.collect { list ->
                    emit((list.firstOrNull { it.success } ?: list.first()).convert(list.mapNotNull { it.data as? SbpHomeAdapterInf }))
                }
            }.onEach {
                // Every emission from either run sets the flag, and the last one wins. A failure
                // makes the next load read the cache first; a success turns that off.
                readSbpHomeDataCache = !it.success
            }
        }
        // 1. 上次网络请求失败时读取缓存，网络已成功则不再发出缓存结果
        val cacheFlow = flow<Resource<List<SbpHomeAdapterInf>>> {
            // An empty flow when the flag is off, so only the network run feeds the merge.
            if (cache) emitAll(request(RequestBuilder.NetWay.ONLY_CACHE))
        }
            .onEach { readState["cacheReadSuccess"] = it.success }
            .filter { readState["netReadSuccess"] != true }
        // 2. 请求网络数据并保存缓存
        val netFlow = request(RequestBuilder.NetWay.ONLY_NET_BUT_SAVE_CACHE)
            .onEach { readState["netReadSuccess"] = it.success }
            .filter { it.success || readState["cacheReadSuccess"] != true }
        // The same merge and 500 ms debounce as getHomeDataCombine. Example: a cache list at 100
        // ms replaced by a network list at 250 ms yields a single emission.
        return listOf(cacheFlow, netFlow).merge().debounce(500L)
    }

    /**
     * 加载Sbp首页数据（不含物业数据）
     *
     * 上次网络请求失败时先读取缓存，同时请求网络数据并保存缓存。
     *
     * @param context 上下文，用于访问资源和环境信息
     * @return 包含Sbp首页数据的流，每个数据项实现了SbpHomeAdapterInf接口
     */
    fun loadSbpHomeItem2(context: Context): Flow<Resource<List<SbpHomeAdapterInf>>> {
        // This reads readHomeDataCache, the same flag getHomeDataCombine captures, rather than
        // readSbpHomeDataCache.
        val cache = this.readHomeDataCache
        val readState = LinkedHashMap<String, Boolean>()
        val request = { way: RequestBuilder.NetWay ->
            ScaffoldHelper.initSbpHomeConfig()
            val combined = loadTotalReport(way)
                .combine(loadWorkBench(way)) { report, workBench -> listOf<Resource<*>>(report, workBench) }
                .combine(loadMyTask(way)) { list, task -> list + task }
                .combine(loadMyApproval(way)) { list, approval -> list + approval }
                .combine(loadTeamTodoTask(way)) { list, teamTodo -> list + teamTodo }
            flow {
                // The same shaping as loadSbpHomeItem, over five sources without the property
                // report. Entries whose data is not an SbpHomeAdapterInf are dropped.
                combined.collect { list ->
                    emit((list.firstOrNull { it.success } ?: list.first()).convert(list.mapNotNull { it.data as? SbpHomeAdapterInf }))
                }
            }.onEach {
                // Writing this flag also changes whether the next getHomeDataCombine call reads
                // the cache first.
                readHomeDataCache = !it.success
            }
        }
        // 1. 上次网络请求失败时读取缓存，网络已成功则不再发出缓存结果
        val cacheFlow = flow<Resource<List<SbpHomeAdapterInf>>> {
            // With the flag off, no cache run happens and readState keeps no cache entry, so
            // network failures pass their filter.
            if (cache) emitAll(request(RequestBuilder.NetWay.ONLY_CACHE))
        }
            .onEach { readState["cacheReadSuccess"] = it.success }
            .filter { readState["netReadSuccess"] != true }
        // 2. 请求网络数据并保存缓存
        val netFlow = request(RequestBuilder.NetWay.ONLY_NET_BUT_SAVE_CACHE)
            .onEach { readState["netReadSuccess"] = it.success }
            .filter { it.success || readState["cacheReadSuccess"] != true }
        // Merged and debounced by 500 ms as in the other loaders.
        return listOf(cacheFlow, netFlow).merge().debounce(500L)
    }

    /**
     * 获取服务中心首页数据
     */
    fun loadServiceCenterItem(context: Context): Flow<Resource<List<ServiceCenterItemEntity>>> {
        // Captured at build time; written back at the end of this chain, after the debounce.
        val cache = this.readServiceCenterDataCache
        val readState = LinkedHashMap<String, Boolean>()
        // The loaded ticket types are not used in the result. Only the resource's success state
        // carries over, and the two button groups are rebuilt from the service center config on
        // every emission.
        val request = { way: RequestBuilder.NetWay ->
            commonRepo.loadTicketTypes(way).map { resource ->
                resource.map {
                    // The list always has two entries, analysis buttons first, then the other
                    // services; either group can be empty.
                    listOf(
                        ServiceCenterItemEntity(getDataAnalysisItemList(context)),
                        ServiceCenterItemEntity(getOtherServiceItemList()),
                    )
                }
            }
        }
        // 1. 上次网络请求失败时读取缓存，网络已成功则不再发出缓存结果
        val cacheFlow = flow<Resource<List<ServiceCenterItemEntity>>> {
            // The cache run happens only while the last emitted result was a failure.
            if (cache) emitAll(request(RequestBuilder.NetWay.ONLY_CACHE))
        }
            .onEach { readState["cacheReadSuccess"] = it.success }
            .filter { readState["netReadSuccess"] != true }
        // 2. 请求网络数据并保存缓存
        val netFlow = request(RequestBuilder.NetWay.ONLY_NET_BUT_SAVE_CACHE)
            .onEach { readState["netReadSuccess"] = it.success }
            .filter { it.success || readState["cacheReadSuccess"] != true }
        // Unlike the Sbp loaders, the flag is set after the debounce, so only results that are
        // actually emitted change it.
        return listOf(cacheFlow, netFlow).merge()
            .debounce(500L)
            .onEach {
                // A failed emission makes the next loadServiceCenterItem call read the cache
                // first; a success turns that off.
                this@ScaffoldRepository.readServiceCenterDataCache = !it.success
            }
    }
}
