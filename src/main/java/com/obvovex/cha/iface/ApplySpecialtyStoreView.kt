/*
 * Success passes on the raw response string; errors use the inherited onError.
 */
package com.obvovex.cha.iface

interface ApplySpecialtyStoreView : BaseView {

    fun onSucc(response : String)
}
