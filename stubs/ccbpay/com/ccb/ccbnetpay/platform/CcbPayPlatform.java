// Stands in for the CCB bank pay SDK (com.ccb.ccbnetpay), a service that cannot be had here. pay()
// asks `service` and reports on the main thread; the default service answers unpaid (onFailed).
package com.ccb.ccbnetpay.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.ccb.ccbnetpay.message.CcbPayResultListener;
import java.util.Map;

public class CcbPayPlatform extends Platform {
    /** The bank: the result map when paid, null when not. Tests may put their own. */
    public interface Service {
        Map<String, String> pay(Activity activity, String params);
    }

    public static Service service = (activity, params) -> null;

    private final Builder b;

    private CcbPayPlatform(Builder b) { this.b = b; }

    @Override
    public void pay() {
        Map<String, String> r = service.pay(b.activity, b.params);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (r != null) b.listener.onSuccess(r);
            else b.listener.onFailed("payment service unavailable (stand-in)");
        });
    }

    public static class Builder {
        private Activity activity;
        private CcbPayResultListener listener;
        private String params;

        public Builder setActivity(Activity a) {
            activity = a;
            return this;
        }

        public Builder setListener(CcbPayResultListener l) {
            listener = l;
            return this;
        }

        public Builder setParams(String p) {
            params = p;
            return this;
        }

        public Builder setPayStyle(PayStyle style) { return this; }

        public Platform build() { return new CcbPayPlatform(this); }
    }
}
