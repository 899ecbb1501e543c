/*
 * Click callback that passes the clicked View together with an integer position.
 */
package com.obvovex.cha.iface

import android.view.View

interface OnItemClickListener {

    fun onItemClick(view: View, position: Int)
}
