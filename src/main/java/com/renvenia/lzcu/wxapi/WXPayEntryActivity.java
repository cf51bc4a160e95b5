/*
 * Receives WeChat Pay results. Each incoming intent has its pageType extra read before it goes to
 * the SDK through handleIntent. onResp turns a pay result into a toast and a PayWXEventBus
 * carrying pageType plus a status: 1 for success, 2 for anything else. Responses of other command
 * types are ignored and do not finish the activity.
 */
package com.renvenia.lzcu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvenia.lzcu.entity.event.PayWXEventBus;
import com.renvenia.lzcu.utils.ToastUtils;
import com.melrovel.library.utils.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Copied from the _wxapi_payresp_extdata extra and passed unchanged in every posted
     * PayWXEventBus. It stays null when the extra is absent.
     */
    private String pageType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            pageType = getIntent().getStringExtra("_wxapi_payresp_extdata");
        }
        // Unlike the login entry, no signature-check flag is passed here.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // This is refreshed before the intent is handled, so a result taken from this intent
            // is tagged with this intent's extra rather than the previous one.
            pageType = intent.getStringExtra("_wxapi_payresp_extdata");
        }
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {}

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {// 只处理支付结果
            // For example, errCode -1 gives "支付失败: ", and the -1 branch below appends errStr to
            // it.
            String msg = "";//errCode = 0 成功，-1 错误，-2 用户取消
            if (resp.errCode == 0) {
                msg = "支付成功";
            } else if (resp.errCode == -1) {
                msg = "支付失败: ";
            } else if (resp.errCode == -2) {
                msg = "取消支付";
            } else {
                msg = "未知错误";
            }
            LogUtils.d("wx_pay_", TextUtils.isEmpty(resp.errStr) ? "" : resp.errStr);
            // Only errCode 0 posts status 1. Codes -1, -2 and any other value post status 2, and
            // the default branch posts without showing a toast.
            switch (resp.errCode) {
                case 0://成功
                    ToastUtils.showShort(msg);
                    EventBus.getDefault().post(new PayWXEventBus(pageType, 1));
                    break;
                case -1://错误
                    EventBus.getDefault().post(new PayWXEventBus(pageType, 2));
                    ToastUtils.showShort( msg + resp.errStr);
                    break;
                case -2://取消支付
                    ToastUtils.showShort(msg);
                    EventBus.getDefault().post(new PayWXEventBus(pageType, 2));
                    break;
                default:
                    EventBus.getDefault().post(new PayWXEventBus(pageType, 2));
                    break;
            }
            finish();
        }
    }
}
