/*
 * Delivers the consume records as a list, with no cache flag; errors go through onError.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.CapitalConsumeData

interface CapitalConsumeView : BaseView {

    fun onListSucc(list : ArrayList<CapitalConsumeData>)
}
