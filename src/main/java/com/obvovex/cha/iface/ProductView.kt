/*
 * Delivers the product list with a cache flag; failures arrive through onError.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.ProductData

interface ProductView : BaseView {

    fun onLoadSucc(isCache: Boolean, list: ArrayList<ProductData>)
}
