/*
 * Delivers recharge records as a list on success; errors arrive through onError.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.CapitalRechargeData

interface CapitalRechargeView : BaseView {

    fun onListSucc(list : ArrayList<CapitalRechargeData>)

}
