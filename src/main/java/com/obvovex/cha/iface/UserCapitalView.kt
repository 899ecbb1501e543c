/*
 * Delivers one CapitalData object on success; errors come through onError.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.CapitalData

interface UserCapitalView : BaseView {

    fun onCapitalSucc(capitalData: CapitalData)
}
