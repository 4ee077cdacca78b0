package com.norrilor.kypay.ui.activities.setting;

import android.os.Environment;

import com.norrilor.kypay.push.ApkInstaller;

class DownloadThread extends Thread {
    final UpdateServiceHandler handler;

    DownloadThread(UpdateServiceHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            ApkInstaller.installApk(Environment.getExternalStorageDirectory().getAbsolutePath() + "/heavenPie.apk", handler.service.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
