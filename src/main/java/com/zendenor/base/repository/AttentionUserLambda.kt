package com.zendenor.base.repository

import androidx.lifecycle.MutableLiveData
import com.zendenor.base.bean.AttentionUserBean

/**
 * Posts the user's name to [data], if any, and passes the bean through unchanged.
 * */
internal suspend fun postUserName(
    bean: AttentionUserBean,
    flag: Boolean,
    data: MutableLiveData<String>?
): AttentionUserBean {
    // A null data posts nothing. postValue delivers later on the main thread, so observers may see
    // the name after this returns.
    data?.postValue(bean.name)
    return bean
}
