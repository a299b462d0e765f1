/*
 * Extensions that send Retrofit calls returning a BaseData envelope through RequestEt and hand
 * back the outcome as LiveData or Flow of Resource. Each requestBase variant builds the service
 * through RetrofitManager, wraps the call with mapData, turns the result into a Resource with
 * toBaseRes, and configures the builder with baseBuild before the caller's own builder. baseBuild
 * links its show and hide callbacks through one captured dialog variable. listEmpty and
 * listSuccess return the same Resource, so they can be chained on a result.
 */
package com.zendenor.base.net

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.zendenor.base.R
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.dialog.ProcessDialog
import com.lanvotor.net.RequestBuilder
import com.lanvotor.net.RequestEt
import com.lanvotor.net.RetrofitManager
import com.zendenor.net.entity.CallResult
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.suc
import com.zendenor.utils.app.onBeforeShowDialog
import com.zendenor.utils.app.resString
import com.zendenor.utils.app.showToast
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import retrofit2.Call

/**
 * LazyThreadSafetyMode.NONE skips locking, so each string is resolved on first use without
 * synchronization.
 */
private val serviceIsDown by lazy(LazyThreadSafetyMode.NONE) { resString(R.string.the_server_is_down_please_click_retry) }
private val netIsError by lazy(LazyThreadSafetyMode.NONE) { resString(R.string.load_failure_simple) }

// Shows a loading dialog while the request runs and dismisses it afterwards.
fun <S, T> RequestBuilder<S, BaseData<T>, T>.baseBuild(): RequestBuilder<S, BaseData<T>, T> {
    setLoadingText("正在加载")
    // Shared by the show and hide callbacks; hide can only dismiss a dialog after show's coroutine
    // has assigned it here.
    var loadingDialog: ProcessDialog? = null
    hashCode().toString()
    onShowLoading { activity, lifeScope ->
        lifeScope.launch {
            val fragmentActivity = activity as? FragmentActivity
            var shownDialog: ProcessDialog? = null
            if (fragmentActivity != null) {
                val tag = ProcessDialog::class.java.simpleName
                // A leftover dialog with the same tag is removed synchronously with commitNow, so
                // a second dialog is not stacked on top of it.
                val dialog = fragmentActivity.supportFragmentManager.findFragmentByTag(tag) as? ProcessDialog
                if (dialog != null) {
                    fragmentActivity.supportFragmentManager.beginTransaction().also {
                        it.remove(dialog)
                        it.commitNow()
                    }
                }
                if (!fragmentActivity.isFinishing && !(dialog?.isAdded ?: false)) {
                    onBeforeShowDialog(fragmentActivity)
                    shownDialog = fragmentActivity.supportFragmentManager.run {
                        ProcessDialog(this@baseBuild.loadingText(), this@baseBuild.loadingDialogConfig()).also { processDialog ->
                            processDialog.show(this, tag)
                        }
                    }
                }
            }
            // Stays null when the activity is not a FragmentActivity or is finishing, and hide
            // then does nothing.
            loadingDialog = shownDialog
        }
    }
    onHideLoading {
        it.launch {
            // dismissAllowingStateLoss lets the dialog close even after the activity state has
            // been saved.
            loadingDialog?.dismissAllowingStateLoss()
        }
    }
    return this
}

/**
 * Elvis binds tighter than &&, so a null result or a null dataSuc makes this false.
 */
fun <T> CallResult<BaseData<T>>.baseSuc() = suc() && result?.dataSuc ?: false

/**
 * Runs when the call succeeded but data or its list is null or empty; with listSuccess, exactly
 * one of the two fires on a success.
 */
inline fun <T> Resource<ListResponse<T>>.listEmpty(block: () -> Unit): Resource<ListResponse<T>> {
    if (success && data?.list.isNullOrEmpty()) {
        block()
    }
    return this
}

inline fun <T> Resource<ListResponse<T>>.listSuccess(block: ListResponse<T>.() -> Unit): Resource<ListResponse<T>> {
    if (success && data != null && data?.list?.isNotEmpty() == true) {
        block(data!!)
    }
    return this
}

