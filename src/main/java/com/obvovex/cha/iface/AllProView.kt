/*
 * Receives the product-type list, flagged as cached or fresh; failures arrive through onError.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.AllProTypeData

interface AllProView : BaseView {

    fun onLoadSucc(isCache: Boolean, list: ArrayList<AllProTypeData>)


}
