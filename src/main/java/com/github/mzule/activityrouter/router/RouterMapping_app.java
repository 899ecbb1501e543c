/*
 * Registers navigation routes by pairing route strings with screen classes through Routers.map.
 * Each call passes a route, an activity class, a null third argument, and an ExtraTypes object
 * whose transfer has been set to null. Activities with several routes reuse one ExtraTypes
 * instance across those routes rather than creating one per route. Route strings come in two
 * forms: short bare names, and full http URLs that match service endpoint paths. Everything
 * happens inside the single static map method, in the fixed order written.
 */
package com.github.mzule.activityrouter.router;

import com.obvovex.cha.view.AllApplyActivity;
import com.obvovex.cha.view.AllProudctActivity;
import com.obvovex.cha.view.ApplyOnLineActivity;
import com.obvovex.cha.view.ApplyShoppeActivity;
import com.obvovex.cha.view.ApplySpecialtyStoreActivity;
import com.obvovex.cha.view.ExtraActivity;
import com.obvovex.cha.view.LoginActivity;
import com.obvovex.cha.view.MapShowActivity;
import com.obvovex.cha.view.NewsActivity;
import com.obvovex.cha.view.OrderDetailActivity;
import com.obvovex.cha.view.PayActivity;
import com.obvovex.cha.view.ProductDetailActivity;
import com.obvovex.cha.view.SearchCoinActivity;
import com.obvovex.cha.view.UserCapitalActivity;
import com.obvovex.cha.view.UserFavActivity;
import com.obvovex.cha.view.UserInfoActivity;
import com.obvovex.cha.view.UserMsgCenterActivity;
import com.obvovex.cha.view.UserNextOrderCheckActivity;
import com.obvovex.cha.view.UserNextVIPActivity;
import com.obvovex.cha.view.UserOboutActivity;
import com.obvovex.cha.view.UserOpintionActivity;
import com.obvovex.cha.view.UserQuotaActivity;
import com.obvovex.cha.view.UserSettingActivity;
import com.obvovex.cha.view.UserStoreActivity;

/**
 * Holds no fields or instance state, so all of its effect comes from the static Routers.map calls
 * made in map().
 */
