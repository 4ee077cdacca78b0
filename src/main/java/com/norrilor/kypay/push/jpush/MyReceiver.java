/*
 * Handles push intents from the JPush SDK and turns custom messages into either an on-screen
 * activity or a system notification. onReceive first drops any message whose JSON names a
 * "yourPhone" that differs from the decoded primary phone in preferences. It then acts only on
 * ACTION_MESSAGE_RECEIVED: a message containing "totalAmount" is treated as a scan-code
 * transaction request, and otherwise extras containing "transactionId" are treated as a completed
 * transaction. In both cases the activity opens directly when this app's label matches the
 * foreground task's label, and a notification is shown otherwise; exceptions in this dispatch are
 * caught and logged.
 */
package com.norrilor.kypay.push.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.norrilor.kypay.KYApplication;
import com.norrilor.kypay.util.CommonUtils;
import com.norrilor.kypay.util.LogUtils;
import com.norrilor.kypay.ui.activities.newtransaction.TransactionSuccessActivity;
import com.norrilor.kypay.ui.activities.zxingtransaction.ZxingTransactionDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Read on each push: the receiver is created before the application exists.
     */
    private SharedPreferences prefs;
    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = KYApplication.getInstance().getPrefs();

        Bundle bundle = intent.getExtras();

        String messages = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String yourPhone = CommonUtils.decodeWithTestKey(prefs.getString("primary_phone", ""));
        // 消息指定了手机号且与当前用户不符时忽略
        if (!TextUtils.isEmpty(messages)) {
            try {

                JSONObject param = new JSONObject(messages);
                // Messages without a yourPhone field pass through; text that is not valid JSON is
                // only logged, and processing continues.
                if (param.has("yourPhone") && !param.optString("yourPhone").equals(yourPhone)) {
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            // 判断App是否在前台
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for at most one task, the most recently active, to find which app is on top.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
            PackageManager pm = context.getPackageManager();
            String appTopName = null;
            // If no task is returned, appTopName stays null, so the label comparisons below fail
            // and the notification path is taken.
            if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
                String packageName = runningTaskInfos.get(0).topActivity.getPackageName();
                ApplicationInfo applicationInfo = pm.getPackageInfo(packageName, 0).applicationInfo;
                appTopName = applicationInfo.loadLabel(pm).toString();
            }

            // Foreground is decided by comparing display labels rather than package names.
            ApplicationInfo myApp = pm.getPackageInfo(context.getPackageName(), 0).applicationInfo;
            String myAppName = myApp.loadLabel(pm).toString();

            // Raw substring test: any message text containing totalAmount takes this branch,
            // before the extras are checked.
            if (!TextUtils.isEmpty(messages) && messages.contains("totalAmount")) {
            // 扫码交易请求
                Intent tranIntent = new Intent(context, ZxingTransactionDetailsActivity.class);
                tranIntent.putExtra("push_flag", true);
                tranIntent.putExtra("push_message", messages);
                // Required when starting an activity from a receiver's context, which is not an
                // Activity.
                tranIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 用来判断app在前台还是后台
                if (myAppName.equals(appTopName)) {
                    // App在前台
                    context.startActivity(tranIntent);
                } else {
                    // App在后台
                    String totalAmount = new JSONObject(messages).optString("totalAmount");
                    String receiveName = new JSONObject(messages).optString("receiveName");
                    long now = System.currentTimeMillis();
                    Date date1 = new Date(now);
                    // The timestamp is the time of receipt in the device's time zone, formatted as
                    // year-month-day and 24-hour time.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    CommonUtils.showNotification(context, "您有新的交易请求", "【易达支付】交易金额" + totalAmount + "元，收款方：" + receiveName + "，时间:"+ format.format(date1) +"。" +
                            "请核实交易信息，完成付款。", messages, extra);
                }

            } else if (!TextUtils.isEmpty(extra) && extra.contains("transactionId")) {
                // 订单成功
                Intent successIntent = new Intent(context, TransactionSuccessActivity.class);
                // Extras must be valid JSON here; a parse failure falls through to the outer
                // catch, and nothing is shown.
                String transactionId = new JSONObject(extra).optString("transactionId");
                successIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                successIntent.putExtra("transaction_id", transactionId);
                if (myAppName.equals(appTopName)) {
                    context.startActivity(successIntent);
                } else {
                    // The notification body is the raw message text, which can be empty on this
                    // branch because only the extras were checked.
                    CommonUtils.showNotification(context, "您有新的交易请求", messages, messages, extra);
                }
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

            }
        } catch (Exception e){
            // Catches parse, package-lookup and activity-start failures so that they do not
            // propagate out of onReceive.
            e.printStackTrace();
            LogUtils.logDebug(e.getMessage());
        }
    }
}
