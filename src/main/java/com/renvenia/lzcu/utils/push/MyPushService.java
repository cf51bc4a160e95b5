/*
 * Subclasses JPush's JCommonService unchanged, giving the app its own service class for the SDK.
 */
package com.renvenia.lzcu.utils.push;

import cn.jpush.android.service.JCommonService;

public class MyPushService extends JCommonService {}