fun <S, T> requestBase(
    cls: Class<S>, call: suspend S.() -> Call<BaseData<T>>,
    builder: (RequestBuilder<S, BaseData<T>, T>.() -> Unit)? = null
): LiveData<Resource<T>> {
    return RequestEt.instance.request({ type, url -> RetrofitManager.create(cls, type, url) }, {
        RequestEt.instance.mapData(call(this), BaseData::class.java) { body -> body }
    }, { params -> toBaseRes(params) }, {
        // baseBuild runs first, so settings in the caller's builder, such as loading text, replace
        // its defaults.
        baseBuild().let { builder?.invoke(it) }
    })
}

inline fun <reified S, reified T> requestBase(
    noinline call: suspend S.() -> Call<BaseData<T>>,
    noinline builder: (RequestBuilder<S, BaseData<T>, T>.() -> Unit)? = null
): LiveData<Resource<T>> {
    return requestBase(S::class.java, call, builder)
}

fun <S, T> requestBaseByFlow(
    cls: Class<S>, call: suspend S.() -> Call<BaseData<T>>,
    builder: (RequestBuilder<S, BaseData<T>, T>.() -> Unit)? = null
): Flow<Resource<T>> {
    return RequestEt.instance.requestByFlow({ type, url -> RetrofitManager.create(cls, type, url) }, {
        RequestEt.instance.mapData(call(this), BaseData::class.java) { body -> body }
    }, { params -> toBaseRes(params) }, req = {
        baseBuild().let { builder?.invoke(it) }
    })
}

inline fun <reified S, reified T> requestBaseByFlow(
    noinline call: suspend S.() -> Call<BaseData<T>>,
    noinline builder: (RequestBuilder<S, BaseData<T>, T>.() -> Unit)? = null
): Flow<Resource<T>> {
    return requestBaseByFlow(S::class.java, call, builder)
}

// Turns a call result into a Resource, applying the builder's data mappers and message fallbacks.
suspend fun <S, T> CallResult<BaseData<T>>.toBaseRes(params: RequestBuilder<S, BaseData<T>, T>): Resource<T> {
    val body = result
    // A missing or negative body code falls back to the HTTP status; for example, body code -1
    // with HTTP 200 gives 200.
    val code = body?.code?.takeIf {
        it >= 0
    } ?: httpCode
    val resMessage: String? = body?.message
    // The raw mapper also runs on failed responses; if it returns null, the body's data is kept.
    val data = params.rawDataMapper()?.invoke(body?.data, params.isReadFromCacheBeforeNet()) ?: body?.data
    val res = when {
        // Failure is tested first, so a failed response still carries its data but skips
        // dataMapper.
        !baseSuc() -> {
            Resource.failure(httpSatus = httpCode, code = code, data = data)
        }
        data == null -> {
            Resource.success(data = null, httpSatus = code)
        }
        else -> {
            Resource.success(data = params.dataMapper()?.invoke(data, params.isReadFromCacheBeforeNet()) ?: data, httpSatus = code)
        }
    }
    res.readFromCacheBeforeNet = params.isReadFromCacheBeforeNet()
    res.actionType = body?.actionType ?: 0
    res.field = params.requestField()
    // A network error uses the generic load-failure text; otherwise the body message is used, then
    // httpMsg, then the server-down text.
    var mainMessage = if (res.netError) netIsError else resMessage
    mainMessage = mainMessage ?: httpMsg ?: serviceIsDown
    res.message = mainMessage
    res.errorToastWithTag = {
        if (res.httpCode != 403) {
            showToast(mainMessage, it)
        }
    }
    res.errorToast = {
        res.errorToastWithTag?.invoke(res.message ?: "Net")
    }
    // The automatic toast is skipped when reading from cache before the network, so a cached pass
    // shows no error.
    if (!params.isReadFromCacheBeforeNet() && params.isShowErrorToast() && !baseSuc()) {
        res.errorToast?.invoke()
    }
    return res
}
