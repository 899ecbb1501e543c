package com.obvovex.cha.util

object  Config{
    val BASE_URL = "http://www.shop-backend.example/api/"
    val WX_APP_ID = "YOUR_WX_APP_ID"
    val LOGINLIMIT = 2099930//登录过期
    val LOGINSUCC = 2023930//登录成功
    val CART_COUNTS ="cartcounts"//购物车数量

    val CART_UP = 392030//购物车数量更新
    val PAYSUCC = 2493294//支付成功
    val POSTRESULT = 12894//商品评论
    val FILTER_RESET = 89088//筛选重置
    val POSTSEARCH = 98843//筛选搜索
    val SEARCHCLEAR = 894848//筛选清除
    val SEARCHEBYNAME = 663737//筛选加载
}
