/*
 * Delivers QuotaData records, and backQuotaSucc passes a message string; errors go through
 * onError.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.QuotaData

interface UserQuotaView : BaseView {

    fun onListSucc(list : ArrayList<QuotaData>)

    fun backQuotaSucc(msg: String)
}
