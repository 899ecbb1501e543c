/*
 * Passes the NextVipData list on success; failures are reported through onError.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.NextVipData

interface UserNextVIPView : BaseView {

    fun onListSucc(list: ArrayList<NextVipData>)
}
