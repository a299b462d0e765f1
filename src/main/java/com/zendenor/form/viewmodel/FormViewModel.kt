/*
 * Passes form, device and position requests from the UI to a lazily created FormRepository.
 * Device, detail and position calls return a new LiveData on each call. Template loads and
 * submissions instead post to a request LiveData, which switchMap turns into the repository's
 * result stream.
 */
package com.zendenor.form.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.zendenor.base.bean.FormLocationBean
import com.zendenor.base.entity.DeviceTypeEnity
import com.zendenor.base.entity.FormDataDetailsBean
import com.zendenor.base.entity.FormField
import com.zendenor.base.entity.FormTemplateBean
import com.zendenor.base.form.FormDelegate
import com.zendenor.form.repository.FormRepository
import com.lanvotor.net.ResourceFetcher
import com.zendenor.net.entity.Resource

class FormViewModel : ViewModel() {
    private val repo by lazy { FormRepository() }

    fun fetchDevice(deviceId: String): LiveData<Resource<DeviceTypeEnity>> = repo.fetchDeviceType(deviceId)

    fun fetchFormDetails(formDataId: String, delegate: FormDelegate?) : LiveData<Resource<FormDataDetailsBean>> {
        return repo.fetchFormDetails(formDataId, delegate)
    }

    /**
     * A new Triple replaces the previous request, and switchMap drops the earlier repository
     * LiveData, so formTemplate only emits results for the latest template request.
     */
    private val templateRequests = MutableLiveData<Triple<LifecycleOwner, String, FormDelegate?>>()
    val formTemplate: LiveData<Resource<FormTemplateBean>> = Transformations.switchMap(templateRequests) {
        repo.fetchFormTemplate(it.first, it.second, it.third)
    }

    fun requestTemplate(owner: LifecycleOwner, code: String, delegate: FormDelegate?) {
        // postValue works from any thread. If it is called twice before the main thread
        // dispatches, only the last Triple reaches switchMap.
        templateRequests.postValue(Triple(owner, code, delegate))
    }

    fun getPositionForm(): LiveData<Resource<List<FormLocationBean>>> = repo.getPositionForm()

    private val submitRequests = MutableLiveData<Pair<Int, List<FormField>>>()
    /**
     * The repository submit call runs only while submitForm has an active observer, because
     * switchMap observes submitRequests only then.
     */
    var submitForm: LiveData<Resource<Int>> = Transformations.switchMap(submitRequests) { repo.submitForm(it.first, it.second) }

    fun postSubmitRequest(formId: Int, fields: List<FormField>) {
        submitRequests.postValue(Pair(formId, fields))
    }

    // 同步提交表单
    suspend fun submitFormAwait(owner: LifecycleOwner, formId: Int, fields: List<FormField>): Resource<Int> =
        ResourceFetcher.fetch(owner) { repo.submitForm(formId, fields) }
}
