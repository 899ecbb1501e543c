/*
 * Returns the NextOrderData list in one callback, with no cache flag; errors go through onError.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.NextOrderData

interface NextOrderCheckView : BaseView {

    fun onListSucc(list : ArrayList<NextOrderData>)
}
