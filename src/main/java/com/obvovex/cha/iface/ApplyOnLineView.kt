/*
 * Reports the result of an online application as a raw response string; failures go to onError.
 */
package com.obvovex.cha.iface

interface ApplyOnLineView : BaseView {

    fun onApplySucc(response : String)

}
