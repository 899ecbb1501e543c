/*
 * Passes the loaded CoinData list to the screen; failures go to onError.
 */
package com.obvovex.cha.iface

import com.obvovex.cha.model.domain.CoinData

interface CoinListView : BaseView {

    fun onListSucc(list : ArrayList<CoinData>)
}
