/*
 * A successful post reports one message string; failures go to onError.
 */
package com.obvovex.cha.iface

interface UserOpintionView : BaseView {

    fun onPostSucc(msg: String)
}
