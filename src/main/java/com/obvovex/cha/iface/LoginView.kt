/*
 * A successful login reports one boolean, isSetPwd, to the screen; failures go through onError.
 */
package com.obvovex.cha.iface

interface LoginView : BaseView {

    fun onLoginSucc(isSetPwd : Boolean)

}
