/*
 * Delivers store records; applyChangeSucc returns the raw response string of a change request.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.UserStoreData

interface UserStoreView : BaseView {

    fun onListSucc(list : ArrayList<UserStoreData>)

    fun applyChangeSucc(response : String)
}
