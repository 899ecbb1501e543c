// Stands in for the CCB pay SDK's CcbPayResultListener (com.ccb.ccbnetpay): the bank's answer.
package com.ccb.ccbnetpay.message;

import java.util.Map;

public interface CcbPayResultListener {
    void onSuccess(Map<String, String> result);

    void onFailed(String msg);
}
