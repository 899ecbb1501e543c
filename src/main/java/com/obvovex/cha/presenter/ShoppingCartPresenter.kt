/*
 * Mediates between a shopping-cart view and ShoppingCartModel: each method except clearCart sends
 * one model request and routes the callback result to the view. Most error callbacks share one
 * rule: errors whose text holds the login-expired phrase go to loginLimit, and all others go to
 * onError. Loading the list and deleting an item both end by refreshing the cart count, which is
 * cached under Config.CART_COUNTS and announced with a CART_UP bus event. clearCart sends no
 * request and instead opens ConfirmActivity with the checked ids.
 */
package com.obvovex.cha.presenter

import android.content.Context

import com.obvovex.cha.iface.ShoppingCartView
import com.obvovex.cha.model.ShoppingCartModel
import com.obvovex.cha.model.domain.CBshopCart
import com.obvovex.cha.model.domain.SPshopCart
import com.obvovex.cha.model.domain.ShoppingCartData
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.BusEvent
import com.obvovex.cha.util.BusProvider
import com.obvovex.cha.util.Config
import com.obvovex.cha.util.ResultCallback
import com.obvovex.cha.util.Tools
import com.obvovex.cha.view.ConfirmActivity

import okhttp3.Call

import org.jetbrains.anko.startActivity

class ShoppingCartPresenter(context: Context?, view: ShoppingCartView) {
    private val mContext = context
    private val mView = view
    /**
     * The non-null assertion makes construction throw when context is null, even though the field
     * above keeps it nullable.
     */
    private val mModel = ShoppingCartModel(context!!)

    fun loadData() {
        mModel.cartList(object : ResultCallback<ShoppingCartData>() {
            override fun onError(call: Call, e: Exception, id: Int) {
                if (e.toString().contains("登录过期")) {
                    mView.loginLimit()
                } else {
                    mView.onError(e.localizedMessage)
                }
            }

            override fun onCache(response: Any?, id: Int) {
                super.onCache(response, id)
                // Cached and fresh data take the same view path with the same false flag, so the
                // view may be drawn twice, first from the cache.
                mView.onCartListSucc(false, response as ShoppingCartData)
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                mView.onCartListSucc(false, response as ShoppingCartData)
            }
        })
        // The count request starts right after the list request without waiting for it, so the two
        // replies can arrive in either order.
        getCartCounts()
    }

    fun getCartCounts() {
        mModel.getCartCounts(object : ResultCallback<String>() {
            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                // The count is stored as text before the event is posted, so listeners that read
                // the cache on CART_UP see the new value; failures are ignored and leave the old
                // cached count.
                ACache.get(mContext).put(Config.CART_COUNTS, response.toString())
                val event = BusEvent()
                event.action = Config.CART_UP
                BusProvider.getInstance().post(event)
            }

            override fun onError(call: Call, e: Exception, id: Int) {
            }
        })
    }

    fun clearCart(spList: ArrayList<SPshopCart>, mSelected: Boolean, cbList: ArrayList<CBshopCart>, mSelected2: Boolean) {
        var ids = ""
        // mSelected picks which list supplies ids, and only checked items are joined with commas:
        // checked ids 3 and 7 give "3,7", and none checked gives an empty string.
        if (mSelected) {
            for (sp in spList) {
                if (sp.isCheck) {
                    ids = if (ids.isEmpty()) sp.id.toString() else ids + "," + sp.id
                }
            }
        } else {
            for (cb in cbList) {
                if (cb.isCheck) {
                    ids = if (ids.isEmpty()) cb.id.toString() else ids + "," + cb.id
                }
            }
        }
        // The ids string goes to ConfirmActivity together with type 1.
        mContext!!.startActivity<ConfirmActivity>("ids" to ids, "type" to 1)
    }

    fun delete(id: Int, type: Int, position: Int) {
        mModel.delete(id, object : ResultCallback<String>() {
            override fun onError(call: Call, e: Exception, id: Int) {
                if (e.toString().contains("登录过期")) {
                    mView.loginLimit()
                } else {
                    mView.onError(e.localizedMessage)
                }
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                Tools.msgBox(mContext!!, response.toString())
                mView.onDelSucc(response.toString(), type, position)
                // Refreshes the cached cart count after a successful delete.
                getCartCounts()
            }
        })
    }

    fun changeCount(id: Int, count: Int, position: Int, type: Int) {
        mModel.changeCount(id, count, object : ResultCallback<String>() {
            override fun onError(call: Call, e: Exception, id: Int) {
                if (e.toString().contains("登录过期")) {
                    mView.loginLimit()
                } else {
                    mView.onError(e.localizedMessage)
                }
            }

            override fun onSucc(response: Any, extra: String?, extraMsg: String?, id: Int) {
                // The view gets the requested count, not a value read from the response.
                mView.onUpDataSucc(position, type, count)
            }
        })
    }
}
