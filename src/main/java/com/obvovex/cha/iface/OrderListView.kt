/*
 * Delivers orders with a cache flag; loginLimit is a separate no-argument path beside onError.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.OrderData

interface OrderListView : BaseView {

    fun onOrderListSucc(isCache: Boolean, list: ArrayList<OrderData>)

    fun loginLimit()
}
