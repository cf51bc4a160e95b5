// Stand-in for the Alipay SDK (com.alipay.sdk), which talks to the Alipay app and servers: only the members this app calls. Billing is not possible here: it answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付。没有支付宝，默认回答用户取消（6001）；测试可用 setAnswer 设定结果
 */
public class PayTask {

    private static String sResultStatus = "6001";
    private static String sResult = "";
    private static String sMemo = "用户中途取消";

    public PayTask(Activity activity) {
    }

    /**
     * 设定之后每次支付的结果（resultStatus 9000 为成功）
     */
    public static void setAnswer(String resultStatus, String result, String memo) {
        sResultStatus = resultStatus;
        sResult = result;
        sMemo = memo;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", sResultStatus);
        map.put("result", sResult);
        map.put("memo", sMemo);
        return map;
    }
}
