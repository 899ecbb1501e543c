// Stands in for pay_library (io.github.mayubao.pay_library), whose Alipay and WeChat services cannot be
// had here. Alipay requests ask `service` and report on the main thread; the default service answers
// unpaid (onPayFailure). The app sets no WeChat listener (the answer would come to a WXPayEntryActivity, which
// it lacks), so a WeChat request answers unpaid through the paying screen's onError.
package io.github.mayubao.pay_library;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.obvovex.cha.iface.PayView;

public class PayAPI {
    /** The Alipay service: true when the signed order was paid. Tests may put their own. */
    public interface Service {
        boolean pay(Activity activity, String signedOrderInfo);
    }

    public static Service service = (activity, order) -> false;

    static final String UNPAID = "payment service unavailable (stand-in)";
    private static final PayAPI INSTANCE = new PayAPI();

    public static PayAPI getInstance() { return INSTANCE; }

    public void sendPayRequest(AliPayReq2 req) {
        boolean paid = service.pay(req.activity, req.orderInfo);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (paid) req.listener.onPaySuccess("支付成功");
            else req.listener.onPayFailure(UNPAID);
        });
    }

    public void sendPayRequest(WechatPayReq req) {
        new Handler(Looper.getMainLooper()).post(() -> ((PayView) req.activity).onError(UNPAID));
    }
}
