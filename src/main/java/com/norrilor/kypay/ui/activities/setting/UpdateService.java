package com.norrilor.kypay.ui.activities.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.norrilor.kypay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service{

	public static boolean storageReady = false;
	static String apkUrl;
	public static File downloadDir = null;
	public static File apkFile = null;
	private String appName;  
    public static boolean downloading = false; 
   
    public static NotificationManager notificationManager;
    private RemoteViews notificationView;
    Notification notification;
    
    PendingIntent pendingIntent;  
    
    String quietInstall;//是否静默安装  
    
    /**
     * 准备安装包文件
     * @param apkName 文件名
     */
    public static void prepareApkFile(String apkName) {  
    	if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { 
    		storageReady = true; 
    		downloadDir = new File(""+ Environment.getExternalStorageDirectory());
    		apkFile = new File(downloadDir+"/"+apkName);
    		if (!downloadDir.exists()) { 
    			downloadDir.mkdirs();  
    		}
    		if (!apkFile.exists()) {
    			try { 
    				apkFile.createNewFile(); 
    			} catch (IOException e) {
    				storageReady = false; 
    				e.printStackTrace(); 
    			} 
    		} 
    	} else {
    		storageReady = false; 
    	} 
    } 
    
	public long downloadFile(String url, String path) throws Exception {
		URL myURL = new URL(url);
		HttpURLConnection httpConnection = (HttpURLConnection) myURL.openConnection();
		httpConnection.setConnectTimeout(10000);
		httpConnection.setReadTimeout(10000);

		InputStream is = null;
		OutputStream os = null;
		try {
		int fileSize = httpConnection.getContentLength();
		int httpCheck = httpConnection.getResponseCode();
		if (httpCheck == 404) {
			throw new Exception("fail!");
		}
		is = httpConnection.getInputStream();
		os = new FileOutputStream(path, false);

		byte buf[] = new byte[1024];
		int downLoadFileSize = 0;
		int read = 0;
		int rate = 0;
        
        while ((read = is.read(buf)) != -1) {
			os.write(buf, 0, read);
			downLoadFileSize += read;
            
			if ((quietInstall == null | !"yes".equals(quietInstall)) && 
					 (rate == 0 || (downLoadFileSize * 100L) / fileSize - 3 >= rate)) {
				 rate += 3;
                notificationView.setTextViewText(R.id.tv_progressBar, rate + "%");
                notificationView.setProgressBar(R.id.progressbar, 100, rate, false);
                notification.contentView = notificationView;
                notificationManager.notify(R.layout.dialog_notice_progress, notification);
                downloading = true;
             }
		}
		downloading = false;
		return downLoadFileSize;
		} finally {
			httpConnection.disconnect();
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (os != null) {
				os.close();
			}
		}
	}
	final Handler handler = new UpdateServiceHandler(this);
	public void startDownloadThread(){
    	new DownloadTask(this).start();
    }
	public void showDownloadNotification(){
		notification = new Notification(R.drawable.icon, getString(R.string.setting_downloading), System.currentTimeMillis()); 
		notification.flags = Notification.FLAG_ONGOING_EVENT;  
		notificationView = new RemoteViews(getPackageName(), R.layout.dialog_notice_progress);
		notificationView.setTextViewText(R.id.textview_title, getString(R.string.setting_downloading));
		notificationView.setTextViewText(R.id.tv_progressBar, "0%");
		notificationView.setProgressBar(R.id.progressbar, 100, 0, false);
		notification.contentView = notificationView;
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(R.layout.dialog_notice_progress, notification);
	}
	@Override  
	  public IBinder onBind(Intent arg0) {  
	    return null;  
	  }  
  
	  @Override  
	  public int onStartCommand(Intent intent, int flags, int startId) { 
		  if (intent == null) {
			  stopSelf();
			  return START_NOT_STICKY;
		  }
		  appName = intent.getStringExtra("Key_App_Name");  
		  apkUrl = intent.getStringExtra("Key_Down_Url");  
		  quietInstall = intent.getStringExtra("quiesce_Install");  
	      prepareApkFile(appName); 
	      if(storageReady){
	    	  if(quietInstall == null | !"yes".equals(quietInstall)){
					showDownloadNotification();
				}
		       startDownloadThread();
			}else{
				Toast.makeText(UpdateService.this, R.string.setting_download_fail, Toast.LENGTH_SHORT).show();
				stopSelf();
			}
	    
	    return super.onStartCommand(intent, flags, startId);  
	} 
}