public final class RouterMapping_app {
    /**
     * Makes 30 Routers.map calls in total, covering 24 activity classes. Running it again repeats
     * every registration with newly created ExtraTypes objects.
     */
    public static final void map() {
        // Each activity gets its own ExtraTypes, built and given a null transfer before its first
        // route is registered. The order is create, configure, then pass, so every route receives
        // an already-configured object.
        ExtraTypes _extraTypes0 = new ExtraTypes();
        _extraTypes0.setTransfer(null);
        Routers.map("allapply", AllApplyActivity.class, null, _extraTypes0);
        // Reuses _extraTypes0, so the short name and this URL point at one shared ExtraTypes
        // object. A later change to that object through either route would show up on both.
        Routers.map("http://www.xgtea.net/ApplyG3", AllApplyActivity.class, null, _extraTypes0);
        ExtraTypes _extraTypes1 = new ExtraTypes();
        _extraTypes1.setTransfer(null);
        Routers.map("allproduct", AllProudctActivity.class, null, _extraTypes1);
        // Follows the same sharing pattern as AllApplyActivity, with one ExtraTypes object serving
        // both the short name and the URL form.
        Routers.map("http://www.xgtea.net/api/services/app/mobileAppIndexService/GetProductReleaseAll", AllProudctActivity.class, null, _extraTypes1);
        ExtraTypes _extraTypes2 = new ExtraTypes();
        _extraTypes2.setTransfer(null);
        Routers.map("applyonline", ApplyOnLineActivity.class, null, _extraTypes2);
        ExtraTypes _extraTypes3 = new ExtraTypes();
        _extraTypes3.setTransfer(null);
        Routers.map("applyshoppe", ApplyShoppeActivity.class, null, _extraTypes3);
        ExtraTypes _extraTypes4 = new ExtraTypes();
        _extraTypes4.setTransfer(null);
        Routers.map("applyspecialtystore", ApplySpecialtyStoreActivity.class, null, _extraTypes4);
        ExtraTypes _extraTypes5 = new ExtraTypes();
        _extraTypes5.setTransfer(null);
        // The colon-prefixed segment is a placeholder, the route-parameter form used by this
        // routing library. Unlike the other registrations, this route matches a family of paths
        // rather than one fixed string.
        Routers.map("extra/:type", ExtraActivity.class, null, _extraTypes5);
        ExtraTypes _extraTypes6 = new ExtraTypes();
        _extraTypes6.setTransfer(null);
        Routers.map("login", LoginActivity.class, null, _extraTypes6);
        ExtraTypes _extraTypes7 = new ExtraTypes();
        _extraTypes7.setTransfer(null);
        Routers.map("mapshow", MapShowActivity.class, null, _extraTypes7);
        // MapShowActivity is the third activity registered under both a bare name and a URL, again
        // sharing one ExtraTypes object between the two.
        Routers.map("http://www.xgtea.net/api/services/app/mobileAppIndexService/GetMemberInfoAll", MapShowActivity.class, null, _extraTypes7);
        ExtraTypes _extraTypes8 = new ExtraTypes();
        _extraTypes8.setTransfer(null);
        Routers.map("news", NewsActivity.class, null, _extraTypes8);
        ExtraTypes _extraTypes9 = new ExtraTypes();
        _extraTypes9.setTransfer(null);
        Routers.map("orderdetail", OrderDetailActivity.class, null, _extraTypes9);
        ExtraTypes _extraTypes10 = new ExtraTypes();
        _extraTypes10.setTransfer(null);
        Routers.map("pay", PayActivity.class, null, _extraTypes10);
        ExtraTypes _extraTypes11 = new ExtraTypes();
        _extraTypes11.setTransfer(null);
        // ProductDetailActivity has three URL routes and no bare-name route. All three share
        // _extraTypes11, so adding a short name here would need that same object passed to keep
        // the pattern.
        Routers.map("http://www.xgtea.net/api/services/app/mobileAppQGProductService/GetQGProductRelease", ProductDetailActivity.class, null, _extraTypes11);
        Routers.map("http://www.xgtea.net/api/services/app/mobileAppIndexService/GetProductRelease", ProductDetailActivity.class, null, _extraTypes11);
        Routers.map("http://www.xgtea.net/api/services/app/mobileAppCBProductService/GetCBProductRelease", ProductDetailActivity.class, null, _extraTypes11);
        ExtraTypes _extraTypes12 = new ExtraTypes();
        _extraTypes12.setTransfer(null);
        // This is the only route name written in mixed case. Every other bare name is lowercase.
        Routers.map("coinSearch", SearchCoinActivity.class, null, _extraTypes12);
        ExtraTypes _extraTypes13 = new ExtraTypes();
        _extraTypes13.setTransfer(null);
        // From here on, several activities are registered only under a single URL: capital,
        // favourites, personal info, lower-order audit, lower-member detail, opinion and quota.
        // Each of them has its own ExtraTypes object.
        Routers.map("http://www.xgtea.net/api/services/app/mobileAppMeService/GetYearBankroll", UserCapitalActivity.class, null, _extraTypes13);
        ExtraTypes _extraTypes14 = new ExtraTypes();
        _extraTypes14.setTransfer(null);
        Routers.map("http://www.xgtea.net/api/services/app/mobileAppMeService/GetMemberCollect", UserFavActivity.class, null, _extraTypes14);
        ExtraTypes _extraTypes15 = new ExtraTypes();
        _extraTypes15.setTransfer(null);
        Routers.map("http://www.xgtea.net/api/services/app/mobileAppMeService/GetPersonalInfo", UserInfoActivity.class, null, _extraTypes15);
        ExtraTypes _extraTypes16 = new ExtraTypes();
        _extraTypes16.setTransfer(null);
        // The message centre, about, settings and store screens are reached by bare names only,
        // each with its own ExtraTypes object.
        Routers.map("msgcenter", UserMsgCenterActivity.class, null, _extraTypes16);
        ExtraTypes _extraTypes17 = new ExtraTypes();
        _extraTypes17.setTransfer(null);
        Routers.map("http://www.xgtea.net/api/services/app/mobileAppMeService/GetLowerOrderAudit", UserNextOrderCheckActivity.class, null, _extraTypes17);
        ExtraTypes _extraTypes18 = new ExtraTypes();
        _extraTypes18.setTransfer(null);
        Routers.map("http://www.xgtea.net/api/services/app/mobileAppMeService/GetLowerMemberDetail", UserNextVIPActivity.class, null, _extraTypes18);
        ExtraTypes _extraTypes19 = new ExtraTypes();
        _extraTypes19.setTransfer(null);
        Routers.map("about", UserOboutActivity.class, null, _extraTypes19);
        ExtraTypes _extraTypes20 = new ExtraTypes();
        _extraTypes20.setTransfer(null);
        Routers.map("http://www.xgtea.net/api/services/app/mobileAppMeService/AddUptOpinion", UserOpintionActivity.class, null, _extraTypes20);
        ExtraTypes _extraTypes21 = new ExtraTypes();
        _extraTypes21.setTransfer(null);
        Routers.map("http://www.xgtea.net/api/services/app/mobileAppMeService/GetMemberQuota", UserQuotaActivity.class, null, _extraTypes21);
        ExtraTypes _extraTypes22 = new ExtraTypes();
        _extraTypes22.setTransfer(null);
        Routers.map("settings", UserSettingActivity.class, null, _extraTypes22);
        ExtraTypes _extraTypes23 = new ExtraTypes();
        _extraTypes23.setTransfer(null);
        // This is the last registration. Nothing after it depends on the order of the calls above.
        Routers.map("store", UserStoreActivity.class, null, _extraTypes23);
    }
}
