/*
 * Shared error callback that most view interfaces here extend; each failure reaches the screen as
 * a message string.
 */
package com.obvovex.cha.iface

interface BaseView {

    fun onError(msg: String)


}
