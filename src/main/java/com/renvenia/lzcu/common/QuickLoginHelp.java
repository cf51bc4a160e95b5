/*
 * Starts a WeChat OAuth login from an activity, creating and registering the WeChat API object on
 * first use and unregistering it in releaseResource.
 */
package com.renvenia.lzcu.common;

import android.app.Activity;

import com.renvenia.lzcu.R;
import com.renvenia.lzcu.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class QuickLoginHelp {

    private Activity mActivity;
    private IWXAPI mIWXApi;

    public QuickLoginHelp(Activity activity) {
        this.mActivity = activity;
    }


    public void doWxAuthLogin() {
        // The API object is built lazily on the first call and reused after that; the same app id
        // string goes to create and to register.
        if (mIWXApi == null) {
            mIWXApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID", true);
            mIWXApi.registerApp("YOUR_WX_APP_ID");
        }
        // When WeChat is not installed, only a toast is shown and no request is sent.
        if (!mIWXApi.isWXAppInstalled()) {
            ToastUtils.showShort(R.string.text_wx_is_install);
            return;
        }
        ToastUtils.showShort(R.string.text_load_wx_login);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "pugua_wx_login";
        mIWXApi.sendReq(req);
    }




    /**
     * Drops the activity reference and unregisters the API if one was created.
     */
    public void releaseResource() {
        mActivity = null;
        if (mIWXApi != null) {
            mIWXApi.unregisterApp();
        }
    }
}
