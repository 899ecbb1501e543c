/*
 * Displays a shopping cart split into two item groups, each shown in its own list with its own
 * adapter and its own group checkbox. Row actions from the adapters go to ShoppingCartPresenter
 * with a type code (1 for mList, 2 for mList2) and the row position. The presenter reports back
 * through the ShoppingCartView callbacks, which replace or edit the lists and then call
 * refreshView. refreshView pushes the lists to the adapters and recomputes the total for whichever
 * group is selected. onResume decides between showing the login overlay and reloading from the
 * presenter.
 */
package com.obvovex.cha.view.fragment

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.R
import com.obvovex.cha.adapter.ShoppingCartAdapter
import com.obvovex.cha.adapter.ShoppingCartAdapter2
import com.obvovex.cha.iface.ShoppingCartView
import com.obvovex.cha.model.domain.CBshopCart
import com.obvovex.cha.model.domain.SPshopCart
import com.obvovex.cha.model.domain.ShoppingCartData
import com.obvovex.cha.model.domain.UserData
import com.obvovex.cha.presenter.ShoppingCartPresenter
import com.obvovex.cha.util.ACache
import com.obvovex.cha.util.Tools
import com.obvovex.cha.view.widget.NoSideListView

/**
 * 购物车
 */
class ShoppingCartFragment : BaseFragment(), ShoppingCartView {


    /**
     * Overlay shown when no user is cached, or when the presenter calls loginLimit.
     */
    private var mNeedLogin: RelativeLayout? = null
    private var mListProducts: NoSideListView? = null
    private var mAdapter: ShoppingCartAdapter? = null

