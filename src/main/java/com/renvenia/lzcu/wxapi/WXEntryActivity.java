/*
 * Receives WeChat login and share results. The SDK dispatches the launching intent, and any later
 * one from onNewIntent, to onResp. onResp shows a toast for the outcome, posts the auth code as a
 * WXLoginEvent on the default EventBus after a successful login, then closes the activity.
 * Requests coming from WeChat reach onReq and are ignored.
 */
package com.renvenia.lzcu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvenia.lzcu.entity.event.WXLoginEvent;
import com.melrovel.library.utils.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信授权接收类
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The final true asks the SDK to check the signature of the app that sent the result.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 接收到分享以及登录的intent传递handleIntent方法，处理结果
        iwxapi.handleIntent(getIntent(), this);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent below reads getIntent(), so without setIntent the earlier intent would be
        // handled a second time.
        setIntent(intent);
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {}

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.d("error_msg", TextUtils.isEmpty(resp.errStr) ? "" : resp.errStr);
        LogUtils.d("error_code", resp.errCode + "");
        // Cancel outcomes get a toast specific to login or share. Any errCode not listed here,
        // such as a send failure, falls to the generic retry toast.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //授权失败
                Toast.makeText(this, "获取授权失败", Toast.LENGTH_SHORT).show();
                break;

            case BaseResp.ErrCode.ERR_OK:
                //授权或分享成功
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    // A COMMAND_SENDAUTH response is a SendAuth.Resp, which makes this cast valid.
                    // Only the code is forwarded; its use is left to WXLoginEvent subscribers.
                    EventBus.getDefault().post(new WXLoginEvent(((SendAuth.Resp) resp).code));
                } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    Toast.makeText(this, "用户取消授权", Toast.LENGTH_SHORT).show();
                } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    Toast.makeText(this, "用户取消分享", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                Toast.makeText(this, "操作失败, 请重试", Toast.LENGTH_SHORT).show();
                break;
        }
        // This runs for every response, including denied and cancelled ones, so the activity never
        // stays on screen.
        finish();
    }
}
