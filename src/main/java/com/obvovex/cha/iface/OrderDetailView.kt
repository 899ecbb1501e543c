/*
 * Callbacks for a single order: the detail arrives with a cache flag, payment data comes as a
 * PayInfo object, and cancel, appeal and check results come back as strings. All errors share
 * onError.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.OrderDetailData
import com.obvovex.cha.model.domain.PayInfo

interface OrderDetailView : BaseView {



    fun onOrderSucc(isCache: Boolean, detailData: OrderDetailData)

    fun onCancelSucc(response : String)

    fun onOrderInfoSucc(payInfo: PayInfo)

    fun onAppealSucc(msg : String)

    fun onOrderCheckSucc(response : String)
}
