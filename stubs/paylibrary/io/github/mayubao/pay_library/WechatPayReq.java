// Stands in for pay_library's WechatPayReq (io.github.mayubao.pay_library): a WeChat pay request built
// from the server's prepay fields; PayAPI sends it. The fields would only matter to the WeChat app.
package io.github.mayubao.pay_library;

import android.app.Activity;

public class WechatPayReq {
    Activity activity;

    public static class Builder {
        private final WechatPayReq r = new WechatPayReq();

        public Builder with(Activity a) { r.activity = a; return this; }

        public Builder setAppId(String v) { return this; }

        public Builder setPartnerId(String v) { return this; }

        public Builder setPrepayId(String v) { return this; }

        public Builder setPackageValue(String v) { return this; }

        public Builder setSign(String v) { return this; }

        public Builder setNonceStr(String v) { return this; }

        public Builder setTimeStamp(String v) { return this; }

        public WechatPayReq create() { return r; }
    }
}
