/*
 * Shows the signed-in user's profile, balances, menu list and message badge. onCreateView first
 * wires the views, then creates the presenter, then asks it for data. The presenter answers
 * through onUserMainSucc or onUserInfoSucc, which store the result and call refreshView, or
 * through loginLimit, which shows the login overlay. mUserMain is shared state: refreshView
 * renders it and the list's click handler reads its rows. Data is requested again on resume and
 * whenever the fragment becomes visible.
 */
package com.obvovex.cha.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.github.mzule.activityrouter.router.Routers
import com.obvovex.cha.R
import com.obvovex.cha.adapter.UserMainAdapter
import com.obvovex.cha.iface.UserCenterView
import com.obvovex.cha.model.domain.UserInfo
import com.obvovex.cha.model.domain.UserMain
import com.obvovex.cha.presenter.UserCenterPresenter
import com.obvovex.cha.util.Tools
import com.obvovex.cha.view.widget.NoSideListView
import com.obvovex.cha.view.widget.NoTouchButton

import de.hdodenhof.circleimageview.CircleImageView

import q.rorbin.badgeview.QBadgeView

class UserCenterFragment : BaseFragment(), UserCenterView {
    private var mAdapter: UserMainAdapter? = null
    private var mUserListView: NoSideListView? = null
    private var mUserMain: UserMain? = null
    private var mUserInfo: UserInfo? = null
    private var centerScrollView : ScrollView? = null
    private var mPresenter: UserCenterPresenter? = null
    private var mBadge: QBadgeView? = null
    private var mNeedLogin: RelativeLayout? = null
    /**
     * Stays true until onVisible runs with the scroll view present; while true, refreshView
     * scrolls the page back to the top.
     */
    private var isFirst = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_usercenter, null)
        initView()
        setUp()
        loadData()
        return mRootView
    }


    override fun onVisible() {
        super.onVisible()
        // The scroll view exists only after initView, so a reload is delayed by 200 ms only once
        // the view is built. If no data has arrived yet, a second request is also sent at once.
        if (centerScrollView != null) {
            centerScrollView!!.postDelayed({
                loadData()
            }, 200)
            isFirst = false
        }
        if (mUserMain == null)
                loadData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    override fun initView() {
        mBadge = QBadgeView(context)
        centerScrollView = mRootView!!.findViewById(R.id.centerScrollView)
        mNeedLogin = mRootView!!.findViewById(R.id.mNeedLogin)
        // The button inside the login overlay routes to the login page.
        mRootView!!.findViewById<Button>(R.id.mBtnAgain).setOnClickListener {
            Routers.open(context, "http://login")
        }

        mUserListView = mRootView!!.findViewById(R.id.mUserListView)
        // mUserMain is normally still null here, so the adapter is usually attached later by
        // refreshView.
        if (mUserMain != null) {
            mAdapter = UserMainAdapter(context!!, mUserMain!!.mainBody);
            mUserListView!!.adapter = mAdapter
        }
        mUserListView!!.setOnItemClickListener { adapterView, view, position, l ->
            val body = mUserMain!!.mainBody[position]
            // The third row (index 2) is always sent to the store route, whatever URL it carries.
            // The row named "关于" is sent to the about route. Any other row with an empty URL does
            // nothing.
            if (position == 2){
                body.url = "http://store"
            }
            if (body.name == "关于") {
                body.url = "http://about"
            }
            if (body.url.isNotEmpty()){
                Routers.open(context, body.url)
            }
        }

        mRootView!!.findViewById<ImageView>(R.id.mUserSetting).setOnClickListener {
            Routers.open(context, "http://settings")
        }

        mRootView!!.findViewById<ImageView>(R.id.mUserMsg).setOnClickListener {
            Routers.open(context, "http://msgcenter")
        }
    }

    override fun setUp() {
        // The presenter must exist before loadData, which dereferences it with !!; onCreateView
        // calls setUp before loadData.
        mPresenter = UserCenterPresenter(context!!, this)
    }

    override fun loadData() {
        mPresenter!!.loadData()
    }

    override fun refreshView() {
        // Nothing is drawn until mUserMain has arrived; onUserInfoSucc triggers this too, but
        // mUserInfo is not read here.
        if (mUserMain != null) {
            mNeedLogin!!.visibility = View.GONE
            if (isFirst){
                centerScrollView!!.post{
                    centerScrollView!!.fullScroll(ScrollView.FOCUS_UP)//滚动到顶部
                    centerScrollView!!.smoothScrollTo(0,0)
                }
            }
            // Only the first head entry is shown, so an empty head list throws here.
            val mHead = mUserMain!!.head[0]
            view!!.findViewById<TextView>(R.id.mUserName).text = mHead!!.linkMan;
            view!!.findViewById<TextView>(R.id.mUserComp).text = mHead!!.memberName;
            // Each figure is followed by a newline and its label, so a balance of 50.0 shows as
            // "50.0" above "可用余额".
            view!!.findViewById<TextView>(R.id.mBalance).text = mHead!!.balance.toString() + "\n 可用余额";
            view!!.findViewById<TextView>(R.id.mIntegral).text = mHead!!.integral.toString() + "\n 我的茶币";
            view!!.findViewById<TextView>(R.id.mfrozenAmount).text = mHead!!.frozenAmount.toString() + "\n 冻结资金";
            Glide.with(context)
                    .load(mHead.headPortrait)
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .into(view!!.findViewById(R.id.mUserLogo) as CircleImageView)

            // A new adapter is built on every refresh and then refreshed with the same list.
            mAdapter = UserMainAdapter(context!!, mUserMain!!.mainBody);
            mUserListView!!.adapter = mAdapter
            mAdapter!!.refresh(mUserMain!!.mainBody)

            Glide.with(context).load(mUserMain!!.head[0].levelImg).into(view!!.findViewById<ImageView>(R.id.mUserLevel))
            val count = mUserMain!!.head[0].infoCount
            // A count of 3 shows a "3" badge on the message button; a count of 0 hides the badge.
            if (count!=0)
               mBadge!!.bindTarget(view!!.findViewById<NoTouchButton>(R.id.mUserMsgCount)).badgeNumber = count
            else
               mBadge!!.bindTarget(view!!.findViewById<NoTouchButton>(R.id.mUserMsgCount)).hide(true)

        }
    }

    override fun onError(msg: String) {
        Tools.msgBox(context!!, msg)
    }

    override fun onResume() {
        super.onResume()
        // Loads on every resume as well, so resume and onVisible can each issue a request.
        loadData()
    }

    override fun onUserInfoSucc(userInfo: UserInfo) {
        mUserInfo = userInfo
        refreshView()

    }

    override fun onUserMainSucc(userMain: UserMain) {
        mUserMain = userMain
        refreshView()
    }

    override fun loginLimit() {
        // Reveals the overlay that asks the user to sign in.
        mNeedLogin!!.visibility = View.VISIBLE
    }

}