    private var mPresenter: ShoppingCartPresenter? = null
    private var mShoppingCartData: ShoppingCartData? = null
    /**
     * Type 1 group. Both lists are replaced with new references in onCartListSucc, so the adapters
     * only see the new data through the refresh calls in refreshView.
     */
    private var mList :ArrayList<SPshopCart> = arrayListOf()
    private var mList2 :ArrayList<CBshopCart> = arrayListOf()
    private var mCartCoin: TextView? = null
    private var mCartPrice: TextView? = null
    private var mChaPor: NoSideListView? = null
    private var mAdapter2: ShoppingCartAdapter2? = null
    private var mBtnClear: Button? = null
    private var mSelected: CheckBox? = null
    private var mSelected2: CheckBox? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_shoppingcart, null)
        // initView runs before setUp, but its listeners only read mPresenter when a user acts, and
        // setUp assigns it right after.
        initView()
        setUp()
        return mRootView
    }

    override fun onResume() {
        super.onResume()
        // A null cached user means logged out. In that case nothing is loaded, and the lists keep
        // whatever they last held.
        val user = ACache.get(context).getAsObject("user") as UserData?
        if (user == null) {
            mNeedLogin!!.visibility = View.VISIBLE
        } else {
            mNeedLogin!!.visibility = View.GONE
            loadData()
        }
    }
    override fun onVisible() {
    }

    override fun initView() {
        this.mNeedLogin = mRootView!!.findViewById<RelativeLayout>(R.id.mNeedLogin)
        this.mListProducts = mRootView!!.findViewById<NoSideListView>(R.id.mNomralPor)
        // The adapter starts with the initial empty list; later data reaches it only through
        // refresh.
        mAdapter = ShoppingCartAdapter(this.context, mList)
        mListProducts!!.adapter = mAdapter
        val mBtnGoLogin = mRootView!!.findViewById<Button>(R.id.mBtnAgain)
        mBtnGoLogin.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                Routers.open(context, "http://login")
            }
        })
        mAdapter!!.setOnChangeListener(object : ShoppingCartAdapter.onChangeLinstener{
            override fun onDel(position: Int) {
                // Both groups rely on onDelSucc alone: a reload racing the delete would let
                // onDelSucc remove a second row from the fresh list.
                mPresenter!!.delete(mList[position].id, 1, position)
            }

            override fun onChecked(position: Int, isChecked: Boolean) {
                // The selection is stored on the item itself, and refreshView sums only items
                // whose isCheck is true.
                mList[position].isCheck = isChecked
                refreshView()
                }

            override fun onChange(position: Int, count: Int) {
                // The local count is not changed here; it is updated in onUpDataSucc once the
                // presenter confirms.
                mPresenter!!.changeCount(mList[position].id, count, position, 1)
            }
        })
        mChaPor = mRootView!!.findViewById<NoSideListView>(R.id.mChaPor)
        mAdapter2 = ShoppingCartAdapter2(context, mList2)
        mChaPor!!.adapter = mAdapter2
        mAdapter2!!.setOnChangeListener(object : ShoppingCartAdapter2.onChangeLinstener{
            override fun onChange(position: Int, count: Int) {
                mPresenter!!.changeCount(mList2[position].id, count, position, 2)
            }

            override fun onChecked(position: Int, isChecked: Boolean) {
                mList2[position].isCheck = isChecked
                refreshView()
            }

            override fun onDel(position: Int) {
                mPresenter!!.delete(mList2[position].id, 2, position)
            }
        })
        mCartPrice = mRootView!!.findViewById<TextView>(R.id.mCartPrice)
        mCartCoin = mRootView!!.findViewById<TextView>(R.id.mCartCoin)
        mBtnClear = mRootView!!.findViewById<Button>(R.id.mBtnClear)
        mBtnClear!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Nothing is sent when both groups are empty.
                if (mList.size > 0 || mList2.size > 0) {
                    // Both lists are passed along with both group boxes' states, so the presenter
                    // decides which items to clear.
                    mPresenter!!.clearCart(mList, mSelected!!.isChecked, mList2, mSelected2!!.isChecked)

                }
            }
        })

        mSelected = mRootView!!.findViewById<CheckBox>(R.id.mSelected)
        mSelected2 = mRootView!!.findViewById<CheckBox>(R.id.mSelected2)
        mSelected!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
                // Setting the other box to the opposite state fires its listener. That listener
                // sets this box back to the value it already holds, which CompoundButton ignores,
                // so the chain stops there and the two boxes stay mutually exclusive.
                mSelected!!.isChecked = isChecked
                mSelected2!!.isChecked = !isChecked
                // Unchecking does not touch item flags here. Instead the other box becomes
                // checked, and its own listener flips the flags, so refreshView runs twice on each
                // tap.
                if (isChecked) {
                    for (shopCart in mList) {
                        shopCart.isCheck = true
                    }
                    for (shopCart in mList2) {
                        shopCart.isCheck = false
                    }
                }
                refreshView()
            }

        })
        mSelected2!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
                mSelected2!!.isChecked = isChecked
                mSelected!!.isChecked = !isChecked
                if (isChecked) {
                    for (shopCart in mList) {
                        shopCart.isCheck = false
                    }
                    for (shopCart in mList2) {
                        shopCart.isCheck = true
                    }
                }
                refreshView()
            }

        })
    }

    override fun setUp() {
        mPresenter = ShoppingCartPresenter(context, this)
    }

    override fun loadData() {
        mPresenter!!.loadData()
    }

    override fun refreshView() {
        mAdapter!!.refresh(mList)
        mAdapter2!!.refresh(mList2)
        // Hides an empty group's box and checks the other box. If that box was unchecked, its
        // listener marks all of its group's items as checked.
        if (mList.size == 0) {
            mSelected!!.visibility = View.GONE
            if (mList2.size > 0)
                mSelected2!!.isChecked = true
        }
        if (mList2.size == 0) {
            mSelected2!!.visibility = View.GONE
            if (mList.size > 0)
                mSelected!!.isChecked = true
        }
        var sumPShopCart = 0.0
        var sumCBshopCart = 0.0
        // Only one group is totalled: group 1 goes into the price line, otherwise group 2 goes
        // into the coin line, and the other sum stays 0.0. For example, checked group 1 items of
        // 12.5×2 and 3.0×1 give 28.0, shown as ¥28.0 through Double.toString, while the coin line
        // shows ¥0.0.
        if (mSelected!!.isChecked) {
            for (shopCart in mList) {
                if (shopCart.isCheck) {
                    sumPShopCart += shopCart.memberPrice * shopCart.count
                }
            }
        } else {
            for (shopCart in mList2) {
                if (shopCart.isCheck) {
                    sumCBshopCart += shopCart.memberPrice * shopCart.count
                }
            }
        }
        setEmptyText("您的购物车空空如也")
        // The empty view appears only when both groups are empty.
        showEmptyView(mList.size == 0 && mList2.size == 0)
        // Html.fromHtml renders the font tag so that only the amount is colored.
        mCartPrice!!.text = Html.fromHtml("共计金额:<font color=\"#c80f1e\">¥" + sumPShopCart.toString() + "</font>")
        mCartCoin!!.text = Html.fromHtml("共计茶币:<font color=\"#c80f1e\">¥" + sumCBshopCart.toString() + "</font>")
    }

    override fun onError(msg: String) {
        Tools.msgBox(context!!, msg)
    }

    override fun onCartListSucc(isCache: Boolean, shoppingCartData: ShoppingCartData) {
        // Casts the list to ArrayList and replaces the reference that the checkbox listeners and
        // callbacks index into.
        mList = shoppingCartData.sPshopCartList as ArrayList<SPshopCart>
        if (mList.size > 0) {
            mSelected!!.visibility = View.VISIBLE
            // If the box was unchecked, this fires its listener before mList2 is reassigned below.
            // That listener's refreshView pass therefore still sees the previous second list.
            mSelected!!.isChecked = true
            for (shopCart in mList) {
                shopCart.isCheck = true
            }
        } else {
            mSelected!!.visibility = View.GONE
        }
        mList2 = shoppingCartData.cBshopCartList as ArrayList<CBshopCart>
        if (mList2.size > 0) {
            mSelected2!!.visibility = View.VISIBLE
            // The second group is preselected only when the first box is hidden, which follows
            // from an empty first list. This keeps a single group selected after loading.
            if (mSelected!!.visibility != View.VISIBLE) {
                mSelected2!!.isChecked = true
                for (shopCart2 in mList2) {
                    shopCart2.isCheck = true
                }
            }
        } else {
            mSelected2!!.visibility = View.GONE
        }
        mShoppingCartData = shoppingCartData
        refreshView()
    }

    /**
     * Type 1 removes from mList; any other type removes from mList2. The position is the one
     * captured when the delete was requested.
     */
    override fun onDelSucc(msg: String, type: Int, position: Int) {
        if (type == 1) {
            mList.removeAt(position)
        } else {
            mList2.removeAt(position)
        }
        refreshView()
    }

    override fun loginLimit() {
        // Only shows the overlay; the lists and totals are left as they are.
        mNeedLogin!!.visibility = View.VISIBLE
    }

    override fun onUpDataSucc(position: Int, type: Int, count: Int) {
        if (type == 1) {
            // Applies the count confirmed by the presenter, then refreshView recomputes the
            // selected group's total.
            mList[position].count = count
        } else {
            mList2[position].count = count
        }
        refreshView()
    }
}
