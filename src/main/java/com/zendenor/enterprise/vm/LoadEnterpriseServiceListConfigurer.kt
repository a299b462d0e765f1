/*
 * Configures the enterprise service list request builder by switching off its loading and toast
 * settings and installing a mock data factory. The factory fills a ListResponse with
 * EnterpriseServiceEntity rows built from each row's index, so even and odd indexes give two
 * different shapes.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.enterprise.entity.EnterpriseServiceEntity
import com.lanvotor.net.RequestBuilder

/**
 * [RequestBuilder] configuration for the enterprise service list request of [EnterpriseRepository].
 */
internal object LoadEnterpriseServiceListConfigurer {

    operator fun invoke(
        builder: RequestBuilder<EnterpriseService, BaseData<ListResponse<EnterpriseServiceEntity>>, ListResponse<EnterpriseServiceEntity>>
    ) {
        with(builder) {
            setShowLoading(false)

            // Unlike the audit and leave configurers, this one also turns the toast setting off.
            setShowToast(false)

            // mock fetched data
            setMockData {
                // The first and third arguments are the index as text, and both long strings
                // repeat the index. For example, index 4 gives two non-empty image strings, type
                // value 0 and a null status, while index 3 gives a single-quote string, an empty
                // string, value 1 and the fixed status text.
                ListResponse.mock { index ->
                    EnterpriseServiceEntity(
                        index.toString(),
                        "这是标题${index}这是标题${index}这是标题${index}这是标题${index}这是标题${index}这是标题${index}这是标题${index}这是标题${index}这是标题${index}这是标题${index}这是标题${index}这是标题${index}这是标题${index}这是标题${index}这是标题${index}这是标题${index}这是标题${index}",
                        index.toString(),
                        "这是公司名${index}这是公司名${index}这是公司名${index}这是公司名${index}这是公司名${index}这是公司名${index}这是公司名${index}这是公司名${index}这是公司名${index}这是公司名${index}这是公司名${index}这是公司名${index}",
                        if (index % 2 == 0) {
                            "http://www.baidu.com/img/PCtm_d9c8750bed0b3c7d089fa7d55720d6cf.png"
                        } else {
                            "'"
                        },
                        if (index % 2 == 0) {
                            "https://img.iplaysoft.com/wp-content/uploads/2019/free-images/free_stock_photo.jpg"
                        } else {
                            ""
                        },

                        index % 2,

                        if (index % 2 == 0) {
                            // Even indexes pass null here, so any reader of this field must handle
                            // a missing value.
                            null
                        } else {
                            "报名中"
                        },
                        System.currentTimeMillis(),
                        System.currentTimeMillis()
                    )
                }
            }

        }
    }
}
