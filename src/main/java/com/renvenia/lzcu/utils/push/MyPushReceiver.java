/*
 * Handles JPush notifications: both arrival and opening log the extras string. Opening also parses
 * the extras as JSON and launches LiveListActivity when MessageType is 1. getNotification leaves
 * building the notification to the SDK's default.
 */
package com.renvenia.lzcu.utils.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;
import com.renvenia.lzcu.ui.activity.home.LiveListActivity;
import com.melrovel.library.utils.LogUtils;

public class MyPushReceiver extends JPushMessageReceiver {
    @Override
    public Notification getNotification(Context context, NotificationMessage notificationMessage) {
        return super.getNotification(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        LogUtils.d("message---", notificationMessage.notificationExtras);
        super.onNotifyMessageOpened(context, notificationMessage);
        // fastjson's getIntValue returns 0 for a missing key, so extras without MessageType open
        // nothing beyond what the SDK itself does.
        if (JSON.parseObject(notificationMessage.notificationExtras).getIntValue("MessageType") == 1) {
            Intent mIntent = new Intent(context, LiveListActivity.class);
            // The receiver's Context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        LogUtils.d("message---", notificationMessage.notificationExtras);
    }
}
