/*
 * The cart arrives with a cache flag, and updates and deletions echo back a position and a type.
 * loginLimit stands beside onError as a separate path.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.ShoppingCartData

interface ShoppingCartView : BaseView {

    fun onCartListSucc(isCache: Boolean, data: ShoppingCartData)

    fun onUpDataSucc(position: Int, type: Int, count: Int)

    fun onDelSucc(msg: String,type: Int, position: Int)

    fun loginLimit()
}
