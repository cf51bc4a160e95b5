/*
 * Runs Alipay payments off the calling thread and reports the outcome back through a Handler.
 * slingAiPay starts a worker thread that calls PayTask.payV2, wraps the result map in a message
 * and sends it to mHandler. handleMessage turns the map into a PayResult, shows a toast and calls
 * the optional listener with success or failure. destroyPayRegister clears queued messages and
 * drops the handler, activity and listener, so a payment that finishes afterwards finds no handler
 * and its result is discarded.
 */
package com.renvenia.lzcu.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.StringDef;

import com.alipay.sdk.app.PayTask;
import com.renvenia.lzcu.R;
import com.renvenia.lzcu.entity.PayResult;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Map;

public class PayManager {

    /**
     * Message code that routes Alipay results to the branch in handleMessage.
     */
    private static final int MSG_PAY_ALI = 10;

    private IWXAPI api;

    private Activity mActivity;

    private PayResultListener payResultListener;

    @StringDef({PAY_TYPE_BUY_TRAVEL_PAY, PAY_TYPE_BUY_ORDER_LIST_GOODS_PAY, PAY_TYPE_BUY_ORDER_GOODS_PAY})
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayTypeDef {
    }

    //购买旅游套餐支付
    public static final String PAY_TYPE_BUY_TRAVEL_PAY = "1";
    //订单列表购买商品支付
    public static final String PAY_TYPE_BUY_ORDER_LIST_GOODS_PAY = "2";
    //订单详情购买商品支付
    public static final String PAY_TYPE_BUY_ORDER_GOODS_PAY = "3";

    //微信支付渠道
    public static final int PAY_CHANNEL_WX = 1;
    //支付宝支付渠道
    public static final int PAY_CHANNEL_ALIPAY = 2;


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs PayManager, so
     * toasts and listener callbacks run on that thread, usually the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int what = msg.what;
            switch (what) {

                case MSG_PAY_ALI:
                    // msg.obj is the raw map returned by payV2; the cast is unchecked.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getMemo();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort(R.string.text_pay_success);

                        if (payResultListener != null) {
                            payResultListener.onPaySuccess(mActivity.getString(R.string.text_pay_success));
                        }

                    } else {
                        // On any status other than "9000" the memo text is shown as the toast, and
                        // the listener receives the raw status code with that memo.
                        ToastUtils.showShort(resultInfo);
                        if (payResultListener != null) {
                            payResultListener.onPayFail(resultStatus, resultInfo);
                        }


                    }

                    break;
            }
        }
    };

    public PayManager(Activity activity) {
        this.mActivity = activity;
    }


    public void slingAiPay(final String aliPayString) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                // payV2 blocks until the user finishes or leaves the Alipay screen, which is why
                // it runs on its own thread; true asks the SDK to show its loading view.
                Map<String, String> result = alipay.payV2(aliPayString, true);

                Message msg = new Message();
                msg.what = MSG_PAY_ALI;
                msg.obj = result;
                // A local copy is checked, so destroyPayRegister nulling the field between the
                // check and the send cannot cause a NullPointerException.
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }


    public void setPayResultListener(PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    public void destroyPayRegister() {
        if (api != null) {
            api.unregisterApp();
        }

        // Pending results are removed before the handler is dropped, so a result already queued
        // never reaches the cleared activity or listener.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;

        this.mActivity = null;
        setPayResultListener(null);
    }

    /**
     * Both callbacks run on the handler's thread, after the toast has been shown.
     */
    public interface PayResultListener {

        void onPaySuccess(String msgStr);

        void onPayFail(String resultStatus, String resultInfo);
    }

}
