/*
 * Passes the RushProData list on success; errors are reported through onError.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.RushProData

interface RushProductListView : BaseView {

    fun onListSucc(list : ArrayList<RushProData>)
}
