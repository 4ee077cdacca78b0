package com.norrilor.kypay.ui.activities.setting;

import android.os.Message;

class DownloadTask extends Thread {
    final UpdateService service;

    DownloadTask(UpdateService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Message message = new Message();
        try {
            if (service.downloadFile(UpdateService.apkUrl, UpdateService.apkFile.toString()) > 0) {
                message.what = 1;
                service.handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 0;
            service.handler.sendMessage(message);
        }
    }
}
