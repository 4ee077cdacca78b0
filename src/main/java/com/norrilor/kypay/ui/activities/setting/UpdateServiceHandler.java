package com.norrilor.kypay.ui.activities.setting;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.norrilor.kypay.R;

class UpdateServiceHandler extends Handler {
    final UpdateService service;

    UpdateServiceHandler(UpdateService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (service.notification != null) {
                    service.notification.flags = 16;
                    service.notification.setLatestEventInfo(service, service.getResources().getString(R.string.app_name), service.getString(R.string.setting_download_fail), null);
                    UpdateService.notificationManager.notify(R.layout.dialog_notice_progress, service.notification);
                }
                service.stopSelf();
                return;
            case 1:
                if (service.quietInstall == null || !"yes".equals(service.quietInstall)) {
                    Uri uri = Uri.fromFile(UpdateService.apkFile);
                    Intent i = new Intent("android.intent.action.VIEW");
                    i.setDataAndType(uri, "application/vnd.android.package-archive");
                    service.pendingIntent = PendingIntent.getActivity(service, 0, i, 0);
                    service.notification.flags = 16;
                    service.notification.setLatestEventInfo(service, service.getResources().getString(R.string.app_name), service.getString(R.string.setting_download_success), service.pendingIntent);
                    UpdateService.notificationManager.notify(R.layout.dialog_notice_progress, service.notification);
                } else {
                    new DownloadThread(this).start();
                }
                service.stopSelf();
                return;
            default:
                return;
        }
    }
}
