/*
 * Backs a user profile screen. Head-image upload, head-image load and user-info update each run as
 * a pipeline: a public method posts a value into a private trigger LiveData, and switchMap turns
 * that value into the repository's LiveData result. The other calls hand a repository result to
 * the base class's launch and return its observer. Each pipeline does nothing until something
 * observes its public LiveData.
 */
package com.zendenor.user.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.entity.UserCompanyBean
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.zendenor.base.repository.CommonRepository
import com.zendenor.net.entity.Resource
import com.zendenor.user.entity.HeadImgBean
import com.zendenor.user.entity.MineAdapterEntity
import com.zendenor.user.vm.repository.MineRepo
import kotlin.LazyThreadSafetyMode

class MineVm(app: Application) : BaseViewModel(app) {
    private val repo: MineRepo by lazy { MineRepo() }

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access must not race across threads.
     */
    private val commonRepo: CommonRepository by lazy(LazyThreadSafetyMode.NONE) { CommonRepository() }

    private val _uploadImg = MutableLiveData<String>()
    private val _loadImg = MutableLiveData<String>()
    /**
     * Holds name, gender and an optional birthday in that order, which is the order updateUserInfo
     * passes them on.
     */
    private val _updateName = MutableLiveData<Triple<String, Int, Long?>>()
    val uploadImg: LiveData<Resource<Any>>
    val loadImg: LiveData<Resource<HeadImgBean>>
    val updateUserInfo: LiveData<Resource<FlagBean>>

    init {
        // switchMap drops the previous repository source each time a new trigger value arrives, so
        // only the latest request's result is emitted.
        uploadImg = _uploadImg.switchMap { repo.uploadHeadImg(it) }
        // The trigger value is ignored; it only signals that a reload should start.
        loadImg = _loadImg.switchMap { repo.loadHeadImg() }
        updateUserInfo = _updateName.switchMap {
            repo.updateUserInfo(it.first, it.second, it.third)
        }
    }
    
    
    fun getUserCompanyList():ViewModelLaunchObserver<List<UserCompanyBean>> = launch(commonRepo.getUserCompanyList())

    fun getUserCompanyList2():ViewModelLaunchObserver<List<UserCompanyBean>> = launch(commonRepo.getUserCompanyList2())

    
    /**
     * 更换手机号
     */
    fun getUserUpdatePhone(phoneCaptcha: String,newPhone: String):ViewModelLaunchObserver<FlagBean> = launch(commonRepo.getUserUpdatePhone(phoneCaptcha, newPhone))


    /**
     * 注销手机号
     */
    fun getUserCanclePhone( phoneCaptcha: String):ViewModelLaunchObserver<FlagBean> = launch(commonRepo.getUserCanclePhone(phoneCaptcha))
    

    fun loadHeadImg() {
        // postValue can run on any thread, but several posts made before the main thread handles
        // them merge into one, so rapid calls may load only once.
        _loadImg.postValue("")
    }

    fun seeBoardPermission() : ViewModelLaunchObserver<FlagBean> = launch(repo.seeBoardPermission())

    fun updateUserInfo(name: String, gender: Int, birthDay: Long?) {
        _updateName.postValue(Triple(name, gender, birthDay))
    }

    fun uploadIng(fileKey: String) {
        _uploadImg.postValue(fileKey)
    }

    //更改公司
    fun companyChange(companyId: String): ViewModelLaunchObserver<FlagBean> {
        return launch(repo.companyChange(companyId))
    }
    //更改公司，带 appId
    fun companyChangeChuanYin(companyId: String,appId:Int): ViewModelLaunchObserver<FlagBean> {
        return launch(repo.companyChangeChuanYin(companyId,appId))
    }

    /**
     * showLoading defaults to false and is passed to the repository unchanged.
     */
    internal fun getTotalMineData2(userId: Int, showLoading: Boolean = false): ViewModelLaunchObserver<List<MineAdapterEntity>> {
        return launch(repo.getTotalMineData2(userId,showLoading))
    }
}
