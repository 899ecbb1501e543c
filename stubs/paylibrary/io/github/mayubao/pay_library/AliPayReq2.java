// Stands in for pay_library's AliPayReq2 (io.github.mayubao.pay_library): an Alipay request with a
// server-signed order; PayAPI sends it.
package io.github.mayubao.pay_library;

import android.app.Activity;

public class AliPayReq2 {
    public interface OnAliPayListener {
        void onPaySuccess(String resultInfo);

        void onPayFailure(String resultInfo);

        void onPayConfirmimg(String resultInfo);

        void onPayCheck(String status);
    }

    Activity activity;
    String orderInfo;
    OnAliPayListener listener;

    public AliPayReq2 setOnAliPayListener(OnAliPayListener l) {
        listener = l;
        return this;
    }

    public static class Builder {
        private final AliPayReq2 req = new AliPayReq2();

        public Builder with(Activity a) {
            req.activity = a;
            return this;
        }

        public Builder setSignedAliPayOrderInfo(String info) {
            req.orderInfo = info;
            return this;
        }

        public AliPayReq2 create() { return req; }
    }
}
