/*
 * Lists messages on load; onReadSucc returns the raw response of a read action.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.MsgCenterData

interface UserMsgCenterView : BaseView {

    fun onListSucc(list : ArrayList<MsgCenterData>)

    fun onReadSucc(response : String)
}
