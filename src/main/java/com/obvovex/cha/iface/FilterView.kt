/*
 * Delivers one FilterData object, or signals loginLimit, a separate no-argument path beside
 * onError.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.FilterData

interface FilterView : BaseView {

    fun onListSucc(filterData: FilterData)

    fun loginLimit()

}
