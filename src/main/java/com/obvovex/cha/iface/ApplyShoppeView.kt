/*
 * Same shape as the online-application callback: a raw response string on success, onError
 * otherwise.
 */
package com.obvovex.cha.iface

interface ApplyShoppeView : BaseView {

    fun onApplySucc(response : String)
}
