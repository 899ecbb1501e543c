/*
 * Two success paths: onConfirmSucc delivers parsed ConfirmData, and confirmSucc delivers a raw
 * response string.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.ConfirmData

interface ConfirmView : BaseView {

    fun onConfirmSucc(confirmData: ConfirmData)

    fun confirmSucc(response : String)
}
